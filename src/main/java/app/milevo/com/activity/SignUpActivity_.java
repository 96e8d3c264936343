/*
 * Connects the sign-up layout to SignUpActivity. onCreate makes its own notifier current,
 * registers on it through init_, runs the parent's onCreate, restores the previous notifier and
 * then sets the layout, which calls onViewChanged. That callback stores the form, inputs, terms
 * views, country picker and sign-in and sign-up buttons in parent fields. It routes clicks on the
 * form, the two buttons and the Google and Facebook images to the parent's handlers, and ends with
 * initViews.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milevo.com.R;

import com.hbb20.CountryCodePicker;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignUpActivity_
    extends SignUpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_; the setContentView overrides notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations during init_ and super.onCreate attach to this notifier because it is
        // current. Restoring afterwards puts the shared current notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting content again reruns onViewChanged: fields are rebound, listeners reattached and
        // initViews called again.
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
        formLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrLogin));
        signUpButton = ((TextView) hasViews.internalFindViewById(R.id.btnSignup));
        termsText = ((TextView) hasViews.internalFindViewById(R.id.txtTerms));
        termsCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.chAgree));
        // Fields are assigned even when a lookup is null; only the listener wiring checks for
        // null.
        usernameField = ((EditText) hasViews.internalFindViewById(R.id.edtUsername));
        emailField = ((EditText) hasViews.internalFindViewById(R.id.edtEmail));
        mobileField = ((EditText) hasViews.internalFindViewById(R.id.edtMobile));
        passwordField = ((EditText) hasViews.internalFindViewById(R.id.edtPassword));
        confirmPasswordField = ((EditText) hasViews.internalFindViewById(R.id.edtConfirmPass));
        // countryCodePicker is the hbb20 CountryCodePicker; a different view type at countryPicker
        // throws ClassCastException here.
        countryCodePicker = ((CountryCodePicker) hasViews.internalFindViewById(R.id.countryPicker));
        loginButton = ((TextView) hasViews.internalFindViewById(R.id.txtSignIn));
        // The social sign-in images are kept local because they only need click handlers.
        View view_imgGoogle = hasViews.internalFindViewById(R.id.imgGoogle);
        View view_imgFacebook = hasViews.internalFindViewById(R.id.imgFacebook);
        // Clicks on the lnrLogin form container go to debounceClick.
        if (formLayout!= null) {
            formLayout.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SignUpActivity_.this.debounceClick();
                }

            });
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SignUpActivity_.this.onLoginClick();
                }

            });
        }
        // The btnSignup view, kept as signUpButton, submits via onSignUpClick.
        if (signUpButton!= null) {
            signUpButton.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SignUpActivity_.this.onSignUpClick();
                }

            });
        }
        if (view_imgGoogle!= null) {
            view_imgGoogle.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SignUpActivity_.this.onGoogleClick();
                }

            });
        }
        if (view_imgFacebook!= null) {
            view_imgFacebook.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    SignUpActivity_.this.onFacebookClick();
                }

            });
        }
        // Called last, after all eleven fields are assigned and the listeners attached.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up ids in this activity's view hierarchy and returns null when they are absent.
        return findViewById(id);
    }

}
