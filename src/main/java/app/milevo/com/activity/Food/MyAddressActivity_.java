package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;

/**
 * Binds the address list and its back and add-address actions onto AddressListActivity.
 */
public final class MyAddressActivity_
    extends AddressListActivity
    implements s.a.a.a.a, s.a.a.a.b
{

    private final s.a.a.a.c viewFinder = new s.a.a.a.c();

    private void registerViewFinder(Bundle savedInstanceState) {
        s.a.a.a.c.a((s.a.a.a.b) this);
    }

    @Override
    public void a(s.a.a.a.a viewFinder) {
        this.recyclerView = ((RecyclerView) viewFinder.b(R.id.rvAddress));
        View view = viewFinder.b(R.id.imgBack);
        View view1 = viewFinder.b(R.id.txtAddAddress);
        // Listeners go only on views present in the layout.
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
                    openAddAddress();
                }


            });
        }
        // Runs after binding, so recyclerView and both listeners are already in place.
        attachActivity();
    }

    @Override
    public<T extends View> T b(int resId) {
        return ((T) findViewById(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Returned value is restored after super.onCreate. Keep these four steps in this order.
        s.a.a.a.c original = s.a.a.a.c.a(viewFinder);
        registerViewFinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        s.a.a.a.c.a(original);
        setContentView(R.layout.activity_my_address);
    }

    /**
     * Each overload rebinds after the layout changes, so the fields always refer to the current
     * layout.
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
