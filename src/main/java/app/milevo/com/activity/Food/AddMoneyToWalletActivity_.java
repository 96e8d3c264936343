/*
 * Binds the card form of AddMoneyActivity to the activity_addmoneytowallet layout through the
 * AndroidAnnotations view API. onCreate makes viewNotifier current while the parent's onCreate
 * runs so this activity is registered on it, restores the earlier notifier, then sets the layout.
 * Each setContentView overload fires the notifier, which calls onViewChanged to look up the title
 * and card fields, attach the back, save and cancel handlers, and finally call setupViews.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddMoneyToWalletActivity_
    extends AddMoneyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void registerViewFinder(Bundle savedInstanceState) {
        // The static registration goes to the notifier that is current at the time, which onCreate
        // has just made viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView = ((TextView) viewFinder.internalFindViewById(R.id.txtTitle));
        this.cardNumberField = ((EditText) viewFinder.internalFindViewById(R.id.txtCardNo));
        this.cardHolderField = ((EditText) viewFinder.internalFindViewById(R.id.txtCardName));
        this.expiryField = ((EditText) viewFinder.internalFindViewById(R.id.txtExpDate));
        // The CVV view is cast to TextView, so an EditText in the layout also passes, since
        // EditText extends TextView.
        this.cvvField = ((TextView) viewFinder.internalFindViewById(R.id.txtCvv));
        View backButton = viewFinder.internalFindViewById(R.id.imgBack);
        View saveButton = viewFinder.internalFindViewById(R.id.txtSave);
        View cancelButton = viewFinder.internalFindViewById(R.id.txtCancel);
        // A view missing from the layout is null and simply gets no click handler.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }


            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showConfirm();
                }


            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancel();
                }


            });
        }
        // setupViews runs only once all five fields are assigned, and runs again after any later
        // setContentView call.
        setupViews();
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
        setContentView(R.layout.activity_addmoneytowallet);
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
