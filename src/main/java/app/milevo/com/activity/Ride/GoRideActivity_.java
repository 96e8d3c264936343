package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;

import com.google.android.gms.maps.SupportMapFragment;

public final class GoRideActivity_ extends RideBaseActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	private Fragment findFragment(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.backImage = ((ImageView)finder.b(R.id.imgBack));
		this.rideButton = ((TextView)finder.b(R.id.txtTitle));
		this.pickupText = ((TextView)finder.b(R.id.txtLocationHeader));
		this.meetDriverText = ((TextView)finder.b(R.id.txtLocationDesc));
		this.titleText = ((TextView)finder.b(R.id.txtLocationTitle));
		this.recyclerView = ((RecyclerView)finder.b(R.id.rvEnt));
		this.nowButton = ((TextView)finder.b(R.id.txtNow));
		this.laterButton = ((TextView)finder.b(R.id.txtLater));
		this.userImage = ((CustomCircleImageView)finder.b(R.id.pick_profile_image));
		View viewChanger1 = finder.b(R.id.txtChangeAdd);
		View viewChanger2 = finder.b(R.id.txtConfirm);

		if (this.backImage != null)
		{
			this.backImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.goBack();
				}
			});
		}
		if (viewChanger1 != null)
		{
			viewChanger1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.openPickupSelection();
				}
			});
		}
		if (viewChanger2 != null)
		{
			viewChanger2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.openBookingScreen();
				}
			});
		}

		if (this.titleText != null)
		{
			this.titleText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.openDropoffSelection();
				}
			});
		}
		if (this.nowButton != null)
		{
			this.nowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoRideActivity_.this.selectNow();
				}
			});
		}

		if (this.laterButton != null)
		{
			this.laterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoRideActivity_.this.pickDateTime();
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
		setContentView(R.layout.activity_go_ride);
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
