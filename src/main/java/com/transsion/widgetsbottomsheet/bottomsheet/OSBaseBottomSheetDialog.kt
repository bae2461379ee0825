/*
 * Hosts a bottom sheet inside an inflated container view. Every setContentView overload goes
 * through attachContent, which puts the given layout or view into the panel's content frame and
 * hands the outer container to the activity. Pages added with obtainPageView form a stack inside
 * that frame. The top page is visible, and older pages are set GONE once a transition ends.
 * popPage goes back to the page beneath and keeps removed pages in a bounded recycle pool. The
 * frame's bottom padding is recomputed from navigation state when the activity is created
 * (posted), resumed, or when applyNavigationTheme is called.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.sheet.anim.PageTransitionAnimator
import device.DeviceFeatures
import res.Dimen
import res.Id
import res.Layout
import java.util.Stack

/**
 * 底部弹窗抽象基类。
 */
abstract class OSBaseBottomSheetDialog : AppCompatActivity() {
    /**
     * Inflated on first access. dragPanel and realContainer are looked up inside this view, so all
     * three depend on the same layout.
     */
    private val container: OSBottomSheetContainer by lazy { View.inflate(this, Layout.os_bottom_sheet_container, null) as OSBottomSheetContainer }
    private val dragPanel: OSBottomSheetPanel by lazy { container.findViewById<OSBottomSheetPanel>(Id.drag_panel)!! }
    private val realContainer: FrameLayout by lazy { container.findViewById<FrameLayout>(Id.panel_content)!! }
    private var cancelable = true
    /**
     * obtainPageView pushes onto this stack and popPage removes from it. Pages keep their content
     * views while on the stack.
     */
    private val pageStack = Stack<OSPageView>()    // 已激活的页面栈（顶部 = 当前可见页）
    /**
     * Holds at most getMaxRecycled() pages. obtainPageView takes one from here before it creates a
     * new OSPageView.
     */
    private val recyclePool = Stack<OSPageView>()  // 已移除的空闲页，可复用

    // 内容区拦截所有触摸事件
    private fun installTouchInterceptor(): OSBottomSheetContainer {
        (container.findViewById<View>(Id.panel_content) as FrameLayout).setOnTouchListener { _, _ -> true }
        return container
    }

    /**
     * Back presses and the close button in the subclass come here. prepareHide is called before
     * hide.
     */
    open fun hidePanel() {
        dragPanel.prepareHide()
        dragPanel.hide()
    }

    fun closeDialog() = finish()

