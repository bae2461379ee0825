/*
 * Shows a GDPR privacy consent dialog as a fragment, built from layout resources and optional
 * caller texts. Its accept and decline buttons, back key and announcement links all report to one
 * static GdprCallback. onAttach captures the theme and context, createDialog builds the view, and
 * onStart widens the dialog on large screens. showDialog is the way to show it, because it stores
 * the manager, tag and cancelable flag that the handlers and recreation read. Configuration or
 * multi-window changes rebuild the dialog and show it again through a Handler message, and every
 * listener holds the fragment weakly.
 */
package com.transsion.transsion_gdpr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.window.embedding.SplitController;

import java.lang.ref.WeakReference;

import privacy.gdpr.AttrIds;
import gdpr.ColorRes;
import privacy.gdpr.DefaultGdprCallback;
import gdpr.DimenRes;
import gdpr.DrawableRes;
import privacy.gdpr.GdprCallback;
import privacy.gdpr.IdRes2;
import privacy.gdpr.LayoutRes2;
import gdpr.MediaLoader;
import privacy.gdpr.StringRes2;
import privacy.gdpr.StyleRes;

public class PrivacyDialogFragment extends BaseDialogFragment {
    /**
     * Shared by all instances; it stays null until setCallback runs, so every caller checks for
     * null before using it.
     */
    public static GdprCallback callback;
    public int themeResId;
    public Context context;
    public FragmentHandler handler;
    // 区分是否配置发生变化
    public boolean recreating;
    public Activity activity;
    /**
     * Optional overrides; any null or empty entry falls back to the matching string resource in
     * createDialog.
     */
    public PrivacyDialogs.PrivacyTexts texts;

    /**
     * When false, the decline button and the back key refuse to close the dialog while the device
     * is in lock task mode.
     */
    public boolean cancelable;
    public FragmentManager fragmentManager;
    public String tag;

    public static PrivacyDialogFragment newInstance() {
        return new PrivacyDialogFragment();
    }

    /**
     * A null argument keeps the current callback; if none was ever set, an EmptyCallback is
     * installed, so after any call getCurrentCallback returns non-null.
     */
    public static void setCallback(GdprCallback callback1) {
        if (callback1 != null) {
            callback = callback1;
        }
        if (callback == null) {
            callback = new EmptyCallback();
        }
    }

    public static GdprCallback getCurrentCallback() {
        return callback;
    }

