/*
 * Extends SettingsActivity and binds it to the communication layout. Once the content is set,
 * onViewChanged looks up the title and the email and push switches, wires the back arrow to
 * goBack, and then calls initViews. onCreate registers this object on its own notifier while that
 * notifier is current, restores the previous notifier, and sets the layout last, so binding
 * happens after super.onCreate.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the communication layout's title, switches and back click onto SettingsActivity.
 */
public final class ComunicationActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_comunication);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change, through any overload, rebinds the views and calls initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        emailSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchEmail));
        pushSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchPush));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        // If the layout has no imgBack view, no back listener is set.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ComunicationActivity_.this.goBack();
                }

            });
        }
        // Called after the lookups, so initViews can use the bound title and switches.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the activity's content view.
        return findViewById(id);
    }

}
