/*
 * Handles clicks on the privacy and user agreement links for GdprCallback and leaves both dialog
 * methods to subclasses. In mode 0 each click sends a fixed intent action for a settings screen.
 * After useBrowserLinks it opens the URL from the chosen string resource in a view intent. Any
 * failure to start the activity is logged, not thrown.
 */
package privacy.gdpr;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public abstract class DefaultGdprCallback implements GdprCallback {
    public static final int DEFAULT_PRIVACY_LINK_RES = StringRes2.os_gdpr_default_privacy_link;
    public static final int DEFAULT_USER_AGREEMENT_LINK_RES = StringRes2.os_gdpr_user_agreement_link;
    // 0 opens the system settings screens, 1 opens the configured links in a browser
    public int mode = 0;
    public int privacyLinkRes = DEFAULT_PRIVACY_LINK_RES;
    public int userAgreementLinkRes = DEFAULT_USER_AGREEMENT_LINK_RES;

    @Override
    public void onUserAgreementClick(View view) {
        Intent intent;
        if (this.mode == 0) {
            intent = new Intent("android.settings.USER_DISCLAIMER");
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The link resource is resolved at click time, so setUserAgreementLinkRes takes effect
            // on the next click.
            intent.setData(Uri.parse(view.getContext().getString(this.userAgreementLinkRes)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            view.getContext().startActivity(intent);
        }
        catch (Exception e) {
            Log.e("DefaultGdprCallback", "onUserAgreementCallback: " + e.getMessage());
        }
    }

    @Override
    public void onPrivacyClick(View view) {
        Intent intent;
        if (this.mode == 0) {
            intent = new Intent("com.transsion.settings.PrivacyPolicy");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Uses the privacy resource, which setPrivacyLinkRes can change before the next click.
            intent.setData(Uri.parse(view.getContext().getString(this.privacyLinkRes)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            view.getContext().startActivity(intent);
        }
        catch (Exception e) {
            Log.e("DefaultGdprCallback", "onPrivacyAgreementCallback: " + e.getMessage());
        }
    }

    /**
     * Only switches to browser mode. Going back to 0 means writing the public field directly.
     */
    public void useBrowserLinks() {
        this.mode = 1;
    }

    public void setPrivacyLinkRes(int i) {
        this.privacyLinkRes = i;
    }

    public void setUserAgreementLinkRes(int i) {
        this.userAgreementLinkRes = i;
    }
}
