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

/**
 * Binds the address form's fields and back, cancel and save actions onto AddressFormActivity
 * whenever a content view is set.
 */
public final class AddAddressActivity_
    extends AddressFormActivity
    implements s.a.a.a.a, s.a.a.a.b
{

    private final s.a.a.a.c viewFinder = new s.a.a.a.c();

    private void registerViewFinder(Bundle savedInstanceState) {
        s.a.a.a.c.a((s.a.a.a.b) this);
    }

    @Override
    public void a(s.a.a.a.a viewFinder) {
        this.zipCodeInput = ((EditText) viewFinder.b(R.id.etxtZipCode));
        this.cityInput = ((EditText) viewFinder.b(R.id.etxtCity));
        this.stateInput = ((EditText) viewFinder.b(R.id.etxtState));
        this.countryInput = ((EditText) viewFinder.b(R.id.etxtCountry));
        this.defaultCheckBox = ((CheckBox) viewFinder.b(R.id.chkDefault));
        this.backButton = ((ImageView) viewFinder.b(R.id.imgBack));
        this.titleText = ((TextView) viewFinder.b(R.id.txtTitle));
        this.typeSpinner = ((Spinner) viewFinder.b(R.id.spnAddressType));
        View view = viewFinder.b(R.id.txtCancel);
        View view1 = viewFinder.b(R.id.txtSave);
        // A view missing from the layout gets no listener. The fields above are assigned even when
        // the lookup finds nothing.
        if (backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackButtonClick();
                }


            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }


            });
        }
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    submitAddress();
                }


            });
        }
        // setupViews runs only after every field and listener is assigned, so it can use them.
        setupViews();
    }

    @Override
    public<T extends View> T b(int resId) {
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to s.a.a.a.c.a after super.onCreate, bracketing
        // that call. Keep these four steps in this order.
        s.a.a.a.c original = s.a.a.a.c.a(viewFinder);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        s.a.a.a.c.a(original);
        // Setting the layout here triggers binding through the override below.
        setContentView(R.layout.activity_address);
    }

    /**
     * All three overloads bind after the layout is set. Setting a new layout rebinds, so the
     * fields then point at views from that layout.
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
