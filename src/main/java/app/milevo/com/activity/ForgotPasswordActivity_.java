/*
 * Adds view binding and click wiring to ForgotPasswordActivity through the AndroidAnnotations
 * notifier. onCreate registers this activity with its own OnViewChangedNotifier and then sets the
 * activity_forgot_password layout. Each of the three setContentView overrides then calls
 * onViewChanged, which finds the tabs, layouts, inputs, back button and both reset buttons, stores
 * them in inherited fields, attaches their clicks and calls registerCurrentActivity last. Views
 * are bound only after super.onCreate returns, and any later setContentView call binds them again.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordActivity_ extends ForgotPasswordActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. It holds the listeners registered while onCreate has it swapped in
     * as the current notifier, and this activity is one of them.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Adds this activity to whichever notifier is current at call time. It must run between the
     * two replaceNotifier calls in onCreate so that the registration lands in notifier.
     */
    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The notifier passes this activity as finder, so each lookup is findViewById on the current
     * content view. An id missing from the layout stores null in the field, and the click handler
     * for that view is then skipped.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        emailTab = (TextView) finder.internalFindViewById(R.id.txtEmailLabel);
        mobileTab = (TextView) finder.internalFindViewById(R.id.txtMobileLabel);
        emailLayout = (LinearLayout) finder.internalFindViewById(R.id.lnrEmail);
        mobileLayout = (LinearLayout) finder.internalFindViewById(R.id.lnrMobile);
        backButton = (ImageView) finder.internalFindViewById(R.id.imgBack);
        emailInput = (EditText) finder.internalFindViewById(R.id.edtEmail);
        mobileInput = (EditText) finder.internalFindViewById(R.id.edtMobile);
        resetViaMobileButton = (TextView) finder.internalFindViewById(R.id.btnResetViaMobile);
        resetViaEmailButton = (TextView) finder.internalFindViewById(R.id.btnResetViaEmail);
        // The field is copied to a local before the null check, so the listener goes on the view
        // found now even if the field is reassigned later.
        TextView emailTabView = emailTab;
        if (emailTabView != null) {
            emailTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordActivity_.this.showEmailTab();
                }
            });
        }
        TextView mobileTabView = mobileTab;
        if (mobileTabView != null) {
            mobileTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordActivity_.this.showMobileTab();
                }
            });
        }
        ImageView backView = backButton;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordActivity_.this.dismissScreen();
                }
            });
        }
        TextView mobileResetView = resetViaMobileButton;
        if (mobileResetView != null) {
            mobileResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordActivity_.this.retryMobileReset();
                }
            });
        }
        TextView emailResetView = resetViaEmailButton;
        if (emailResetView != null) {
            emailResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordActivity_.this.retryEmailReset();
                }
            });
        }
        // Runs after all nine fields are bound and all five clicks are attached.
        registerCurrentActivity();
    }

    /**
     * Satisfies HasViews for the notifier. The caller's cast picks the view type, so a layout view
     * of another type under that id throws ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this instance's notifier so the registration below, and any made during
        // super.onCreate, go to it. The previous notifier is kept so it can be restored.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        // Puts the previous notifier back before any view exists, so registrations made elsewhere
        // after this point do not reach this activity.
        OnViewChangedNotifier.replaceNotifier(backup);
        // This first layout set triggers the first onViewChanged. During super.onCreate the bound
        // fields are still unset.
        setContentView(R.layout.activity_forgot_password);
    }

    /**
     * Content is set first and the notifier runs after, so lookups see the new layout.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    /**
     * Same order as the other two, so no way of setting content skips binding.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }
}
