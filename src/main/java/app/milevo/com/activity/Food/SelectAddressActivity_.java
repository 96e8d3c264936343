/*
 * Installs addressViewHelper as the AndroidAnnotations notifier while ScheduledRidesActivity runs
 * its onCreate, registers this activity on it, then restores the previous notifier and sets the
 * layout. Each setContentView overload fires onViewChanged, which looks up the list and wires the
 * back and add-address taps to goBack and openAddAddress before handing over to attachActivity.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of activity_select_address into ScheduledRidesActivity. The address list is
 * stored in addressList.
 */
public final class SelectAddressActivity_
    extends ScheduledRidesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this activity; it is current only during super.onCreate, and each
     * setContentView below fires it.
     */
    private final OnViewChangedNotifier addressViewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view change notifications to this activity while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(addressViewHelper);
        // Registers this activity with the currently installed notifier, addressViewHelper, so
        // layout changes reach onViewChanged.
        initAddressInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere don't
        // land on addressViewHelper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so binding happens after super.onCreate
        // has finished.
        setContentView(R.layout.activity_select_address);
    }

    private void initAddressInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is in place, so onViewChanged runs however the
     * layout was set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addressViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addressViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addressViewHelper.notifyViewChanged(this);
    }

    // Binds the views and click handlers once the content view is set
    @Override
    public void onViewChanged(HasViews hasViews) {
        addressList = (RecyclerView) hasViews.internalFindViewById(R.id.rvAddress);
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        View view_txtAddAddress = hasViews.internalFindViewById(R.id.txtAddAddress);
        // Handlers are attached only to views that were found, so a missing view leaves its action
        // unreachable instead of throwing.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectAddressActivity_.this.goBack();
                }

            }
            );
        }
        if (view_txtAddAddress!= null) {
            view_txtAddAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectAddressActivity_.this.openAddAddress();
                }

            }
            );
        }
        // Runs last, after addressList and both click handlers are set.
        attachActivity();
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
