/*
 * Binds activity_order_track into OrderTrackingActivity through the AndroidAnnotations notifier.
 * onCreate registers this activity as the listener while the superclass is created, restores the
 * previous notifier, then sets the layout, and every setContentView overload fires onViewChanged.
 * onViewChanged looks up the title, order and profile texts, the four step icons, times and
 * labels, the driver panel and the cancel text, then wires back, call and cancel taps to inherited
 * methods. It fetches the map fragment last and calls initViews, so that setup sees every binding.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;

import com.google.android.gms.maps.SupportMapFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderTrackActivity_
    extends OrderTrackingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this activity; it is current only during super.onCreate, and each
     * setContentView below fires it.
     */
    private final OnViewChangedNotifier trackViewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view change notifications to this activity while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(trackViewHelper);
        // Registers this activity with the currently installed notifier, trackViewHelper, so
        // layout changes reach onViewChanged.
        initTrackInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere don't
        // land on trackViewHelper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so binding happens after super.onCreate
        // has finished.
        setContentView(R.layout.activity_order_track);
    }

    private void initTrackInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The map sits in the layout as a fragment, so it's found through the support fragment manager
     * by container id rather than with findViewById.
     */
    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Each overload notifies after the content is in place, so onViewChanged runs however the
     * layout was set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        trackViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        trackViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        trackViewHelper.notifyViewChanged(this);
    }

    // Binds the views, the map fragment and click handlers once the content view is set
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, and each cast assumes the
        // layout's view type.
        titleText = (TextView) hasViews.internalFindViewById(R.id.txtTitle);
        driverNameText = (TextView) hasViews.internalFindViewById(R.id.txtOrderId);
        fareText = (TextView) hasViews.internalFindViewById(R.id.txtUsername);
        driverImage = (CustomCircleImageView) hasViews.internalFindViewById(R.id.imgProfile);
        rideStatusText = (TextView) hasViews.internalFindViewById(R.id.txtMsgFood);
        driverInfoLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rlDriverInfo);
        trackingText1 = (TextView) hasViews.internalFindViewById(R.id.txtSteTime1);
        trackingText2 = (TextView) hasViews.internalFindViewById(R.id.txtSteTime2);
        trackingText3 = (TextView) hasViews.internalFindViewById(R.id.txtSteTime3);
        trackingText4 = (TextView) hasViews.internalFindViewById(R.id.txtSteTime4);
        stepIcon1 = (ImageView) hasViews.internalFindViewById(R.id.imgStep1);
        stepIcon2 = (ImageView) hasViews.internalFindViewById(R.id.imgStep2);
        stepIcon3 = (ImageView) hasViews.internalFindViewById(R.id.imgStep3);
        stepIcon4 = (ImageView) hasViews.internalFindViewById(R.id.imgStep4);
        confirmedLabel = (TextView) hasViews.internalFindViewById(R.id.txtStep1);
        arrivedLabel = (TextView) hasViews.internalFindViewById(R.id.txtStep2);
        startLabel = (TextView) hasViews.internalFindViewById(R.id.txtStep3);
        completeLabel = (TextView) hasViews.internalFindViewById(R.id.txtStep4);
        cancelLabel = (TextView) hasViews.internalFindViewById(R.id.txtCancelOrder);
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        View view_imgCall = hasViews.internalFindViewById(R.id.imgCall);
        // Handlers are attached only to views that were found, so a missing view leaves its action
        // unreachable instead of throwing.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderTrackActivity_.this.goBack();
                }

            }
            );
        }
        if (view_imgCall!= null) {
            view_imgCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderTrackActivity_.this.callDriver();
                }

            }
            );
        }
        // cancelLabel is both a bound field and a click target, so a tap on that text calls
        // onCancelClicked.
        if (cancelLabel!= null) {
            cancelLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderTrackActivity_.this.onCancelClicked();
                }

            }
            );
        }
        // findFragmentById returns null when no fragment has that id; the map is fetched after the
        // views, so initViews sees both the views and mapFragment.
        mapFragment = ((SupportMapFragment) findFragment(R.id.map));
        initViews();
    }

    /**
     * Unchecked generic cast: the caller's target type decides the view type, and a mismatch
     * throws ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

}
