/*
 * Image view that derives one side from the other, using scale as the width-to-height ratio of the
 * content area. When only the width is exact, the height becomes the content width divided by
 * scale, plus padding. When only the height is exact, the width becomes the content height times
 * scale, plus padding. If both or neither are exact, or scale is 0, the specs are passed on
 * unchanged.
 */
package com.transsion.playercommon.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomScaleImageView extends AppCompatImageView {

    public CustomScaleImageView(Context context) {
        super(context);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float scale = 1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY && scale != 0) {
            // Example: scale 1.5 and an exact width of 300 with no padding give 300 / 1.5 + 0.5 =
            // 200.5, cast to 200.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width / scale + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (wMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY && scale != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(height * scale + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the ratio; it takes effect at the next measure pass.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
