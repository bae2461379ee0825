/*
 * Callbacks for privacy and agreement link clicks, given the clicked view, and for dialogs shown
 * on an Activity.
 */
package privacy.gdpr;

import android.app.Activity;
import android.view.View;

public interface GdprCallback {
    void onPrivacyClick(View view);
    void onUserAgreementClick(View view);
    void showAgreementDialog(Activity context);
    void showPrivacyDialog(Activity context);
}
