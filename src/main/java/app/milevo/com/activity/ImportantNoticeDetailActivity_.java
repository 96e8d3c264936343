/*
 * Binds the important-notice detail layout onto DetailActivity through the AndroidAnnotations
 * notifier. onCreate registers this activity with its own notifier and sets
 * activity_important_notice_detail. The setContentView overrides then call onViewChanged, which
 * binds the title, name, description and banner views, sends back clicks to goBack and calls
 * populateDetails last.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportantNoticeDetailActivity_ extends DetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration in onCreate and is notified by each setContentView
     * override.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The four fields are unset during super.onCreate and become set only here. A missing id
     * stores null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        titleText = (TextView) finder.internalFindViewById(R.id.txtTitle);
        nameText = (TextView) finder.internalFindViewById(R.id.txtTitleName);
        descriptionText = (TextView) finder.internalFindViewById(R.id.txtDesc);
        itemImage = (ImageView) finder.internalFindViewById(R.id.imgBanner);
        // Looked up only to attach its click; it is not kept in a field.
        View backView = finder.internalFindViewById(R.id.imgBack);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImportantNoticeDetailActivity_.this.goBack();
                }
            });
        }
        // Runs with all four fields bound, and again after any later setContentView call.
        populateDetails();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration must happen while this notifier is current. The previous notifier is put
        // back before the layout is set.
        OnViewChangedNotifier backup = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(backup);
        setContentView(R.layout.activity_important_notice_detail);
    }

    /**
     * Content is set before notifying, so lookups see the new layout.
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
