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

public final class RideAddressSelectionActivity_ extends LocationPickerActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	private Fragment findFragment(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.markerIcon = ((ImageView)finder.b(R.id.imgBack));
		this.titleView = ((TextView)finder.b(R.id.txtTitle));
		this.addressInput = ((AutoCompleteTextView)finder.b(R.id.etxtLocation));
		TextView homeButton = (TextView)finder.b(R.id.txtHome);
		TextView officeButton = (TextView)finder.b(R.id.txtOffice);
		this.pickLocationView = ((TextView)finder.b(R.id.txtPickAddress));
		if (this.markerIcon != null)
		{
			this.markerIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideAddressSelectionActivity_.this.goBack();
				}
			});
		}

		this.mapFragment = ((SupportMapFragment)findFragment(R.id.map));
		initViews();
	}

	@Override
	public <T extends View> T b(int id)
	{
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Make this activity's notifier current while registering, then restore the previous one
		s.a.a.a.c backupInjector = s.a.a.a.c.a(this.injector);
		inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		s.a.a.a.c.a(backupInjector);
		setContentView(R.layout.activity_ride_address_selection);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		this.injector.a((s.a.a.a.a) this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		this.injector.a((s.a.a.a.a) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		this.injector.a((s.a.a.a.a) this);
	}
}