    @SuppressLint("StringFormatInvalid") @Override
    public Dialog createDialog(boolean isMultiWindowModeChange) {
        boolean newLayout = MediaLoader.isNewStyle();
        int landLayoutId =
            newLayout ? LayoutRes2.os_gdpr_dialog_fragment_privacy_land : LayoutRes2.os_gdpr_dialog_fragment_privacy_land_old;
        int portLayoutId =
            newLayout ? LayoutRes2.os_gdpr_dialog_fragment_privacy : LayoutRes2.os_gdpr_dialog_fragment_privacy_old;
        int layoutId = portLayoutId; // 竖屏
        // Example: a portrait phone with no window-mode change keeps the portrait layout, while a
        // landscape rotation or a multi-window change selects the land layout unless isFoldScreen
        // is true, which keeps the portrait one.
        if (isMultiWindowModeChange
            || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean isFold = MediaLoader.isFoldScreen(context);
            if (!isFold) {
                layoutId = landLayoutId;
            }
        }
        View view = View.inflate(new ContextThemeWrapper(context, themeResId), layoutId, null);
        // The navigation-bar background is used only for the new style, in portrait, with gesture
        // navigation.
        if (newLayout && isGestureNavigation(context) && context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) {
            view.setBackgroundResource(DrawableRes.os_gdpr_dialog_background_nav);
        }
        TextView mtvPrivacy = view.findViewById(IdRes2.mWebview);
        TextView mtvTitle = view.findViewById(IdRes2.mtvTitle);
        TextView tvAnnouncement = view.findViewById(IdRes2.tv_announcement);
        Button mbtnCancel = view.findViewById(IdRes2.mbtnCancel);
        Button mbtnOk = view.findViewById(IdRes2.mbtnOk);

        mtvTitle.setText(texts != null && !TextUtils.isEmpty(texts.getTitle()) ? texts.getTitle() : getString(
            StringRes2.os_gdpr_privacy_title));
        // Lets long privacy content scroll inside its TextView instead of growing the dialog.
        mtvPrivacy.setMovementMethod(new ScrollingMovementMethod());
        mtvPrivacy.setText(texts != null && !TextUtils.isEmpty(texts.getContent()) ? texts.getContent() : getString(
            StringRes2.os_gdpr_privacy_content));
        mbtnOk.setText(
            texts != null && !TextUtils.isEmpty(texts.getOkText()) ? texts.getOkText() : getString(StringRes2.os_gdpr_accept_btn));
        mbtnCancel.setText(
            texts != null && !TextUtils.isEmpty(texts.getCancelText()) ? texts.getCancelText() : getString(StringRes2.os_gdpr_cancel_btn));
        if (!"ar".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            // 非阿拉伯语标题固定靠左
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mtvTitle.getLayoutParams();
            // The start rule has to go because RelativeLayout resolves start rules over left and
            // right rules, which would undo the left alignment added next.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMarginEnd(0);
            mtvTitle.setLayoutParams(layoutParams);
            // 底部按钮UI布局也要调整到靠左、靠右
            View btnsLayout = (View) view.findViewById(IdRes2.mbtnCancel).getParent();
            btnsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // A custom announcement takes priority. Otherwise the default announcement string is
        // formatted with the agreement and policy titles, each followed by a zero-width space, and
        // both titles are then linked.
        if (texts != null && !TextUtils.isEmpty(texts.getAnnouncement())) {
            tvAnnouncement.setText(linkifyCustomAnnouncement(texts.getAnnouncement()));
        } else {
            tvAnnouncement.setText(linkifyDefaultAnnouncement(
                getString(StringRes2.os_gdpr_privacy_announcement, getString(StringRes2.os_gdpr_user_agreement) + "\u200B",
                    getString(StringRes2.os_gdpr_privacy_policy) + "\u200B")));
        }
        tvAnnouncement.setClickable(true);
        tvAnnouncement.setMovementMethod(LinkMovementMethod.getInstance());
        ButtonClickListener clickListener = new ButtonClickListener(this);
        mbtnCancel.setOnClickListener(clickListener);
        mbtnOk.setOnClickListener(clickListener);
        // Outside touches never cancel. Full width is requested, but DialogFactory applies it only
        // in the old style.
        Dialog tmpDialog = DialogFactory.builder(context).setView(view).setCanceledOnTouchOutside(false).setFullWidth().build();
        // Centered with the fold background when isFoldScreen is true and either isFolded is false
        // or isFlipScreen is true; a folded device that is not a flip keeps the builder's
        // placement.
        if (MediaLoader.isFoldScreen(context)
            && !(MediaLoader.isFolded(context) && !MediaLoader.isFlipScreen(context))) {
            tmpDialog.getWindow().setGravity(Gravity.CENTER);
            view.setBackgroundResource(DrawableRes.os_dialog_background_fold);
        }
        tmpDialog.getWindow().setTitle(context.getString(StringRes2.os_string_fold_dialog_title_verify));
        tmpDialog.getWindow().getAttributes().setTitle(context.getString(StringRes2.os_string_fold_dialog_title_verify));
        // The back key goes through the same cancelable and lock-task rules as the decline button.
        tmpDialog.setOnKeyListener(new BackKeyListener(this));
        return tmpDialog;
    }

    /**
     * Each span covers the first occurrence of its title and ends before the appended zero-width
     * space.
     */
    public final CharSequence linkifyDefaultAnnouncement(String content) {
        SpannableString spannableString = new SpannableString(content);
        setLinkSpan(spannableString, content, getString(StringRes2.os_gdpr_user_agreement), LinkSpan.USER_AGREEMENT);
        setLinkSpan(spannableString, content, getString(StringRes2.os_gdpr_privacy_policy), LinkSpan.PRIVACY_POLICY);
        return spannableString;
    }

    /**
     * Returns the text unlinked unless both link texts are non-empty and both occur in it. Every
     * occurrence of a link text gains a zero-width space after it, but only the first occurrence
     * gets a span. Example: "Read Terms and Privacy" with links "Terms" and "Privacy" gets a
     * zero-width space after each word, and spans cover just "Terms" and "Privacy".
     */
    public final CharSequence linkifyCustomAnnouncement(String content) {
        if (!TextUtils.isEmpty(content) && texts != null && !TextUtils.isEmpty(
            texts.getLinkText1()) && !TextUtils.isEmpty(texts.getLinkText2())) {
            if (content.indexOf(texts.getLinkText1()) < 0 || content.indexOf(texts.getLinkText2()) < 0) {
                return content;
            }
            String newContent = content.replace(texts.getLinkText1(), texts.getLinkText1() + "\u200B");
            newContent = newContent.replace(texts.getLinkText2(), texts.getLinkText2() + "\u200B");
            SpannableString spannableString = new SpannableString(newContent);
            setLinkSpan(spannableString, newContent, texts.getLinkText1(), LinkSpan.USER_AGREEMENT);
            setLinkSpan(spannableString, newContent, texts.getLinkText2(), LinkSpan.PRIVACY_POLICY);
            return spannableString;
        } else {
            return content;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (isInMultiWindowMode) {
            recreateDialog(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreateDialog(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            recreating = true;
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.sendEmptyMessageDelayed(0, 400);
        }
    }

    /**
     * 重新创建对话框并再次显示
     */
    public final void recreateDialog(boolean isMultiWindowModeChange) {
        // Does nothing while the guard is set or when the fragment has no manager. Otherwise it
        // tears down through onDismiss, builds again, and posts message 1 so that FragmentHandler
        // calls show with the stored manager and tag.
        if (recreating) {
            return;
        }
        if (getFragmentManager() != null) {
            fragmentManager = getFragmentManager();
            onDismiss(currentDialog);
            createDialog(isMultiWindowModeChange);
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Unwraps at most two ContextThemeWrapper layers to reach an Activity. If the second base
     * context is not an Activity the cast throws, the exception is caught, and the result stays
     * false.
     */
    public static boolean isActivityEmbedded(@NonNull Context context) {
        boolean isInActivityEmbedding = false;
        try {
            if (context instanceof Activity) {
                isInActivityEmbedding = isEmbeddedInSplit((Activity) context);
            } else if (context instanceof ContextThemeWrapper) {
                Context context1 = ((ContextThemeWrapper) context).getBaseContext();
                if (context1 instanceof Activity) {
                    isInActivityEmbedding = isEmbeddedInSplit((Activity) context1);
                } else if (context1 instanceof ContextThemeWrapper) {
                    isInActivityEmbedding = isEmbeddedInSplit((Activity) ((ContextThemeWrapper) context1).getBaseContext());
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return isInActivityEmbedding;
    }

    /**
     * androidx.window 1.0.0 has no SplitController.isActivityEmbedded: an activity shown in a
     * split, outside multi-window mode, is narrower than the screen.
     */
    public static boolean isEmbeddedInSplit(Activity activity) {
        return isSplitSupported() && !activity.isInMultiWindowMode()
            && activity.getWindow().getDecorView().getWidth() < activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Uses the shorter side, so rotation does not change the result. Example: 1080 px at 480 dpi
     * gives 1080 / 3 = 360 dp, which is not wide; 1600 px at 320 dpi gives 1600 / 2 = 800 dp,
     * which is wide if splits are supported.
     */
    public static boolean isWideScreen(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // dp = px/(density/160)=px/(densityDpi/160)
        float widthDp = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            / ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return isSplitSupported() && widthDp >= 600f;
    }

    public static boolean isSplitSupported() {
        return SplitController.getInstance().isSplitSupported();
    }

    public static boolean isGestureNavigation(Context context) {
        // navigation_mode 为 2 表示手势导航
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An activity embedded in a split still gets the fixed width, even though it is narrower
        // than the screen; a plain multi-window window keeps the builder's width.
        if (isWideScreen(context) && (!isInMultiWindow(context) || isActivityEmbedded(context))) {
            // 多窗口模式不加宽
            WindowManager.LayoutParams layoutParams = currentDialog.getWindow().getAttributes();
            layoutParams.width = context.getResources().getDimensionPixelSize(DimenRes.os_dialog_fold_width);
            currentDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Uses the same two-layer unwrapping and caught cast as isActivityEmbedded; below API 24 it
     * returns false at once.
     */
    public static boolean isInMultiWindow(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        boolean isInMultiWindowMode = false;
        try {
            if (context instanceof Activity) {
                isInMultiWindowMode = ((Activity) context).isInMultiWindowMode();
            } else if (context instanceof ContextThemeWrapper) {
                Context context1 = ((ContextThemeWrapper) context).getBaseContext();
                if (context1 instanceof Activity) {
                    isInMultiWindowMode = ((Activity) context1).isInMultiWindowMode();
                } else if (context1 instanceof ContextThemeWrapper) {
                    isInMultiWindowMode = ((Activity) ((ContextThemeWrapper) context1).getBaseContext()).isInMultiWindowMode();
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return isInMultiWindowMode;
    }

    /**
     * 处于屏幕固定模式时弹出提示并返回true
     */
    public final boolean handleLockTask() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean lockTask = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                lockTask = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lockTask = am.isInLockTaskMode();
        }
        if (lockTask) {
            if (isGestureNavigation(context)) {
                Toast.makeText(context, StringRes2.os_gdpr_tip_screen_pin_gesture, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, StringRes2.os_gdpr_tip_screen_pin, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public final void initTheme(Context context) {
        this.context = context;
        int[] attrIds = new int[] {AttrIds.gdprTheme};
        Context realContext = context;
        TypedArray typedArray = realContext.obtainStyledAttributes(attrIds);
        themeResId = typedArray.getResourceId(0, StyleRes.gdprDialogContent);
        typedArray.recycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取对话框主题,api 23及以上onAttach(Context)方法才会调用,但是需要调用方法一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initTheme(context);
        }
    }

    @SuppressWarnings("deprecation") @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity is what the button and back-key handlers pass to the callback.
        this.activity = activity;
        // 获取对话框主题,api 23以下调用的是onAttach(Activity)方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initTheme(activity);
        }
    }

    public PrivacyDialogFragment setTexts(PrivacyDialogs.PrivacyTexts texts) {
        this.texts = texts;
        return this;
    }

    /**
     * Precondition: linkText must occur in content, because indexOf supplies the span start, and
     * the span covers exactly that first occurrence.
     */
    public final void setLinkSpan(Spannable spannable, String content, String linkText, int linkType) {
        int start = content.indexOf(linkText);
        spannable.setSpan(new LinkSpan(this, linkType), start, start + linkText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * show runs before the fields are stored; clicks, the back key and recreation read them only
     * later.
     */
    public void showDialog(FragmentManager fragmentManager, String tag, boolean cancelable) {
        show(fragmentManager, tag);
        this.cancelable = cancelable;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @SuppressLint("ParcelCreator")
    public static class EmptyCallback extends DefaultGdprCallback {
        @Override public void showPrivacyDialog(Activity activity) {

        }

        @Override public void showAgreementDialog(Activity activity) {

        }
    }

    public static class BackKeyListener implements DialogInterface.OnKeyListener {
        public final WeakReference<PrivacyDialogFragment> fragmentRef;

        public BackKeyListener(PrivacyDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Reacts only to a single back-key release. A non-cancelable dialog in lock task mode
         * consumes the key after the toast; otherwise the fragment is dismissed, the agreement
         * callback runs, and the event is left unconsumed.
         */
        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            PrivacyDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
                if (!fragment.cancelable && fragment.handleLockTask()) {
                    return true;
                }
                fragment.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.showAgreementDialog(fragment.activity);
                }
            }
            return false;
        }
    }

    public static class FragmentHandler extends Handler {
        public final WeakReference<PrivacyDialogFragment> fragmentRef;

        public FragmentHandler(PrivacyDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivacyDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Message 1 shows the fragment again after recreateDialog; message 0 ends the guard
            // started in onConfigurationChanged.
            switch (msg.what) {
                case 1:
                    fragment.show(fragment.fragmentManager, fragment.tag);
                    break;
                case 0:
                    fragment.recreating = false;
                    break;
                default:
                    break;
            }
        }
    }

    public static class ButtonClickListener implements View.OnClickListener {
        public final WeakReference<PrivacyDialogFragment> fragmentRef;

        public ButtonClickListener(PrivacyDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override public void onClick(View v) {
            PrivacyDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Decline follows the back-key rule: when not cancelable and in lock task mode, it
            // only shows the toast. Accept always dismisses and calls showPrivacyDialog.
            if (v.getId() == IdRes2.mbtnCancel) {
                if (fragment.cancelable || !fragment.handleLockTask()) {
                    fragment.dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.showAgreementDialog(fragment.activity);
                    }
                }
            } else if (v.getId() == IdRes2.mbtnOk) {
                fragment.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.showPrivacyDialog(fragment.activity);
                }
            }
        }
    }

    public static class LinkSpan extends ClickableSpan {
        public final WeakReference<PrivacyDialogFragment> fragmentRef;
        public final int linkType;

        static final int USER_AGREEMENT = 0;
        static final int PRIVACY_POLICY = 1;

        public LinkSpan(PrivacyDialogFragment fragment, int linkType) {
            fragmentRef = new WeakReference<>(fragment);
            this.linkType = linkType;
        }

        @Override public void onClick(@NonNull View widget) {
            // Reads the static callback directly, so a click still reports even when the fragment
            // has been collected.
            if (callback == null) {
                return;
            }
            switch (linkType) {
                case USER_AGREEMENT:
                    callback.onUserAgreementClick(widget);
                    break;
                case PRIVACY_POLICY:
                    callback.onPrivacyClick(widget);
                    break;
            }
        }

        /**
         * Takes the link color from contentLinkTextColor in the fragment's dialog theme,
         * defaulting to the blue color resource, and removes the underline. If the fragment is
         * gone, the default span drawing is kept.
         */
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            PrivacyDialogFragment fragment = fragmentRef.get();
            if (fragment != null) {
                final int[] attrIds = new int[] {AttrIds.contentLinkTextColor};
                int colorResId;
                TypedArray typedArray = fragment.context.obtainStyledAttributes(fragment.themeResId, attrIds);
                colorResId = typedArray.getColor(0, fragment.context.getResources().getColor(ColorRes.os_gdpr_blue));
                typedArray.recycle();
                ds.setColor(colorResId);
                ds.setUnderlineText(false);
            }
        }
    }
}
