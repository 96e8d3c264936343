package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;

/**
 * Binds the profile details, the password change form and the photo picker onto ProfileActivity,
 * then loads the profile.
 */
public final class EditProfileActivity_
    extends ProfileActivity
    implements s.a.a.a.a, s.a.a.a.b
{

    private final s.a.a.a.c viewFinder = new s.a.a.a.c();

    private void registerViewFinder(Bundle savedInstanceState) {
        s.a.a.a.c.a((s.a.a.a.b) this);
    }

    @Override
    public void a(s.a.a.a.a viewFinder) {
        this.toolbarIcon = ((ImageView) viewFinder.b(R.id.imgBack));
        this.titleView = ((TextView) viewFinder.b(R.id.txtTitle));
        this.firstNameField = ((EditText) viewFinder.b(R.id.edtFirstname));
        this.lastNameField = ((EditText) viewFinder.b(R.id.edtSecondname));
        this.emailField = ((EditText) viewFinder.b(R.id.edtEmail));
        this.mobileField = ((EditText) viewFinder.b(R.id.edtMobile));
        // txtUpdate acts as the button that saves profile details, while txtChangePass below saves
        // the password.
        this.subtitleView = ((TextView) viewFinder.b(R.id.txtUpdate));
        this.currentPasswordField = ((EditText) viewFinder.b(R.id.edtCurrPassword));
        this.newPasswordField = ((EditText) viewFinder.b(R.id.edtNewPassword));
        this.confirmPasswordField = ((EditText) viewFinder.b(R.id.edtConfirmNewPass));
        this.profileImageView = ((ImageView) viewFinder.b(R.id.imgProfile));
        this.balanceView = ((TextView) viewFinder.b(R.id.txtWalletAmount));
        View view = viewFinder.b(R.id.txtChangePass);
        // A listener is attached only to views found in the layout. The fields are kept even when
        // the lookup finds nothing.
        if (toolbarIcon != null) {
            this.toolbarIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }


            });
        }
        if (subtitleView != null) {
            this.subtitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProfileSave();
                }


            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPasswordSave();
                }


            });
        }
        if (profileImageView != null) {
            this.profileImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Tapping the photo starts with a permission request, not with picking an
                    // image.
                    requestPhotoPermission();
                }


            });
        }
        // loadProfile runs only after all fields are bound, so it can fill them.
        loadProfile();
    }

    @Override
    public<T extends View> T b(int resId) {
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Returned value is restored after super.onCreate. Keep these four steps in this order.
        s.a.a.a.c original = s.a.a.a.c.a(viewFinder);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        s.a.a.a.c.a(original);
        setContentView(R.layout.activity_edit_profile);
    }

    /**
     * Every setContentView overload rebinds fields and listeners to the new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewFinder.a((s.a.a.a.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewFinder.a((s.a.a.a.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewFinder.a((s.a.a.a.a) this);
    }

}
