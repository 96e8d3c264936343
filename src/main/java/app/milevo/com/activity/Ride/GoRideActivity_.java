/*
 * Binds the ride-start screen's layout views to fields inherited from RideBaseActivity and wires
 * their taps to parent methods. onCreate makes this instance's notifier current, registers this
 * activity on it, runs the parent's onCreate, restores the previous notifier and then inflates
 * activity_go_ride. Every setContentView variant then fires the notifier, which calls
 * onViewChanged. onViewChanged looks up each view, attaches click listeners, finds the map
 * fragment and finally calls initViews.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoRideActivity_ extends RideBaseActivity implements HasViews, OnViewChangedListener {

	/**
	 * Each activity has its own notifier. onViewChanged is registered on it during onCreate, and
	 * it fires after every setContentView, so the bindings are redone whenever the content view is
	 * replaced.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void inject(Bundle savedInstanceState) {
		// Registers on whichever notifier is current. onCreate has just made that the injector
		// field, so this listener lands on this instance's notifier.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	private Fragment findFragment(int id) {
		// Returns null when no fragment sits in that container. The SupportMapFragment cast passes
		// null through, so mapFragment may be null.
		return getSupportFragmentManager().findFragmentById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Each lookup searches the current content view. An id absent from it gives null, and a
		// view of a different class throws ClassCastException at the cast.
		this.backImage = ((ImageView)finder.internalFindViewById(R.id.imgBack));
		this.titleText = ((TextView)finder.internalFindViewById(R.id.txtTitle));
		this.pickupText = ((TextView)finder.internalFindViewById(R.id.txtLocationHeader));
		this.meetDriverText = ((TextView)finder.internalFindViewById(R.id.txtLocationDesc));
		this.dropoffText = ((TextView)finder.internalFindViewById(R.id.txtLocationTitle));
		this.recyclerView = ((RecyclerView)finder.internalFindViewById(R.id.rvEnt));
		this.nowButton = ((TextView)finder.internalFindViewById(R.id.txtNow));
		this.laterButton = ((TextView)finder.internalFindViewById(R.id.txtLater));
		this.userImage = ((CustomCircleImageView)finder.internalFindViewById(R.id.pick_profile_image));
		View changeAddressView = finder.internalFindViewById(R.id.txtChangeAdd);
		View confirmView = finder.internalFindViewById(R.id.txtConfirm);

		// Listeners are attached only to views that were found, so a layout missing one of these
		// ids skips that handler instead of failing.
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
		if (changeAddressView != null)
		{
			changeAddressView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.openPickupSelection();
				}
			});
		}
		if (confirmView != null)
		{
			confirmView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					GoRideActivity_.this.openBookingScreen();
				}
			});
		}

		if (this.dropoffText != null)
		{
			this.dropoffText.setOnClickListener(new View.OnClickListener()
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
		// Runs last so the parent's setup sees every field above, mapFragment included, already
		// assigned. It runs again each time the content view is set.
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
		// The injector is still current here, so any listener registered while the parent's
		// onCreate runs is attached to this activity's notifier too.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(backupInjector);
		// Inflating the layout goes through the override below, which is what triggers
		// onViewChanged and the view binding.
		setContentView(R.layout.activity_go_ride);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Fires only after the parent has installed the layout, so the lookups in onViewChanged
		// can find the new views.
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
