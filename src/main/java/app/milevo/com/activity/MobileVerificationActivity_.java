/*
 * Binds the mobile-number one-time-code screen onto OtpActivity through the AndroidAnnotations
 * notifier. onCreate registers this activity with its own notifier and sets
 * activity_mobile_verification. Each setContentView override then calls onViewChanged, which binds
 * the OtpView, the continue button and the expiry-timer text, attaches the verify click and calls
 * loadIntentData.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.OtpView.OtpView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileVerificationActivity_ extends OtpActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration in onCreate and is notified by each setContentView
     * override.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A missing id stores null. For btnContinue, that also means no verify click is attached.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        otpView = (OtpView) finder.internalFindViewById(R.id.otp_view);
        continueButton = (TextView) finder.internalFindViewById(R.id.btnContinue);
        timerText = (TextView) finder.internalFindViewById(R.id.txtExpiresIn);
        // continueButton holds btnContinue, so a click on it starts verification.
        TextView continueView = continueButton;
        if (continueView != null) {
            continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobileVerificationActivity_.this.onVerifyClicked();
                }
            });
        }
        // Runs after otpView, continueButton and timerText are bound. It runs again on any later
        // setContentView call.
        loadIntentData();
    }

    /**
     * The caller's cast decides the view type, so a mismatched view under otp_view throws
     * ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration is made while this instance's notifier is current, and the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(backup);
        // Fields are unset during super.onCreate. They are first set when this call notifies.
        setContentView(R.layout.activity_mobile_verification);
    }

    /**
     * Content is set before notifying, so lookups see the new views.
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

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }
}
