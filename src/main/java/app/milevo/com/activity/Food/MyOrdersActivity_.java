/*
 * Binds activity_my_orders into RideHistoryActivity through the AndroidAnnotations notifier.
 * onCreate registers this activity as the listener, runs the superclass setup, restores the
 * previous notifier, then sets the layout, and every setContentView overload fires onViewChanged.
 * onViewChanged looks up the list, empty-state text, title, header image and bottom toolbar tabs,
 * wires the back, add-address and delete clicks to inherited methods, and ends with
 * initFromIntent. Code reading these fields must therefore run after a layout has been set.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrdersActivity_
    extends RideHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this activity; it is current only during super.onCreate, and each
     * setContentView below fires it.
     */
    private final OnViewChangedNotifier ordersViewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view change notifications to this activity while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(ordersViewHelper);
        // Registers this activity with the notifier that is current right now, which is
        // ordersViewHelper, so its notifications reach onViewChanged.
        initOrdersInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere don't
        // land on ordersViewHelper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_my_orders);
    }

    private void initOrdersInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is in place, so onViewChanged can find views
     * however the layout was set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ordersViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ordersViewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ordersViewHelper.notifyViewChanged(this);
    }

    // Binds the views and click handlers once the content view is set
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, and each cast assumes the
        // layout's view type.
        rideList = (RecyclerView) hasViews.internalFindViewById(R.id.rvOrders);
        noDataText = (TextView) hasViews.internalFindViewById(R.id.txtNoData);
        titleText = (TextView) hasViews.internalFindViewById(R.id.txtTitle);
        headerImage = (ImageView) hasViews.internalFindViewById(R.id.imgBack);
        bottomToolbar = (LinearLayout) hasViews.internalFindViewById(R.id.bottomToolbar);
        homeTab = (TextView) hasViews.internalFindViewById(R.id.txtHome);
        historyTab = (TextView) hasViews.internalFindViewById(R.id.txtHistory);
        searchTab = (TextView) hasViews.internalFindViewById(R.id.txtSearch);
        helpTab = (TextView) hasViews.internalFindViewById(R.id.txtHelp);
        accountTab = (TextView) hasViews.internalFindViewById(R.id.txtAccount);
        View view_txtAddAddress = hasViews.internalFindViewById(R.id.txtAddAddress);
        View view_txtDelete = hasViews.internalFindViewById(R.id.txtDelete);
        // Handlers are attached only to views that were found, so a missing view leaves its action
        // unreachable instead of throwing.
        if (headerImage!= null) {
            headerImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyOrdersActivity_.this.goBack();
                }

            }
            );
        }
        if (view_txtAddAddress!= null) {
            view_txtAddAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyOrdersActivity_.this.openAddAddress();
                }

            }
            );
        }
        if (view_txtDelete!= null) {
            view_txtDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyOrdersActivity_.this.onDeleteRidesClicked();
                }

            }
            );
        }
        // initFromIntent runs after every field and handler above is set.
        initFromIntent();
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
