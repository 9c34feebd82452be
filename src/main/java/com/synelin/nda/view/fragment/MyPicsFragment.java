/*
 * Shows the signed-in user's profile pictures in six image slots and lets the user add, crop,
 * promote or delete them. Each slot is an ImageView whose set_photo_tag holds its UserPhoto, and
 * it has an add icon and a progress bar at the same list index. A click on a slot with a tag opens
 * the edit dialog; a click on an empty slot starts the permission-checked camera and gallery
 * picker. Profile data arrives through UserProfileViewModel and photo operations through
 * TutorialStep4ViewModel, both observed as LiveData, while Picasso loads the images. A picked
 * image is uploaded first, then shown in a full-screen crop dialog, cropped on the server and
 * placed in the first free slot.
 */
package com.synelin.nda.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.listener.ResetListener;
import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallUploadImageProfile;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.Tutorial;
import com.synelin.nda.model.user.PhotoResponse;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserPhoto;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PermissionsDelegate;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.photo.Photo;
import com.synelin.nda.view.activitie.ProfileManagementActivity;
import com.synelin.nda.view.customView.CropLayerView;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ResetListener so the host can switch moderation mode (reset) and clear the main slot
 * after moderation (onModerationUpdated). Several paths cast getActivity() to
 * ProfileManagementActivity, so the fragment has to live inside that activity for those paths to
 * work.
 */
public class MyPicsFragment extends BaseFragment implements ResetListener {

