package app.util3;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.transsion.playercommon.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resource.IdRes;
import app.ui.BaseFragment;

/**
 * Fragment pages of a BaseActivity. A tab page (showFragment(fragment)) goes in the screen's
 * content frame (fragment_content, or the window content when the screen has none) and hides the
 * other tab pages there; a sub-page (showFragment(fragment, addToBackStack, animate)) is added over
 * the whole window and Back removes it again (removeTopFragment).
 */
public class FragmentsUtils {

    public static int contentContainerId(BaseActivity activity) {
        View frame = activity.findViewById(IdRes.fragment_content);
        return frame != null ? IdRes.fragment_content : android.R.id.content;
    }

    /** Shows a tab page in the content frame, hiding the other pages there. */
    public static void showFragment(BaseFragment fragment) {
        BaseActivity activity = fragment.activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        int containerId = contentContainerId(activity);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds a sub-page over the window; with addToBackStack, Back takes it away again. */
    public static void showFragment(BaseFragment fragment, boolean addToBackStack, boolean animate) {
        switchFragment(fragment, addToBackStack, animate, false);
    }

    /** As showFragment, or with replace in place of what the window shows. */
    public static void switchFragment(BaseFragment fragment, boolean addToBackStack, boolean animate, boolean replace) {
        BaseActivity activity = fragment.activity;
        FragmentTransaction ft = animate ? activity.beginOpenAnimTransaction() : activity.beginFragmentTransaction();
        if (replace) {
            ft.replace(android.R.id.content, fragment);
        } else {
            ft.add(android.R.id.content, fragment);
        }
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /** Puts the fragment in the screen's content frame in place of what was there. */
    public static void replaceContentFragment(BaseActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = activity.beginFragmentTransaction();
        ft.replace(contentContainerId(activity), fragment);
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Back: the visible top page may handle it (BaseFragment.onBackPressed); otherwise the last
     * sub-page is removed. False when there was nothing to take back.
     */
    public static boolean removeTopFragment(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible()) {
                if (f instanceof BaseFragment && ((BaseFragment) f).onBackPressed()) {
                    return true;
                }
                break;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /** Removes every sub-page, back to the tab pages. */
    public static void popAllFragments(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Removes all fragments but the ones named (null entries are ignored). */
    public static void removeInactiveFragments(FragmentManager fm, Fragment... keep) {
        List<Fragment> kept = new ArrayList<>(Arrays.asList(keep));
        FragmentTransaction ft = fm.beginTransaction();
        boolean changed = false;
        for (Fragment f : fm.getFragments()) {
            if (!kept.contains(f)) {
                ft.remove(f);
                changed = true;
            }
        }
        if (changed) {
            ft.commitAllowingStateLoss();
        }
    }

    public static void dismissAllDialogs(BaseActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }
}
