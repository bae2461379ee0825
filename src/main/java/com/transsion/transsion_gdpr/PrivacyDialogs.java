/*
 * Static entry points for the privacy dialog. They pass the callback through to
 * PrivacyDialogFragment's shared field, and they find the fragment by one fixed tag, so the check
 * and dismiss calls see only fragments shown through showPrivacyFragment.
 */
package com.transsion.transsion_gdpr;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import privacy.gdpr.GdprCallback;

public class PrivacyDialogs {

  public static GdprCallback getListener() {
    return PrivacyDialogFragment.getCurrentCallback();
  }

  public static void setListener(GdprCallback callback) {
    PrivacyDialogFragment.setCallback(callback);
  }

  public static boolean isPrivacyFragmentAdded(FragmentManager fm) {
    Fragment fragment = fm.findFragmentByTag("privacy_fragment_tag");
    // A fragment that is found but not attached counts as not added.
    return fragment != null && fragment.isAdded();
  }

  public static void dismissPrivacyFragment(FragmentManager fm) {
    Fragment fragment = fm.findFragmentByTag("privacy_fragment_tag");
    if (fragment != null) {
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.remove(fragment);
      // Allowing state loss lets the removal be committed even after the host has saved its state.
      transaction.commitAllowingStateLoss();
    }
  }

  public static void showPrivacyFragment(FragmentManager fm, boolean cancelable,
      PrivacyTexts texts) {
    // texts may be null, in which case every label and the announcement come from string
    // resources.
    PrivacyDialogFragment privacyFragment = PrivacyDialogFragment.newInstance().setTexts(texts);
    privacyFragment.showDialog(fm, "privacy_fragment_tag", cancelable);
  }

  /**
   * Only content has a setter, so the other fields are assigned directly; null or empty values
   * fall back to the dialog's defaults.
   */
  public static class PrivacyTexts {
    public String title;
    public String content;
    public String okText;
    public String cancelText;
    public String announcement;
    public String linkText1;
    public String linkText2;

    public String getAnnouncement() {
      return announcement;
    }

    public String getLinkText2() {
      return linkText2;
    }

    public String getLinkText1() {
      return linkText1;
    }

    public String getContent() {
      return content;
    }

    public String getCancelText() {
      return cancelText;
    }

    public String getOkText() {
      return okText;
    }

    public String getTitle() {
      return title;
    }

    public void setContent(String content) {
      this.content = content;
    }
  }
}
