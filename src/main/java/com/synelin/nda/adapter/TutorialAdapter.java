/*
 * Serves a fixed list of fragments as the pages of a pager, and gives each page a title by
 * position. Page 0 gets the images title and every other position gets the infos title, so pages 1
 * and 2 would share one title.
 */
package com.synelin.nda.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synelin.nda.R;

import java.util.List;

public class TutorialAdapter extends FragmentPagerAdapter {
	private final List mList;
	private Activity mActivity;

	public TutorialAdapter(FragmentManager fm, List tmList, Activity activity) {
		super(fm);
		mList = tmList;
		mActivity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Each list entry must be a Fragment, since the raw list is cast on every lookup.
		return (Fragment) mList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return mActivity.getResources().getString(R.string.your_images);
		}
		return mActivity.getResources().getString(R.string.infos);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

}
