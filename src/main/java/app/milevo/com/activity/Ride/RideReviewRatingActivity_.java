package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;

import com.hedgehog.ratingbar.RatingBar;

public final class RideReviewRatingActivity_ extends FeedbackActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.titleView = ((TextView)finder.b(R.id.txtTitle));
		this.ratingBar = ((RatingBar)finder.b(R.id.ratingbar));
		this.reviewInput = ((EditText)finder.b(R.id.etxtFeedback));
		this.nameView = ((TextView)finder.b(R.id.txtName));
		this.providerImage = ((CustomCircleImageView)finder.b(R.id.imgProfile));
		View backView = finder.b(R.id.imgBack);
		View saveView = finder.b(R.id.txtSave);
		View cancelView = finder.b(R.id.txtCancel);
		if (backView != null)
		{
			backView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideReviewRatingActivity_.this.onBackClicked();
				}
			});
		}

		if (saveView != null)
		{
			saveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideReviewRatingActivity_.this.onSubmitClicked();
				}
			});
		}

		if (cancelView != null) {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RideReviewRatingActivity_.this.onCloseClicked();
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
		setContentView(R.layout.activity_ride_review_rating);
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
