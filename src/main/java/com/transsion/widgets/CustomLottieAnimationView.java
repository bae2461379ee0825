package com.transsion.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 该view 的动画播放是由外部可见性来控制的，主要用控件切换控件可见状态时，更新动画播放效果
 */
public class CustomLottieAnimationView extends LottieAnimationView {

    public CustomLottieAnimationView(Context context) {
        super(context);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, including INVISIBLE and GONE, takes the pauseAnimation() branch. The
        // check also runs when an ancestor's visibility changes.
        if (visibility == VISIBLE){
            resumeAnimation();
        }else {
            pauseAnimation();
        }
    }
}
