/*
 * Shows one user's public profile. It reads the user id, the quiz id and an entry-point flag from
 * the launching Intent, checks connectivity, then asks UserProfileViewModel for the profile. When
 * the LiveData reports success it fills in the name, age and city, attraction, description, photo
 * and topic grid. A transport message, a non-success code or no network shows a popup, and closing
 * that popup finishes the activity. When opened from the quiz, a menu button replaces the back
 * button; its bottom sheet either completes validation by restarting at LoaderActivity in a fresh
 * task or deletes the quiz and reopens QuizActivity.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PictoGridAdapter;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Topic;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.ExpandableHeightGridView;
import com.synelin.nda.view.fragment.RegisterListSheetFragment;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import java.util.ArrayList;

/**
 * Handles clicks on back and menu itself; the sheet built in onClick installs its own lambda item
 * listener, while this class's onItemClick only logs and dismisses.
 */
public class PublicUserProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = PublicUserProfileActivity.class.getSimpleName();
    @BindView(R.id.interessted_by_grid)
    ExpandableHeightGridView interestedGrid;
    @BindView(R.id.discover_me_txt)
    TextView discoverMeTxt;
    @BindView(R.id.user_name_txt)
    TextView userNameTxt;
    @BindView(R.id.age_city_txt)
    TextView userAgeTxt;
    @BindView(R.id.interested_by_txt)
    TextView userInterestedByTxt;
    @BindView(R.id.user_desc_txt)
    TextView userDescriptiontxt;

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.user_picture)
    ImageView userPicture;

    @BindView(R.id.menu_btn)
    ImageButton menuBtn;
    /**
     * Both ids default to 1 when the Intent carries no USER_ID extra; quizId is read only when
     * USER_ID is present.
     */
    private Integer userId = 1;
    private Integer quizId = 1;
    private UserProfileViewModel userProfileViewModel;
    @BindView(R.id.topics_container)
    RelativeLayout topicsContainer;
    /**
     * Kept so that a second menu tap while the sheet is visible dismisses it instead of opening
     * another.
     */
    private RegisterListSheetFragment bottomSheetDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // These steps use the layout's views, so they follow setContentView; getData runs last,
        // after the buttons and fonts are ready.
        initIntentValues();
        initListeners();
        setTypeFaces();
        getData();

    }

    private void getData() {
        if (Tools.isOnline(this)) {
            callGetUserProfile();
        } else {
            // There is no retry offline: dismissing the popup closes the screen.
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    private void initIntentValues() {


        if (getIntent().hasExtra(IntentKey.USER_ID.toString())) {

            userId = getIntent().getIntExtra(IntentKey.USER_ID.toString(), 1);
            // If USER_ID is present but QUIZ_ID is not, quizId falls back to 1.
            quizId = getIntent().getIntExtra(IntentKey.QUIZ_ID.toString(), 1);
        }

        // Only the presence of FROM_QUIZ matters, not its value; exactly one of the two buttons is
        // made visible.
        if (getIntent().hasExtra(IntentKey.FROM_QUIZ.toString())) {
            menuBtn.setVisibility(View.VISIBLE);
        } else
            back.setVisibility(View.VISIBLE);


    }

    private void callGetUserProfile() {

        showProgressBar();

        // Assigned only here, and retryQuiz later uses this field, so the profile fetch must have
        // started before the menu actions run.
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        userProfileViewModel.getUserProfile(userId);
        // The request starts before the observer is attached; LiveData hands the latest value to a
        // newly attached observer, so a fast reply is not missed.
        userProfileViewModel.getPublicProfileLiveData().observe(this, new Observer<Resource<UserProfile>>() {
            @Override
            public void onChanged(Resource<UserProfile> publicProfileResource) {

                hideProgressBar();

                // A non-empty message marks a request-level failure, and data is not read in that
                // case.
                if (publicProfileResource.message != null && !publicProfileResource.message.isEmpty()) {
                    Tools.popupGeneric(PublicUserProfileActivity.this, false, publicProfileResource.message, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }

                UserProfile publicProfile = publicProfileResource.data;
                // With no message, data is treated as non-null and its own code is compared with
                // the success code; a server-side failure shows the profile's message and closes
                // on dismiss.
                if (publicProfile.getCode() == Status.SUCCESS.getCode()) {
                    initViews(publicProfile);
                } else {
                    Tools.popupGeneric(PublicUserProfileActivity.this, false, publicProfile.getMessage(), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void initListeners() {
        back.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
    }

    private void setTypeFaces() {

        // Four labels share font 1 of the application's font set, and the description uses font 2.
        userNameTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userAgeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userInterestedByTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        userDescriptiontxt.setTypeface(NdaApplication.app().getFont().getByName(2));
        discoverMeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    private void initViews(UserProfile publicProfile) {


        // These guards only log and return, so the screen keeps the layout's default content and
        // shows no popup.
        if (publicProfile == null) {
            DebugLog.e(TAG, "user profile is null");
            return;
        }
        if (publicProfile.getUser() == null) {
            DebugLog.e(TAG, "user is null");
            return;
        }
        DebugLog.d(TAG, publicProfile.toString());
        String firstName = publicProfile.getUser().getFirstName();
        // An empty or null first name leaves the layout's text in place.
        if (firstName != null && !firstName.isEmpty()) {
            userNameTxt.setText(firstName);
        }
        String att = publicProfile.getUser().getAttraction(this);
        userInterestedByTxt.setText(att);
        int age = publicProfile.getUser().getAge();
        // Only the user is null-checked, so the city object is expected to be present here.
        String city = publicProfile.getUser().getCity().getName();
        // The format gets age first, then the city name, so 30 and a city fill the string's two
        // placeholders in that order.
        userAgeTxt.setText(String.format(getResources().getString(R.string.user_age_city), age, city));

        String desc = publicProfile.getUser().getDescription();
        if (!TextUtils.isEmpty(desc))
            userDescriptiontxt.setText(desc);

        // Picasso shows the user's placeholder while the photo loads; with no photo or URL, the
        // placeholder resource is set directly.
        if (publicProfile.getUser().getUserPhoto() != null && publicProfile.getUser().getUserPhoto().getUrl() != null && !publicProfile.getUser().getUserPhoto().getUrl().isEmpty()) {
            NdaApplication.app().getPicasso().load(publicProfile.getUser().getUserPhoto().getUrl())
                    .placeholder(publicProfile.getUser().getPlaceHolder()).into(userPicture);
        } else {
            userPicture.setImageResource(publicProfile.getUser().getPlaceHolder());
        }

        ArrayList<Topic> topics = publicProfile.getUser().getTopics();
        // The topics list is expected to be non-null; the container is made visible only when
        // there is at least one topic.
        if (!topics.isEmpty()) {
            topicsContainer.setVisibility(View.VISIBLE);
            PictoGridAdapter adapter = new PictoGridAdapter(this, topics);
            interestedGrid.setAdapter(adapter);
            interestedGrid.setExpanded(true);
            // The grid is disabled so its topic cells do not react to touches.
            interestedGrid.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.menu_btn:

                // Works as a toggle: tapping while the sheet is shown closes it, and otherwise a
                // fresh sheet is built from the string array.
                if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.isVisible()) {
                    bottomSheetDialogFragment.dismiss();
                } else {
                    bottomSheetDialogFragment = new RegisterListSheetFragment();
                    bottomSheetDialogFragment.setResource(getResources().getStringArray(R.array.user_profile_sheet));
                    bottomSheetDialogFragment.setOnItemClickListener((parent, view, position, id) -> {

                        // The choice uses the item id, not the position: id 0 validates the
                        // profile, id 1 retakes the quiz, and any other id only dismisses the
                        // sheet.
                        if (id == 0) {
                          validateProfile();
                        } else if (id == 1) {
                            retryQuiz();
                        }
                        bottomSheetDialogFragment.dismiss();
                    });
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                }


                break;
        }
    }

    private void retryQuiz() {


        // A bare UserProfile carrying only the two ids is what deleteQuiz receives.
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(userId);
        userProfile.setQuizId(quizId);
        userProfileViewModel.deleteQuiz(userProfile);
        // On success QuizActivity opens and this screen stays underneath; on failure the popup has
        // no action, so the user stays here.
        userProfileViewModel.getPublicProfileDeleteLiveData().observe(this, publicProfileResource -> {

            if (publicProfileResource.message != null && !publicProfileResource.message.isEmpty()) {
                Tools.popupGeneric(PublicUserProfileActivity.this, false, publicProfileResource.message, null);
                return;
            }

            Intent quizIntent = new Intent(this,QuizActivity.class);
            startActivity(quizIntent);

        });
    }

    private void validateProfile() {
        // The tracking events fire before the restart, because the restart clears this activity.
        trackEvent(TrackingEvents.Events.COMPLETE_VALIDATION_PROFILE);
        //tracking User signed up
        trackEvent(TrackingEvents.Events.SING_UP);
        trackAdjustEvent("ADJUST_EVENT_TOKEN");
        Intent intent = new Intent(this, LoaderActivity.class);
        // These flags clear the whole task, so LoaderActivity becomes the only activity and Back
        // cannot return to the profile or the quiz.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DebugLog.d(TAG, "position : " + position);
        // Assumes the sheet field is already set.
        bottomSheetDialogFragment.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including on returning from QuizActivity.
        TrackingManager.getInstance(this).trackScreen(this, "Visualize_My_Profile");

    }
}
