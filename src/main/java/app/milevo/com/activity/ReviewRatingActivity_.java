/*
 * Attaches the review-rating layout to FeedbackActivity. During onCreate its own notifier is
 * current, so this activity registers on it. After the previous notifier is restored the layout is
 * set, which calls onViewChanged. That callback stores the title, rating bar, review input, name
 * text and provider image, routes back, save and cancel clicks to goBack, submit and cancel, then
 * calls setupViews.
 */
package app.milevo.com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.milevo.com.R;

import com.hedgehog.ratingbar.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewRatingActivity_
    extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's registration. setContentView notifies it directly, so binding doesn't
     * depend on which notifier is current later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in, register via init_, run the parent's onCreate, restore, then set
        // the layout that triggers binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_review_rating);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A repeated setContentView call reruns onViewChanged, rebinding fields, adding new click
        // handlers and calling setupViews again.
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
        titleText = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        // ratingBar is the hedgehog RatingBar and providerImage a RoundedImageView; a different
        // view type at these ids fails the cast with a ClassCastException.
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingbar));
        reviewInput = ((EditText) hasViews.internalFindViewById(R.id.etxtFeedback));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.txtName));
        providerImage = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgProfile));
        // The back, save and cancel views are kept local since they only need click handlers.
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        View view_txtSave = hasViews.internalFindViewById(R.id.txtSave);
        View view_txtCancel = hasViews.internalFindViewById(R.id.txtCancel);
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    ReviewRatingActivity_.this.goBack();
                }

            });
        }
        if (view_txtSave!= null) {
            view_txtSave.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    ReviewRatingActivity_.this.submit();
                }

            });
        }
        if (view_txtCancel!= null) {
            view_txtCancel.setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View view) {
                    ReviewRatingActivity_.this.cancel();
                }

            });
        }
        // Runs once every lookup and listener above is done, even if a view was missing.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not among this activity's views.
        return findViewById(id);
    }

}
