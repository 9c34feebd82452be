/*
 * Drives the stories RecyclerView from a flat StoryRow list, which buildStoriesRowsList rebuilds
 * from two story lists, the first-contact user, its loading state and the footer flag.
 * getItemViewType returns each row's StoryType code, onCreateViewHolder maps it to one of four
 * holder classes, and onBindViewHolder fills DATA, first-contact and add-story rows, sending
 * clicks to an optional StoryClickListener. Both story lists are held by reference. After appends
 * or list replacement, the caller must rebuild and notify; enableFooter rebuilds without
 * notifying. Like and seen updates search the built rows by story id and notify each changed
 * position.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.holder.FirstContactViewHolder;
import com.synelin.nda.adapter.holder.LoadingHolder;
import com.synelin.nda.adapter.holder.StoryViewHolder;
import com.synelin.nda.listener.StoryClickListener;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.story.StoryRow;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.enumerations.StoryType;

import java.util.ArrayList;

/**
 * Stories feed. It keeps the filtered stories (matching the user's criteria) and the recent ones,
 * and shows them as rows built from both: the first-contact row (or its loader) when there is a
 * suggestion, the add-story cell, the filtered stories (or an empty-list row), a divider and the
 * recent stories, then the footer loader while a page loads. Appends show only after
 * buildStoriesRowsList; the first-contact calls rebuild and refresh at once.
 */
