/*
 * Fills RideReceiptActivity's fields with the receipt screen's views, covering order, customer,
 * payment, time, fare, addresses, distance and rider. Only the back image gets a click handler.
 * onCreate registers this activity on its own notifier, swapping it in around the parent's
 * onCreate, and then sets activity_ride_receipt. Each setContentView variant fires the notifier,
 * so onViewChanged rebinds the fields and calls initViews after every layout change.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RideReceiptActivity_ extends RideReceiptActivity implements HasViews, OnViewChangedListener {

	/**
	 * This activity's notifier. onViewChanged is registered on it in onCreate and called from
	 * every setContentView override.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Each lookup reads the current content view. A missing id stores null, and a view of a
		// different class throws ClassCastException at the cast.
		this.backImage = ((ImageView)finder.internalFindViewById(R.id.imgBack));
		this.titleView = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		this.orderIdView = ((TextView)finder.internalFindViewById(R.id.txtOrderID));
		this.customerNameView = ((TextView)finder.internalFindViewById(R.id.txtCustomerName));
		// The phone and address views are held only in locals and are not stored or given
		// listeners.
		TextView phoneView = (TextView)finder.internalFindViewById(R.id.txtMobileNumber);
		TextView addressView = (TextView)finder.internalFindViewById(R.id.txtAddress);
		this.referenceView = ((TextView)finder.internalFindViewById(R.id.txtReference));
		this.paymentView = ((TextView)finder.internalFindViewById(R.id.txtPaymentReference));
		this.timeView = ((TextView)finder.internalFindViewById(R.id.txtTRNDate));
		this.paymentTypeView = ((TextView)finder.internalFindViewById(R.id.txtPaymentType));
		this.deliveryDateView = ((TextView)finder.internalFindViewById(R.id.txtDeliveryDate));
		this.fareView = ((TextView)finder.internalFindViewById(R.id.txtTotal));
		this.contactView = ((TextView)finder.internalFindViewById(R.id.txtContact));
		this.pickupAddressView = ((TextView)finder.internalFindViewById(R.id.txtPickAddress));
		this.dropAddressView = ((TextView)finder.internalFindViewById(R.id.txtDropAddress));
		this.distanceView = ((TextView)finder.internalFindViewById(R.id.txtDistance));
		this.riderNameView = ((TextView)finder.internalFindViewById(R.id.txtRiderName));
		this.riderContactView = ((TextView)finder.internalFindViewById(R.id.txtRiderContact));
		// The null check leaves the back action unwired when the layout has no imgBack instead of
		// throwing.
		if (this.backImage != null)
		{
			this.backImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideReceiptActivity_.this.goBack();
				}
			});
		}

		// Called once every field is assigned, so the parent's setup can fill them. It repeats
		// whenever the content view changes.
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
		// With the injector still current, any registrations made during the parent's onCreate
		// attach to this activity.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Goes through the override below, which triggers the binding.
		setContentView(R.layout.activity_ride_receipt);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Runs after the parent installs the layout so the lookups find the new views.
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
