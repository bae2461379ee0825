/*
 * Tests RxPermissionOSBottomSheetDialog through MenuSheet, a subclass whose initView adds a text
 * view as the first page. Page pushes, pops and the close button animate, so after each step the
 * test idles the main looper for a second before it checks visibility or parents. Other tests bind
 * never-ending Observables to the sheet's lifecycle and step the activity controller, or save a
 * skin under "skin_theme" before building a sheet. The default night mode is reset after every
 * test because AppCompat keeps it statically.
 */
package com.transsion.playercommon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.transsion.dbdata.beans.ThemeData;
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.analytics2.VideoPrefs;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The base of every sheet activity: pages pushed and popped in the sheet, the close button hiding
 * the panel and closing the sheet, Rx chains bound to the sheet's lifecycle, and the saved skin
 * deciding the sheet's night mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RxPermissionOSBottomSheetDialogTest {

    /**
     * initView runs the base class's initView first, then wraps the text view in a page titled
     * Menu. The page is kept so the tests can compare it with later lookups.
     */
    public static class MenuSheet extends RxPermissionOSBottomSheetDialog {
        public OSPageView menuPage;
        public TextView menu;

        @Override
        public void initView() {
            super.initView();
            menu = new TextView(this);
            menuPage = obtainPageView(menu).setTitle("Menu");
        }
    }

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesPushPopAndCloseHidesSheet() {
        MenuSheet sheet = Robolectric.buildActivity(MenuSheet.class).setup().get();
        // Asking again for the view already shown returns the same page rather than pushing a new
        // one.
        assertSame(sheet.menuPage, sheet.obtainPageView(sheet.menu));

        TextView addPage = new TextView(sheet);
        OSPageView second = sheet.obtainPageView(addPage);
        runAnimations();
        // A view not yet in the sheet becomes a second page: it shows and the first page is
        // hidden.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, sheet.menuPage.getVisibility());

        sheet.popPage();
        runAnimations();
        assertEquals(View.VISIBLE, sheet.menuPage.getVisibility());
        // Popping detaches the second page from its parent and shows the first page again.
        assertTrue(second.getParent() == null);
        // The first page is never popped.
        sheet.popPage();
        runAnimations();
        assertEquals(View.VISIBLE, sheet.menuPage.getVisibility());
        assertFalse(sheet.isFinishing());

        // The close sheet's close icon hides the panel, which closes the sheet.
        View close = sheet.menuPage.findViewById(android.R.id.closeButton);
        // The close button is looked up by android.R.id.closeButton inside the first page. After
        // the animations run, the activity is finishing.
        close.performClick();
        runAnimations();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void chainsEndWithTheSheetLifecycle() {
        ActivityController<MenuSheet> controller = Robolectric.buildActivity(MenuSheet.class).setup();
        MenuSheet sheet = controller.get();
        // On a resumed activity, bindToLifecycle ends at the matching pause, while
        // bindUntilEvent(DESTROY) survives pause and stop.
        Disposable untilPause = Observable.never().compose(sheet.bindToLifecycle()).subscribe();
        Disposable untilDestroy = Observable.never().compose(sheet.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe();

        controller.pause();
        assertTrue(untilPause.isDisposed());
        assertFalse(untilDestroy.isDisposed());
        // Only destroy disposes the second chain.
        controller.stop().destroy();
        assertTrue(untilDestroy.isDisposed());
    }

    @Test
    public void savedDarkSkinOpensSheetInNightMode() {
        // As the skins screen saves a chosen skin.
        VideoPrefs.putObjectSetting(RuntimeEnvironment.getApplication(), "skin_theme", new ThemeData("starry", null, null));
        MenuSheet sheet = Robolectric.buildActivity(MenuSheet.class).setup().get();
        assertTrue(sheet.isDarkMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A second skin is saved and a new sheet built, which shows the skin is read when the
        // sheet is created. Feather gives a light sheet and forces MODE_NIGHT_NO rather than
        // following the system.
        VideoPrefs.putObjectSetting(RuntimeEnvironment.getApplication(), "skin_theme", new ThemeData("feather", null, null));
        sheet = Robolectric.buildActivity(MenuSheet.class).setup().get();
        assertFalse(sheet.isDarkMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
