/*
 * Binds the ride-detail screen's text views and input field to RideStatusActivity fields and wires
 * four taps: back, cancel, the driver text and the payment button. Unlike the map screens, it
 * looks up no fragment. onCreate registers this activity on its own notifier, swapping it in
 * around the parent's onCreate. The layout is set afterwards, and every setContentView variant
 * fires the notifier so onViewChanged rebinds the views and calls initViews.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RideDetailActivity_ extends RideStatusActivity implements HasViews, OnViewChangedListener {

	/**
	 * This activity's notifier. It calls onViewChanged after each setContentView and is current
	 * only between the two replaceNotifier calls in onCreate.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		// Adds this activity to the current notifier, which onCreate has just set to the injector
		// field.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Each field takes the view under the id shown. A missing id leaves it null, and a view of
		// another class throws ClassCastException.
		this.statusView = ((TextView)finder.internalFindViewById(R.id.txtOrderNo));
		this.titleView = ((TextView)finder.internalFindViewById(R.id.txtPaymentType));
		this.dateView = ((TextView)finder.internalFindViewById(R.id.txtPaymentStatus));
		this.amountView = ((TextView)finder.internalFindViewById(R.id.txtDate));
		// These three views are only looked up into locals and are not kept or wired.
		TextView userTextView = (TextView)finder.internalFindViewById(R.id.txtCartPrice);
		TextView typeTextView = (TextView)finder.internalFindViewById(R.id.txtCartItem);
		TextView dateTextView = (TextView)finder.internalFindViewById(R.id.txtOrderNow);
		this.dropAddressView = ((TextView)finder.internalFindViewById(R.id.txtDeliveryTime));
		this.driverView = ((TextView)finder.internalFindViewById(R.id.txtTrackOrder));
		this.distanceView = ((TextView)finder.internalFindViewById(R.id.txtDistance));
		this.fareView = ((TextView)finder.internalFindViewById(R.id.txtTotal));
		this.inputView = ((EditText)finder.internalFindViewById(R.id.etxtSpicialization));
		this.pickupView = ((TextView)finder.internalFindViewById(R.id.txtAddress));
		this.paymentButton = ((TextView)finder.internalFindViewById(R.id.txtDoPayment));
		// The back and cancel views are found only to attach listeners, so no field holds them.
		View backView = finder.internalFindViewById(R.id.imgBack);
		View cancelView = finder.internalFindViewById(R.id.txtClear);
		if (backView != null)
		{
			backView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideDetailActivity_.this.goBack();
				}
			});
		}
		if (cancelView != null)
		{
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideDetailActivity_.this.onCancelClick();
				}
			});
		}

		// driverView is both stored as a field and made clickable, so a tap on it calls
		// showRideInfo.
		if (this.driverView != null)
		{
			this.driverView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideDetailActivity_.this.showRideInfo();
				}
			});
		}
		if (this.paymentButton != null)
		{
			this.paymentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideDetailActivity_.this.onPaymentClick();
				}
			});
		}

		// Runs after all fields and listeners are set, and again whenever the content view is
		// replaced.
		initViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// Searches the activity's current content view, so results depend on which layout was last
		// set.
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Make this activity's notifier current while registering, then restore the previous one
		OnViewChangedNotifier backupInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		inject(savedInstanceState);
		// The injector is still current while the parent's onCreate runs, so listeners registered
		// there go to this notifier.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Setting the layout through the override below is what starts the binding.
		setContentView(R.layout.activity_ride_detail);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Fires after the parent has installed the layout, so the lookups see the new view tree.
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