    /** The status bar shows the dimmed screen behind the sheet. */
    fun setStatusBarTransparent(transparent: Boolean) {
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun setNavigationBarTransparent(transparent: Boolean) {
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    /** Re-applies what depends on the navigation mode: the transparent bar and the card's bottom padding. */
    open fun applyNavigationTheme() {
        setNavigationBarTransparent(true)
        refreshBottomPadding()
    }

    fun ensureAttached() {
        // With no parent, the container has not been installed yet. setContentView(0) runs
        // attachContent with no layout and no view, which attaches an empty sheet.
        if (container.parent == null) {
            setContentView(0)
        }
    }

    /**
     * 显示一个 View 为新页面。
     *
     * 流程：
     * 1. 重复内容检测：若同一 View 已在栈中，直接返回对应 OSPageView
     * 2. 复用：从空闲池取 OSPageView 或新建
     * 3. 置于容器顶部并设为可见
     * 4. 若栈非空，发起页面过渡，结束后隐藏原顶页
     * 5. 加入栈
     */
    open fun obtainPageView(content: View): OSPageView {
        // Matching is by reference. Passing the same View again returns its existing page without
        // raising it or animating.
        for (page in pageStack) {
            if (page.contentView == content) return page
        }

        ensureAttached()
        val pageView = if (recyclePool.isNotEmpty()) recyclePool.pop() else OSPageView(this)
        pageView.visibility = View.VISIBLE

        val oldTop = if (pageStack.isNotEmpty()) pageStack.peek() else null

        (content.parent as ViewGroup?)?.removeView(content)
        pageView.addView(content)

        // Removing the page first means addView cannot fail if the page is already a child. It
        // also places the page last, so it draws on top.
        realContainer.removeView(pageView)
        realContainer.addView(pageView)
        pageView.visibility = View.VISIBLE

        // The first page appears with no transition. For later pages the old top is set GONE only
        // when the animation finishes, so both pages are visible while it runs.
        if (oldTop != null) {
            PageTransitionAnimator.startTransitionCopy(
                dragPanel, oldTop, pageView, false,
                object : PageTransitionAnimator.PageAnimationCallback {
                    override fun onFinished() {
                        oldTop?.visibility = View.GONE
                    }
                }
            )
        }

        pageStack.push(pageView)
        return pageView
    }

    /**
     * 弹出当前页，返回前一页。
     *
     * 流程：
     * 1. 栈深度 < 2 禁止弹出
     * 2. 记录顶页和其下一页
     * 3. 从栈移除顶页
     * 4. 发起页面过渡
     * 5. 过渡结束后：顶页移出、放入空闲池、下一页恢复可见
     */
    fun popPage() {
        // With fewer than two pages there is nothing beneath to return to, so the call does
        // nothing.
        if (pageStack.size < 2) return

        val popped = pageStack[pageStack.lastIndex]
        val underTop = pageStack[pageStack.lastIndex - 1]

        // 先从栈移除顶页
        pageStack.remove(popped)

        // The top page has already left the stack, but it stays in realContainer until the
        // transition ends.
        PageTransitionAnimator.startTransition(
            dragPanel, popped, underTop, false,
            object : PageTransitionAnimator.PageAnimationCallback {
                override fun onFinished() {
                    realContainer.removeView(popped)
                    // Once the pool is full (5 pages by default), further popped pages are dropped
                    // instead of kept.
                    if (recyclePool.size < getMaxRecycled()) {
                        recyclePool.push(popped)
                    }
                    underTop.visibility = View.VISIBLE
                }
            }
        )
    }

    /**
     * 取消页面过渡动画。
     */
    open fun releaseTransitions() {
        PageTransitionAnimator.cancelAnimations()
    }

    /** 是否显示拖拽栏。 */
    open fun isDragHandleVisible(): Boolean = true

    override fun onBackPressed() {
        // super is not called, so Back never finishes the activity directly. When not cancelable,
        // Back does nothing.
        if (cancelable) hidePanel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceFeatures.doSBResponse(window)
        // A positive layoutResId goes through the overridden setContentView, so it is wrapped in
        // the container before initView runs.
        if (layoutResId() > 0) setContentView(layoutResId())
        initView()
        // This runs later from the main thread's queue, after onCreate has returned.
        window.decorView.post { refreshBottomPadding() }
    }

    fun setCancelable(cancelable: Boolean) {
        if (this.cancelable != cancelable) this.cancelable = cancelable
    }

    fun setDismissOnOutsideTouch(z: Boolean) {
        // Allowing outside dismissal also makes the sheet cancelable. Disallowing it leaves
        // cancelable unchanged.
        if (z && !cancelable) cancelable = true
        container.setCanceledOnTouchOutside(z)
    }

    /** 根据导航栏状态设置内容区的底部内边距。 */
    open fun updBottomPadding(needExtra: Boolean = shouldPadBottom()) {
        // The first two branches give the same dimension. The else branch applies when navigation
        // is not switched and either gesture navigation is on, or the bar is hidden and bottom
        // navigation is not visible.
        val bottomPadding = when {
            DeviceFeatures.isDeviceSwitchedNav(this@OSBaseBottomSheetDialog) ->
                resources.getDimensionPixelSize(Dimen.os_bottom_sheet_inset_bottom_nav_gone)
            !DeviceFeatures.isGestureNavOn(this@OSBaseBottomSheetDialog) && (!DeviceFeatures.isNavigationBarHidden(window) || DeviceFeatures.isBottomNavigationVisible(this@OSBaseBottomSheetDialog)) ->
                resources.getDimensionPixelSize(Dimen.os_bottom_sheet_inset_bottom_nav_gone)
            else ->
                DeviceFeatures.getNavigationBottomMargin(resources)
        }
        // If needExtra is false, the bottom padding is 0 whatever was computed.
        realContainer.setPadding(realContainer.paddingLeft, realContainer.paddingTop, realContainer.paddingRight, if (!needExtra) 0 else bottomPadding)
    }

    fun refreshBottomPadding() {
        // In fullscreen the padding is forced to 0. Otherwise the default argument comes from
        // shouldPadBottom().
        if (DeviceFeatures.isFullscreenMode(this, window.decorView)) {
            updBottomPadding(false)
        } else {
            updBottomPadding()
        }
    }

    /** 是否在底部面板卡片底部添加额外内边距。 */
    open fun shouldPadBottom(): Boolean = true

    /**
     * A supplied contentView wins over layoutRes. Inflating with attach false still takes layout
     * params from realContainer. The return value is the container, not the view.
     */
    fun attachContent(layoutRes: Int, contentView: View?, params: ViewGroup.LayoutParams?): View {
        installTouchInterceptor()
        dragPanel.bindActivity(this)
        var view = contentView
        if (layoutRes != 0 && contentView == null) {
            view = layoutInflater.inflate(layoutRes, realContainer, false)
        }
        // The frame is emptied before the new content is added. With no view, it is simply left
        // empty.
        realContainer.removeAllViews()
        view?.let {
            if (params == null) realContainer.addView(it) else realContainer.addView(it, params)
        }
        // The handle and gesture flags are read from the overridable hooks each time content is
        // attached.
        dragPanel.setDragHandleVisibility(isDragHandleVisible())
        dragPanel.setSupportGesture(isGestureSupported())
        return container
    }

    /** 空闲池最多缓存的页数。 */
    open fun getMaxRecycled(): Int {
        return 5
    }

    open fun isGestureSupported(): Boolean = true

    @LayoutRes
    open fun layoutResId(): Int {
        return 0
    }

    abstract fun initView()

    override fun onResume() {
        super.onResume()
        refreshBottomPadding()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(attachContent(layoutResID, null, null))
    }

    override fun setContentView(view: View) {
        super.setContentView(attachContent(0, view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(attachContent(0, view, params))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Pending page transitions are cancelled before the superclass tears down the activity.
     */
    override fun onDestroy() {
        releaseTransitions()
        super.onDestroy()
    }

    companion object
}
