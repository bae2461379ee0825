/*
 * Each constant reads the R.id entry of the same name. Renaming or removing one of these ids in a
 * layout means changing its line here.
 */
package privacy.gdpr;

/**
 * View ids of the privacy dialog layouts, copied from R.id.
 */
public final class IdRes2 {
    public static final int agreeBtn = R.id.agreeBtn;
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int contentTv = R.id.contentTv;
    public static final int mWebview = R.id.mWebview;
    public static final int mbtnCancel = R.id.mbtnCancel;
    public static final int mbtnOk = R.id.mbtnOk;
    public static final int mtvTitle = R.id.mtvTitle;
    public static final int tv_announcement = R.id.tv_announcement;
}
