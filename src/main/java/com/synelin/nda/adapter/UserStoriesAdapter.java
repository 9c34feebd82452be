/*
 * Feeds a RecyclerView a row for each user story, or a single placeholder row when there are none.
 * The item count and the view type both depend on whether the story list is empty.
 * onCreateViewHolder turns the view type into either the empty holder or a UserStoryHolder.
 * Binding fills only story rows and sends their clicks to the listener given at construction.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.holder.UserStoryHolder;
import com.synelin.nda.listener.StoryClickListener;
import com.synelin.nda.model.story.Story;

import java.util.ArrayList;

public class UserStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CONTENT_TYPE = 1;
    private static final int EMPTY_TYPE = 0;
    private ArrayList<Story> mStories;
    private Context mContext;
    private StoryClickListener mListener;

    public UserStoriesAdapter(Context context, ArrayList<Story> stories, StoryClickListener listener) {
        mContext = context;
        // The stories are copied into a fresh list, so later changes to the caller's list do not
        // show here, and a null list gives the empty state.
        mStories = new ArrayList<>();
        if (stories != null) {
            mStories.addAll(stories);
        }
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            return new EmptyUserStoriesHolder(LayoutInflater.from(mContext).inflate(R.layout.item_empty_user_stories, parent, false));
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_story, parent, false);
        return new UserStoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserStoryHolder) {
            UserStoryHolder userStoryHolder = (UserStoryHolder) holder;
            userStoryHolder.setImage(mStories.get(position));
            userStoryHolder.setMask(mStories.get(position).isPending());

            userStoryHolder.setOnClickListener(getClickListener(holder));
        }
    }

    private View.OnClickListener getClickListener(@NonNull RecyclerView.ViewHolder holder) {
        // The position is read when the click happens, not at bind time, so a row that has moved
        // still reports the story now under it.
        return v -> mListener.onStoryClicked(mStories.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row gets a slot; for example,
        // zero stories gives a count of 1 and three stories gives 3.
        return mStories.isEmpty() ? 1 : mStories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: if any story is present all rows are content,
        // otherwise the single row is the empty type.
        return !mStories.isEmpty() ? CONTENT_TYPE : EMPTY_TYPE;
    }

    public class EmptyUserStoriesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty_user_stories)
        protected TextView recentlyTxt;

        public EmptyUserStoriesHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            recentlyTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
    }

}
