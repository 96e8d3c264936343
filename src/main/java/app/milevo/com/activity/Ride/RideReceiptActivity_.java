package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;

public final class RideReceiptActivity_ extends RideReceiptActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.avatarImage = ((ImageView)finder.b(R.id.imgBack));
		this.titleView = ((TextView)finder.b(R.id.txtTitle));
		this.orderIdView = ((TextView)finder.b(R.id.txtOrderID));
		this.dateView = ((TextView)finder.b(R.id.txtCustomerName));
		TextView phoneView = (TextView)finder.b(R.id.txtMobileNumber);
		TextView addressView = (TextView)finder.b(R.id.txtAddress);
		this.distanceView = ((TextView)finder.b(R.id.txtReference));
		this.paymentView = ((TextView)finder.b(R.id.txtPaymentReference));
		this.timeView = ((TextView)finder.b(R.id.txtTRNDate));
		this.driverNameView = ((TextView)finder.b(R.id.txtPaymentType));
		this.pickupTimeView = ((TextView)finder.b(R.id.txtDeliveryDate));
		this.fareView = ((TextView)finder.b(R.id.txtTotal));
		this.pickupAddressView = ((TextView)finder.b(R.id.txtContact));
		this.vehicleView = ((TextView)finder.b(R.id.txtPickAddress));
		this.dropAddressView = ((TextView)finder.b(R.id.txtDropAddress));
		this.customerNameView = ((TextView)finder.b(R.id.txtDistance));
		this.durationView = ((TextView)finder.b(R.id.txtRiderName));
		this.dropView = ((TextView)finder.b(R.id.txtRiderContact));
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
		setContentView(R.layout.activity_ride_receipt);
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
