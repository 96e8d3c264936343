/*
 * Connects the profile layout to ProfileActivity's fields and handlers. onCreate makes this
 * instance's notifier current, registers the activity with it, runs the parent's onCreate, puts
 * the previous notifier back and then sets the layout. Setting the layout fires the notifier. Its
 * onViewChanged callback looks up the views, stores them in parent fields, attaches click handlers
 * that forward to parent methods and finally calls setTitleText.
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

public final class MyProfileActivity_
    extends ProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity instance has its own notifier; only listeners registered while it is the
     * current notifier get this screen's onViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in before init_ and super.onCreate makes registrations made
        // during them land on it. Restoring the previous one afterwards leaves the shared current
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore; the overridden setContentView notifies
        // onViewChangedNotifier_ directly, so binding still reaches this activity.
        setContentView(R.layout.activity_my_profile);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call reruns onViewChanged, which looks up the fields again,
        // attaches fresh listeners and calls setTitleText again.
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
        // Registers with whichever notifier is current, which is why onCreate installs
        // onViewChangedNotifier_ first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. Fields are assigned anyway, so
        // parent code may see null views; the listeners below are attached only to non-null ones.
        headerIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        TextView txtSettings = ((TextView) hasViews.internalFindViewById(R.id.txtSettings));
        usernameInput = ((EditText) hasViews.internalFindViewById(R.id.txtUsername));
        emailInput = ((EditText) hasViews.internalFindViewById(R.id.txtEmail));
        avatarImage = ((CustomCircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        saveLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rlSave));
        editIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgEdit));
        // These four views only get click handlers and are not kept in fields.
        View view_txtMyOrders = hasViews.internalFindViewById(R.id.txtMyOrders);
        View view_txtMyAddress = hasViews.internalFindViewById(R.id.txtMyAddress);
        View view_txtSave = hasViews.internalFindViewById(R.id.txtSave);
        View view_txtCancel = hasViews.internalFindViewById(R.id.txtCancel);
        if (headerIcon!= null) {
            headerIcon.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.onBackClicked();
                }

            });
        }
        if (view_txtMyOrders!= null) {
            view_txtMyOrders.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.openOrders();
                }

            });
        }
        if (view_txtMyAddress!= null) {
            view_txtMyAddress.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.openAddresses();
                }

            });
        }
        if (editIcon!= null) {
            editIcon.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.openEditProfile();
                }

            });
        }
        if (view_txtSave!= null) {
            view_txtSave.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.onSaveClicked();
                }

            });
        }
        if (view_txtCancel!= null) {
            view_txtCancel.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.onCloseClicked();
                }

            });
        }
        if (avatarImage!= null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    MyProfileActivity_.this.pickProfileImage();
                }

            });
        }
        // Runs after every field and listener above is set, even if some views were missing.
        setTitleText();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
