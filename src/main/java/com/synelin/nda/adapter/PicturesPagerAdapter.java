/*
 * Pages through a user's photos full screen. Each page inflates an item layout, loads the photo at
 * that position through the app's shared Picasso instance with the user's placeholder, and
 * forwards taps to the SwipeListener. The photo list is read from the user once in the
 * constructor, and both getCount and instantiateItem use that list. Each page's root layout is
 * both added to the container and returned as the page key, which is what isViewFromObject and
 * destroyItem rely on.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.SwipeListener;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserPhoto;

import java.util.ArrayList;

public class PicturesPagerAdapter extends PagerAdapter {

    /**
     * Instance field: each adapter keeps its own inflater, tied to the context it was created with.
     */
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<UserPhoto> photos;
    private SwipeListener swipeListener;
    private User user;

    public PicturesPagerAdapter(Context context, User user, SwipeListener swipeListener){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photos = user.getUserPhotos();
        this.swipeListener = swipeListener;
        this.user = user;
    }

    @Override
    public int getCount() {
        // A null or empty photo list gives zero pages, so instantiateItem is never asked for a
        // position while photos is null.
        return (photos != null && !photos.isEmpty()) ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        // Inflating with attachToRoot false lets the code add the layout to the container itself
        // further down, after the image has been set up.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.full_screen_user_pictures_item_view, collection, false);
        ImageView imageView = layout.findViewById(R.id.item_picture);
        imageView.setTag(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        NdaApplication.app().getPicasso().load(photos.get(position).getUrl())
                .placeholder(user.getPlaceHolder())
                .into(imageView);
        imageView.setOnClickListener(view -> swipeListener.onTap());

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
