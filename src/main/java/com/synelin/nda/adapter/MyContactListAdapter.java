/*
 * Drives a RecyclerView grid from a flat list of ContactRow entries. buildContactsRowsList turns
 * the users and the invitations count into rows, getItemViewType maps each row's ContactType to
 * its numeric code, and onCreateViewHolder and onBindViewHolder pick one of three holders and fill
 * it. Contact cells load the profile photo through the app's Picasso, with a progress bar that the
 * load callback hides on success or error. The users list, the row list and the footer row are
 * shared state: after appendUsers or enableFooter, the caller must rebuild and notify the adapter
 * itself.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.enumerations.ContactType;
import com.synelin.nda.view.customView.CustomCircleImageView;

import java.util.ArrayList;

/**
 * Grid of the user's contacts. The rows are built from the users: when invitations wait, an
 * invitations cell comes first, then a full-width header (or, with no contact yet, an empty
 * header); then one cell per contact, and a footer loader while a page loads. Appended users show
 * only after buildContactsRowsList. Clicks report the row's position.
 */
public class MyContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the header strings and for converting the picture size from dp to pixels.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so appendUsers adds to the list the caller passed in; a null argument is
     * replaced by a fresh empty list.
     */
    private ArrayList<User> users;
    /**
     * Set only in the constructor. It is tested for being positive and also shown as the
     * invitations badge number.
     */
    private int invitationsCount;
    /**
     * The rows actually displayed. buildContactsRowsList replaces the whole list, while
     * enableFooter edits it in place.
     */
    private ArrayList<ContactRow> contacts;
    /**
     * Receives the bind-time adapter position for both contact and invitation cells.
     */
    private RecycleViewItemClickListener clickListener;

    public MyContactListAdapter(Context context, ArrayList<User> users, int invitationsCount, RecycleViewItemClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users != null ? users : new ArrayList<>();
        this.invitationsCount = invitationsCount;
        this.clickListener = clickListener;
        // The rows must exist before the RecyclerView calls getItemCount, which reads contacts.
        buildContactsRowsList();
    }

    /**
     * Example: with 2 invitations and users [A, B], the rows are INVITATIONS, HEADER, DATA A, DATA
     * B (4 rows); with 3 invitations and no users, they are INVITATIONS, EMPTY_HEADER. No LOADER
     * row is ever built here, so a footer added by enableFooter disappears on the next rebuild,
     * and no notify call is made.
     */
    public void buildContactsRowsList() {
        ArrayList<ContactRow> rows = new ArrayList<>();
        // With no pending invitations, neither the invitations cell nor any header is added, so
        // zero invitations and zero users give zero rows.
        if (invitationsCount > 0) {
            rows.add(new ContactRow(ContactType.INVITATIONS, null));
            rows.add(new ContactRow(users.isEmpty() ? ContactType.EMPTY_HEADER : ContactType.HEADER, null));
        }
        for (User user : users) {
            rows.add(new ContactRow(ContactType.DATA, user));
        }
        contacts = rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Contact and invitation rows share the grid cell layout, which is why onBindViewHolder
        // casts both to ContactViewHolder.
        if (viewType == ContactType.DATA.getType() || viewType == ContactType.INVITATIONS.getType()) {
            return new ContactViewHolder(inflater.inflate(R.layout.my_contact_grid_item, parent, false));
        } else if (viewType == ContactType.HEADER.getType() || viewType == ContactType.EMPTY_HEADER.getType()) {
            return new HeaderViewHolder(inflater.inflate(R.layout.my_contact_header_item, parent, false));
        }
        // Every other type, including LOADER, falls through to the loader layout.
        return new LoaderHolder(inflater.inflate(R.layout.stories_loader, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContactRow row = contacts.get(position);
        if (row.getType() == ContactType.DATA) {
            bindContact((ContactViewHolder) holder, row.getUser());
            // The position is captured at bind time, so a click reports the index the row had at
            // its last bind.
            holder.itemView.setOnClickListener(v -> clickListener.onClick(position));
        } else if (row.getType() == ContactType.INVITATIONS) {
            ContactViewHolder invitationHolder = (ContactViewHolder) holder;
            // The invitations cell loads no image, so its spinner is hidden right away.
            invitationHolder.hideProgressBar();
            // A recycled contact cell may still be loading a photo into this view.
            NdaApplication.app().getPicasso().cancelRequest(invitationHolder.userImage);
            invitationHolder.userImage.setImageResource(R.drawable.accept);
            invitationHolder.name.setText(R.string.invitations);
            invitationHolder.badge.setVisibility(View.VISIBLE);
            // Shows the pending count, e.g. 5 invitations display "5"; contact cells reuse this
            // badge with empty text.
            invitationHolder.badge.setText(String.valueOf(invitationsCount));
            holder.itemView.setOnClickListener(v -> clickListener.onClick(position));
        } else if (row.getType() == ContactType.HEADER || row.getType() == ContactType.EMPTY_HEADER) {
            TextView title = ((HeaderViewHolder) holder).title;
            // EMPTY_HEADER is built only when there are invitations but no users. Header rows get
            // no click listener, and LOADER rows are not bound at all.
            title.setText(row.getType() == ContactType.HEADER
                    ? context.getString(R.string.my_contacts) : context.getString(R.string.no_contact));
        }
    }

    private void bindContact(final ContactViewHolder holder, User user) {
        // A null first name shows as blank instead of leaving the text a recycled holder last had.
        holder.name.setText(user.getFirstName() != null ? user.getFirstName() : "");
        // A new contact gets a dot, with no number in it.
        holder.badge.setText("");
        holder.badge.setVisibility(user.isNewContact() ? View.VISIBLE : View.GONE);
        // Stays visible until Picasso calls back with success or error; both callbacks hide it.
        holder.showProgressBar();
        // The picture is resized to a square of CONTACT_USER_PICTURE_SIZE dp, converted to pixels,
        // and center-cropped, so every cell gets the same size.
        int size = PixelUtil.dpToPx(context, Constants.CONTACT_USER_PICTURE_SIZE);
        NdaApplication.app().getPicasso().load(user.getProfilePhoto())
                .resize(size, size)
                .centerCrop()
                .noFade()
                .placeholder(R.color.grey2)
                .into(holder.userImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        holder.hideProgressBar();
                        // On failure, the user's own placeholder replaces the grey one shown while
                        // loading.
                        holder.userImage.setImageResource(user.getPlaceHolder());
                    }
                });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same numeric code that onCreateViewHolder compares against.
        return contacts.get(position).getType().getType();
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public ArrayList<ContactRow> getContacts() {
        return contacts;
    }

    /**
     * A null batch is ignored. The rows change only with buildContactsRowsList.
     */
    public void appendUsers(ArrayList<User> moreUsers) {
        // Adds to the list given to the constructor, when one was given.
        if (moreUsers != null) users.addAll(moreUsers);
    }

    /**
     * Adds the loader row at the end, or removes it if it is the last row. No notify call is made.
     */
    public void enableFooter(boolean enable) {
        if (enable) {
            // Each call with true appends one more LOADER row, whether or not the last row is
            // already a loader.
            contacts.add(new ContactRow(ContactType.LOADER, null));
        } else if (!contacts.isEmpty() && contacts.get(contacts.size() - 1).getType() == ContactType.LOADER) {
            // On an empty list, or when the last row is not a loader, a call with false changes
            // nothing.
            contacts.remove(contacts.size() - 1);
        }
    }

    /**
     * One row of the grid: its type and, for a contact, the user.
     */
    public static class ContactRow {
        private final ContactType type;
        /**
         * Null for every row type except DATA.
         */
        private final User user;

        ContactRow(ContactType type, User user) {
            this.type = type;
            this.user = user;
        }

        public ContactType getType() {
            return type;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Used for both contact and invitation cells; its views are looked up once here and reused
     * when the holder is recycled.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        CustomCircleImageView userImage;
        TextView name;
        TextView badge;
        ProgressBar blockProgress;

        ContactViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_picture);
            name = itemView.findViewById(R.id.user_name);
            badge = itemView.findViewById(R.id.contact_badge_txt);
            blockProgress = itemView.findViewById(R.id.pb_loader);
            // Fonts are set once when the holder is created, not on each bind.
            name.setTypeface(NdaApplication.app().getFont().getByName(1));
            badge.setTypeface(NdaApplication.app().getFont().getByName(1));
        }

        void showProgressBar() {
            blockProgress.setVisibility(View.VISIBLE);
        }

        void hideProgressBar() {
            blockProgress.setVisibility(View.GONE);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must be a TextView, or this cast throws ClassCastException.
            title = (TextView) itemView;
            title.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        /**
         * Nothing to bind; the loader layout shows as inflated.
         */
        LoaderHolder(View itemView) {
            super(itemView);
        }
    }
}
