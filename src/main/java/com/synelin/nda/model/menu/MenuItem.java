/*
 * One entry of a menu: the title text, an icon resource id, the MenuItemType that tells which
 * entry it is, and a flag for drawing it grey.
 */
package com.synelin.nda.model.menu;

public class MenuItem {

    /**
     * Holds the title text itself, not a resource id.
     */
    private String mTitleRes;
    private int mIconRes;
    private MenuItemType mType;
    private boolean mIsGrey = false;

    public MenuItem(String title, int iconRes, MenuItemType type) {
        mTitleRes = title;
        mIconRes = iconRes;
        mType = type;
        mIsGrey = false;
    }

    /**
     * Same as the three-argument form but lets the caller mark the item grey; the other form
     * always sets false.
     */
    public MenuItem(String title, int iconRes, MenuItemType type, boolean isGrey) {
        mTitleRes = title;
        mIconRes = iconRes;
        mType = type;
        mIsGrey = isGrey;
    }

    public String getTitleRes() {
        return mTitleRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public MenuItemType getType() {
        return mType;
    }

    public boolean isGrey() {
        return mIsGrey;
    }

    public enum MenuItemType {

        PROFILE,
        PHOTOS,
        CONTACTS,
        ADVICES,
        SEARCH,
        VERDICT,
        BOOSTERS,
        ACCOUNT,
        INFOS,
        MY_COACH,
        LOGOUT
    }
}
