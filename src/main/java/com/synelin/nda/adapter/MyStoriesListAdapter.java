/*
 * Shows a user's stories in a RecyclerView, working directly on the list that user.getStories()
 * returns, where a null entry stands for a loading footer row. getItemViewType maps null to the
 * loader type and every other entry to the data type, and onCreateViewHolder and onBindViewHolder
 * follow that choice, binding only data rows. Click and long-click pass the row position to
 * RecycleViewItemClickListener, while the delete and update methods find a story by id and notify
 * only the affected rows.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.R;
import com.synelin.nda.adapter.holder.MyStoryViewHolder;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.StoryType;

import java.util.ArrayList;

public class MyStoriesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private User user;
    /**
     * The same list object that getStories returned; enableFooter and appendStories change it
     * without notifying the RecyclerView.
     */
    private ArrayList<Story> stories;
    private RecycleViewItemClickListener clickListener;
    private LayoutInflater inflater;

    public MyStoriesListAdapter(Context context, User user, RecycleViewItemClickListener clickListener) {
        this.context = context;
        this.user = user;
        this.clickListener = clickListener;
        this.stories = user.getStories();
        this.inflater = LayoutInflater.from(this.context) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == StoryType.DATA.getType()) {
            view = inflater.inflate(R.layout.my_stories_list_item, parent, false);
            holder = new MyStoryViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.stories_loader, parent, false);
            holder = new LoaderHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == StoryType.DATA.getType()) {
            final MyStoryViewHolder myStoryViewHolder = (MyStoryViewHolder) holder;
            final Story currentStory = stories.get(position);
            if (currentStory != null) {
                myStoryViewHolder.showProgressBar();
                setStoryPicture(myStoryViewHolder, currentStory);
                setSeenLikeNumbers(myStoryViewHolder, currentStory);
                // Both listeners capture the position at bind time, which is why deleteStoryById
                // also rebinds every row after the removed one.
                myStoryViewHolder.itemView.setOnLongClickListener(v -> {
                    clickListener.onLongClick(position);
                    return true;
                });
                myStoryViewHolder.setMask(currentStory.isPending());
                myStoryViewHolder.itemView.setOnClickListener(v -> clickListener.onClick(position));
            }
        }
    }

    private void setSeenLikeNumbers(MyStoryViewHolder storyViewHolder, Story currentStory) {
        storyViewHolder.setSeen(String.valueOf(currentStory.getSeenNbr()));
        storyViewHolder.setLiked(String.valueOf(currentStory.getLikedNbr()));
        storyViewHolder.setCreatedAt(Tools.getCharAgoTime(context, currentStory.getCreatedAt(), user.getTimestamp()));

    }

    private void setStoryPicture(MyStoryViewHolder storyViewHolder, Story currentStory) {
        if (currentStory.getPhotos() != null && !currentStory.getPhotos().isEmpty()) {
            // Only the first photo is used. An empty first entry leaves the image as it was, while
            // a missing or empty photo list shows the placeholder.
            String url = "".concat(currentStory.getPhotos().get(0));
            if (url != null && !url.isEmpty()) {
                storyViewHolder.setStoryImage(url);
            }
        } else {
            storyViewHolder.getImageViewStoryImage().setImageResource(R.drawable.story_place_holder);
        }

    }

    @Override
    public int getItemCount() {
        return stories == null ? 0 : stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, the footer that enableFooter adds, is the only thing that yields the
        // loader type.
        if (stories.get(position) == null) return StoryType.LOADER.getType();
        else return StoryType.DATA.getType();
    }

    /**
     * Appends or removes a null footer at the end with no notify call; disabling removes the last
     * element whatever it is, and throws on an empty list.
     */
    public void enableFooter(boolean enable) {
        if (enable) {
            stories.add(null);
        } else {
            stories.remove(stories.size() - 1);
        }
    }


    public void appendStories(ArrayList<Story> newStories) {
        // A null batch is ignored, and nothing is added when the adapter holds no list.
        if (newStories == null) return;
        if (stories != null)
            stories.addAll(newStories);
    }

    /**
     * Footer nulls are skipped. Example: with six rows, removing index 2 leaves five and rebinds
     * indices 2 to 4, so their captured click positions match their rows again.
     */
    public void deleteStoryById(int id) {
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i) != null && stories.get(i).getId() == id) {
                stories.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, stories.size() - i);
                break;
            }
        }
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    /**
     * Sets the liked count of the first story with this id and rebinds only that row; the
     * one-argument overload below raises the seen count instead.
     */
    public void updateStoryById(int id, int value) {
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i) != null && id == stories.get(i).getId()) {
                stories.get(i).setLikedNbr(value);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateStoryById(int id) {
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i) != null && id == stories.get(i).getId()) {
                stories.get(i).increaseSeenNbr();
                notifyItemChanged(i);
                break;
            }
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_stories_list)
        ProgressBar progress;

        public LoaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
