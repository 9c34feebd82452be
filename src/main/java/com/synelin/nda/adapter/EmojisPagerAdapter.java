/*
 * Builds three pager pages, each a grid RecyclerView of drawables looked up by resource name. Page
 * 0 holds 120 emoji thumbnails and page 1 holds 128 more. Page 2 holds 48 mask thumbnails, shown
 * with a mask adapter on a grid with fewer columns. Column counts depend on the orientation flag
 * given at construction. A tap on any cell tags the tapped view with its page index and forwards
 * it, with the item position, to the constructor's listener, so the listener can tell which page
 * the item came from. Each page is added to the container when created and removed when destroyed.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.synelin.nda.R;
import com.synelin.nda.tools.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EmojisPagerAdapter extends PagerAdapter {
  private Context mContext;
  private boolean mOrientationLandscape;
  private RecyclerItemClickListener.OnItemClickListener mOnClickListener;

  /**
   * Constructeur de la classe.
   *
   * @param context La vue appelante.
   * @param orientationLandscape Orientation de l'appareil.
   * @param onClickListener Écouteur de clic.
   */
  public EmojisPagerAdapter(Context context, boolean orientationLandscape,
      RecyclerItemClickListener.OnItemClickListener onClickListener) {
    mContext = context;
    mOrientationLandscape = orientationLandscape;
    mOnClickListener = onClickListener;
  }

  @NonNull @Override
  public Object instantiateItem(@NonNull ViewGroup collection, final int position) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflated without attaching, because the page is added to the collection explicitly just
    // before it is returned.
    ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.emojis_pager_item, collection, false);

    RecyclerView emojiContainer = layout.findViewById(R.id.recyclerViewEmoji);

    // The default grid has 10 columns in landscape and 6 in portrait.
    GridLayoutManager layoutManager = new GridLayoutManager(mContext,
        mOrientationLandscape ? 10 : 6);

    // Les masques sont affichés sur une grille plus large.
    if (position == 2) {
      // Page 2 uses 4 columns in landscape and 3 in portrait instead.
      layoutManager = new GridLayoutManager(mContext,
          mOrientationLandscape ? 4 : 3);
    }

    emojiContainer.setHasFixedSize(true);
    emojiContainer.setLayoutManager(layoutManager);
    // The RecyclerView also carries its page index as its own tag.
    emojiContainer.setTag(position);
    emojiContainer.addOnItemTouchListener(
        new RecyclerItemClickListener(mContext, emojiContainer,
            new RecyclerItemClickListener.OnItemClickListener() {

          // Le tag de la vue porte l'index de la page.
          @Override public void onItemClick(View view, int listPosition) {
            // Here position is the captured page index, while the item's place in the grid arrives
            // separately as listPosition.
            view.setTag(position);
            mOnClickListener.onItemClick(view, listPosition);
          }

          // Long presses are ignored, and this parameter shadows the page index.
          @Override public void onLongItemClick(View view, int position) {
          }
        }));

    if (position == 0) {
      List<Drawable> drawables = new ArrayList<>();

      // Loads emoji_thumb_0 through emoji_thumb_119. Each name must exist as a drawable:
      // getIdentifier returns 0 for an unknown name, and getDrawable then throws a
      // NotFoundException.
      for (int i = 0; i < 120; i++) {
        String name = "emoji_thumb_" + i;
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        drawables.add(ResourcesCompat.getDrawable(mContext.getResources(), id, null));
      }
      emojiContainer.setAdapter(new RecyclerViewEmojiAdapter(R.layout.recycler_view_emoji,
          drawables));
    } else if (position == 1) {
      List<Drawable> drawables = new ArrayList<>();

      // Loads emoji_thumb_1000 through emoji_thumb_1127, which is 128 drawables.
      for (int i = 1000; i < 1128; i++) {
        String name = "emoji_thumb_" + i;
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        drawables.add(ResourcesCompat.getDrawable(mContext.getResources(), id, null));
      }
      emojiContainer.setAdapter(new RecyclerViewEmojiAdapter(R.layout.recycler_view_emoji,
          drawables));
    } else if (position == 2) {
      List<Drawable> drawables = new ArrayList<>();

      // Counts from 1 inclusive, so it loads mask_thumb_1 through mask_thumb_48.
      for (int i = 1; i <= 48; i++) {
        String name = "mask_thumb_" + i;
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        drawables.add(ResourcesCompat.getDrawable(mContext.getResources(), id, null));
      }
      emojiContainer.setAdapter(new RecyclerViewMaskAdapter(R.layout.recycler_view_mask,
          drawables));
    }

    collection.addView(layout);
    // The page view itself is the key object, which isViewFromObject compares by identity and
    // destroyItem removes.
    return layout;
  }

  @Override public void destroyItem(@NonNull ViewGroup collection, int position,
      @NonNull Object view) {
    collection.removeView((View) view);
  }

  @Override public int getCount() {
    // Fixed at three, matching the three positions that instantiateItem fills.
    return 3;
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }
}
