/*
 * Binds activity_payment_method into FoodPaymentActivity through the AndroidAnnotations notifier.
 * onCreate registers this activity as the listener while the superclass is created, restores the
 * previous notifier, then sets the layout, and every setContentView overload fires onViewChanged.
 * onViewChanged looks up the cash, wallet, bank and card check boxes and layouts, the card entry
 * fields and the web view, wires back, pay, wallet and cancel taps to inherited methods, and ends
 * with setupViews. Any setup in FoodPaymentActivity that touches these fields must therefore run
 * from setupViews or later.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentMethodActivity_
    extends FoodPaymentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this activity; it is current only during super.onCreate, and each
     * setContentView below fires it.
     */
    private final OnViewChangedNotifier paymentViewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view change notifications to this activity while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(paymentViewHelper);
        // Registers this activity with the currently installed notifier, paymentViewHelper, so
        // layout changes reach onViewChanged.
        initPaymentInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere don't
        // land on paymentViewHelper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so binding happens after super.onCreate
        // has finished.
        setContentView(R.layout.activity_payment_method);
    }

    private void initPaymentInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is in place, so onViewChanged runs however the
     * layout was set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        paymentViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        paymentViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        paymentViewHelper.notifyViewChanged(this);
    }

    // Binds the views and click handlers once the content view is set
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, and each cast assumes the
        // layout's view type.
        titleView = (TextView) hasViews.internalFindViewById(R.id.txtTitle);
        cashCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.chbCash);
        webView = (WebView) hasViews.internalFindViewById(R.id.WebView);
        cardNumberField = (EditText) hasViews.internalFindViewById(R.id.txtCardNo);
        cardHolderField = (EditText) hasViews.internalFindViewById(R.id.txtCardName);
        expiryField = (EditText) hasViews.internalFindViewById(R.id.txtExpDate);
        cvvField = (TextView) hasViews.internalFindViewById(R.id.txtCvv);
        cashLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rlCash);
        walletLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rlWallet);
        cardLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rlCard);
        LinearLayout onlineBankLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rlOnlineBank);
        payButtonText = (TextView) hasViews.internalFindViewById(R.id.txtSave);
        walletCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.txtWallet);
        bankCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.chbSelectBank);
        cardCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.chbCard);
        cardFormLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rlInnerCard);
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        View view_txtCancel = hasViews.internalFindViewById(R.id.txtCancel);
        // The back image and the cancel text call different methods, onBackClicked and
        // onNavigateBack.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onBackClicked();
                }

            }
            );
        }
        // payButtonText is both a bound field and the pay button, so taps on it call onPayClicked.
        if (payButtonText!= null) {
            payButtonText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onPayClicked();
                }

            }
            );
        }
        // This is a click listener, not a checked-change listener, so onWalletSelected runs on
        // user taps but not when code calls setChecked.
        if (walletCheckBox!= null) {
            walletCheckBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onWalletSelected();
                }

            }
            );
        }
        if (view_txtCancel!= null) {
            view_txtCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.onNavigateBack();
                }

            }
            );
        }
        // setupViews runs after every field and handler above is set.
        setupViews();
    }

    /**
     * Unchecked generic cast: the caller's target type decides the view type, and a mismatch
     * throws ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

}
