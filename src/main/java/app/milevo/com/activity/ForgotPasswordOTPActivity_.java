/*
 * Binds the one-time-code password reset screen onto ResetPasswordActivity through the
 * AndroidAnnotations notifier. onCreate registers this activity with its own notifier, restores
 * the previous one and sets activity_forgot_password_otp. Each setContentView override then runs
 * onViewChanged, which binds the submit button, the OtpView and both password inputs, sends submit
 * clicks to retryReset and calls initViews last.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.milevo.com.R;
import app.milevo.com.custom.OtpView.OtpView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordOTPActivity_ extends ResetPasswordActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration during onCreate. The setContentView overrides notify
     * it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * finder is this activity. A missing id stores null, and for btnSubmit that also means no
     * click is attached.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        submitButton = (Button) finder.internalFindViewById(R.id.btnSubmit);
        otpView = (OtpView) finder.internalFindViewById(R.id.edtOTP);
        newPasswordInput = (EditText) finder.internalFindViewById(R.id.edtNewPassword);
        confirmPasswordInput = (EditText) finder.internalFindViewById(R.id.edtConfirmNewPass);
        Button submitView = submitButton;
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordOTPActivity_.this.retryReset();
                }
            });
        }
        // Sees all four fields bound, and runs again on any later setContentView call.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration happens while this notifier is current. The previous notifier is restored
        // before the layout is set, so fields stay unset during super.onCreate.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(backup);
        setContentView(R.layout.activity_forgot_password_otp);
    }

    /**
     * Each override sets content before notifying, so the lookups find the new views.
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
