/*
 * Draws one dot per ViewPager page in a horizontal row and keeps the dot of the selected page lit.
 * setUpWithPager builds the dots, keyed by page index, and registers this view as the pager's
 * page-change listener. onPageSelected then resets every dot and lights the one at the new
 * position.
 */
package com.synelin.nda.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.R;
import com.synelin.nda.tools.Tools;

import java.util.HashMap;

public class CircleTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private LinearLayout mainLayout;
    private HashMap<Integer, ImageView> tabsImageViewHashMap;

    public CircleTabIndicator(Context context) {
        super(context);
    }

    public CircleTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircleTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the indicator when there is no pager or adapter, or when the adapter has one page or
     * fewer; otherwise it shows one dot per page, with page 0 lit.
     */
    public void setUpWithPager(Context context, ViewPager viewPager){
        if(viewPager == null || viewPager.getAdapter() == null ||
                viewPager.getAdapter().getCount() <= 1){
            setVisibility(GONE); return;
        }
        setVisibility(VISIBLE);
        if(mainLayout != null){
            mainLayout.removeAllViews();
            // A second call empties the previous row and map before a new row is built, so dots
            // from the earlier setup are not kept.
            tabsImageViewHashMap.clear();
        }
        mainLayout = new LinearLayout(context);
        tabsImageViewHashMap = new HashMap<>();
        viewPager.addOnPageChangeListener(this);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setOrientation(HORIZONTAL);
        for(int i = 0 ; i < viewPager.getAdapter().getCount(); i++){
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Dots are spaced by a 5 dp right margin, converted to pixels for this context.
            params.rightMargin = (int)Tools.convertDpToPixel(5f, context);
            imageView.setLayoutParams(params);
            if(i == 0){
                imageView.setImageResource(R.drawable.picture_slider_enabled);
            }else{
                imageView.setImageResource(R.drawable.picture_slider_disabled);
            }
            mainLayout.addView(imageView);
            tabsImageViewHashMap.put(i, imageView);
        }
        addView(mainLayout);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        unselectAll();
        // The map keys run from 0 to count - 1, matching the positions the pager reports.
        tabsImageViewHashMap.get(position).setImageResource(R.drawable.picture_slider_enabled);
    }

    private void unselectAll(){
        // Walks keys 0 to size - 1, which are exactly the indices put into the map during setup.
        for(int i = 0 ; i < tabsImageViewHashMap.size(); i++){
            tabsImageViewHashMap.get(i).setImageResource(R.drawable.picture_slider_disabled);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
