package com.synelin.nda.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout of the profile screen (tab 0 photos, tab 1 description) that locks the user on the
 * page still under moderation: a moderated photo locks the description tab, a moderated name
 * locks the photos tab. Touches on a locked tab are swallowed and the tab is shown dimmed.
 */
public class CustomTabLayout extends TabLayout {

    private static final int PHOTOS_TAB = 0;
    private static final int NAME_TAB = 1;

    private boolean moderatedUserName;
    private boolean moderatedUserPhoto;
    /**
     * Set on a DOWN over a locked tab, so the rest of that gesture is swallowed too.
     */
    private boolean swallowGesture;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModeratedUserName(boolean moderatedUserName) {
        this.moderatedUserName = moderatedUserName;
        updateTabsAlpha();
    }

    public void setModeratedUserPhoto(boolean moderatedUserPhoto) {
        this.moderatedUserPhoto = moderatedUserPhoto;
        updateTabsAlpha();
    }

    private boolean isLocked(int position) {
        return (position == NAME_TAB && moderatedUserPhoto) || (position == PHOTOS_TAB && moderatedUserName);
    }

    private void updateTabsAlpha() {
        ViewGroup strip = getTabStrip();
        if (strip == null) return;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setAlpha(isLocked(i) ? 0.4f : 1f);
        }
    }

    private ViewGroup getTabStrip() {
        View child = getChildAt(0);
        return child instanceof ViewGroup ? (ViewGroup) child : null;
    }

    /**
     * Index of the tab view under the given x of this view, or -1.
     */
    private int tabIndexAt(float x) {
        ViewGroup strip = getTabStrip();
        if (strip == null) return -1;
        float stripX = x + getScrollX() - strip.getLeft();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (stripX >= tab.getLeft() && stripX < tab.getRight()) return i;
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swallowGesture = isLocked(tabIndexAt(ev.getX()));
        }
        if (swallowGesture) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tabs are rebuilt whenever the pager's adapter changes, so the dimming is applied again.
        updateTabsAlpha();
    }
}
