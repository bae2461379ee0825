/*
 * A layout that shows a privacy announcement with two tappable phrases, plus cancel and agree
 * buttons. initView inflates the layout under the gdprTheme style and finds the three views, then
 * updateContentText builds the spanned text. setCustomConfig reruns that build after swapping in
 * caller-supplied strings. Taps on the phrases go to callbackListener when it is set and to
 * activityCallback otherwise, while the buttons get listeners only through setCallbackListener.
 */
package com.transsion.transsion_gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import privacy.gdpr.AttrIds;
import privacy.gdpr.DefaultGdprCallback;
import privacy.gdpr.GdprCallback;
import privacy.gdpr.IdRes2;
import privacy.gdpr.LayoutRes2;
import privacy.gdpr.StringRes2;
import privacy.gdpr.StyleRes;

public class OSPrivacyPolicyView extends RelativeLayout {

    /**
     * Fallback receiver for link taps when callbackListener is null; its two dialog methods are
     * overridden to do nothing.
     */
    public final DefaultGdprCallback activityCallback = new DefaultGdprCallback() {
        @Override
        public void showPrivacyDialog(Activity activity) {
        }

        @Override
        public void showAgreementDialog(Activity activity) {
        }
    };

    public TextView contentTextView;

    public Button cancelButton;

    public Button agreeButton;

    public GdprCallback callbackListener;

    /**
     * Optional overrides for the announcement, link phrases and button labels; any empty value
     * keeps the built-in string.
     */
    public @Nullable PrivacyDialogs.PrivacyTexts customConfig;

    public OSPrivacyPolicyView(Context context) {
        super(context);
        initView(context);
    }

    public OSPrivacyPolicyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OSPrivacyPolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Reads the theme's gdprTheme attribute to pick the style used for inflation, falling back
        // to StyleRes.gdprDialogContent when it is unset; the array is recycled right away because
        // only the id is needed.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{AttrIds.gdprTheme});
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, attrs.getResourceId(0, StyleRes.gdprDialogContent));
        attrs.recycle();
        View.inflate(contextThemeWrapper, LayoutRes2.os_gdpr_user_agreement_layout, this);
        contentTextView = findViewById(IdRes2.contentTv);
        cancelButton = findViewById(IdRes2.cancelBtn);
        agreeButton = findViewById(IdRes2.agreeBtn);
        // At construction customConfig is still null, so this first pass uses only the built-in
        // strings.
        updateContentText();
    }

    public final void updateContentText() {
        // Skipped when findViewById found no text view for the id.
        if (contentTextView != null) {
            Resources resources = getResources();
            String announcement;
            if (customConfig != null && !TextUtils.isEmpty(customConfig.getAnnouncement())) {
                announcement = customConfig.getAnnouncement();
            } else {
                announcement = resources.getString(StringRes2.os_gdpr_privacy_announcement_splash);
            }
            SpannableString spannableString = new SpannableString(announcement);
            String agreement;
            if (customConfig != null && !TextUtils.isEmpty(customConfig.getLinkText1())) {
                agreement = customConfig.getLinkText1();
            } else {
                agreement = resources.getString(StringRes2.os_gdpr_user_agreement);
            }
            String privacy;
            if (customConfig != null && !TextUtils.isEmpty(customConfig.getLinkText2())) {
                privacy = customConfig.getLinkText2();
            } else {
                privacy = resources.getString(StringRes2.os_gdpr_privacy_policy);
            }
            // Each phrase is found by its first occurrence in the announcement, and a phrase that
            // does not appear gets no link. Example: in "Read the User Agreement" the phrase "User
            // Agreement" is found at index 9 with end 23, so characters 9 to 22 become tappable.
            int agreementIndex = announcement.indexOf(agreement);
            if (agreementIndex != -1) {
                int end = agreementIndex + agreement.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull final View view) {
                        // The listener is read at tap time, so setting it after the text was built
                        // still takes effect.
                        if (callbackListener != null) {
                            callbackListener.onUserAgreementClick(view);
                        } else {
                            activityCallback.onUserAgreementClick(view);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, agreementIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int privacyIndex = announcement.indexOf(privacy);
            if (privacyIndex != -1) {
                int end = privacyIndex + privacy.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull final View view) {
                        if (callbackListener != null) {
                            callbackListener.onPrivacyClick(view);
                        } else {
                            activityCallback.onPrivacyClick(view);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, privacyIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            contentTextView.setText(spannableString);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // text would not react.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Must be called after inflation because it touches the buttons, and passing null clears both
     * button listeners. The agree button calls showPrivacyDialog and the cancel button calls
     * showAgreementDialog, each with a null activity.
     */
    public void setCallbackListener(final GdprCallback callbackListener) {
        this.callbackListener = callbackListener;
        if (callbackListener != null) {
            agreeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    OSPrivacyPolicyView.this.callbackListener.showPrivacyDialog(null);
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    OSPrivacyPolicyView.this.callbackListener.showAgreementDialog(null);
                }
            });
        } else {
            agreeButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);
        }
    }


    /**
     * Button labels change only for non-empty texts, so an empty value leaves the current label;
     * the announcement is then rebuilt so the new phrases and links apply.
     */
    public void setCustomConfig(@NonNull PrivacyDialogs.PrivacyTexts customConfig) {
        this.customConfig = customConfig;
        if (!TextUtils.isEmpty(customConfig.getCancelText())) {
            cancelButton.setText(customConfig.getCancelText());
        }
        if (!TextUtils.isEmpty(customConfig.getOkText())) {
            agreeButton.setText(customConfig.getOkText());
        }
        updateContentText();
    }
}
