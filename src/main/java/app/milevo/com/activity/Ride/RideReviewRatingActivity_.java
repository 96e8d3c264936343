/*
 * Binds the rating screen's title, rating bar, feedback input, name and profile image to
 * FeedbackActivity fields. It then routes the back, save and cancel taps to onBackClicked,
 * onSubmitClicked and onCloseClicked. Registration on this activity's own notifier happens in
 * onCreate. Every setContentView variant fires that notifier, so onViewChanged runs after each
 * layout change and ends with initViews.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;

import com.hedgehog.ratingbar.RatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RideReviewRatingActivity_ extends FeedbackActivity implements HasViews, OnViewChangedListener {

	/**
	 * Fires onViewChanged after every content-view change, so the fields and listeners are
	 * reassigned each time.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.titleView = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		// The rating bar is the com.hedgehog.ratingbar type. A framework RatingBar under this id
		// would throw ClassCastException here.
		this.ratingBar = ((RatingBar)finder.internalFindViewById(R.id.ratingbar));
		this.reviewInput = ((EditText)finder.internalFindViewById(R.id.etxtFeedback));
		this.nameView = ((TextView)finder.internalFindViewById(R.id.txtName));
		this.providerImage = ((CustomCircleImageView)finder.internalFindViewById(R.id.imgProfile));
		// The back, save and cancel views are found only to attach listeners, and no field keeps
		// them.
		View backView = finder.internalFindViewById(R.id.imgBack);
		View saveView = finder.internalFindViewById(R.id.txtSave);
		View cancelView = finder.internalFindViewById(R.id.txtCancel);
		// Each handler is attached only if its view exists, so a layout missing an id skips that
		// action.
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

		// Runs after all bindings, so the parent's setup sees the fields populated.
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
		// The injector remains current during the parent's onCreate, so registrations made there
		// go to this activity's notifier.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Setting the layout through the override below starts the binding.
		setContentView(R.layout.activity_ride_review_rating);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Notifies after the parent has set the layout, so lookups read the new views.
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
