/*
 * Presents a full-screen emoji picker: a three-tab TabLayout driven by a ViewPager whose pages
 * come from EmojisPagerAdapter. Item taps inside the pages go to the RecyclerItemClickListener
 * callback handed to the adapter. Three fixed buttons share one View.OnClickListener, so that
 * listener must tell them apart by view id. Each tab shows a custom icon view, and the selection
 * listener swaps it between enabled and disabled drawables as tabs gain and lose selection.
 */
package com.synelin.nda.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.R;
import com.synelin.nda.adapter.EmojisPagerAdapter;
import com.synelin.nda.tools.RecyclerItemClickListener;

public class EmojiDialog extends Dialog {
    @BindView(R.id.page_emojis)
    protected ViewPager mPager;
    @BindView(R.id.tablayout_emojis)
    protected TabLayout mTabLayout;

    private View.OnClickListener mOnClickListener;
    private Context mContext;
    /**
     * Only forwarded to EmojisPagerAdapter.
     */
    private boolean mOrientationLandscape;
    private RecyclerItemClickListener.OnItemClickListener mRecyclerOnClickListener;

    public EmojiDialog(@NonNull Context context, View.OnClickListener onClickListener, boolean isOrientationLandscape, RecyclerItemClickListener.OnItemClickListener recyclerOnClickListener) {
        super(context, R.style.DialogThemeCreateStory);
        mContext = context;
        mOnClickListener = onClickListener;
        mOrientationLandscape = isOrientationLandscape;
        mRecyclerOnClickListener = recyclerOnClickListener;
        initViews();
    }

    private void initViews() {
        // Must precede setContentView, because Android rejects window features requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_emojis);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Binding must follow setContentView, because it looks views up in that content. mPager
        // and mTabLayout are null until this line runs.
        ButterKnife.bind(this,this);

        EmojisPagerAdapter mEmojisPagerAdapter = new EmojisPagerAdapter(mContext,mOrientationLandscape,mRecyclerOnClickListener);
        mPager.setAdapter(mEmojisPagerAdapter);
        // A limit of 3 pages kept on each side of the current page means a three-page adapter
        // keeps every page alive, so switching tabs never rebuilds a page.
        mPager.setOffscreenPageLimit(3);

        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom views must
        // be attached after it. The getTabAt(0..2) calls require the adapter to supply at least
        // three pages.
        mTabLayout.setupWithViewPager(mPager);
        View tab1emoji = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        View tab2hashtag = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        View tab3hashtag = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);

        ImageView mCurrentEmojiItem1 = tab1emoji.findViewById(R.id.iv_tab);
        ImageView mCurrentItem2 = tab2hashtag.findViewById(R.id.iv_tab);
        ImageView mCurrentItem3 = tab3hashtag.findViewById(R.id.iv_tab);

        // The starting icons match the default selection: tab 0 starts selected and shows its
        // enabled drawable, and the other two start disabled.
        mCurrentEmojiItem1.setImageResource(R.drawable.menu_emoji_enable);
        mCurrentItem2.setImageResource(R.drawable.menu_emoji2_disable);
        mCurrentItem3.setImageResource(R.drawable.menu_mask_disable);
        mTabLayout.getTabAt(0).setCustomView(tab1emoji);
        mTabLayout.getTabAt(1).setCustomView(tab2hashtag);
        mTabLayout.getTabAt(2).setCustomView(tab3hashtag);

        // Added after the custom views are set, so the listener always finds an iv_tab in each
        // tab.
        mTabLayout.addOnTabSelectedListener(getTabLayoutListener());

        // All three buttons report to the same caller-supplied listener.
        findViewById(R.id.backPopupEmoji).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_flotting_text_popup_emo).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_hashtag_popup_emo).setOnClickListener(mOnClickListener);


    }


    private TabLayout.OnTabSelectedListener getTabLayoutListener(){
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectedItems(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabUnSelectedItems(tab);
            }

            // Reselecting the current tab changes nothing, because its icon is already in the
            // enabled state.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Maps the selected tab's position to its enabled drawable. For example, selecting tab 1 sets
     * menu_emoji2_enable on that tab's iv_tab. Positions other than 0 to 2 are ignored.
     */
    private void setTabSelectedItems(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position){
            case 0:
                ((ImageView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_emoji_enable);
                break;
            case 1:
                ((ImageView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_emoji2_enable);
                break;
            case 2:
                ((ImageView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_mask_enable);
                break;
        }
    }

    /**
     * Mirrors setTabSelectedItems. Switching from tab 0 to tab 2 turns tab 0's icon to
     * menu_emoji_disable here, while the selected path sets tab 2 to menu_mask_enable.
     */
    private void setTabUnSelectedItems(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position){
            case 0:
                ((ImageView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_emoji_disable);
                break;
            case 1:
                ((ImageView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_emoji2_disable);
                break;
            case 2:
                ((ImageView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.iv_tab)).setImageResource(R.drawable.menu_mask_disable);
                break;
        }
    }

}
