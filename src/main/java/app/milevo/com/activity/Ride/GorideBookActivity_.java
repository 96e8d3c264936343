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

public final class GorideBookActivity_ extends RideActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	private Fragment findFragment(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.headerImageView = ((ImageView)finder.b(R.id.imgBack));
		this.toolbarTitleView = ((TextView)finder.b(R.id.txtTitle));
		this.viewAllButton = ((TextView)finder.b(R.id.txtViewAll));
		this.tripDetailsLayout = ((RelativeLayout)finder.b(R.id.rlConfirmBooking));
		this.bookingLayout = ((RelativeLayout)finder.b(R.id.rlBookNow));
		this.driverRecyclerView = ((RecyclerView)finder.b(R.id.rvCarList));
		this.titleView = ((TextView)finder.b(R.id.txtConfirm));
		TextView cashButton = (TextView)finder.b(R.id.txtCash);
		this.promoCodeInput = ((EditText)finder.b(R.id.txtPromocode));
		this.pickupAddressView = ((TextView)finder.b(R.id.txtPickAddress));
		this.dropAddressView = ((TextView)finder.b(R.id.txtDropAddress));
		this.profileImageView = ((CustomCircleImageView)finder.b(R.id.imgDriver));
		this.etaView = ((TextView)finder.b(R.id.txtDriverName));
		this.iconView = ((ImageView)finder.b(R.id.imgCall));
		this.priceLabelView = ((TextView)finder.b(R.id.txtGoCarDetail));
		this.distanceView = ((TextView)finder.b(R.id.txtCarAmountDetail));
		this.fareView = ((TextView)finder.b(R.id.txtGoCarDescDetail));
		this.noteInput = ((EditText)finder.b(R.id.etxtPromocode));
		this.cancelNotesInput = ((EditText)finder.b(R.id.etxtNotesDetail));
		this.statusView = ((TextView)finder.b(R.id.txtLocationTitleDetail));
		this.fareTextView = ((TextView)finder.b(R.id.txtLocationTitle));
		this.etaTextView = ((TextView)finder.b(R.id.txtRate));
		this.noDriverView = ((TextView)finder.b(R.id.txtNoData));
		this.notesInput = ((EditText)finder.b(R.id.etxtNotes));
		this.timeView = ((TextView)finder.b(R.id.txtApply));
		View bookingConfirmView = finder.b(R.id.txtConfirmBooking);
		View cancelButton = finder.b(R.id.txtCancel);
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
		if (this.titleView != null)
		{
			this.titleView.setOnClickListener(new View.OnClickListener() {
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

		if (this.iconView != null)
		{
			this.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.callDriver();
				}
			});
		}

		if (this.timeView != null)
		{
			this.timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GorideBookActivity_.this.onApplyPromoClicked();
				}
			});
		}

		this.mapFragment = ((SupportMapFragment)findFragment(R.id.map));
		initScreen();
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
		setContentView(R.layout.activity_goride_book);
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
