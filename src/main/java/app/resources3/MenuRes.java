/*
 * IDs of type byte 0x0e; index 0x0003 falls between main_menu and more_menu without a constant
 * here.
 */
package app.resources3;

public final class MenuRes{
public static final int home_navigation_menu=0x7f0e0000;
public static final int list_popup_operate_menu=0x7f0e0001;
public static final int main_menu=0x7f0e0002;
public static final int more_menu=0x7f0e0004;
public static final int palyer_main_menu=0x7f0e0005;
public static final int playlist_more_menu=0x7f0e0006;
public static final int popup_operate_menu=0x7f0e0007;
}