    /**
     * The six photo slots. Their order in imageViewList gives the slot index used everywhere else.
     * Slot one (iv_one) is the main picture: its edit dialog hides the delete and define-main
     * buttons.
     */
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.iv_five)
    ImageView ivFive;
    @BindView(R.id.iv_six)
    ImageView ivSix;
    /**
     * Add icons over the slots. Visible means the slot is free for a new picture; hidden means a
     * photo occupies it. In addImageViewList they are ordered one to six, whatever their
     * declaration order here.
     */
    @BindView(R.id.iv_add_two)
    ImageView ivAddTwo;
    @BindView(R.id.iv_add_one)
    ImageView ivAddOne;
    @BindView(R.id.iv_add_three)
    ImageView ivAddThree;
    @BindView(R.id.iv_add_four)
    ImageView ivAddFour;
    @BindView(R.id.iv_add_five)
    ImageView ivAddFive;
    @BindView(R.id.iv_add_six)
    ImageView ivAddSix;

    /**
     * Per-slot spinners that setImagePlaceHolder shows while that slot's image loads and hides
     * once it succeeds or fails.
     */
    @BindView(R.id.pb_loader_one)
    ProgressBar progressBarOne;
    @BindView(R.id.pb_loader_two)
    ProgressBar progressBarTwo;
    @BindView(R.id.pb_loader_three)
    ProgressBar progressBarThree;
    @BindView(R.id.pb_loader_four)
    ProgressBar progressBarFour;
    @BindView(R.id.pb_loader_five)
    ProgressBar progressBarFive;
    @BindView(R.id.pb_loader_six)
    ProgressBar progressBarSix;

    /**
     * Bundle key under which newInstance stores the moderation flag that onCreate reads back.
     */
    private static String ARG_PARAM = "is_moderated_user_photo";
    /**
     * Moderation mode of this instance. It tracks the moderation screen on creation and notifies
     * the host after a main-photo change. It is cleared when a moderated upload is cropped while
     * no slot is free, and set again by reset and setMainPhoto.
     */
    private boolean isModeratedUserPhoto;
    /**
     * The three lists are built in onActivityCreated and read in parallel: index i in each refers
     * to the same slot, so all three must keep the same order and length.
     */
    private List<ImageView> imageViewList;
    private List<ProgressBar> progressBarList;
    private List<ImageView> addImageViewList;
    /**
     * Profile of the signed-in user. It is first read from stored preferences, then replaced
     * whenever a profile fetch returns. Its id goes into every upload, delete and main-photo
     * request.
     */
    private User currentUser;
    /**
     * Request code for the chooser started in openImageIntent; onActivityResult only acts on
     * results carrying it.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private PermissionsDelegate permissionsDelegate;
    private boolean hasStoragePermission;
    /**
     * Image view of the crop dialog currently open. Each popupCropPic overload replaces it, and
     * both save handlers read it to cut out the chosen area.
     */
    ImageView imageViewCropPic;
    /**
     * File Uri of the file the camera app is asked to write. onActivityResult falls back to its
     * path when the result carries no content Uri.
     */
    private Uri outputFileUri;
    /**
     * Static, so its value is shared by every instance and outlives the fragment. newInstance and
     * reset write it; the crop-save path of a new upload reads it together with isUploading.
     */
    private static boolean isModiration = false;
    /**
     * True from a successful pick until the upload is cancelled, fails or the profile is fetched
     * again. Together with isModiration, it decides whether the host hears about a newly cropped
     * photo.
     */
    private boolean isUploading = false;

    private static final String TAG = MyPicsFragment.class.getSimpleName();

    private UserProfileViewModel userProfileViewModel;
    private TutorialStep4ViewModel tutorialStep4ViewModel;
    /**
     * Picasso holds Targets only weakly, so the current one is kept in this field to stop it being
     * collected before the image arrives.
     */
    private Target target;

    public MyPicsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the moderation flag in its arguments. The flag is also copied into
     * the static isModiration at once, before any instance has been created by the system.
     */
    public static MyPicsFragment newInstance(boolean isModeratedUserPhoto) {
        MyPicsFragment fragment = new MyPicsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, isModeratedUserPhoto);
        isModiration = isModeratedUserPhoto;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only instances that have arguments, as newInstance gives them, show the blocking
        // progress here. fetchUserPhotos hides it when the profile answer arrives.
        if (getArguments() != null) {
            showBlockProgressBar();
            isModeratedUserPhoto = getArguments().getBoolean(ARG_PARAM, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the moderation flavour of the screen is tracked here; openImageIntent and the crop
        // target track their own screens.
        if (isModeratedUserPhoto) {
            TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Moderation_Photo");
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.my_pics_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, so the annotated fields stay null until onViewCreated has run.
        // Both view models are scoped to this fragment.
        ButterKnife.bind(this, view);
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        tutorialStep4ViewModel = ViewModelProviders.of(this).get(TutorialStep4ViewModel.class);
        // currentUser starts from the stored profile so that requests can carry the user id before
        // the first fetch returns.
        currentUser = NdaApplication.app().getPreferences().getProfile().getUser();
    }

    /**
     * Each slot click passes its Constants.Pics value, which the edit, crop and delete paths use
     * directly as an index into the slot lists.
     */
    @OnClick(R.id.iv_one)
    public void onFirstImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.FIRST);
    }

    @OnClick(R.id.iv_two)
    public void onSecondImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.SECOND);
    }

    @OnClick(R.id.iv_three)
    public void onThirdImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.THIRD);
    }

    @OnClick(R.id.iv_four)
    public void onFourthImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.FOURTH);
    }

    @OnClick(R.id.iv_five)
    public void onFifthImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.FIFTH);
    }

    @OnClick(R.id.iv_six)
    public void onSixthImageClicked(View view) {
        defineImageViewAction(view, Constants.Pics.SIXTH);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fetch starts before the lists below exist. This works because LiveData delivers to
        // an observer only once the fragment is started, which happens after this method returns.
        // When offline, the popup's runnable finishes the host activity.
        if (Tools.isOnline(getActivity())) {
            fetchUserPhotos();
        } else {
            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        // List order fixes the slot index: index 0 is the main picture shown in iv_one.
        imageViewList = new ArrayList<>();
        imageViewList.add(ivOne);
        imageViewList.add(ivTwo);
        imageViewList.add(ivThree);
        imageViewList.add(ivFour);
        imageViewList.add(ivFive);
        imageViewList.add(ivSix);

        progressBarList = new ArrayList<>();
        progressBarList.add(progressBarOne);
        progressBarList.add(progressBarTwo);
        progressBarList.add(progressBarThree);
        progressBarList.add(progressBarFour);
        progressBarList.add(progressBarFive);
        progressBarList.add(progressBarSix);

        addImageViewList = new ArrayList<>();
        addImageViewList.add(ivAddOne);
        addImageViewList.add(ivAddTwo);
        addImageViewList.add(ivAddThree);
        addImageViewList.add(ivAddFour);
        addImageViewList.add(ivAddFive);
        addImageViewList.add(ivAddSix);
    }

    /**
     * The tag, not the picture on screen, decides the action. A slot holding a UserPhoto opens the
     * edit dialog for it; an untagged slot starts the add flow, whose result goes to the first
     * free slot rather than this one.
     */
    private void defineImageViewAction(View view, int pos) {
        UserPhoto userPhoto = (UserPhoto) view.getTag(R.string.set_photo_tag);
        if (userPhoto != null) {
            runEditPhotoAction(userPhoto, view, pos);
        } else {
            runAddPhotoAction();
        }
    }

    /**
     * Reloads the profile after a delete and redraws the slots from pos onward. For pos 2, slots 2
     * to 5 get the placeholder, lose their tag and show the add icon, while slots 0 and 1 keep
     * what they showed. fetchPhotosListByPos then reloads photos from slot 1 up.
     */
    private void fetchProfileDataByPos(int pos, Dialog dialogEditPhoto) {

        // getMyProfile starts the request; its answer comes back through getMyProfileLiveData,
        // observed below.
        userProfileViewModel.getMyProfile(1, 10);

        userProfileViewModel.getMyProfileLiveData().observe(this, userProfileResource -> {
            if (userProfileResource != null && userProfileResource.data != null) {
                User user = userProfileResource.data.getUser();
                currentUser = userProfileResource.data.getUser();
                if (user != null) {

                    // Clearing the drawable and the tag marks each of these slots as free, so a
                    // click on it starts the add flow until a photo is loaded again.
                    for (int k = pos; k < imageViewList.size(); k++) {
                        imageViewList.get(k).setImageDrawable(null);
                        imageViewList.get(k).destroyDrawingCache();
                        imageViewList.get(k).setImageDrawable(ContextCompat.getDrawable(getContext(), user.getPlaceHolder()));
                        imageViewList.get(k).setTag(R.string.set_photo_tag, null);
                    }

                    for (int k = pos; k < addImageViewList.size(); k++) {
                        addImageViewList.get(k).setVisibility(View.VISIBLE);
                    }

                    ArrayList<UserPhoto> userPhotos = user.getUserPhotos();
                    // With no photos there are no load callbacks left to hide the blocking
                    // progress, so it is hidden here.
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        fetchPhotosListByPos(user, userPhotos, pos, dialogEditPhoto);
                    } else {
                        hideBlockProgressBar();
                        DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                    }

                } else {
                    hideBlockProgressBar();
                    DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                }

            } else {
                hideBlockProgressBar();
                DebugLog.e(TAG, "fetchProfileData() :userProfileResource ||\u00a0userProfileResource.data == NULL");
            }
        });

    }

    /**
     * Initial load of all slots. Each answer resets isUploading. A non-empty message shows a popup
     * that finishes the host activity. Otherwise the photos go to setImagePlaceHolder, or, if
     * there are none, every slot gets the stored user's placeholder.
     */
    private void fetchUserPhotos() {

        userProfileViewModel.getMyProfile(1, 10);

        userProfileViewModel.getMyProfileLiveData().observe(this, userProfileResource -> {

            isUploading = false;

            // The message is checked before the data, so a resource that carries a message ends
            // here even if it also has data.
            if (userProfileResource.message != null && !userProfileResource.message.isEmpty()) {
                hideBlockProgressBar();
                // The popup is skipped once the activity is gone or finishing; the early return
                // still happens.
                if (getActivity() != null && !getActivity().isFinishing())
                    Tools.popupGeneric(getActivity(), false, userProfileResource.message, () -> getActivity().finish());
                return;
            }

            hideBlockProgressBar();

            // The user and its photo list are checked below before they are used.
            if (userProfileResource.data != null) {

                User user = userProfileResource.data.getUser();
                currentUser = userProfileResource.data.getUser();
                if (user != null) {

                    if (user.getUserPhotos() != null && !user.getUserPhotos().isEmpty()) {
                        setImagePlaceHolder(user, user.getUserPhotos());

                    } else {
                        hideBlockProgressBar();
                        DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                        // The placeholder comes from the stored profile rather than from the user
                        // just fetched.
                        setPlaceHolder(NdaApplication.app().getPreferences().getProfile().getUser());
                    }

                } else {
                    hideBlockProgressBar();
                    DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                }

            } else {
                setPlaceHolder(NdaApplication.app().getPreferences().getProfile().getUser());
                hideBlockProgressBar();
                DebugLog.e(TAG, "fetchProfileData() :userProfileResource ||\u00a0userProfileResource.data == NULL");
            }
        });

    }

    /**
     * Puts the user's placeholder in all six slots and clears their tags, marking every slot free;
     * the add icons are left as they are.
     */
    private void setPlaceHolder(User user) {

        for (int j = 0; j < imageViewList.size(); j++) {
            imageViewList.get(j).setImageDrawable(ContextCompat.getDrawable(getContext(), user.getPlaceHolder()));
            imageViewList.get(j).setTag(R.string.set_photo_tag, null);
        }
    }

    /**
     * Fills slot i with userPhotos[i] and gives the remaining slots the placeholder. userPhotos
     * must hold at most six entries, because each index addresses the six-slot lists. Tags are set
     * before loading, so a slot counts as occupied while its image is still arriving.
     */
    private void setImagePlaceHolder(User user, ArrayList<UserPhoto> userPhotos) {

        // One-element array so the anonymous callbacks can raise a count captured from this scope.
        // Picasso runs these callbacks on the main thread, one after another.
        final int[] loadedCount = {0};
        for (int i = 0; i < userPhotos.size(); i++) {

            progressBarList.get(i).setVisibility(View.VISIBLE);
            addImageViewList.get(i).setVisibility(View.GONE);
            imageViewList.get(i).setTag(R.string.set_photo_tag, userPhotos.get(i));
            final int finalCounter = i;
            // Bypassing both the network and memory caches makes every load fetch the current
            // image from the server. The stable key is the slot index.
            NdaApplication.app()
                    .getPicasso()
                    .load(userPhotos.get(i).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(user.getPlaceHolder())
                    .fit()
                    .stableKey(String.valueOf(i))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .noFade()
                    .into(imageViewList.get(i), new Callback() {
                        @Override
                        public void onSuccess() {

                            // Successes and failures both raise the counter, but only onSuccess
                            // checks it. The final hide of the blocking progress and all spinners
                            // therefore happens only when the last callback to arrive is a
                            // success. With 3 photos, for example, the third callback must be
                            // onSuccess for the count of 3 to trigger it.
                            loadedCount[0]++;

                            imageViewList.get(finalCounter).setTag(R.string.set_photo_tag, userPhotos.get(finalCounter));
                            addImageViewList.get(finalCounter).setVisibility(View.GONE);
                            progressBarList.get(finalCounter).setVisibility(View.GONE);

                            if (loadedCount[0] == userPhotos.size()) {
                                hideBlockProgressBar();
                                for (ProgressBar progressBar : progressBarList) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            loadedCount[0]++;
                            addImageViewList.get(finalCounter).setVisibility(View.GONE);
                            progressBarList.get(finalCounter).setVisibility(View.GONE);
                        }
                    });
        }

        // Slots past the last photo get the placeholder and no tag. For example, with 2 photos,
        // slots 2 to 5 are reset and start the add flow when clicked.
        for (int i = userPhotos.size(); i < imageViewList.size(); i++) {
            imageViewList.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), user.getPlaceHolder()));
            imageViewList.get(i).setTag(R.string.set_photo_tag, null);
        }
    }

    /**
     * Full reload after the main picture changes. Every slot first gets the placeholder, loses its
     * tag and shows its add icon, then fetchPhotosList loads the photos in their new server order.
     * Unlike fetchUserPhotos, this path does not reset isUploading or hide the blocking progress
     * when data is missing.
     */
    private void fetchProfileData() {

        userProfileViewModel.getMyProfile(1, 10);

        userProfileViewModel.getMyProfileLiveData().observe(this, userProfileResource -> {

            if (userProfileResource.message != null && !userProfileResource.message.isEmpty()) {
                Tools.popupGeneric(getActivity(), false, userProfileResource.message, () -> getActivity().finish());
                return;
            }

            if (userProfileResource.data != null) {
                User user = userProfileResource.data.getUser();
                currentUser = userProfileResource.data.getUser();
                if (user != null) {

                    for (ImageView imageView : imageViewList) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), user.getPlaceHolder()));
                        imageView.setTag(R.string.set_photo_tag, null);
                    }

                    for (ImageView imageView : addImageViewList) {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    ArrayList<UserPhoto> userPhotos = user.getUserPhotos();
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        fetchPhotosList(user, userPhotos);
                    } else {
                        DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                    }
                } else {
                    DebugLog.e(TAG, "fetchProfileData() :user == NULL");
                }
            } else {
                DebugLog.e(TAG, "fetchProfileData() :userProfileResource ||\u00a0userProfileResource.data == NULL");
            }
        });

    }

    /**
     * Reloads photos from slot 1 upward, leaving slot 0 as it was. The define-main and delete
     * buttons are hidden on slot one, so a delete always comes from pos 1 or higher. The blocking
     * progress is hidden once size-1 callbacks have arrived. For example, 4 photos load slots 1 to
     * 3 and hide it on the third callback.
     */
    private void fetchPhotosListByPos(User user, ArrayList<UserPhoto> userPhotos, int pos, Dialog dialogEditPhoto) {
        final int[] loadedCount = {0};
        for (int i = 1; i < userPhotos.size(); i++) {
            addImageViewList.get(i).setVisibility(View.GONE);
            imageViewList.get(i).setTag(R.string.set_photo_tag, userPhotos.get(i));

            final int finalCounter = i;
            NdaApplication.app()
                    .getPicasso()
                    .load(userPhotos.get(i).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(user.getPlaceHolder())
                    .stableKey(String.valueOf(i))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .noFade()
                    .into(imageViewList.get(i), new Callback() {
                        @Override
                        public void onSuccess() {
                            loadedCount[0]++;
                            imageViewList.get(finalCounter).setTag(R.string.set_photo_tag, userPhotos.get(finalCounter));
                            if (userPhotos.size() - 1 == loadedCount[0]) {
                                hideBlockProgressBar();
                            }
                        }

                        @Override
                        public void onError() {
                            loadedCount[0]++;
                            if ((userPhotos.size() - 1) == loadedCount[0]) {
                                hideBlockProgressBar();
                            }
                        }
                    });
            addImageViewList.get(i).setVisibility(View.GONE);
        }

        // With a single photo the loop above runs zero times and no callback would ever hide the
        // blocking progress, so it is hidden here.
        if (userPhotos.size() == 1) {
            hideBlockProgressBar();
        }
    }

    /**
     * Each slot gets its tag and photo, and its add icon is hidden whether the load succeeds or
     * fails. The blocking progress is hidden from onSuccess once the counter, raised by both
     * outcomes, equals the photo count.
     */
    private void fetchPhotosList(User user, ArrayList<UserPhoto> userPhotos) {
        final int[] loadedCount = {0};

        for (int i = 0; i < userPhotos.size(); i++) {
            NdaApplication.app()
                    .getPicasso()
                    .load("http://")
                    .skipMemoryCache()
                    .fit()
                    .centerCrop()
                    .placeholder(user.getPlaceHolder())
                    .stableKey(String.valueOf(i))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .noFade()
                    .into(imageViewList.get(i));
        }

        for (int i = 0; i < userPhotos.size(); i++) {
            addImageViewList.get(i).setVisibility(View.GONE);
            imageViewList.get(i).setTag(R.string.set_photo_tag, userPhotos.get(i));
            final int finalCounter = i;
            NdaApplication.app()
                    .getPicasso()
                    .load(userPhotos.get(i).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(user.getPlaceHolder())
                    .stableKey(String.valueOf(i))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .noFade()
                    .into(imageViewList.get(i), new Callback() {
                        @Override
                        public void onSuccess() {

                            loadedCount[0]++;

                            imageViewList.get(finalCounter).setTag(R.string.set_photo_tag, userPhotos.get(finalCounter));
                            addImageViewList.get(finalCounter).setVisibility(View.GONE);

                            if (loadedCount[0] == userPhotos.size()) {
                                hideBlockProgressBar();
                            }
                        }

                        @Override
                        public void onError() {
                            loadedCount[0]++;
                            addImageViewList.get(finalCounter).setVisibility(View.GONE);
                        }
                    });
        }

    }


    //////////////////////////////////Edit photo section Criteria//////////////////////////////////////////////

    private void runEditPhotoAction(UserPhoto userPhoto, View view, int pos) {

        // Edit dialog for an occupied slot. Reframe opens popupCropPic on the stored photo,
        // define-main calls setProfilePhoto and delete calls deletePhoto. The slot index pos flows
        // into the crop and delete paths.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogThemeCreateStory);
        dialog.setContentView(R.layout.popup_edit_photo);

        //Set dialog to full screen
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The dialog is only shown when it has a window; the views below are looked up either
            // way.
            dialog.show();
        }

        ImageView imageView = dialog.findViewById(R.id.imageviewEditPhoto);
        View layoutContiner = dialog.findViewById(R.id.container);
        Button buttonDefineMainPic = dialog.findViewById(R.id.buttonEditPhotoDefineMainPic);
        Button buttonReframe = dialog.findViewById(R.id.buttonEditPhotoReframe);
        Button buttonDelete = dialog.findViewById(R.id.buttonEditPhotoDelete);
        // On the main slot only reframe remains, so the main picture cannot be deleted or promoted
        // from this dialog.
        if (view.getId() == R.id.iv_one) {
            buttonDefineMainPic.setVisibility(View.GONE);
            buttonDelete.setVisibility(View.GONE);
        }

        buttonReframe.setOnClickListener(v -> {
            popupCropPic(userPhoto, pos);
            dialog.cancel();
        });

        buttonDefineMainPic.setOnClickListener(v -> {
            setProfilePhoto(userPhoto);
            dialog.cancel();
        });

        buttonDelete.setOnClickListener(v -> deletePhoto(userPhoto, dialog, pos));
        // The preview reuses the drawable already shown in the clicked slot instead of loading the
        // image again.
        imageView.setImageDrawable(((ImageView) view).getDrawable());
        imageView.setOnClickListener(v -> dialog.cancel());
        layoutContiner.setOnClickListener(v -> dialog.cancel());


    }

    /**
     * Deletes a photo on the server. On success, fetchProfileDataByPos redraws from pos; on
     * failure, or when no resource arrives, it shows the server_error popup. The edit dialog is
     * closed before the request, and the blocking progress covers the wait.
     */
    private void deletePhoto(UserPhoto userPhoto, Dialog dialogEditPhoto, int pos) {
        Tutorial tutorial = new Tutorial();
        // Needs currentUser, set in onViewCreated, and the tagged UserPhoto's id.
        tutorial.setUserId(currentUser.getId());
        tutorial.setIdPhotoProfile(userPhoto.getId());
        dialogEditPhoto.cancel();
        showBlockProgressBar();
        tutorialStep4ViewModel.deletePhoto(tutorial);
        tutorialStep4ViewModel.getDeleteLiveData().observe(this, tutorialBaseResource -> {
            Status status = tutorialBaseResource != null ? tutorialBaseResource.status : null;
            if (status == Status.SUCCESS) {
                fetchProfileDataByPos(pos, dialogEditPhoto);
            } else {
                dialogEditPhoto.cancel();
                hideBlockProgressBar();
                Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
            }
        });
    }

    /**
     * Marks the photo as the main one on the server. On success, fetchProfileData redraws every
     * slot in the new order, and in moderation mode the host activity is told. A failure shows the
     * server's message full screen; a missing resource shows server_error.
     */
    private void setProfilePhoto(UserPhoto userPhoto) {
        showBlockProgressBar();
        Tutorial tutorial = new Tutorial();
        tutorial.setUserId(currentUser.getId());
        tutorial.setIdPhotoProfile(userPhoto.getId());
        tutorialStep4ViewModel.setMainProfilePhoto(tutorial);
        tutorialStep4ViewModel.getSetMainProfilePhotoLiveData().observe(this, tutorialBaseResource -> {
            if (tutorialBaseResource != null) {
                // Numeric status codes are compared, not the enum constants themselves.
                if (tutorialBaseResource.status.getCode() == Status.SUCCESS.getCode()) {
                    fetchProfileData();
                    if (isModeratedUserPhoto) {
                        ((ProfileManagementActivity) getActivity()).onUserPhotoUpdated();
                    }
                } else {
                    hideBlockProgressBar();
                    Tools.popupGenericFullScreen(getActivity(), false, tutorialBaseResource.message, null);
                }
            } else {
                hideBlockProgressBar();
                Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
            }
        });

    }

    //////////////////////////////////Upload photo section Criteria//////////////////////////////////////////////

    void runAddPhotoAction() {
        // Permission chain: camera first (request code 10), then storage read (100), then the
        // picker. onRequestPermissionsResult continues the chain after each grant. Below API 23
        // there are no runtime permissions, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsDelegate = new PermissionsDelegate(getActivity());
            if (!permissionsDelegate.hasCameraPermission()) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, 10);
            } else {
                hasStoragePermission = permissionsDelegate.hasStoragePermission();
                if (!hasStoragePermission) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                } else {
                    openImageIntent();
                }
            }
        } else {
            openImageIntent();
        }
    }

    private void openImageIntent() {
        // Determine Uri of camera image to save.
        File root = getContext().getExternalFilesDir("pics");
        // The capture file lives in the app-specific external "pics" directory under one fixed
        // name, so each capture replaces the previous file.
        final String fname = "picProfil.jpg";
        final File sdImageMainDirectory = new File(root, fname);
        outputFileUri = Uri.fromFile(sdImageMainDirectory);
        // Other apps get the file through the provider, as a file address would not reach them.
        final Uri cameraUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", sdImageMainDirectory);
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit capture intent per camera app. Each carries the provider Uri as
        // EXTRA_OUTPUT and a write grant, so that app can save into the file.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // The gallery pick is the chooser's main intent and the camera intents are added as extra
        // initial entries, so both kinds of source appear in one list under an empty title.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // Started through the host activity with PICK_IMAGE_REQUEST as the request code that
        // onActivityResult checks.
        getActivity().startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST);

        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Upload_Photo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick returns a content Uri, which getPath turns into a file path. A camera
        // capture returns no Uri, so the file behind outputFileUri is used. Either path then goes
        // to the upload-and-crop dialog, with the blocking progress already shown.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PICK_IMAGE_REQUEST) {
                isUploading = true;
                showBlockProgressBar();
                // data.getData returns the content URI for the selected Image
                if (data != null && data.getData() != null) {
                    String path = getPath(data.getData());
                    // Without a file path nothing can be decoded or uploaded, so the upload flag
                    // is reset and an error popup is shown.
                    if (path != null) {
                        popupCropPic(path);
                    } else {
                        isUploading = false;
                        hideBlockProgressBar();
                        Tools.popupGeneric(getActivity(), false, getString(R.string.server_error), null);
                    }
                    // Check for the camera.
                } else if (outputFileUri != null && outputFileUri.getPath() != null) {
                    try {
                        popupCropPic(outputFileUri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void trackUploadPhotoEvent() {
        trackEvent(TrackingEvents.Events.PROFILE_UPLOAD_PIC);
    }


    /**
     * Upload-then-crop for a new picture. The file is decoded, shrunk by Photo.resizeBitmap and
     * uploaded as Base64. The server's Tutorial answer gives the photo id and URL, and the crop
     * dialog appears once that URL's image loads through setImage and getPicassoTarget. Cancel
     * deletes the uploaded photo; save sends the crop and fills the first free slot.
     */
    void popupCropPic(final String path) {

        if (Tools.isOnline(getContext())) {

            final Dialog dialogCropPic = new Dialog(getActivity(), R.style.DialogThemeCreateStory);
            dialogCropPic.setContentView(R.layout.custom_popup_crop_pic);

            //Set dialog to full screen
            if (dialogCropPic.getWindow() != null) {
                dialogCropPic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogCropPic.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            ProgressBar progressBar = dialogCropPic.findViewById(R.id.progress);
            imageViewCropPic = dialogCropPic.findViewById(R.id.iv_crop_pic);
            LinearLayout lContainer = dialogCropPic.findViewById(R.id.ll_container);
            LinearLayout linearLayout = dialogCropPic.findViewById(R.id.ll_crop_ations);
            final CropLayerView cropLayer = dialogCropPic.findViewById(R.id.clv_crop);

            // For users whose sex matches Gender.WOMAN, ignoring case, the action bar turns
            // orange1; others keep the layout's colour.
            if (Gender.WOMAN.toString().equalsIgnoreCase(NdaApplication.app().getPreferences().getProfile().getUser().getSex()))
                linearLayout.setBackgroundColor(getResources().getColor(R.color.orange1));

            TextView tvCancel = dialogCropPic.findViewById(R.id.tv_cancel);
            TextView tvSave = dialogCropPic.findViewById(R.id.tv_save);

            lContainer.setVisibility(View.VISIBLE);

            // BitmapFactory.decodeFile returns null for a missing or undecodable file, which stops
            // the flow before anything is uploaded.
            Bitmap bm = BitmapFactory.decodeFile(path);
            if (bm == null) {
                hideBlockProgressBar();
                Tools.popupGeneric(getActivity(), false, getString(R.string.server_error), null);
                return;
            }

            byte[] compressed = Photo.resizeBitmap(bm, path);
            String photoBase64 = Base64.encodeToString(compressed, Base64.DEFAULT);
            // The Base64 text travels to the server inside a Tutorial together with the user id.
            tutorialStep4ViewModel.uploadPhoto(new Tutorial(currentUser.getId(), photoBase64));
            tutorialStep4ViewModel.getPhotoLiveData().observe(this, tutorialResource -> {
                // A non-empty message means the upload failed; the popup shows it and the crop
                // dialog is never shown.
                if (tutorialResource != null && tutorialResource.message != null && !tutorialResource.message.isEmpty()) {
                    hideBlockProgressBar();
                    Tools.popupGeneric(getActivity(), false, tutorialResource.message, null);
                    return;
                }
                Tutorial tutorial = tutorialResource != null ? tutorialResource.data : null;
                // The returned Tutorial is stored as a tag on both buttons, so their handlers read
                // the uploaded photo's id at click time.
                tvSave.setTag(tutorial);
                tvCancel.setTag(tutorial);

                setImage(dialogCropPic, imageViewCropPic, cropLayer, tutorial);
            });

            // Cancel removes the already uploaded photo on the server. Both the response and a
            // failure are ignored, and the slots are left untouched.
            tvCancel.setOnClickListener(v -> {
                isUploading = false;
                dialogCropPic.cancel();
                Tutorial tutorial = (Tutorial) v.getTag();

                RetrofitApi.getInstance().
                        deletePhotoProfile(tutorial.getIdPhotoProfile(), true)
                        .enqueue(new retrofit2.Callback<CallUploadImageProfile>() {
                            @Override
                            public void onResponse(Call<CallUploadImageProfile> call, Response<CallUploadImageProfile> response) {
                            }

                            @Override
                            public void onFailure(Call<CallUploadImageProfile> call, Throwable t) {
                            }
                        });

            });

            tvSave.setOnClickListener(v -> {
                // The save listener detaches itself on the first tap, so further taps cannot send
                // another crop request.
                tvSave.setOnClickListener(null);
                int cropWidth = cropLayer.getCropWidth();
                int cropHeight = cropLayer.getCropHeight();

                // The drawing cache is a bitmap of what the crop view shows at view size, so the
                // crop rectangle, given in view pixels, can be cut from it directly.
                imageViewCropPic.setDrawingCacheEnabled(true);
                Bitmap drawingCache = imageViewCropPic.getDrawingCache();
                int cropLeft = cropLayer.getCropLeft();
                int cropTop = cropLayer.getCropTop();

                // Crop only when the selection lies inside the rendered image
                if (drawingCache != null && cropLeft + cropWidth <= drawingCache.getWidth()
                        && cropTop + cropHeight <= drawingCache.getHeight()) {
                    // bmp is the local preview put into the slot on success, so the slot does not
                    // wait for another download.
                    Bitmap bmp = Bitmap.createBitmap(drawingCache, cropLeft, cropTop, cropWidth, cropHeight);

                    imageViewCropPic.setDrawingCacheEnabled(false);
                    drawingCache.recycle();

                    progressBar.setVisibility(View.VISIBLE);
                    final Tutorial tutorial = (Tutorial) v.getTag();

                    // The server crop is expressed in original image pixels: view coordinates
                    // times the intrinsic-to-view ratio. For example, a 1200x1600 drawable in a
                    // 600x800 view gives both ratios 2.0, so a crop at (50, 100) of 300x300
                    // becomes (100, 200) with size 600x600. Both sizes are scaled by the width
                    // ratio.
                    float imageRatio = (float) imageViewCropPic.getDrawable().getIntrinsicHeight() / (float) imageViewCropPic.getHeight();
                    float imageRatioWidth = (float) imageViewCropPic.getDrawable().getIntrinsicWidth() / (float) imageViewCropPic.getWidth();
                    int coordX = (int) (cropLeft * imageRatioWidth);
                    int coordY = (int) (cropTop * imageRatio);
                    int reelHeight = (int) (cropLayer.getCropHeight() * imageRatioWidth);
                    int reelWidth = (int) (cropLayer.getCropWidth() * imageRatioWidth);

                    tutorialStep4ViewModel.cropPhoto(new Tutorial(
                            tutorial.getIdPhotoProfile(),
                            coordX,
                            coordY,
                            reelHeight,
                            reelWidth));

                    tutorialStep4ViewModel.getCropLiveData().observe(this, tutorialBaseResource -> {
                        Status status = tutorialBaseResource != null ? tutorialBaseResource.status : null;
                        if (status != null && tutorialBaseResource.status == Status.SUCCESS) {
                            dialogCropPic.cancel();
                            // The host hears about the new photo here only during an upload in
                            // moderation mode.
                            if (isUploading && isModiration) {
                                ((ProfileManagementActivity) getActivity()).onUserPhotoUpdated();
                            }
                            trackUploadPhotoEvent();
                            // The first untagged slot receives the photo and the loop returns
                            // there, so slots fill left to right and one crop fills at most one
                            // slot. Filling slot index 1 also tracks the second-picture event.
                            for (int i = 0; i < imageViewList.size(); i++) {
                                if (imageViewList.get(i).getTag(R.string.set_photo_tag) == null) {
                                    if (i == 1) {
                                        trackEvent(TrackingEvents.Events.PROFILE_UPLOAD_SECOND_PIC);
                                    }
                                    UserPhoto userPhoto = new UserPhoto();
                                    userPhoto.setId(tutorial.getIdPhotoProfile());
                                    // The new tag pairs the uploaded photo's id with the server's
                                    // cropped URL, so the edit dialog works on it later without a
                                    // profile reload.
                                    userPhoto.setUrl(tutorialBaseResource.data.getUrlPhotoProfileCrop());
                                    imageViewList.get(i).setTag(R.string.set_photo_tag, userPhoto);
                                    imageViewList.get(i).setImageBitmap(bmp);
                                    addImageViewList.get(i).setVisibility(View.GONE);
                                    return;
                                }

                            }
                            // Reached only when every slot already holds a tag. In moderation mode
                            // it then clears the flag both locally and in ModerationManager and
                            // notifies the host.
                            if (isModeratedUserPhoto) {
                                isModeratedUserPhoto = false;
                                ModerationManager.getInstance(getActivity()).putModerationPhoto(false);
                                ((ProfileManagementActivity) getActivity()).onUserPhotoUpdated();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline, nothing is uploaded; the blocking progress shown by onActivityResult is
            // hidden and the upload flag is reset.
            hideBlockProgressBar();
            isUploading = false;
            Tools.popupGeneric(getContext(), false, getString(R.string.no_internet), null);
        }
    }

    /**
     * Reframing an existing photo. fetchOriginalImage loads the full original by id and shows the
     * dialog. Save sends new crop coordinates for the same id and, on success, replaces slot pos's
     * image and tag. Cancel only closes the dialog, with no server call.
     */
    void popupCropPic(final UserPhoto userPhoto, int pos) {
        if (Tools.isOnline(getContext())) {

            final Dialog dialogCropPic = new Dialog(getActivity(), R.style.DialogThemeCreateStory);
            dialogCropPic.setContentView(R.layout.custom_popup_crop_pic);
            //Set dialog to full screen
            if (dialogCropPic.getWindow() != null) {
                dialogCropPic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogCropPic.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            ProgressBar progressBar = dialogCropPic.findViewById(R.id.progress);
            imageViewCropPic = dialogCropPic.findViewById(R.id.iv_crop_pic);
            LinearLayout lContainer = dialogCropPic.findViewById(R.id.ll_container);
            LinearLayout linearLayout = dialogCropPic.findViewById(R.id.ll_crop_ations);

            if (Gender.WOMAN.toString().equalsIgnoreCase(NdaApplication.app().getPreferences().getProfile().getUser().getSex()))
                linearLayout.setBackgroundColor(getResources().getColor(R.color.orange1));

            TextView tvCancel = dialogCropPic.findViewById(R.id.tv_cancel);
            TextView tvSave = dialogCropPic.findViewById(R.id.tv_save);

            lContainer.setVisibility(View.VISIBLE);

            final CropLayerView cropLayer = dialogCropPic.findViewById(R.id.clv_crop);


            fetchOriginalImage(userPhoto, dialogCropPic, imageViewCropPic, cropLayer);

            tvCancel.setOnClickListener(v -> dialogCropPic.cancel());

            tvSave.setOnClickListener(v -> {
                showBlockProgressBar();
                // Bitmap.createBitmap requires the crop rectangle to lie inside the cached bitmap,
                // otherwise it throws.
                int cropLeft = cropLayer.getCropLeft();
                int cropTop = cropLayer.getCropTop();

                imageViewCropPic.setDrawingCacheEnabled(true);
                Bitmap drawingCache = imageViewCropPic.getDrawingCache();

                Bitmap bmp = Bitmap.createBitmap(drawingCache,
                        cropLeft,
                        cropTop,
                        cropLayer.getCropWidth(),
                        cropLayer.getCropHeight());


                imageViewCropPic.setDrawingCacheEnabled(false);
                drawingCache.recycle();

                progressBar.setVisibility(View.VISIBLE);

                // Same conversion from view pixels to original image pixels as in the upload path,
                // again with both sizes scaled by the width ratio.
                float imageRatio = (float) imageViewCropPic.getDrawable().getIntrinsicHeight() / (float) imageViewCropPic.getHeight();
                float imageRatioWidth = (float) imageViewCropPic.getDrawable().getIntrinsicWidth() / (float) imageViewCropPic.getWidth();
                int coordX = (int) (cropLeft * imageRatioWidth);
                int coordY = (int) (cropTop * imageRatio);
                int reelHeight = (int) (cropLayer.getCropHeight() * imageRatioWidth);
                int reelWidth = (int) (cropLayer.getCropWidth() * imageRatioWidth);

                tutorialStep4ViewModel.cropPhoto(new Tutorial(
                        userPhoto.getId(),
                        coordX,
                        coordY,
                        reelHeight,
                        reelWidth));

                // On failure, the dialog closes and server_error is shown. On success, a new
                // UserPhoto with the same id and the cropped URL replaces the slot's tag, and the
                // local bitmap is shown at once.
                tutorialStep4ViewModel.getCropLiveData().observe(this, tutorialBaseResource -> {
                    Status status = tutorialBaseResource != null ? tutorialBaseResource.status : null;
                    if (status == null || tutorialBaseResource.status != Status.SUCCESS) {
                        dialogCropPic.cancel();
                        hideBlockProgressBar();
                        Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
                    } else {
                        dialogCropPic.cancel();
                        UserPhoto userPhotoTmp = new UserPhoto();
                        userPhotoTmp.setId(userPhoto.getId());
                        userPhotoTmp.setUrl(tutorialBaseResource.data.getUrlPhotoProfileCrop());
                        imageViewList.get(pos).setTag(R.string.set_photo_tag, userPhotoTmp);
                        imageViewList.get(pos).setImageBitmap(bmp);
                        addImageViewList.get(pos).setVisibility(View.GONE);
                        hideBlockProgressBar();
                    }
                });
            });

        } else
            Tools.popupGeneric(getContext(), false, getString(R.string.no_internet), null);
    }

    /**
     * Asks for the original photo by id. The answer arrives as raw JSON whose "code" field decides
     * how it is parsed. On success it is read as a PhotoResponse and its real photo URL goes into
     * a fresh Picasso target, which shows the crop dialog once the image loads.
     */
    private void fetchOriginalImage(UserPhoto userPhoto, Dialog dialogCropPic, ImageView imageViewCropPic, CropLayerView frameLayoutCropPic) {

        showBlockProgressBar();

        tutorialStep4ViewModel.getPhotoById(userPhoto.getId());
        tutorialStep4ViewModel.getPhotoByIdLiveData().observe(this, photoLiveData -> {

            if (photoLiveData != null && photoLiveData.data != null) {

                if (photoLiveData.data.isJsonObject()
                        && photoLiveData.data.getAsJsonObject().has("code")) {
                    JsonElement errorCodeJsonElement = photoLiveData.data.getAsJsonObject().get("code");

                    // getAsInt requires a numeric "code"; the success and server-error values are
                    // compared with the Status codes.
                    int statusCode = errorCodeJsonElement.getAsInt();
                    if (statusCode == Status.SUCCESS.getCode()) {

                        PhotoResponse photoResponse = new Gson().fromJson(photoLiveData.data, PhotoResponse.class);

                        if (photoResponse != null && photoResponse.getPhotoItem() != null && photoResponse.getPhotoItem().getRealPhoto() != null
                                && photoResponse.getPhotoItem().getRealPhoto().getUrl() != null) {

                            target = getPicassoTarget(dialogCropPic, imageViewCropPic, frameLayoutCropPic);

                            NdaApplication.app().getPicasso()
                                    .load(photoResponse.getPhotoItem().getRealPhoto().getUrl())
                                    .into(target);
                        }

                    } else if (statusCode == Status.INTERNAL_SERVER_ERROR.getCode()) {

                        hideBlockProgressBar();
                        CallUploadImageProfile photoResponse = new Gson().fromJson(photoLiveData.data, CallUploadImageProfile.class);
                        // A server error carries its own errorCode. NOT_MODERATED_PHOTO shows the
                        // waiting-for-moderation popup; any other code is shown with the "#A-"
                        // prefix. For example, code 42 gives "#A-42 : " followed by the
                        // server_error text.
                        if (photoResponse != null && photoResponse.getErrorCode() != null) {
                            if (photoResponse.getErrorCode() == Status.NOT_MODERATED_PHOTO.getCode())
                                Tools.popupGenericFullScreen(getActivity(), false, getString(R.string.waiting_for_moderation), null);
                            else {
                                String message = String.format(Locale.getDefault(), "%s%d : %s", "#A-", photoResponse.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error));
                                Tools.popupGeneric(getActivity(), false, message, null);
                            }
                        }

                    } else {
                        hideBlockProgressBar();
                        // The same "#NE-2 : " message with the server_error text is used for an
                        // unknown code, a body without a "code" object, and a missing resource or
                        // data.
                        String message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                        Tools.popupGeneric(getActivity(), false, message, null);
                    }
                } else {
                    hideBlockProgressBar();
                    String message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                    Tools.popupGeneric(getActivity(), false, message, null);
                }

            } else {
                hideBlockProgressBar();
                String message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                Tools.popupGeneric(getActivity(), false, message, null);
            }
        });

    }

    /**
     * Picasso target shared by both crop paths. When the bitmap arrives it shows the dialog, puts
     * the image in the crop view, then resizes the view and the crop layer to the image's aspect
     * ratio. A failed load hides the blocking progress and shows server_error.
     */
    private Target getPicassoTarget(Dialog dialogCropPic, ImageView imageViewCropPic, CropLayerView frameLayoutCropPic) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                // Dialog.show throws when the activity window no longer exists. The exception is
                // printed and the bitmap is still set.
                try {
                    dialogCropPic.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageViewCropPic.setImageBitmap(bitmap);
                // The sizes read below come from layout, which exists only once the shown dialog
                // has been measured. That is why this work is posted with
                // Constants.Crop.EXPECTED_TIME as its delay.
                frameLayoutCropPic.postDelayed(() -> {
                    hideBlockProgressBar();

                    // Fits the image inside the current view box. For a 500x1000 bitmap (ratio
                    // 0.5) in a 600x800 view, the value is 400, under 600, so the view becomes 400
                    // wide and 800 high. A 1000x500 bitmap (ratio 2.0) gives 1600, so the width
                    // stays 600 and the height becomes 300.
                    float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                    float value = imageViewCropPic.getHeight() * ratio;
                    if (value < imageViewCropPic.getWidth()) {
                        int outValue = imageViewCropPic.getLayoutParams().width = (int) value;
                        float outValue2 = imageViewCropPic.getHeight();
                        frameLayoutCropPic.getLayoutParams().height = (int) outValue2;
                        frameLayoutCropPic.getLayoutParams().width = outValue;
                    } else {
                        float outValue = imageViewCropPic.getWidth();
                        float outValue2 = (int) (imageViewCropPic.getWidth() / ratio);
                        int outValue3 = imageViewCropPic.getLayoutParams().height = (int) outValue2;
                        frameLayoutCropPic.getLayoutParams().height = outValue3;
                        frameLayoutCropPic.getLayoutParams().width = (int) outValue;
                    }

                    // The crop layer gets the final fitted size, so the selection stays inside the
                    // visible image area that the save handlers cut from.
                    frameLayoutCropPic.initialize(
                            frameLayoutCropPic.getLayoutParams().width,
                            frameLayoutCropPic.getLayoutParams().height
                    );

                    imageViewCropPic.requestLayout();
                }, Constants.Crop.EXPECTED_TIME);
                TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Crop_Photo");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                hideBlockProgressBar();
                Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    ////////////////////////////////////// Picasso  /////////////////////////////////////////////////
    private void setImage(Dialog dialogCropPic, ImageView imageViewCropPic, CropLayerView frameLayoutCropPic, Tutorial tutorial) {

        // Each call makes a new target and stores it in the field, replacing the previous one, so
        // Picasso's weak reference stays alive until the uploaded image loads.
        target = getPicassoTarget(dialogCropPic, imageViewCropPic, frameLayoutCropPic);

        NdaApplication.app().getPicasso()
                .load(tutorial.getUrlPhotoProfile())
                .into(target);
    }

    /**
     * Turns a content Uri into a file path through the media store's DATA column.
     * CursorLoader.loadInBackground runs the query on the calling thread. It returns null when
     * there is no cursor or on any exception, such as a provider without that column or an empty
     * result, where getString throws. The cursor is closed in every case.
     */
    private String getPath(Uri uri) {
        // resolve the file path of the picked image through the media store
        final String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = null;
        Cursor cursor = null;

        try {
            loader = new CursorLoader(getContext(), uri, projection, null, null, null);
            cursor = loader.loadInBackground();
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Sets this instance's flag from the argument, while the static isModiration is always set to
     * true, whatever the argument is.
     */
    @Override
    public void reset(boolean isModeratedUserPhoto) {
        this.isModeratedUserPhoto = isModeratedUserPhoto;
        isModiration = true;
    }

    /**
     * After moderation, the main slot shows the placeholder, loses its tag and gets its add icon
     * back, so a click on it starts the add flow.
     */
    @Override
    public void onModerationUpdated() {
        setMainPlaceHolder();
        // Both guards cover calls that arrive before onActivityCreated or before binding has run.
        if (imageViewList.size() > 0)
            imageViewList.get(0).setTag(R.string.set_photo_tag, null);
        if (ivAddOne != null)
            ivAddOne.setVisibility(View.VISIBLE);
    }

    public void setMainPlaceHolder() {
        // The stored user's placeholder is used only when every link in the preference chain
        // exists and the resource id is non-zero. Otherwise, or when setImageResource throws,
        // man_place_holder is used.
        if (NdaApplication.app() != null && NdaApplication.app().getPreferences() != null &&
                NdaApplication.app().getPreferences().getProfile() != null &&
                NdaApplication.app().getPreferences().getProfile().getUser() != null &&
                NdaApplication.app().getPreferences().getProfile().getUser().getPlaceHolder() != 0) {
            try {
                this.ivOne.setImageResource(NdaApplication.app().getPreferences().getProfile().getUser().getPlaceHolder());
            } catch (Exception e) {
                if (ivOne != null)
                    ivOne.setImageResource(R.drawable.man_place_holder);
            }
        } else
            this.ivOne.setImageResource(R.drawable.man_place_holder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, matching the single permission each request asks
        // for. A denial ends the chain silently, and unknown codes are ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 10:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = permissionsDelegate.hasStoragePermission();
                        if (!hasStoragePermission)
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        else
                            openImageIntent();
                    }
                    break;
                case 100:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImageIntent();
                    }
                    break;
            }
        }
    }

    /**
     * Hides the blocking progress and returns the host activity's isModeratedPhoto value to the
     * caller.
     */
    public boolean onKeyDown() {
        hideBlockProgressBar();
        return ((ProfileManagementActivity) getActivity()).isModeratedPhoto;
    }

    /**
     * Empties the main slot as onModerationUpdated does, without touching its add icon, and
     * switches this instance into moderation mode.
     */
    public void setMainPhoto() {
        setMainPlaceHolder();
        if (ivOne != null) {
            ivOne.destroyDrawingCache();
            ivOne.setTag(R.string.set_photo_tag, null);
        }
        isModeratedUserPhoto = true;
    }
}
