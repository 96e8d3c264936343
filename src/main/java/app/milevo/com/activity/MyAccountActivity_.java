/*
 * Binds the account screen onto AccountActivity through the AndroidAnnotations notifier. onCreate
 * registers this activity with a private notifier and sets activity_my_account, and each
 * setContentView override then calls onViewChanged. That method stores fifteen header, profile,
 * edit and bottom-menu views in inherited fields. It looks up the notifications, save, cancel and
 * feedback views only to attach their clicks, attaches nine click handlers in all, and finishes
 * with setupHeader.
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
import app.milevo.com.custom.CustomCircleImageView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountActivity_ extends AccountActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while onCreate has it swapped in, this activity among them.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Registers with the notifier current at call time, so this call must stay between the two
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
        // headerIcon holds imgBack, so its click below calls onBackClicked.
        headerIcon = (ImageView) finder.internalFindViewById(R.id.imgBack);
        titleText = (TextView) finder.internalFindViewById(R.id.txtTitle);
        settingsButton = (TextView) finder.internalFindViewById(R.id.txtSettings);
        // txtUsername and txtEmail are cast to EditText. If the layout declares another view type
        // under those ids, the cast throws ClassCastException.
        usernameInput = (EditText) finder.internalFindViewById(R.id.txtUsername);
        emailInput = (EditText) finder.internalFindViewById(R.id.txtEmail);
        profileImage = (CustomCircleImageView) finder.internalFindViewById(R.id.imgProfile);
        saveLayout = (LinearLayout) finder.internalFindViewById(R.id.rlSave);
        editIcon = (ImageView) finder.internalFindViewById(R.id.imgEdit);
        myProfileText = (TextView) finder.internalFindViewById(R.id.txtMyProfile);
        // The bottomToolbar container and its five tab labels are bound here but get no click
        // handler.
        menuContainer = (LinearLayout) finder.internalFindViewById(R.id.bottomToolbar);
        homeTab = (TextView) finder.internalFindViewById(R.id.txtHome);
        historyTab = (TextView) finder.internalFindViewById(R.id.txtHistory);
        searchTab = (TextView) finder.internalFindViewById(R.id.txtSearch);
        helpTab = (TextView) finder.internalFindViewById(R.id.txtHelp);
        accountTab = (TextView) finder.internalFindViewById(R.id.txtAccount);
        // These four views are kept only as locals and are reachable only through the click
        // handlers attached below.
        View notificationsView = finder.internalFindViewById(R.id.txtNotifications);
        View saveView = finder.internalFindViewById(R.id.txtSave);
        View cancelView = finder.internalFindViewById(R.id.txtCancel);
        View feedbackView = finder.internalFindViewById(R.id.txtFeedback);
        ImageView backView = headerIcon;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.onBackClicked();
                }
            });
        }
        // settingsButton holds txtSettings, so this click opens settings. The txtSave view below is
        // the one that calls onSaveClicked.
        TextView settingsView = settingsButton;
        if (settingsView != null) {
            settingsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.openSettings();
                }
            });
        }
        // myProfileText holds txtMyProfile and opens the profile. editIcon holds imgEdit and
        // opens profile editing.
        TextView myProfileView = myProfileText;
        if (myProfileView != null) {
            myProfileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.openMyProfile();
                }
            });
        }
        if (notificationsView != null) {
            notificationsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.openNotifications();
                }
            });
        }
        ImageView editView = editIcon;
        if (editView != null) {
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.openEditProfile();
                }
            });
        }
        if (saveView != null) {
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.onSaveClicked();
                }
            });
        }
        // txtCancel calls onCloseClicked, a separate target from the back icon's onBackClicked.
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.onCloseClicked();
                }
            });
        }
        // profileImage is a CustomCircleImageView that is assigned to an ImageView local here, so
        // that class extends ImageView. Tapping it calls pickProfileImage.
        ImageView profileView = profileImage;
        if (profileView != null) {
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.pickProfileImage();
                }
            });
        }
        // txtFeedback calls openPlayStore.
        if (feedbackView != null) {
            feedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountActivity_.this.openPlayStore();
                }
            });
        }
        // Runs after all fifteen fields are bound and the nine clicks are attached, and again on
        // any later setContentView call.
        setupHeader();
    }

    /**
     * Satisfies HasViews for the notifier. The return type is inferred from the caller's cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this instance's notifier so the registration below lands in it. The old
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(backup);
        // The fields are unset during super.onCreate. This call triggers the first binding.
        setContentView(R.layout.activity_my_account);
    }

    /**
     * All three overrides set content first and then notify, so any of them rebinds the fields and
     * reattaches the clicks.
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
