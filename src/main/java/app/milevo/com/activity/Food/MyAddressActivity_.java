/*
 * Binds AddressListActivity to activity_my_address through the AndroidAnnotations view API.
 * onCreate makes viewNotifier current while the parent's onCreate runs so this activity registers
 * on it, then restores the earlier notifier and sets the layout. Each setContentView overload
 * fires the notifier and so calls onViewChanged, which looks up the address RecyclerView, wires
 * back to goBack and the add-address view to openAddAddress, and calls attachActivity last.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAddressActivity_
    extends AddressListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void registerViewFinder(Bundle savedInstanceState) {
        // Registers on the current notifier, which is viewNotifier only while onCreate has it
        // swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // The RecyclerView is assigned before attachActivity runs, so the parent can use it there.
        this.recyclerView = ((RecyclerView) viewFinder.internalFindViewById(R.id.rvAddress));
        View backButton = viewFinder.internalFindViewById(R.id.imgBack);
        View addAddressButton = viewFinder.internalFindViewById(R.id.txtAddAddress);
        // A view missing from the layout is null and simply gets no click handler.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }


            });
        }
        if (addAddressButton != null) {
            addAddressButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAddAddress();
                }


            });
        }
        attachActivity();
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
        setContentView(R.layout.activity_my_address);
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
