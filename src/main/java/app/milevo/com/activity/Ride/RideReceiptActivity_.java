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

	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.avatarImage = ((ImageView)finder.internalFindViewById(R.id.imgBack));
		this.titleView = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		this.orderIdView = ((TextView)finder.internalFindViewById(R.id.txtOrderID));
		this.dateView = ((TextView)finder.internalFindViewById(R.id.txtCustomerName));
		TextView phoneView = (TextView)finder.internalFindViewById(R.id.txtMobileNumber);
		TextView addressView = (TextView)finder.internalFindViewById(R.id.txtAddress);
		this.distanceView = ((TextView)finder.internalFindViewById(R.id.txtReference));
		this.paymentView = ((TextView)finder.internalFindViewById(R.id.txtPaymentReference));
		this.timeView = ((TextView)finder.internalFindViewById(R.id.txtTRNDate));
		this.driverNameView = ((TextView)finder.internalFindViewById(R.id.txtPaymentType));
		this.pickupTimeView = ((TextView)finder.internalFindViewById(R.id.txtDeliveryDate));
		this.fareView = ((TextView)finder.internalFindViewById(R.id.txtTotal));
		this.pickupAddressView = ((TextView)finder.internalFindViewById(R.id.txtContact));
		this.vehicleView = ((TextView)finder.internalFindViewById(R.id.txtPickAddress));
		this.dropAddressView = ((TextView)finder.internalFindViewById(R.id.txtDropAddress));
		this.customerNameView = ((TextView)finder.internalFindViewById(R.id.txtDistance));
		this.durationView = ((TextView)finder.internalFindViewById(R.id.txtRiderName));
		this.dropView = ((TextView)finder.internalFindViewById(R.id.txtRiderContact));
		if (this.avatarImage != null)
		{
			this.avatarImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideReceiptActivity_.this.goBack();
				}
			});
		}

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
		setContentView(R.layout.activity_ride_receipt);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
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
