package app.milevo.com.activity.Ride;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.milevo.com.R;

public final class RideSearchingActivity_ extends ExitCountdownActivity implements s.a.a.a.a, s.a.a.a.b {

	private final s.a.a.a.c injector = new s.a.a.a.c();

	private void inject(Bundle savedInstanceState) {
		s.a.a.a.c.a((s.a.a.a.b) this);
	}

	@Override
	public void a(s.a.a.a.a finder) {
		this.messageView = ((TextView)finder.b(R.id.txtTimer));
		TextView jobIdView = (TextView)finder.b(R.id.txtJobId);
		View cancelView = finder.b(R.id.txtCancel);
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

		startCountdown();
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
		setContentView(R.layout.activity_ride_searching);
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
