/*
 * Copies R.menu resource identifiers into constants; playlist_more_menu gets its value in the
 * static block, with the same effect as an inline initializer.
 */
package app.resources2;

public final class MenuRes {

    public static final int list_popup_operate_menu = R.menu.list_popup_operate_menu;
    public static final int main_menu = R.menu.main_menu;
    public static final int palyer_main_menu = R.menu.palyer_main_menu;
    public static final int playlist_more_menu;
    public static final int popup_operate_menu = R.menu.popup_operate_menu;

    static {
        playlist_more_menu = R.menu.playlist_more_menu;
    }
}
