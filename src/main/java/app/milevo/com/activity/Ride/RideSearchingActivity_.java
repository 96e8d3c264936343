/*
 * Connects the ride-search waiting screen to ExitCountdownActivity. It binds the timer text to
 * messageView, sends taps on the cancel view to skipCountdown and then starts the countdown.
 * onCreate registers this activity on its own notifier around the parent's onCreate. Every
 * setContentView variant fires that notifier, so onViewChanged and its startCountdown call run
 * after each layout change.
 */
package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RideSearchingActivity_ extends ExitCountdownActivity implements HasViews, OnViewChangedListener {

	/**
	 * This activity's notifier, fired from every setContentView override.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.messageView = ((TextView)finder.internalFindViewById(R.id.txtTimer));
		// Looked up into a local only and not stored.
		TextView jobIdView = (TextView)finder.internalFindViewById(R.id.txtJobId);
		View cancelView = finder.internalFindViewById(R.id.txtCancel);
		// The cancel handler is attached only when the layout has a txtCancel view.
		if (cancelView != null)
		{
			cancelView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					RideSearchingActivity_.this.skipCountdown();
				}
			});
		}

		// startCountdown runs inside onViewChanged, so it is called again each time the content
		// view is set, not just once.
		startCountdown();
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
		// Inflating through the override below triggers onViewChanged and thus starts the
		// countdown.
		setContentView(R.layout.activity_ride_searching);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Runs after the parent installs the layout so messageView refers to the new view.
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
