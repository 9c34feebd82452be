/*
 * Shows a user's photos as swipeable pages, each loaded into a square image the width of the
 * screen, with a spinner until the load ends. The constructor makes sure the user's photo list is
 * neither null nor empty and writes it back to the user, so the pager always has at least one
 * page. Tapping a page opens the full-screen viewer for the same user at that page's index. The
 * page count is capped at six even when the user has more photos.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserPhoto;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.view.activitie.ContactDetailsActivity;
import com.synelin.nda.view.activitie.FullScreenPictureActivity;
import com.synelin.nda.view.activitie.PrivateProfileActivity;

import java.util.ArrayList;

public class UserPicturesPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Static, so it is shared by every instance and replaced with an inflater for the latest
     * context each time an adapter is built.
     */
    private static LayoutInflater inflater = null;
    private User user;
    private ArrayList<UserPhoto> userPhotos;

    /**
     * Upper bound on pages: getCount returns the smaller of the list size and this value, so 9
     * photos give 6 pages and 2 photos give 2.
     */
    private static final int MAX_ITEMS = 6;


    public UserPicturesPagerAdapter(Context context, User user) {
        this.context = context;
        this.user = user;
        userPhotos = this.user.getUserPhotos();

        if (userPhotos == null) {
            userPhotos = new ArrayList<>();
        }

        // When there are no photos, one entry with a fixed url is added so that one page exists.
        // If its load fails, onError shows the user's placeholder instead.
        if (userPhotos.isEmpty()) {
            UserPhoto userPhoto = new UserPhoto();
            userPhoto.setUrl("http");
            userPhotos.add(userPhoto);
        }

        // Writing the list back means the User sent to the full-screen viewer carries this same
        // list, including any entry added above.
        user.setUserPhotos(userPhotos);

        inflater = (LayoutInflater) LayoutInflater.from(context);
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        if (userPhotos.size() > MAX_ITEMS) {
            return MAX_ITEMS;
        } else {
            return userPhotos.size();
        }
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are matched by their root view, because instantiateItem returns the inflated view
        // itself as the page key.
        return view == ((View) object);
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated without attaching to the collection, so that it is added exactly once by the
        // explicit addView below.
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.user_picture_item, collection, false);

        String photoUrl = userPhotos.get(position).getUrl();

        final ImageView userPictureImageView = v.findViewById(R.id.user_picture);

        final ProgressBar blockProgress = v.findViewById(R.id.pb_loader);

        showProgressBar(blockProgress);

        // The display width is used for both sides of the resize, giving a square image, for
        // example 1080 by 1080 on a screen 1080 pixels wide.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // The load bypasses both the memory cache and the network cache when reading, so the photo
        // is fetched again each time a page is created.
        NdaApplication.app().getPicasso().load(photoUrl)
                .resize(width, width)
                .noFade()
                .placeholder(R.color.grey5)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(userPictureImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgressBar(blockProgress);
                    }

                    @Override
                    public void onError() {
                        hideProgressBar(blockProgress);
                        NdaApplication.app().getPicasso().load(user.getPlaceHolder())
                                .into(userPictureImageView);
                    }

                });

        // The listener keeps this page's position, so a tap opens the viewer at the photo that was
        // tapped.
        userPictureImageView.setOnClickListener(getUserPictureClickListener(position));

        collection.addView(v);

        return v;
    }

    private View.OnClickListener getUserPictureClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, since it is cast here. Every branch below
                // starts the viewer with the same request code, so the result comes back to the
                // hosting activity.
                Intent i = new Intent((BaseActivity) context, FullScreenPictureActivity.class);
                i.putExtra(IntentKey.USER.toString(), user);
                i.putExtra(IntentKey.PICTURE_INDEX.toString(), position);

                if (context instanceof ContactDetailsActivity) {
                    ((ContactDetailsActivity) context).startActivityForResult(i, 115);
                } else if(context instanceof PrivateProfileActivity) {
                    ((PrivateProfileActivity) context).startActivityForResult(i, 115);
                }else{
                    ((BaseActivity) context).startActivityForResult(i, 115);
                }
            }
        };
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    /**
     * The spinner is shown when a page is created. hideProgressBar sets it to GONE, so it takes no
     * space once the load succeeds or fails.
     */
    public void showProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }
}
