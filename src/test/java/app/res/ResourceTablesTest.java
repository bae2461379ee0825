/*
 * Checks the holder classes' numeric ids against the app's real resources, which Robolectric
 * loads. It covers plain and formatted strings, an int array, a drawable, a decoded bitmap, and
 * for every built-in skin a theme colour, a sheet style and a dark-mode bool.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import app.res3.AttrRes2;
import app.res3.DrawableIds;
import app.res3.StringRes2;
import app.resources3.MiscRes;
import app.util3.ThemeUtils;

import com.transsion.dbdata.beans.ThemeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids of the holder classes reach the resources public.xml pins them to. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedStringsAndArraysResolveByTheirNumbers() {
        // The id is compared with the literal number, so a resource that gets renumbered fails
        // here even while lookups by name still work.
        assertEquals(0x7f110000, StringIds.Rewind);
        assertEquals("Rename", context.getString(StringIds.rename));
        // UpdateFragment passes the version name as the format argument.
        assertEquals("Current version: 1.2", context.getString(StringRes2.current_version, "1.2"));
        // CustomTimePicker reads the hours as an int array.
        assertEquals(24, context.getResources().getIntArray(MiscRes.hour).length);
    }

    @Test
    public void pinnedDrawablesLoad() {
        Drawable drawable = context.getDrawable(DrawableIds.ic_back);
        // A non-null drawable with a positive width shows that the id reaches a real image, not an
        // empty entry.
        assertNotNull(drawable);
        assertTrue(drawable.getIntrinsicWidth() > 0);
        // BaseActivity decodes the skin's menu image as a bitmap.
        assertNotNull(BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_skin_starry));
    }

    @Test
    public void everyBuiltInSkinHasItsThemesAndDarkModeFlag() {
        int[] skins = {StringRes2.default_skin, StringRes2.skin_starry, StringRes2.skin_feather,
                StringRes2.skin_metal, StringRes2.skin_sphere, StringRes2.skin_jellyfish,
                StringRes2.skin_gradient, StringRes2.skin_samoyed, StringRes2.skin_household};
        String pkg = context.getPackageName();
        for (int skin : skins) {
            String name = context.getString(skin);
            // The skin's display string serves as its theme name. The assert below treats -1 as
            // the attribute not resolving for that skin.
            int color = ThemeUtils.getThemeColor(context, new ThemeData(name, 0, null), AttrRes2.os_platform_basic_color);
            // The skin name is the failure message, so a failing loop pass names the skin that
            // broke.
            assertNotEquals(name, -1, color);
            // The style and bool are looked up by names built from the skin string. getIdentifier
            // returns 0 when no resource of that name and type exists.
            assertNotEquals(name, 0, context.getResources().getIdentifier("AppThemeSheet." + name, "style", pkg));
            assertNotEquals(name, 0, context.getResources().getIdentifier(name + "_dark_mode", "bool", pkg));
        }
    }
}
