/*
 * Supplies a fixed list of fragments to a ViewPager and lets callers push reset and moderation
 * updates to its first two pages. Position 0 is titled as the photos page and any other position
 * as the infos page. The reset methods reach those pages through getFragment, which asks the
 * adapter for the fragment held at that position in the given pager.
 */
package com.synelin.nda.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.R;
import com.synelin.nda.listener.ResetListener;

import java.util.List;

public class ProfileManagementAdapter extends FragmentStatePagerAdapter {

    private final List fragments;
    private Context context;
    private ViewPager pager;

    public ProfileManagementAdapter(FragmentManager fm, List fragments, Context context, ViewPager pager) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        // The raw list must hold Fragment instances, or this cast throws ClassCastException.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0)? context.getResources().getString(R.string.complete_profile_my_photos) : context.getResources().getString(R.string.complete_profile_my_infos);
    }

    public ResetListener getFragment(int position){
        // instantiateItem returns the fragment already held for this position or creates one
        // through getItem; a fragment that does not implement ResetListener yields null, and the
        // reset methods then do nothing.
        Object object = instantiateItem(pager, position);
        if (object != null && object instanceof ResetListener)
            return (ResetListener)object;
        return null;
    }

    public void resetFirst(boolean isValidate){
        ResetListener listener = getFragment(0);
        if (listener != null) {
            listener.reset(isValidate);
        }
    }

    public void resetPhoto() {
        ResetListener listener = getFragment(0);
        if (listener != null) {
            listener.onModerationUpdated();
        }
    }

    public void resetName() {
        ResetListener listener = getFragment(1);
        if (listener != null) {
            listener.onModerationUpdated();
        }
    }

    public void resetSecond(boolean isValidate){
        ResetListener listener = getFragment(1);
        if (listener != null) {
            listener.reset(isValidate);
        }
    }
}
