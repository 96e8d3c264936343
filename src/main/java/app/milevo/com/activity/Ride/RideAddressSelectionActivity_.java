/*
 * Binds the address-picker screen's title, address input, pick-location text and back button to
 * LocationPickerActivity fields. It then resolves the map fragment and calls initViews. Binding
 * runs through this activity's notifier, which onCreate registers it on and which every
 * setContentView variant fires after the parent installs the layout.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.milevo.com.R;

import com.google.android.gms.maps.SupportMapFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RideAddressSelectionActivity_ extends LocationPickerActivity implements HasViews, OnViewChangedListener {

	/**
	 * Fired after each content-view change, so the fields below are reassigned every time the
	 * layout is replaced.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	private Fragment findFragment(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.backImage = ((ImageView)finder.internalFindViewById(R.id.imgBack));
		this.titleView = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		// The address field is cast to AutoCompleteTextView. A different view class under this id
		// would throw ClassCastException.
		this.addressInput = ((AutoCompleteTextView)finder.internalFindViewById(R.id.etxtLocation));
		// The home and office views are looked up into locals only, and no listener is attached to
		// them.
		TextView homeButton = (TextView)finder.internalFindViewById(R.id.txtHome);
		TextView officeButton = (TextView)finder.internalFindViewById(R.id.txtOffice);
		this.pickLocationView = ((TextView)finder.internalFindViewById(R.id.txtPickAddress));
		// Only the back image gets a click handler. The null check skips it when the layout has no
		// such id.
		if (this.backImage != null)
		{
			this.backImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideAddressSelectionActivity_.this.goBack();
				}
			});
		}

		// Returns null when no fragment occupies the map container, so mapFragment can be null
		// when initViews runs.
		this.mapFragment = ((SupportMapFragment)findFragment(R.id.map));
		initViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Make this activity's notifier current while registering, then restore the previous one
		OnViewChangedNotifier backupInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Inflating through the override below is what triggers onViewChanged.
		setContentView(R.layout.activity_ride_address_selection);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Notifies only after the parent has set the layout, so every lookup in onViewChanged
		// searches the new views.
		this.injector.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		this.injector.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		this.injector.notifyViewChanged((HasViews) this);
	}
}
