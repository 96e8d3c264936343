package app.milevo.com.custom.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Vertical side menu. The first child declared in the layout is its header and a second one its
 * footer; the adapter's option rows are placed between them.
 */
public class DuoMenuView extends LinearLayout {

    private OnMenuClickListener onMenuClickListener;
    private View headerView;
    private View footerView;
    private final ArrayList<View> optionViews = new ArrayList<>();

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headerView = getChildAt(0);
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onHeaderClicked();
                    }
                }
            });
        }
        if (getChildCount() > 1) {
            footerView = getChildAt(1);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onFooterClicked();
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setAdapter(final Adapter adapter) {
        for (View optionView : optionViews) {
            removeView(optionView);
        }
        optionViews.clear();
        int firstIndex = headerView != null ? 1 : 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View optionView = adapter.getView(position, null, this);
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onOptionClicked(position, adapter.getItem(position));
                    }
                }
            });
            addView(optionView, firstIndex + i);
            optionViews.add(optionView);
        }
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }
}
