package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;

/**
 * Binds the card form fields and the back, save and cancel actions onto AddMoneyActivity.
 */
public final class AddMoneyToWalletActivity_
    extends AddMoneyActivity
    implements s.a.a.a.a, s.a.a.a.b
{

    private final s.a.a.a.c viewFinder = new s.a.a.a.c();

    private void registerViewFinder(Bundle savedInstanceState) {
        s.a.a.a.c.a((s.a.a.a.b) this);
    }

    @Override
    public void a(s.a.a.a.a viewFinder) {
        this.titleView = ((TextView) viewFinder.b(R.id.txtTitle));
        this.cardNumberField = ((EditText) viewFinder.b(R.id.txtCardNo));
        this.cardHolderField = ((EditText) viewFinder.b(R.id.txtCardName));
        this.expiryField = ((EditText) viewFinder.b(R.id.txtExpDate));
        this.cvvField = ((TextView) viewFinder.b(R.id.txtCvv));
        View view = viewFinder.b(R.id.imgBack);
        View view1 = viewFinder.b(R.id.txtSave);
        View view2 = viewFinder.b(R.id.txtCancel);
        // Missing views get no listener, but the card fields above are assigned even when the
        // lookup finds nothing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }


            });
        }
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Save goes through showConfirm instead of acting directly.
                    showConfirm();
                }


            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancel();
                }


            });
        }
        // setupViews runs last so every bound field is available to it.
        setupViews();
    }

    @Override
    public<T extends View> T b(int resId) {
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Returned value is restored after super.onCreate. Keep this save, register, create,
        // restore order.
        s.a.a.a.c original = s.a.a.a.c.a(viewFinder);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        s.a.a.a.c.a(original);
        setContentView(R.layout.activity_addmoneytowallet);
    }

    /**
     * Each overload rebinds against whatever layout was just set.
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
