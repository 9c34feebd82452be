/*
 * Lists the burger menu entries, which are fetched once from MenuItems at construction. Each row
 * shows its entry's title, its icon, and a grey or white background. ADVICES and CONTACTS rows
 * show a badge when the advices or invitation count in the application preferences is above zero;
 * every other row hides the badge. Counts are read at bind time, so a badge changes only when its
 * row is rebound. Each tap passes that row's MenuItem to the listener given at construction.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.OnItemClickListener;
import com.synelin.nda.model.menu.MenuItem;
import com.synelin.nda.model.menu.MenuItems;

import java.util.ArrayList;

public class MenuBurgerListAdapter extends RecyclerView.Adapter<MenuBurgerListAdapter.MenuItemViewHolder> {
  private ArrayList<MenuItem> mItems;
  private OnItemClickListener<MenuItem> mListener;

  private LayoutInflater inflater;

  public MenuBurgerListAdapter(Context context, OnItemClickListener<MenuItem> listener) {
    mListener = listener;
    mItems = MenuItems.getMenuItems(context);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.burger_menu_item, parent, false);

    return new MenuItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MenuItemViewHolder holder, int position) {

    // Declared final so the click lambda captures the item for this particular bind.
    final MenuItem item = mItems.get(position);

    holder.menuTitle.setText(item.getTitleRes());
    holder.menuIcon.setImageResource(item.getIconRes());

    // Both branches set a colour so that a recycled row never keeps the previous row's background.
    if (item.isGrey())
      holder.baseContainer.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.light_grey1));
    else holder.baseContainer.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

    // Every branch sets the badge visibility for the same recycling reason. For example, an
    // advices count of 3 shows "3", while a count of 0 hides the badge.
    if (item.getType() == MenuItem.MenuItemType.ADVICES) {
      if (NdaApplication.app().getPreferences().getAdvicesNotification() > 0) {
        holder.notifContainer.setVisibility(View.VISIBLE);
        holder.notifTxt.setText(String.valueOf(NdaApplication.app().getPreferences().getAdvicesNotification()));
      } else {
        holder.notifContainer.setVisibility(View.GONE);
      }
    } else if (item.getType() == MenuItem.MenuItemType.CONTACTS) {
      if (NdaApplication.app().getPreferences().getInvitationNotification() > 0) {
        holder.notifContainer.setVisibility(View.VISIBLE);
        holder.notifTxt.setText(String.valueOf(NdaApplication.app().getPreferences().getInvitationNotification()));
      } else {
        holder.notifContainer.setVisibility(View.GONE);
      }
    } else {
      holder.notifContainer.setVisibility(View.GONE);
    }

    // The constructor's listener is called without a null check, so it must not be null.
    holder.baseContainer.setOnClickListener(view -> mListener.onItemClick(item));
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  static class MenuItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.menu_title) TextView menuTitle;
    @BindView(R.id.base_container) RelativeLayout baseContainer;
    @BindView(R.id.menu_ic) ImageView menuIcon;
    @BindView(R.id.notif_container) RelativeLayout notifContainer;
    @BindView(R.id.notif_txt) TextView notifTxt;

    MenuItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Both texts use the application font returned by getByName(1).
      menuTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
      notifTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }
  }
}
