/*
 * Turns the base sheet into a close-button style: no drag handle, no gesture, and not cancelable
 * by Back or outside touch. Every page's close button hides the whole panel.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.view.View

/**
 * 带关闭按钮的底部弹窗基类。
 * 隐藏拖拽栏，点击关闭按钮→hidePanel()。
 */
abstract class OSBaseCloseBottomSheetDialog : OSBaseBottomSheetDialog() {

    /**
     * 切换到新页面 View，附加关闭按钮回调。
     *
     * 注意：关闭按钮回调中调用 hidePanel()，不是自动回退上一页。
     */
    override fun obtainPageView(content: View): OSPageView {
        val pageView = super.obtainPageView(content)
        // This is also set when super returns an existing page for repeated content.
        pageView.setOnCloseClickListener { hidePanel() }
        return pageView
    }

    /** 隐藏拖拽栏。 */
    override fun isDragHandleVisible(): Boolean = false

    /** 关闭弹窗不允许手势。 */
    override fun isGestureSupported(): Boolean = false

    override fun initView() {
        setCancelable(false)
        // This call comes after setCancelable(false), and passing false leaves cancelable
        // unchanged.
        setDismissOnOutsideTouch(false)
    }

    companion object
}
