/*
 * Joins the wallet layout to EWalletActivity. onCreate makes its own notifier current for
 * registration and the parent's onCreate, restores the previous one, then sets the layout. The
 * callback stores the title, balance and amount views, routes back to goBack, save to openAddMoney
 * and cancel to onBackClicked, then calls setupViews.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletActivity_
    extends EWalletActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity's listener registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap before init_ so the registration lands here, and restore after super.onCreate so
        // the previously current notifier is back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content rebinds the views and calls setupViews
        // again.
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        // balanceView comes from txtWalletAmount and amountInput from etxtAmount; both are set
        // even if null.
        balanceView = ((TextView) hasViews.internalFindViewById(R.id.txtWalletAmount));
        amountInput = ((EditText) hasViews.internalFindViewById(R.id.etxtAmount));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        View view_txtSave = hasViews.internalFindViewById(R.id.txtSave);
        // The save and cancel views are local; cancel goes to onBackClicked while the back image
        // uses goBack.
        View view_txtCancel = hasViews.internalFindViewById(R.id.txtCancel);
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    WalletActivity_.this.goBack();
                }

            });
        }
        if (view_txtSave!= null) {
            view_txtSave.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    WalletActivity_.this.openAddMoney();
                }

            });
        }
        if (view_txtCancel!= null) {
            view_txtCancel.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    WalletActivity_.this.onBackClicked();
                }

            });
        }
        // Runs after the three fields are assigned, even if a lookup returned null.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this activity's own view hierarchy and returns null for ids not in it.
        return findViewById(id);
    }

}
