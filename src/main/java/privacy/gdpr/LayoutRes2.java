/*
 * Each constant reads the R.layout entry of the same name. A layout renamed or removed in
 * resources stops this class compiling until its line is changed.
 */
package privacy.gdpr;

/**
 * Layouts of the privacy dialog, copied from R.layout.
 */
public final class LayoutRes2 {
    public static final int os_gdpr_dialog_fragment_privacy = R.layout.os_gdpr_dialog_fragment_privacy;
    public static final int os_gdpr_dialog_fragment_privacy_land = R.layout.os_gdpr_dialog_fragment_privacy_land;
    public static final int os_gdpr_dialog_fragment_privacy_land_old = R.layout.os_gdpr_dialog_fragment_privacy_land_old;
    public static final int os_gdpr_dialog_fragment_privacy_old = R.layout.os_gdpr_dialog_fragment_privacy_old;
    public static final int os_gdpr_user_agreement_layout = R.layout.os_gdpr_user_agreement_layout;
}
