/*
 * On create it swaps in its own view-change notifier around the parent's onCreate, then sets the
 * notification layout. The layout's change callback binds the views and ends by calling
 * onGoRideClicked.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the notification layout's views and clicks onto ProviderActivity's fields and
 * handlers.
 */
public final class NotificationActivity_
    extends ProviderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the activity registered in init_; each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ and super.onCreate run while this notifier is current, so their registrations
        // attach to it. The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_notification);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling setContentView again rebinds fields, replaces listeners and calls
        // onGoRideClicked again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        // notificationList and emptyText are stored even when null, since only the click listeners
        // are guarded.
        notificationList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvNotification));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.txtNoData));
        // Kept local because the delete image needs just a click handler, which forwards to
        // onClearAllClicked.
        View view_imgDelete = hasViews.internalFindViewById(R.id.imgDelete);
        if (headerIcon!= null) {
            headerIcon.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    NotificationActivity_.this.onBackClicked();
                }

            });
        }
        if (view_imgDelete!= null) {
            view_imgDelete.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    NotificationActivity_.this.onClearAllClicked();
                }

            });
        }
        // Called last, after headerIcon, notificationList and emptyText are assigned.
        onGoRideClicked();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when this activity's layout has no view with the id.
        return findViewById(id);
    }

}
