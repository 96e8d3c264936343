/*
 * Extends ChatActivity so its fields are bound by id and its clicks wired as soon as the chat
 * layout is set. onCreate registers this object on a private notifier while that notifier is the
 * current one, then sets the layout. Every setContentView overload fires the notifier, so
 * onViewChanged fills the fields, attaches the four click handlers and calls initViews last.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the chat layout's message list, input, send button, empty view and clicks onto
 * ChatActivity.
 */
public final class ChatActivity_
    extends ChatActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier the current one means the registration in init_ attaches
        // to it rather than to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier stops later registrations elsewhere from attaching to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged runs only after both init_ and super.onCreate
        // have finished.
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content by any route rebinds the fields and
        // runs initViews again.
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
        messageList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvChat));
        messageInput = ((EditText) hasViews.internalFindViewById(R.id.etxtMessage));
        sendButton = ((ImageView) hasViews.internalFindViewById(R.id.imgSend));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.txtNoData));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        // imgSend is looked up twice: once as sendButton and once here so it can receive the send
        // click.
        View view_imgSend = hasViews.internalFindViewById(R.id.imgSend);
        View view_imgAttach = hasViews.internalFindViewById(R.id.imgAttach);
        View view_imgReport = hasViews.internalFindViewById(R.id.imgReport);
        // If an id is missing from the layout, that click is simply left unwired instead of
        // causing a failure.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.exitScreen();
                }

            });
        }
        if (view_imgSend!= null) {
            view_imgSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.sendIfNotEmpty();
                }

            });
        }
        if (view_imgAttach!= null) {
            view_imgAttach.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.checkStoragePermission();
                }

            });
        }
        if (view_imgReport!= null) {
            view_imgReport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.openReport();
                }

            });
        }
        // initViews runs last so it sees every field already bound.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the activity's own content view.
        return findViewById(id);
    }

}
