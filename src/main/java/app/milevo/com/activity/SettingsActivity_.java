/*
 * onCreate puts its own view-change notifier in place while registering and running the parent's
 * onCreate, restores the previous one, then sets the settings layout. That layout change calls
 * onViewChanged, where the rows route to openCommunication, openSelectAddress and
 * openPrivacyPolicy, and showTitle runs last.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the settings layout's back image, title and row clicks onto SettingsActivity2.
 */
public final class SettingsActivity_
    extends SettingsActivity2
    implements HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this is the current notifier get the callback; init_ makes
     * the one registration here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap first so init_ registers on onViewChangedNotifier_, and restore after
        // super.onCreate so the previous current notifier is in place again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore; the override notifies this activity's own notifier
        // directly.
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any setContentView overload again repeats the lookups, adds new click listeners
        // and calls showTitle again.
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
        // backImage and titleText are stored even if null; only the listener setup checks for
        // null.
        backImage = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        TextView txtDesc = ((TextView) hasViews.internalFindViewById(R.id.txtDesc));
        // The three row views are kept local since they only need click handlers.
        View view_txtCommunication = hasViews.internalFindViewById(R.id.txtCommunication);
        View view_txtManageLocation = hasViews.internalFindViewById(R.id.txtManageLocation);
        View view_txtPrivacyPolicy = hasViews.internalFindViewById(R.id.txtPrivacyPolicy);
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SettingsActivity_.this.goBack();
                }

            });
        }
        if (view_txtCommunication!= null) {
            view_txtCommunication.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SettingsActivity_.this.openCommunication();
                }

            });
        }
        if (view_txtManageLocation!= null) {
            view_txtManageLocation.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SettingsActivity_.this.openSelectAddress();
                }

            });
        }
        if (view_txtPrivacyPolicy!= null) {
            view_txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SettingsActivity_.this.openPrivacyPolicy();
                }

            });
        }
        // Runs after backImage and titleText are assigned, even when a view was not found.
        showTitle();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this activity's view hierarchy and returns null for unknown ids.
        return findViewById(id);
    }

}
