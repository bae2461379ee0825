/*
 * Cross-fades two bottom-sheet pages and can also animate the height of the container view.
 * `startTransition` cancels any running set held in the shared `currentAnimatorSet`, then plays
 * three parts together: a 150 ms fade-out of the outgoing page, a 350 ms fade-in of the incoming
 * page delayed by 100 ms, and, if requested, a 350 ms height animator. Listeners reset view state
 * through `restoreView`, using an integer type code. The fade-in listener carries the caller's
 * callback, so `onFinished` fires when the fade-in ends or is cancelled. `cancelAnimations`
 * removes listeners before cancelling, so neither resets nor callbacks run.
 */
package app.sheet.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView
import java.lang.ref.WeakReference

object PageTransitionAnimator {


    interface PageAnimationCallback {
        fun onFinished()
    }

    /**
     * Used by both fade animators; `easeOutInterpolator` is used only for the height animator.
     */
    val easeInInterpolator: Interpolator = PathInterpolator(0.33f, 0f, 0.66f, 1f)
    val easeOutInterpolator: Interpolator = PathInterpolator(0.25f, 0f, 0f, 1f)
    /**
     * Singleton state: only the most recently started transition is tracked, and starting a new
     * one replaces this reference.
     */
    var currentAnimatorSet: AnimatorSet? = AnimatorSet()

    /**
     * Type codes: 0 hides the view and resets alpha to 1; 1 leaves the view untouched; 2 to 5
     * reset translationX, translationY, scaleX or scaleY.
     */
    private fun restoreView(
        viewRef: WeakReference<View>,
        type: Int,
        action: PageAnimationCallback?
    ) {
        // If the view has already been garbage-collected, nothing is reset and the callback is not
        // called either.
        if (viewRef.get() != null) {
            val view = viewRef.get()
            when (type) {
                0 -> {
                    // Alpha goes back to 1 once the page is hidden, so the view does not stay
                    // transparent after it is hidden.
                    view?.visibility = View.GONE
                    view?.alpha = 1f
                }

                1 -> {
                }

                2 -> {
                    view?.translationX = 0f
                }

                3 -> {
                    view?.translationY = 0f
                }

                4 -> {
                    view?.scaleX = 1f
                }

                5 -> {
                    view?.scaleY = 1f
                }
            }
            action?.onFinished()
        }
    }

