/*
 * Previews one of the user's stories, passed in through the STORY and USER intent extras, and
 * offers to open or delete it. initViews shows the first photo with Picasso plus the seen, liked
 * and age texts. Deleting takes two taps: the first shows a confirmation text over a transparent
 * overlay, and the second calls StoriesViewModel and, on success, returns the story id with
 * RESULT_OK. Taps on the overlay or the background and the back key all go through close, which
 * dismisses the confirmation before it closes the screen.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.viewmodel.StoriesViewModel;

public class PreviewStoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.story_picture)
    ImageView storyPicture;
    @BindView(R.id.seen_txt)
    TextView seenTxt;
    @BindView(R.id.liked_txt)
    TextView likedTxt;
    @BindView(R.id.created_at)
    TextView createdAt;
    @BindView(R.id.open_story)
    Button openStory;
    @BindView(R.id.delete_story)
    Button deleteStory;
    @BindView(R.id.delete_story_popup)
    TextView deleteStoryPopup;
    @BindView(R.id.transparent_container)
    RelativeLayout transparentContainer;
    @BindView(R.id.base_container)
    RelativeLayout container;

    /**
     * Used by openStoryDetails; deletion looks up its own instance.
     */
    private StoriesViewModel storyViewModel;
    private Story story;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_strory);
        // Both extras are read before initViews, which needs them.
        story = getIntent().getParcelableExtra(IntentKey.STORY.toString());
        user = getIntent().getParcelableExtra(IntentKey.USER.toString());
        initActionButtons();
        initViews();
    }

    private void initActionButtons() {
        deleteStory.setOnClickListener(this);
        openStory.setOnClickListener(this);
        transparentContainer.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    private void initViews() {
        initTypeFaces();
        // Details are filled only when the story has at least one photo; otherwise only the
        // placeholder image is set and the texts are left untouched.
        if(story != null && story.getPhotos() != null && !story.getPhotos().isEmpty()) {
            String url = "".concat(story.getPhotos().get(0));
            NdaApplication.app().getPicasso();
            Picasso.with(this).load(url).placeholder(R.drawable.story_place_holder).into(storyPicture);
            // getQuantityString picks the plural form by the seen count and also formats that
            // count into the text.
            String seen = getResources().getQuantityString(R.plurals.seen, story.getSeenNbr(), story.getSeenNbr());
            seenTxt.setText(seen);
            String liked = String.format(getResources().getString(R.string.liked), story.getLikedNbr());
            likedTxt.setText(liked);
            // The age text uses the passed user's timestamp, so a USER extra is required whenever
            // the story has photos.
            createdAt.setText(Tools.getAgoTime(this, story.getCreatedAt(), user.getTimestamp()));
        } else storyPicture.setImageResource(R.drawable.story_place_holder);
    }

    private void initTypeFaces() {
        likedTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        seenTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        createdAt.setTypeface(NdaApplication.app().getFont().getByName(1));
        deleteStoryPopup.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_story:
                deleteStory();
                break;
            case R.id.open_story:
                openStoryDetails();
                break;
            case R.id.transparent_container:
            case R.id.base_container:
                close();
                break;
        }
    }


    /**
     * delete a story after popu confirmation
     */
    private void deleteStory() {
        if (Tools.isOnline(this)) {
            // First tap, while the confirmation is hidden: show it, show the overlay that catches
            // outside taps, and hide the open button so the story cannot be opened during
            // confirmation.
            if(deleteStoryPopup.getVisibility() == View.GONE) {
                deleteStoryPopup.setVisibility(View.VISIBLE);
                transparentContainer.setVisibility(View.VISIBLE);
                openStory.setVisibility(View.GONE);
            } else {
                // Second tap confirms: the popup and overlay hide, and a blocking progress
                // indicator stays up until the response arrives.
                deleteStoryPopup.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.INVISIBLE);
                showBlockProgress();

                StoriesViewModel storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
                storyViewModel.deleteStory(story.getId());
                storyViewModel.getDeleteStoryLiveData().observe(this, new Observer<Resource<GenericModel>>() {
                    @Override
                    public void onChanged(Resource<GenericModel> generiqueModelResource) {
                        hideBlockProgress();
                        // A null or empty message means the deletion succeeded; otherwise the
                        // message is shown and the screen stays open.
                        if (generiqueModelResource.message == null || generiqueModelResource.message.isEmpty()) {
                           onStoryRemoved();
                        } else {
                            openStory.setVisibility(View.VISIBLE);
                            Tools.popupGeneric((PreviewStoryActivity.this), false, generiqueModelResource.message, null);
                        }
                    }
                });
            }
        } else {
            // Offline, a tap only shows the popup, so the confirmation state stays as it was.
            Tools.popupGeneric(this, false, getString(R.string.no_internet), null);
        }
    }

    /**
     * return the deleted story id to the caller and close
     */
    private void onStoryRemoved() {
        Intent intent = new Intent();
        // The id goes back under STORY_ID with RESULT_OK; closing through close or back sets no
        // result here.
        intent.putExtra(IntentKey.STORY_ID.toString(), story.getId());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * open the story details
     */
    private void openStoryDetails() {
        storyViewModel = ViewModelProviders.of(this).get(StoriesViewModel.class);
        getCurrentUserStoryById(story.getId(), storyViewModel, this, true);
    }

    /**
     * close the activity or hide the delete story popup
     */
    private void close() {
        // With the confirmation visible, close restores the preview state (overlay invisible, open
        // button back) instead of finishing.
        if(deleteStoryPopup.getVisibility() == View.VISIBLE) {
            deleteStoryPopup.setVisibility(View.GONE);
            transparentContainer.setVisibility(View.INVISIBLE);
            openStory.setVisibility(View.VISIBLE);
        } else finish();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule, so the first press only cancels an open confirmation.
        close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "My_Story_Open_Delete");
    }
}
