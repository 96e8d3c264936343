/*
 * Wires the address form to its layout through the AndroidAnnotations view API. onCreate installs
 * its own OnViewChangedNotifier around the parent's onCreate so this activity is registered on it,
 * then sets the activity_address layout. Each setContentView overload then fires the notifier,
 * which calls onViewChanged. There the form fields, the type spinner and the default check box are
 * looked up by id, back, cancel and save get click handlers, and setupViews runs last, once all
 * fields are assigned.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddAddressActivity_
    extends AddressFormActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * registerOnViewChangedListener adds this activity to whichever notifier is current, which is
     * why it has to be called while viewNotifier is swapped in.
     */
    private void registerViewFinder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.zipCodeInput = ((EditText) viewFinder.internalFindViewById(R.id.etxtZipCode));
        this.cityInput = ((EditText) viewFinder.internalFindViewById(R.id.etxtCity));
        this.stateInput = ((EditText) viewFinder.internalFindViewById(R.id.etxtState));
        this.countryInput = ((EditText) viewFinder.internalFindViewById(R.id.etxtCountry));
        this.defaultCheckBox = ((CheckBox) viewFinder.internalFindViewById(R.id.chkDefault));
        this.backButton = ((ImageView) viewFinder.internalFindViewById(R.id.imgBack));
        this.titleText = ((TextView) viewFinder.internalFindViewById(R.id.txtTitle));
        this.typeSpinner = ((Spinner) viewFinder.internalFindViewById(R.id.spnAddressType));
        View cancelButton = viewFinder.internalFindViewById(R.id.txtCancel);
        View saveButton = viewFinder.internalFindViewById(R.id.txtSave);
        // Any view may be absent from the layout; a null lookup simply gets no click handler, and
        // its field stays null.
        if (backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackButtonClick();
                }


            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }


            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    submitAddress();
                }


            });
        }
        // Runs after every field is bound, and again each time a setContentView overload is
        // called, since each one fires the notifier.
        setupViews();
    }

    @Override
    public<T extends View> T internalFindViewById(int resId) {
        // The cast to T is unchecked, so a view of the wrong class surfaces only at the caller's
        // own cast, as a ClassCastException.
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, bracketing
        // that call. Keep these four steps in this order.
        OnViewChangedNotifier original = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(original);
        setContentView(R.layout.activity_address);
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
