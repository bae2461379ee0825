package swipemenu;

/**
 * Part of the stand-in for the maker's swipe-menu library (widgetslib): fills a row's menu
 * (OSSwipeMenuLayout.setMenuCreator) by adding MenuItem2 entries to the items it is given.
 */
public interface MenuCreator {
    void onCreateMenu(MenuItems leftMenu, MenuItems rightMenu);
}
