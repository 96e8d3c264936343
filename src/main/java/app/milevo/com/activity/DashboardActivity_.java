/*
 * Extends HomeActivity and binds it to the dashboard layout. Once the content is set,
 * onViewChanged looks up the drawer, menu, header, profile and tab views, makes the menu image
 * toggle the drawer and the price text open WalletActivity_, and then calls setupViews. onCreate
 * registers this object on its private notifier while that notifier is current, restores the
 * previous one, and sets the layout last, so binding always follows super.onCreate.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.duonavigationdrawer.views.DuoDrawerLayout;
import app.milevo.com.custom.duonavigationdrawer.views.DuoMenuView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the dashboard layout's drawer, menu, header and tabs onto HomeActivity.
 */
public final class DashboardActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_dashboard);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any content change rebinds all eleven fields
        // and runs setupViews again.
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
        // Registers on whichever notifier is current, which onCreate has just made this activity's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        drawerLayout = ((DuoDrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        menuView = ((DuoMenuView) hasViews.internalFindViewById(R.id.menuView));
        headerImage = ((ImageView) hasViews.internalFindViewById(R.id.imgMenu));
        profileImage = ((CustomCircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        userNameText = ((TextView) hasViews.internalFindViewById(R.id.txtUserName));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.txtPrice));
        homeTab = ((TextView) hasViews.internalFindViewById(R.id.txtHome));
        historyTab = ((TextView) hasViews.internalFindViewById(R.id.txtHistory));
        searchTab = ((TextView) hasViews.internalFindViewById(R.id.txtSearch));
        helpTab = ((TextView) hasViews.internalFindViewById(R.id.txtHelp));
        accountTab = ((TextView) hasViews.internalFindViewById(R.id.txtAccount));
        // The click targets are the fields just bound, so a view missing from the layout is null
        // and gets no listener.
        if (headerImage!= null) {
            headerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.toggleDrawer();
                }

            });
        }
        if (priceText!= null) {
            priceText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The intent uses the outer activity as its context, because inside the
                    // listener "this" refers to the listener.
                    startActivity(new android.content.Intent(DashboardActivity_.this, WalletActivity_.class));
                }

            });
        }
        // setupViews runs only after every field above has been assigned.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the activity's content view.
        return findViewById(id);
    }

}
