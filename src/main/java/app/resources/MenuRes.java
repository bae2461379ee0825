/*
 * Named int constants for menus, held as compile-time values that callers inline. They run one
 * apart from 2131623936 in declaration order.
 */
package app.resources;

public final class MenuRes {
    public static final int home_navigation_menu = 2131623936;
    public static final int list_popup_operate_menu = 2131623937;
    public static final int main_menu = 2131623938;
    public static final int more_item_menu = 2131623939;
    public static final int more_menu = 2131623940;
    public static final int palyer_main_menu = 2131623941;
    public static final int playlist_more_menu = 2131623942;
    public static final int popup_operate_menu = 2131623943;
}
