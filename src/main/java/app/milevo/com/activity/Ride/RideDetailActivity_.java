package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;

public final class RideDetailActivity_ extends RideStatusActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.statusView = ((TextView)finder.b(R.id.txtOrderNo));
		this.titleView = ((TextView)finder.b(R.id.txtPaymentType));
		this.dateView = ((TextView)finder.b(R.id.txtPaymentStatus));
		this.amountView = ((TextView)finder.b(R.id.txtDate));
		TextView userTextView = (TextView)finder.b(R.id.txtCartPrice);
		TextView typeTextView = (TextView)finder.b(R.id.txtCartItem);
		TextView dateTextView = (TextView)finder.b(R.id.txtOrderNow);
		this.addressView = ((TextView)finder.b(R.id.txtDeliveryTime));
		this.driverView = ((TextView)finder.b(R.id.txtTrackOrder));
		this.distanceView = ((TextView)finder.b(R.id.txtDistance));
		this.fareView = ((TextView)finder.b(R.id.txtTotal));
		this.cancelReasonInput = ((EditText)finder.b(R.id.etxtSpicialization));
		this.pickupView = ((TextView)finder.b(R.id.txtAddress));
		this.dropView = ((TextView)finder.b(R.id.txtDoPayment));
		View backView = finder.b(R.id.imgBack);
		View cancelView = finder.b(R.id.txtClear);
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

		if (this.driverView != null)
		{
			this.driverView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideDetailActivity_.this.showRideInfo();
				}
			});
		}
		if (this.dropView != null)
		{
			this.dropView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideDetailActivity_.this.onPaymentClick();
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
		setContentView(R.layout.activity_ride_detail);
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
