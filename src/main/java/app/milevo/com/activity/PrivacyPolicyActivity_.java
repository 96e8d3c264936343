/*
 * Hooks the privacy-policy layout to its parent through a per-instance notifier. onCreate makes
 * that notifier current while the parent's onCreate runs, restores the previous one, then sets the
 * layout. The resulting callback binds the views and calls showPrivacyPolicy.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the privacy-policy layout's text views and back click onto BecomeProviderActivity.
 */
public final class PrivacyPolicyActivity_
    extends BecomeProviderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations during init_ and super.onCreate go to onViewChangedNotifier_ because it is
        // current. Putting back the previous notifier afterwards restores the shared current
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload triggers onViewChanged, so a second call repeats the
        // binding and showPrivacyPolicy.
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
        // txtDesc is stored as policyText and txtTitle as privacyText; both may be null if the
        // layout lacks them.
        policyText = ((TextView) hasViews.internalFindViewById(R.id.txtDesc));
        privacyText = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    PrivacyPolicyActivity_.this.goBack();
                }

            });
        }
        // Runs after both text views are assigned.
        showPrivacyPolicy();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up ids in this activity's view hierarchy and returns null for unknown ids.
        return findViewById(id);
    }

}
