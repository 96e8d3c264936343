/*
 * Binds the report layout to ReportActivity. With its own notifier current during the parent's
 * onCreate, it sets the layout afterwards. The notifier's callback stores the message input and
 * title, sends submit clicks to submitReport and back clicks to goBack, then calls loadReport.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportActivity_
    extends ReportActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current first means init_ registers this activity on it.
        // The old notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_report);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what triggers onViewChanged. Each overload does the same, so replacing
        // the content rebinds views and calls loadReport again.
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
        // Fields are set even when a lookup returns null; only the click wiring below checks for
        // null.
        messageInput = ((EditText) hasViews.internalFindViewById(R.id.etxtReport));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        View view_txtSubmit = hasViews.internalFindViewById(R.id.txtSubmit);
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        if (view_txtSubmit!= null) {
            view_txtSubmit.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    ReportActivity_.this.submitReport();
                }

            });
        }
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    ReportActivity_.this.goBack();
                }

            });
        }
        // Called after messageInput and titleText are assigned, whether or not the views were
        // found.
        loadReport();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
