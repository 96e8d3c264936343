/*
 * Binds the help screen onto HelpActivity through the AndroidAnnotations notifier. onCreate
 * registers this activity with a private notifier and then sets activity_help, which triggers
 * onViewChanged through the setContentView overrides. That method stores the two RecyclerViews,
 * the titles and the bottom-menu labels in inherited fields. It looks up the back, chat and call
 * views only to attach clicks to goBack, openChat and callSupport, and it ends with
 * setupHelpScreen.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpActivity_ extends HelpActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while onCreate has it swapped in, this activity among them.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Registers with the notifier current at call time, which is this instance's notifier only
     * between the two replaceNotifier calls in onCreate.
     */
    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Lookups run findViewById on the current content view. Eleven fields are bound, and a missing
     * id stores null without error.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        faqList = (RecyclerView) finder.internalFindViewById(R.id.rvFAQ);
        reportList = (RecyclerView) finder.internalFindViewById(R.id.rvReport);
        titleText = (TextView) finder.internalFindViewById(R.id.txtTitle);
        bottomMenuLayout = (LinearLayout) finder.internalFindViewById(R.id.bottomToolbar);
        menuHomeLabel = (TextView) finder.internalFindViewById(R.id.txtHome);
        menuHistoryLabel = (TextView) finder.internalFindViewById(R.id.txtHistory);
        menuSearchLabel = (TextView) finder.internalFindViewById(R.id.txtSearch);
        menuHelpLabel = (TextView) finder.internalFindViewById(R.id.txtHelp);
        menuAccountLabel = (TextView) finder.internalFindViewById(R.id.txtAccount);
        faqTitle = (TextView) finder.internalFindViewById(R.id.txtFAQTitle);
        reportTitle = (TextView) finder.internalFindViewById(R.id.txtReportTitle);
        // These three views are kept only as locals and are reached only through their click
        // handlers. A missing id leaves that click unattached.
        View backView = finder.internalFindViewById(R.id.imgBack);
        View chatView = finder.internalFindViewById(R.id.txtChat);
        View callView = finder.internalFindViewById(R.id.txtCallUS);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpActivity_.this.goBack();
                }
            });
        }
        if (chatView != null) {
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpActivity_.this.openChat();
                }
            });
        }
        if (callView != null) {
            callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpActivity_.this.callSupport();
                }
            });
        }
        // Runs after every field is bound and the three clicks are attached. A later
        // setContentView runs it again against the new views.
        setupHelpScreen();
    }

    /**
     * The caller's cast decides the view type, so a mismatched layout view throws
     * ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this instance's notifier so the registration lands in it. The old notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(backup);
        // The first onViewChanged comes from here, after super.onCreate, so the fields are unset
        // while the superclass creates.
        setContentView(R.layout.activity_help);
    }

    /**
     * All three overrides set content first and then notify, so each one rebinds fields and
     * reattaches clicks.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }
}
