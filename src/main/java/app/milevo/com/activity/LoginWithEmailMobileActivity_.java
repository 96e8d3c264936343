/*
 * Binds the sign-in screen onto LoginActivity through the AndroidAnnotations notifier. onCreate
 * registers this activity with a private notifier, restores the previous one and sets
 * activity_login_with_email_mobile, after which each setContentView override calls onViewChanged.
 * That method fills the inherited tab, input, button and social-icon fields, attaches nine click
 * handlers that each forward to one activity method, and calls initialize last, so initialize runs
 * only after the lookups are done.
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

public final class LoginWithEmailMobileActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while onCreate has it swapped in, including this activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Registers with whichever notifier is current, so this call must stay between the two
     * replaceNotifier calls in onCreate.
     */
    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * finder is this activity, so each lookup is findViewById on the current content view. A
     * missing id stores null and skips that view's click handler.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        emailTab = (TextView) finder.internalFindViewById(R.id.txtEmailLabel);
        mobileTab = (TextView) finder.internalFindViewById(R.id.txtMobileLabel);
        LinearLayout emailContainer = (LinearLayout) finder.internalFindViewById(R.id.lnrEmail);
        LinearLayout mobileContainer = (LinearLayout) finder.internalFindViewById(R.id.lnrMobile);
        signUpLayout = (LinearLayout) finder.internalFindViewById(R.id.lnrSignup);
        mobileInput = (EditText) finder.internalFindViewById(R.id.edtMobile);
        loginButton = (TextView) finder.internalFindViewById(R.id.btnLoginWithEmail);
        forgotPasswordText = (TextView) finder.internalFindViewById(R.id.txtForgotPass);
        emailInput = (EditText) finder.internalFindViewById(R.id.edtEmail);
        passwordInput = (EditText) finder.internalFindViewById(R.id.edtPassword);
        facebookIcon = (ImageView) finder.internalFindViewById(R.id.imgFacebook);
        googleIcon = (ImageView) finder.internalFindViewById(R.id.imgGoogle);
        // signUpButton holds txtsingUp, and its click calls openSignUp. That is a different target
        // from the lnrSignup container, whose click calls goBack.
        signUpButton = (TextView) finder.internalFindViewById(R.id.txtsingUp);
        // Looked up only so its click can call openDashboard; it is not stored in a field.
        View guestView = finder.internalFindViewById(R.id.txtContinueAsGuest);
        // Each field is copied to a local before the null check, so the listener goes on the view
        // found now even if the field is reassigned later.
        TextView signUpView = signUpButton;
        if (signUpView != null) {
            signUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.openSignUp();
                }
            });
        }
        // loginButton holds btnLoginWithEmail, so a click here calls login().
        TextView loginView = loginButton;
        if (loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.login();
                }
            });
        }
        // googleIcon holds imgGoogle and facebookIcon holds imgFacebook. Which handler
        // runs follows the view id, not the field name.
        ImageView googleView = googleIcon;
        if (googleView != null) {
            googleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.startGoogleSignIn();
                }
            });
        }
        ImageView facebookView = facebookIcon;
        if (facebookView != null) {
            facebookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.onFacebookClick();
                }
            });
        }
        // The two tab labels choose the sign-in mode: txtEmailLabel calls switchToEmailMode and
        // txtMobileLabel calls switchToMobileMode.
        TextView emailTabView = emailTab;
        if (emailTabView != null) {
            emailTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.switchToEmailMode();
                }
            });
        }
        TextView mobileTabView = mobileTab;
        if (mobileTabView != null) {
            mobileTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.switchToMobileMode();
                }
            });
        }
        // signUpLayout holds lnrSignup. A click anywhere in it calls goBack().
        LinearLayout signupContainerView = signUpLayout;
        if (signupContainerView != null) {
            signupContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.goBack();
                }
            });
        }
        // forgotPasswordText holds txtForgotPass, so a click here opens the forgot-password screen.
        TextView forgotPassView = forgotPasswordText;
        if (forgotPassView != null) {
            forgotPassView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.openForgotPassword();
                }
            });
        }
        if (guestView != null) {
            guestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginWithEmailMobileActivity_.this.openDashboard();
                }
            });
        }
        // Runs after every field is bound and all nine clicks are attached, and again after any
        // later setContentView call.
        initialize();
    }

    /**
     * Satisfies HasViews for the notifier. The caller's cast picks the view type, and a mismatched
     * layout view throws ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this instance's notifier so the registration below, and any made during
        // super.onCreate, go to it.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        // Restores the previous notifier before the layout exists, so later registrations
        // elsewhere do not reach this activity.
        OnViewChangedNotifier.replaceNotifier(backup);
        // Fields stay unset during super.onCreate. This call is the first to bind them.
        setContentView(R.layout.activity_login_with_email_mobile);
    }

    /**
     * Each override sets content first and then notifies, so onViewChanged sees the new layout.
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
