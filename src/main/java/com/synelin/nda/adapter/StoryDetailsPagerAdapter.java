/*
 * Supplies one ViewPager page per photo URL of a story, each page showing the photo loaded with
 * Picasso over a progress spinner. instantiateItem inflates the page, starts the load, wires a tap
 * listener and adds the page to the container, returning the page view itself as the key.
 * destroyItem removes that view, and isViewFromObject matches pages by identity.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.model.story.Story;

public class StoryDetailsPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Story story;
    private SwipeListener swipeListener;

    public StoryDetailsPagerAdapter(Context context,Story story,SwipeListener swipeListener){
        inflater = LayoutInflater.from(context);
        this.story = story;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getCount() {
        // There are zero pages when the story, its photo list or the list's entries are missing.
        return story != null && story.getPhotos() != null && !story.getPhotos().isEmpty() ? story.getPhotos().size() : 0 ;
    }


    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.story_details_item_view, collection, false);
        String finalUrl =  "".concat((String) story.getPhotos().get(position));
        final ImageView storyImageView = layout.findViewById(R.id.item_picture);
        final ProgressBar blockProgress = layout.findViewById(R.id.pb_loader);
        // The spinner stays visible until Picasso reports back; both callbacks hide it.
        blockProgress.setVisibility(View.VISIBLE);
        NdaApplication.app()
                .getPicasso()
                .load(finalUrl)
                .placeholder(R.color.grey5)
                .into(storyImageView, new Callback() {
                    @Override
                    public void onSuccess() { blockProgress.setVisibility(View.GONE); }

                    @Override
                    public void onError() {
                        // On a failed load the page falls back to the bundled story placeholder
                        // image.
                        blockProgress.setVisibility(View.GONE);
                        NdaApplication.app()
                                .getPicasso()
                                .load(R.drawable.story_place_holder)
                                .into(storyImageView);

                    }
                });

        // Any tap on the page goes to the listener given in the constructor.
        layout.setOnClickListener(view -> {
            swipeListener.onTap();
        });
        // The page is added here because PagerAdapter expects instantiateItem to put its own view
        // into the container.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same view that instantiateItem returned as the page key.
        collection.removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }




}
