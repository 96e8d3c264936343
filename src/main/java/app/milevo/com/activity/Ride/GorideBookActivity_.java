/*
 * Connects the booking screen's layout to RideActivity. It stores the pickup and drop addresses,
 * the driver list, the driver details, the promo and notes inputs and the booking panels in
 * inherited fields, then routes taps on these views to parent handlers. Listener registration in
 * onCreate and the notifier swap around the parent's onCreate decide when binding happens. Every
 * later setContentView call fires onViewChanged, which rebinds all the fields, attaches the
 * listeners, resolves the map fragment and ends with initScreen.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;

import com.google.android.gms.maps.SupportMapFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GorideBookActivity_ extends RideActivity implements HasViews, OnViewChangedListener {

	/**
	 * This activity's own notifier. It runs onViewChanged after each content-view change and is
	 * made the current one only while onCreate registers listeners.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		// Because onCreate made the injector current just before this call, this activity is
		// registered on its own notifier rather than on the one that was current before.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	private Fragment findFragment(int id) {
		// Searches the support fragment manager by container id and returns null when nothing is
		// attached there.
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Every lookup depends on the layout already being set. A missing id leaves the field
		// null, and a mismatched view class throws ClassCastException.
		this.headerImageView = ((ImageView)finder.internalFindViewById(R.id.imgBack));
		this.toolbarTitleView = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		this.viewAllButton = ((TextView)finder.internalFindViewById(R.id.txtViewAll));
		this.tripDetailsLayout = ((RelativeLayout)finder.internalFindViewById(R.id.rlConfirmBooking));
		this.bookingLayout = ((RelativeLayout)finder.internalFindViewById(R.id.rlBookNow));
		this.driverRecyclerView = ((RecyclerView)finder.internalFindViewById(R.id.rvCarList));
		this.bookButton = ((TextView)finder.internalFindViewById(R.id.txtConfirm));
		// The cash and confirm-booking views are held only in locals. Of them, only the
		// confirm-booking view is given a listener below.
		TextView cashButton = (TextView)finder.internalFindViewById(R.id.txtCash);
		this.promoCodeInput = ((EditText)finder.internalFindViewById(R.id.txtPromocode));
		this.pickupAddressView = ((TextView)finder.internalFindViewById(R.id.txtPickAddress));
		this.dropAddressView = ((TextView)finder.internalFindViewById(R.id.txtDropAddress));
		this.profileImageView = ((CustomCircleImageView)finder.internalFindViewById(R.id.imgDriver));
		this.driverNameView = ((TextView)finder.internalFindViewById(R.id.txtDriverName));
		this.callButton = ((ImageView)finder.internalFindViewById(R.id.imgCall));
		this.vehicleNumberView = ((TextView)finder.internalFindViewById(R.id.txtGoCarDetail));
		this.etaView = ((TextView)finder.internalFindViewById(R.id.txtCarAmountDetail));
		this.fareView = ((TextView)finder.internalFindViewById(R.id.txtGoCarDescDetail));
		this.noteInput = ((EditText)finder.internalFindViewById(R.id.etxtPromocode));
		this.cancelNotesInput = ((EditText)finder.internalFindViewById(R.id.etxtNotesDetail));
		this.statusView = ((TextView)finder.internalFindViewById(R.id.txtLocationTitleDetail));
		this.fareTextView = ((TextView)finder.internalFindViewById(R.id.txtLocationTitle));
		this.etaTextView = ((TextView)finder.internalFindViewById(R.id.txtRate));
		this.noDriverView = ((TextView)finder.internalFindViewById(R.id.txtNoData));
		this.notesInput = ((EditText)finder.internalFindViewById(R.id.etxtNotes));
		this.applyPromoButton = ((TextView)finder.internalFindViewById(R.id.txtApply));
		// These two views are found only so listeners can be attached. No field keeps them.
		View bookingConfirmView = finder.internalFindViewById(R.id.txtConfirmBooking);
		View cancelButton = finder.internalFindViewById(R.id.txtCancel);
		// Each listener is guarded by a null check, so a layout that lacks a view simply leaves
		// that action unwired.
		if (this.headerImageView != null)
		{
			this.headerImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GorideBookActivity_.this.goBack();
				}
			});
		}
		// The book button and the confirm-booking view call different handlers, onBookClicked and
		// onConfirmClicked, even though the book button uses the txtConfirm id.
		if (this.bookButton != null)
		{
			this.bookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.onBookClicked();
				}
			});
		}

		if (bookingConfirmView != null)
		{
			bookingConfirmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.onConfirmClicked();
				}
			});
		}

		if (this.viewAllButton != null)
		{
			this.viewAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.toggleDriverList();
				}
			});
		}

		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.onCancelClicked();
				}
			});
		}

		if (this.callButton != null)
		{
			this.callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.callDriver();
				}
			});
		}

		if (this.applyPromoButton != null)
		{
			this.applyPromoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.onApplyPromoClicked();
				}
			});
		}

		// Found through the fragment manager rather than the view tree. If no fragment is in the
		// map container, mapFragment becomes null.
		this.mapFragment = ((SupportMapFragment)findFragment(R.id.map));
		// Called after every field and listener is set, so the parent's setup can rely on them. It
		// repeats whenever the content view is replaced.
		initScreen();
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// Delegates to the activity's findViewById. The generic return type means the caller's
		// cast decides the checked type.
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Make this activity's notifier current while registering, then restore the previous one
		OnViewChangedNotifier backupInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		inject(savedInstanceState);
		// While the parent's onCreate runs, the injector is still current, so registrations made
		// during it go to this activity's notifier.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Goes through the override below, so inflating this layout triggers the view binding.
		setContentView(R.layout.activity_goride_book);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Runs after the parent has installed the layout, so onViewChanged finds the new views
		// rather than the old ones.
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
