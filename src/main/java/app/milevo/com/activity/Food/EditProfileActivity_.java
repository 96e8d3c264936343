/*
 * Binds the profile screen of ProfileActivity to activity_edit_profile through the
 * AndroidAnnotations view API. onCreate makes viewNotifier current around the parent's onCreate so
 * this activity registers on it, restores the earlier notifier, then sets the layout. Each
 * setContentView overload fires the notifier and so calls onViewChanged. That method looks up the
 * name, email, mobile, password, image and wallet-balance views, attaches handlers for back,
 * profile update, password change and photo, and calls loadProfile last, so the parent reads
 * fields that are already bound.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileActivity_
    extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void registerViewFinder(Bundle savedInstanceState) {
        // Registers on the current notifier, which is viewNotifier only while onCreate has it
        // swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbarIcon = ((ImageView) viewFinder.internalFindViewById(R.id.imgBack));
        this.titleView = ((TextView) viewFinder.internalFindViewById(R.id.txtTitle));
        this.firstNameField = ((EditText) viewFinder.internalFindViewById(R.id.edtFirstname));
        this.lastNameField = ((EditText) viewFinder.internalFindViewById(R.id.edtSecondname));
        this.emailField = ((EditText) viewFinder.internalFindViewById(R.id.edtEmail));
        this.mobileField = ((EditText) viewFinder.internalFindViewById(R.id.edtMobile));
        this.updateProfileButton = ((TextView) viewFinder.internalFindViewById(R.id.txtUpdate));
        this.currentPasswordField = ((EditText) viewFinder.internalFindViewById(R.id.edtCurrPassword));
        this.newPasswordField = ((EditText) viewFinder.internalFindViewById(R.id.edtNewPassword));
        this.confirmPasswordField = ((EditText) viewFinder.internalFindViewById(R.id.edtConfirmNewPass));
        this.profileImageView = ((ImageView) viewFinder.internalFindViewById(R.id.imgProfile));
        this.balanceView = ((TextView) viewFinder.internalFindViewById(R.id.txtWalletAmount));
        // The change-password view is held only locally, because it is needed just to attach its
        // handler, whereas the update button is also kept as a field.
        View changePasswordButton = viewFinder.internalFindViewById(R.id.txtChangePass);
        if (toolbarIcon != null) {
            this.toolbarIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }


            });
        }
        if (updateProfileButton != null) {
            this.updateProfileButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProfileSave();
                }


            });
        }
        if (changePasswordButton != null) {
            changePasswordButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPasswordSave();
                }


            });
        }
        // Each lookup returns null when the layout lacks the id; such views get no handler and
        // their fields stay null.
        if (profileImageView != null) {
            this.profileImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    requestPhotoPermission();
                }


            });
        }
        // Called after all twelve fields are set; a later setContentView call binds them again and
        // reloads the profile.
        loadProfile();
    }

    @Override
    public<T extends View> T internalFindViewById(int resId) {
        // Unchecked cast: a view of the wrong class fails only at the caller's cast.
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier original = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(original);
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

}
