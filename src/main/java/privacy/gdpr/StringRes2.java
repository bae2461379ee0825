/*
 * Each constant holds the R.string id of the same name, not the text itself. Callers get the text
 * through a Context or Resources, so it follows the device language. Renaming or removing a string
 * means changing its line here.
 */
package privacy.gdpr;

/**
 * Texts and links of the privacy dialog, copied from R.string.
 */
public final class StringRes2 {
    public static final int os_gdpr_accept_btn = R.string.os_gdpr_accept_btn;
    public static final int os_gdpr_cancel_btn = R.string.os_gdpr_cancel_btn;
    /**
     * The link entries are plain string resources, read the same way as the texts.
     */
    public static final int os_gdpr_default_privacy_link = R.string.os_gdpr_default_privacy_link;
    public static final int os_gdpr_privacy_announcement = R.string.os_gdpr_privacy_announcement;
    public static final int os_gdpr_privacy_announcement_splash = R.string.os_gdpr_privacy_announcement_splash;
    public static final int os_gdpr_privacy_content = R.string.os_gdpr_privacy_content;
    public static final int os_gdpr_privacy_policy = R.string.os_gdpr_privacy_policy;
    public static final int os_gdpr_privacy_title = R.string.os_gdpr_privacy_title;
    public static final int os_gdpr_tip_screen_pin = R.string.os_gdpr_tip_screen_pin;
    public static final int os_gdpr_tip_screen_pin_gesture = R.string.os_gdpr_tip_screen_pin_gesture;
    public static final int os_gdpr_user_agreement = R.string.os_gdpr_user_agreement;
    public static final int os_gdpr_user_agreement_link = R.string.os_gdpr_user_agreement_link;
    public static final int os_string_fold_dialog_title_verify = R.string.os_string_fold_dialog_title_verify;
}