    private fun createFadeOutAnimator(
        view: View,
        duration: Long,
        action: PageAnimationCallback?
    ): ValueAnimator {
        // The listener holds the view only through this weak reference.
        val viewWeakReference = WeakReference(view)
        // With a single value, the `ObjectAnimator` starts from the view's current alpha and
        // animates it to 0.
        return ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat("alpha", 0f)
        ).apply {
            this.duration = duration
            interpolator = easeInInterpolator
            addListener(FadeOutListener(viewWeakReference, action))
        }
    }

    private fun createFadeInAnimator(
        view: View,
        duration: Long,
        startDelay: Long,
        action: PageAnimationCallback?
    ): ValueAnimator {
        val viewWeakReference = WeakReference(view)
        return ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat("alpha", 1f)
        ).apply {
            this.duration = duration
            interpolator = easeInInterpolator
            setStartDelay(startDelay)
            // The strong reference lets the start callback show the view; the weak one is passed
            // to `restoreView` at the end.
            addListener(FadeInListener(view, viewWeakReference, action))
        }
    }

    private fun createHeightAnimator(
        view: View,
        currPageView: OSPageView,
        prePageView: OSPageView,
        duration: Long,
        startDelay: Long,
        action: PageAnimationCallback?
    ): ValueAnimator {
        val heightTarget = HeightTarget(view)
        // Uses measured heights, so both content views must already have been measured; a missing
        // content view counts as 0.
        val viewCurrHeight = currPageView.getContentView()?.measuredHeight ?: 0
        val viewPreHeight = prePageView.getContentView()?.measuredHeight ?: 0
        //如果currPage比prePage矮，则viewCurrHeight-viewPreHeight差值小于0，高度随之收缩
        val changeY = viewCurrHeight - viewPreHeight
        // Example: dragView height 800, new content 400, old content 600 gives changeY -200, so
        // the height animates from 800 to 600.
        val offset = view.height + changeY
        val animator = ObjectAnimator.ofInt(
            heightTarget, "height", view.height, offset
        ).apply {
            this.duration = duration
            interpolator = easeOutInterpolator
            setStartDelay(startDelay)
            addListener(EmptyAnimatorListener())
        }
        return animator
    }

    fun startTransition(
        dragView: View,
        hideView: OSPageView,
        showView: OSPageView,
        withHeight: Boolean,
        callBack: PageAnimationCallback
    ) {
        if (currentAnimatorSet != null && currentAnimatorSet!!.isRunning) {
            currentAnimatorSet!!.cancel()
        }
        // Makes the incoming page transparent before its delayed fade-in is built and started.
        showView.setAlpha(0f)

        currentAnimatorSet = AnimatorSet()
        val list: MutableCollection<Animator> = ArrayList()
        // Timeline: the fade-out runs from 0 to 150 ms and the fade-in from 100 to 450 ms, so they
        // overlap for 50 ms. Only the fade-in gets `callBack`, so `onFinished` marks the end of
        // the fade-in.
        list.add(createFadeOutAnimator(hideView, 150, null))
        list.add(createFadeInAnimator(showView, 350, 100, callBack))
        if (withHeight) {
            list.add(createHeightAnimator(dragView, showView, hideView, 350, 0, null))
        }
        // All animators start together, and their start delays offset them; the set finishes when
        // the 450 ms fade-in ends.
        currentAnimatorSet!!.playTogether(list)
        currentAnimatorSet!!.start()
    }

    /**
     * Listeners are stripped before cancelling, so no `restoreView` or callback runs; the views
     * stay wherever the animation stopped.
     */
    fun cancelAnimations() {
        if (currentAnimatorSet != null) {
            for (animation in currentAnimatorSet!!.childAnimations) {
                animation.removeAllListeners()
            }
            currentAnimatorSet!!.removeAllListeners()
            if (currentAnimatorSet!!.isRunning) {
                currentAnimatorSet!!.cancel()
            }
        }
    }

    /**
     * On end or cancel, hides the outgoing page and resets its alpha (type 0).
     */
    class FadeOutListener(
        private val reference: WeakReference<View>,
        private val action: PageAnimationCallback?,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            restoreView(reference, 0, action)
        }

        override fun onAnimationCancel(animation: Animator) {
            restoreView(reference, 0, action)
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Shows the incoming page at alpha 0 on start. On end or cancel it uses type 1, which leaves
     * the view as it is and only invokes the callback if the view is still reachable.
     */
    class FadeInListener(
        private val view: View,
        private val reference: WeakReference<View>,
        private val action: PageAnimationCallback?,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
            view.alpha = 0.0f
        }

        override fun onAnimationEnd(animation: Animator) {
            restoreView(reference, 1, action)
        }

        override fun onAnimationCancel(animation: Animator) {
            restoreView(reference, 1, action)
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    class HeightTarget(view: View)


    /**
     * Performs the same steps, timings and callback wiring as `startTransition`.
     */
    fun startTransitionCopy(
        dragView: View,
        hideView: OSPageView,
        showView: OSPageView,
        withHeight: Boolean,
        callBack: PageAnimationCallback
    ) {
        if (currentAnimatorSet != null && currentAnimatorSet!!.isRunning) {
            currentAnimatorSet!!.cancel()
        }
        showView.setAlpha(0f)

        currentAnimatorSet = AnimatorSet()
        val list: MutableCollection<Animator> = ArrayList()

        //先隐藏出渐变
        list.add(createFadeOutAnimator(hideView, 150, null))
        //再显示入渐变
        list.add(createFadeInAnimator(showView, 350, 100, callBack))

        //高度渐变
        if (withHeight) {
            list.add(createHeightAnimator(dragView, showView, hideView, 350, 0, null))
        }

        currentAnimatorSet!!.playTogether(list)
        currentAnimatorSet!!.start()
    }

}
