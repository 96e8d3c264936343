/* Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar:app): a row of tappable stars drawn as plain shapes; reads starCount and clickable from its layout. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    private static final int FILL_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    private int starCount = 5;
    private float star;
    private boolean clickable = true;
    private float starImageSize;
    private OnRatingChangeListener onRatingChangeListener;

    /**
     * Reads only starCount and clickable, matched by bare attribute name; star images, padding and
     * half-star settings of the real RatingBar are ignored, each star is a fixed 24dp, and stars
     * are painted as amber or grey shapes, with any star whose index is below the rating filled
     * whole, so 2.5 fills stars 0, 1 and 2.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        starImageSize = 24 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("starCount".equals(name)) {
                    starCount = attrs.getAttributeIntValue(i, starCount);
                } else if ("clickable".equals(name)) {
                    clickable = attrs.getAttributeBooleanValue(i, clickable);
                }
            }
        }
        for (int i = 0; i < starCount; i++) {
            addView(new StarView(context, i), new LayoutParams((int) starImageSize, (int) starImageSize));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStar(float starCount) {
        star = Math.max(0f, Math.min(this.starCount, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    public float getStar() {
        return star;
    }

    public interface OnRatingChangeListener {

        void onRatingChange(float RatingCount);
    }

    private final class StarView extends View {

        private final int index;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        StarView(Context context, int index) {
            super(context);
            this.index = index;
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    setStar(StarView.this.index + 1);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float centre = size / 2f;
            path.reset();
            for (int point = 0; point < 10; point++) {
                double angle = Math.PI / 2 + point * Math.PI / 5;
                float radius = point % 2 == 0 ? centre : centre * 0.4f;
                float x = centre + (float) (radius * Math.cos(angle));
                float y = centre - (float) (radius * Math.sin(angle));
                if (point == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(index < star ? FILL_COLOR : EMPTY_COLOR);
            canvas.drawPath(path, paint);
        }
    }
}