public class StoriesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so appendRecentStories adds to the caller's list; null becomes an empty
     * list.
     */
    private ArrayList<Story> recentStories;
    /**
     * Same sharing rule as recentStories; these stories come first in the rows.
     */
    private ArrayList<Story> filteredStories;
    /**
     * Reassigned only by buildStoriesRowsList; getStories hands out this same list.
     */
    private ArrayList<StoryRow> stories;
    /**
     * Non-null while a first-contact suggestion exists; its photo and placeholder are read on each
     * FIRST_CONTACT bind.
     */
    private User firstContact;
    /**
     * Takes priority over firstContact: while true, the loader row replaces the contact row.
     */
    private boolean firstContactLoading;
    /**
     * Kept as a flag, so every rebuild keeps or drops the loader row to match it.
     */
    private boolean footerEnabled;
    /**
     * Optional. Every click handler checks it for null, so clicks before setStoryClickListener do
     * nothing.
     */
    private StoryClickListener storyClickListener;

    public StoriesListAdapter(Context context, ArrayList<Story> recentStories, ArrayList<Story> filteredStories, User firstContact) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recentStories = recentStories != null ? recentStories : new ArrayList<>();
        this.filteredStories = filteredStories != null ? filteredStories : new ArrayList<>();
        this.firstContact = firstContact;
        // The rows must exist before the RecyclerView calls getItemCount.
        buildStoriesRowsList();
    }

    public void setStoryClickListener(StoryClickListener storyClickListener) {
        this.storyClickListener = storyClickListener;
    }

    /**
     * Example: with a first contact set and not loading, filtered [F1], recent [R1, R2] and the
     * footer off, the rows are FIRST_CONTACT, ADD_STORY, DATA F1, LIST_DIVIDER, DATA R1, DATA R2
     * (6 rows). With no contact and both lists empty, the rows are ADD_STORY and
     * EMPTY_FILTERED_LIST, the minimum of 2; ADD_STORY is present in every build.
     */
    public void buildStoriesRowsList() {
        ArrayList<StoryRow> rows = new ArrayList<>();
        if (firstContactLoading) {
            rows.add(newRow(StoryType.FIRST_CONTACT_LOADER, null));
        } else if (firstContact != null) {
            rows.add(newRow(StoryType.FIRST_CONTACT, null));
        }
        rows.add(newRow(StoryType.ADD_STORY, null));
        // The empty row shows even when recent stories exist; it is left out as soon as one
        // filtered story is present.
        if (filteredStories.isEmpty()) {
            rows.add(newRow(StoryType.EMPTY_FILTERED_LIST, null));
        }
        for (Story story : filteredStories) {
            rows.add(newRow(StoryType.DATA, story));
        }
        // The divider needs at least one recent story, so an empty recent list adds nothing after
        // the filtered part.
        if (!recentStories.isEmpty()) {
            rows.add(newRow(StoryType.LIST_DIVIDER, null));
            for (Story story : recentStories) {
                rows.add(newRow(StoryType.DATA, story));
            }
        }
        // The loader always goes last, after both lists.
        if (footerEnabled) {
            rows.add(newRow(StoryType.LOADER, null));
        }
        stories = rows;
    }

    private static StoryRow newRow(StoryType type, Story story) {
        StoryRow row = new StoryRow();
        row.setStoryType(type);
        row.setStory(story);
        return row;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every DATA row, filtered or recent, uses the same story layout.
        if (viewType == StoryType.DATA.getType()) {
            return new StoryViewHolder(inflater.inflate(R.layout.stories_list_story_item, parent, false));
        } else if (viewType == StoryType.FIRST_CONTACT.getType() || viewType == StoryType.FIRST_CONTACT_LOADER.getType()) {
            return new FirstContactViewHolder(inflater.inflate(R.layout.stories_list_first_contact_item, parent, false));
        } else if (viewType == StoryType.ADD_STORY.getType()) {
            return new RowHolder(inflater.inflate(R.layout.stories_list_add_story_item, parent, false));
        } else if (viewType == StoryType.LIST_DIVIDER.getType()) {
            return new RowHolder(inflater.inflate(R.layout.stories_list_divider_item, parent, false));
        } else if (viewType == StoryType.EMPTY_FILTERED_LIST.getType()) {
            return new RowHolder(inflater.inflate(R.layout.stories_list_empty_item, parent, false));
        }
        // Anything else, including LOADER, gets the loader layout.
        return new LoadingHolder(inflater.inflate(R.layout.stories_loader, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoryRow row = stories.get(position);
        // LIST_DIVIDER, EMPTY_FILTERED_LIST and LOADER rows need no binding and fall to default.
        switch (row.getStoryType()) {
            case DATA:
                bindStory((StoryViewHolder) holder, row.getStory());
                break;
            case FIRST_CONTACT:
                FirstContactViewHolder contactHolder = (FirstContactViewHolder) holder;
                // Reset because a reused holder may last have shown the loader state.
                contactHolder.setLoader(false);
                // Not null here: a FIRST_CONTACT row is built only while firstContact is set, and
                // every change to it is followed by a rebuild.
                contactHolder.setUserImage(firstContact.getProfilePhoto(), firstContact.getPlaceHolder());
                contactHolder.itemView.setOnClickListener(v -> {
                    if (storyClickListener != null) storyClickListener.onFirstContactClicked();
                });
                break;
            case FIRST_CONTACT_LOADER:
                ((FirstContactViewHolder) holder).setLoader(true);
                // Cleared so a holder reused from the contact state does not stay clickable while
                // loading.
                holder.itemView.setOnClickListener(null);
                break;
            case ADD_STORY:
                holder.itemView.setOnClickListener(v -> {
                    if (storyClickListener != null) storyClickListener.onAddStoryClicked();
                });
                break;
            default:
                break;
        }
    }

    private void bindStory(final StoryViewHolder holder, final Story story) {
        holder.showProgressBar();
        // Only the first photo is used, and only when the list is non-empty and its first entry is
        // neither null nor empty; e.g. photos ["", url2] fall back to the placeholder.
        if (story.getPhotos() != null && !story.getPhotos().isEmpty() && story.getPhotos().get(0) != null
                && !story.getPhotos().get(0).isEmpty()) {
            holder.setStoryImage(story.getPhotos().get(0));
        } else {
            // A recycled row may still be loading another story's photo into this view.
            NdaApplication.app().getPicasso().cancelRequest(holder.getStoryImage());
            holder.hideProgressBar();
            holder.getStoryImage().setImageResource(R.drawable.story_place_holder);
        }
        // The counts are shown as decimal text, e.g. 12 likes display "12".
        holder.setLiked(String.valueOf(story.getLikedNbr()));
        holder.setSeen(String.valueOf(story.getSeenNbr()));

        User user = story.getUser();
        if (user != null) {
            // The avatar is a 30 dp square converted to pixels and center-cropped.
            int size = PixelUtil.dpToPx(context, 30);
            NdaApplication.app().getPicasso().load(user.getProfilePhoto())
                    .resize(size, size)
                    .centerCrop()
                    .noFade()
                    .placeholder(user.getPlaceHolder())
                    .error(user.getPlaceHolder())
                    .into(holder.getUserImage());
        } else {
            // A story with no user gets the generic story placeholder in the avatar slot, after
            // any pending avatar load into this reused view is cancelled.
            NdaApplication.app().getPicasso().cancelRequest(holder.getUserImage());
            holder.getUserImage().setImageResource(R.drawable.story_place_holder);
        }
        // Captures the Story itself rather than the position, so a click reports the story bound
        // last.
        holder.itemView.setOnClickListener(v -> {
            if (storyClickListener != null) storyClickListener.onStoryClicked(story);
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return stories.get(position).getStoryType().getType();
    }

    public ArrayList<StoryRow> getStories() {
        return stories;
    }

    /**
     * Adds or removes the footer loader row. No notify call is made here.
     */
    public void enableFooter(boolean enable) {
        footerEnabled = enable;
        // Rebuilding instead of editing in place also brings in any pending appends to either
        // story list, though the adapter is not notified.
        buildStoriesRowsList();
    }

    public void enableFirstContactsLoader() {
        // Loader state wins over any current firstContact until enableFirstContacts or
        // disableFirstContacts clears it.
        firstContactLoading = true;
        buildStoriesRowsList();
        // A full refresh, because the first row can appear, vanish or change type.
        notifyDataSetChanged();
    }

    public void enableFirstContacts(User firstContact) {
        // Passing null leaves neither a contact row nor a loader row, the same result as
        // disableFirstContacts.
        this.firstContact = firstContact;
        firstContactLoading = false;
        buildStoriesRowsList();
        notifyDataSetChanged();
    }

    public void disableFirstContacts() {
        firstContact = null;
        firstContactLoading = false;
        buildStoriesRowsList();
        notifyDataSetChanged();
    }

    public void appendRecentStories(ArrayList<Story> stories) {
        // Adds to the list the adapter holds; the rows change only on the next rebuild.
        if (stories != null) recentStories.addAll(stories);
    }

    public void appendFilteredStories(ArrayList<Story> stories) {
        if (stories != null) filteredStories.addAll(stories);
    }

    public void setRecentStoriesList(ArrayList<Story> stories) {
        // The adapter keeps the given list itself, so later appends land in it; no rows change
        // until a rebuild.
        recentStories = stories != null ? stories : new ArrayList<>();
    }

    public void setFilteredStoriesList(ArrayList<Story> stories) {
        filteredStories = stories != null ? stories : new ArrayList<>();
    }

    public int getRecentListRealCount() {
        // Counts stories, not rows: e.g. 3 recent and 0 filtered stories give 3 here, while the
        // built rows number at least 6 (add-story, empty, divider and 3 stories).
        return recentStories.size();
    }

    public int getFilteredListRealCount() {
        return filteredStories.size();
    }

    /**
     * Sets the like count of the story with this id, in whichever list holds it.
     */
    public void updateStoryById(int id, int likedNbr) {
        // Scans every row; non-DATA rows carry a null story and are skipped, and each matching row
        // is updated and rebound.
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i).getStory();
            if (story != null && story.getId() == id) {
                story.setLikedNbr(likedNbr);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Counts one more view of the story with this id.
     */
    public void updateStoryById(int id) {
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i).getStory();
            if (story != null && story.getId() == id) {
                // notifyItemChanged rebinds this row so its seen count redraws.
                story.increaseSeenNbr();
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Holder of the rows that only show fixed content: the add-story cell, the divider and the
     * empty-list row.
     */
    private static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Nothing to bind; the inflated layout is shown as is.
         */
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
