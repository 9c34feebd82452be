/*
 * Builds the side menu as a list of MenuItem objects. Each title from the burger_menu string array
 * is paired with the icon at the same index and a fixed MenuItemType. A new list is made on every
 * call, so each caller gets its own copy to change.
 */
package com.synelin.nda.model.menu;

import android.content.Context;

import com.synelin.nda.R;

import java.util.ArrayList;

public class MenuItems {

    /**
     * Icon order must follow the title order in burger_menu, since both are indexed by the same
     * position.
     */
    private static int[] menuIcons = {
            R.drawable.profil_menu_burger,
            R.drawable.photo_menu_burger,
            R.drawable.contact_menu_burger,
            R.drawable.advice_menu_burger,
            R.drawable.search_menu_burger,
            R.drawable.boosters_burger_menu_ic,
            R.drawable.setting_menu_burger,
            R.drawable.info_menu_burger,
            R.drawable.logout_menu_burger
    };

    public static ArrayList<MenuItem> getMenuItems(Context context) {
        ArrayList<MenuItem> list = new ArrayList<>();

        // The array needs at least nine entries; a shorter one throws
        // ArrayIndexOutOfBoundsException at the first missing index.
        String[] array = context.getResources().getStringArray(R.array.burger_menu);

        list.add(new MenuItem(array[0], menuIcons[0], MenuItem.MenuItemType.PROFILE));
        list.add(new MenuItem(array[1], menuIcons[1], MenuItem.MenuItemType.PHOTOS));
        list.add(new MenuItem(array[2], menuIcons[2], MenuItem.MenuItemType.CONTACTS));
        list.add(new MenuItem(array[3], menuIcons[3], MenuItem.MenuItemType.MY_COACH));
        list.add(new MenuItem(array[4], menuIcons[4], MenuItem.MenuItemType.SEARCH));
        list.add(new MenuItem(array[5], menuIcons[5], MenuItem.MenuItemType.BOOSTERS));
        // The last three entries are built with the grey flag set.
        list.add(new MenuItem(array[6], menuIcons[6], MenuItem.MenuItemType.ACCOUNT, true));
        list.add(new MenuItem(array[7], menuIcons[7], MenuItem.MenuItemType.INFOS, true));
        list.add(new MenuItem(array[8], menuIcons[8], MenuItem.MenuItemType.LOGOUT, true));

        return list;
    }
}
