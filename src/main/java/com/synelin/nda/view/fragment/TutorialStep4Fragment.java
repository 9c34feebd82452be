/*
 * Runs one tutorial step in which the user takes or picks a profile photo, uploads it, crops it
 * and sees the cropped result. A tap on a camera icon goes through checkPermissions and openImage
 * to a chooser of gallery and camera apps. onActivityResult hands the image path to popupCropPic,
 * which uploads it and loads the returned URL into the crop dialog. saveCrop then sends the scaled
 * crop rectangle and shows the cropped bitmap. The fields loadPhoto, photoId, storyId and
 * outputFileUri carry state between these steps, and each result is posted as a Tuto event on
 * NdaBus. A stored preference value picks which of two layouts is used throughout.
 */
package com.synelin.nda.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.bus.Tuto;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Tutorial;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.PermissionsDelegate;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.tools.photo.Photo;
import com.synelin.nda.view.activitie.TutorialActivity;
import com.synelin.nda.view.customView.CropLayerView;
import com.synelin.nda.viewmodel.TutorialStep4ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onCreateView inflates and binds the views, and onActivityCreated
 * then reads preferences and wires clicks on those already bound views.
 */
public class TutorialStep4Fragment extends BaseFragment {

    @BindView(R.id.textView2TutorialStep4)
    protected TextView textView2TutorialStep4;

    @BindView(R.id.relativeLayoutManTutorialStep4)
    protected RelativeLayout relativeLayoutManTutorialStep4;

    @BindView(R.id.imageViewCamera)
    protected ImageView imageViewCamera;

    @BindView(R.id.imageViewHand)
    protected ImageView imageViewHand;

    @BindView(R.id.textViewTutorialStep4Title)
    protected TextView textViewTutorialStep4Title;

    @BindView(R.id.relativeLayoutWomanTutorialStep4)
    protected View relativeLayoutWomanTutorialStep4;

    @BindView(R.id.imageViewCameraWoman)
    protected ImageView imageViewCameraWoman;

    @BindView(R.id.imageViewHandWoman)
    protected ImageView imageViewHandWoman;

    /**
     * Hidden until a crop succeeds in the woman layout. Its checked state, together with storyId,
     * decides the second flag posted by busPhotoLoaded.
     */
    @BindView(R.id.womanAddStoryCheckBox)
    protected CheckBox mWomanAddStoryCheckBox;

    @BindView(R.id.iv_insc)
    protected ImageView mIVInsc;

    @BindView(R.id.iv_profile)
    protected ImageView mIVProfile;

    @BindView(R.id.iv_photo)
    protected ImageView mIVPhoto;

    @BindView(R.id.v_line_1)
    protected View mVLine1;

    @BindView(R.id.v_line_2)
    protected View mVLine2;

    /**
     * Loaded in onActivityCreated. Every layout branch below reads SEXUAL_ATTRACTION from it, so
     * it must be set before setStyle runs.
     */
    private SharedPreferences pref;
    /**
     * Starts as Uri.EMPTY. openImageIntent replaces it with the file the camera writes to, and
     * onActivityResult reads its path when the result carries no data Uri.
     */
    private Uri outputFileUri = Uri.EMPTY;
    /**
     * Set to true once a crop is saved, which makes openImage ask for confirmation before
     * replacing the photo. clearPhoto sets it back to false.
     */
    boolean loadPhoto = false;
    /**
     * Photo id returned by the upload response. The crop and delete requests send it back to
     * identify the uploaded photo.
     */
    int photoId;
    /**
     * -1 means no story. Otherwise it holds the story id from the upload response, used by
     * busPhotoLoaded and deletePhoto.
     */
    int storyId = -1;
    /**
     * Kept in a field so the target stays strongly reachable while Picasso loads, because Picasso
     * holds Target references weakly.
     */
    private Target target;
    /**
     * Both flags are filled from PermissionsDelegate checks inside checkPermissions and
     * onRequestPermissionsResult.
     */
    private boolean hasCameraPermissionCamera;
    private boolean hasStoragePermission;
    private PermissionsDelegate permissionsDelegate;
    /**
     * onActivityResult does not compare the request code, so every RESULT_OK result goes into the
     * crop flow.
     */
    static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Obtained per fragment in onActivityCreated. The upload, crop and delete requests and their
     * LiveData all go through it.
     */
    private TutorialStep4ViewModel tutorialStep4ViewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setStyle, which reads this preference.
        pref = getContext().getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);
        setStyle();
        // The view model must exist before the click listeners can fire, because every path after
        // a click calls into it.
        tutorialStep4ViewModel = ViewModelProviders.of(this).get(TutorialStep4ViewModel.class);
        imageViewCamera.setOnClickListener(view -> checkPermissions());
        imageViewCameraWoman.setOnClickListener(view -> checkPermissions());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tutorial_step4, container, false);
        // Binds the @BindView fields to the inflated layout. The fields are null until this runs.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * On API 23 and later, camera permission is asked first with request code 10. Storage read
     * permission follows with code 100, and onRequestPermissionsResult continues the same chain.
     * Below API 23 permissions are granted at install, so it goes straight to openImage.
     */
    void checkPermissions() {
        // The assignments inside the condition create the delegate and store it, along with the
        // camera flag, so the result handler can reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (hasCameraPermissionCamera = (permissionsDelegate = new PermissionsDelegate(getActivity())).hasCameraPermission())) {
            if (hasStoragePermission = permissionsDelegate.hasStoragePermission()) {
                openImage();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 10);
        } else
            openImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored. Only the first
        // entry is read because each request asks for one permission. A denial ends the flow
        // without any message.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 10:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Creates the delegate here when none is stored, so the storage check
                        // below can run.
                        if (permissionsDelegate == null) {
                            permissionsDelegate = new PermissionsDelegate(getActivity());
                        }
                        // Mirrors checkPermissions: once the camera is granted, storage is checked
                        // or requested before opening the picker.
                        if (hasStoragePermission = permissionsDelegate.hasStoragePermission()) {
                            openImage();
                        } else {
                            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                        }
                    }
                    break;
                case 100:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImage();
                    }
                    break;
            }
        }

    }

    /**
     * If a cropped photo is already shown, the user must confirm replacing it. Otherwise the
     * chooser opens directly.
     */
    void openImage() {
        if (loadPhoto)
            popupChangePhoto();
        else
            openImageIntent();
    }

    private void openImageIntent() {
        // Determine Uri of camera image to save.
        outputFileUri = Uri.fromFile(new File(getContext().getExternalFilesDir("pics"), "picProfil.jpg"));
        // Other apps get the file through the provider, as a file address would not reach them.
        Uri cameraUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(outputFileUri.getPath()));
        // Each camera app gets its own explicit intent. Every one targets the same content Uri,
        // with write permission granted, so the full image lands in outputFileUri's file.
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // The chooser gets an empty title.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST);
    }

    /**
     * The second flag is true only when the upload returned a story and the checkbox is checked.
     * For example, with storyId -1 it is false whatever the checkbox shows.
     */
    void busPhotoLoaded(boolean state) {
        NdaBus.getBus().post(new Tuto(state, (storyId != -1) && mWomanAddStoryCheckBox.isChecked()));
    }

    /**
     * Yes/no dialog before replacing a photo. Yes clears the current photo and reopens the
     * chooser. No, or a tap on the container, only closes the dialog.
     */
    void popupChangePhoto() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.custom_popup_yes_no);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A failure to show is printed, and the button wiring below still runs.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) dialog.findViewById(R.id.message)).setTypeface(NdaApplication.app().getFont().getByName(1));
        Button ok = dialog.findViewById(R.id.buttonValidatePopupYesNo);
        Button ko = dialog.findViewById(R.id.buttonCancelPopupYesNo);
        View d = dialog.findViewById(R.id.container);
        ok.setOnClickListener(v -> {
            clearPhoto();
            dialog.cancel();
        });
        ko.setOnClickListener(v -> dialog.cancel());
        d.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Undoes a saved photo in this order: clear the flag, delete the photo and story on the
     * server, post false, hide the checkbox, restore the placeholder icon, then open the chooser
     * again.
     */
    void clearPhoto() {
        loadPhoto = false;
        deletePhoto();
        busPhotoLoaded(false);
        mWomanAddStoryCheckBox.setVisibility(View.INVISIBLE);
        // The woman views are used when the stored value is neither "0" nor "1". A missing value
        // defaults to "0", which selects the man views.
        if ((!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))) {
            imageViewCameraWoman.setImageResource(R.drawable.importation_tuto_woman);
            imageViewCameraWoman.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_image_profile, null));
            // Restores the same padding on all four sides that a saved crop removes, derived from
            // dimen_15dp through Tools.convertDpToPixel.
            imageViewCameraWoman.setPadding((int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()));
            imageViewCameraWoman.setVisibility(View.VISIBLE);
            imageViewHandWoman.setVisibility(View.VISIBLE);
        } else {
            imageViewCamera.setImageResource(R.drawable.importation_tuto);
            imageViewCamera.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_image_profile, null));
            imageViewCamera.setPadding((int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()),
                    (int) Tools.convertDpToPixel(getResources().getDimension(R.dimen.dimen_15dp), getContext()));
            imageViewCamera.setVisibility(View.VISIBLE);
            imageViewHand.setVisibility(View.VISIBLE);
        }
        // Calls openImageIntent directly, since loadPhoto was just cleared and openImage would
        // reach the same place.
        openImageIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled pick does nothing. On success the blocking progress bar stays up until a
        // failure path, the offline branch or a Picasso callback hides it.
        if (resultCode == Activity.RESULT_OK) {
            showBlockProgressBar();
            // A camera capture written to EXTRA_OUTPUT usually returns no data Uri, so the path
            // comes from outputFileUri. A gallery pick returns a Uri, which Photo.getPath
            // resolves.
            if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
                try {
                    String path = outputFileUri.getPath();
                    popupCropPic(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideBlockProgressBar();
                    Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
                }
            } else {
                Uri selectedImageUri = imageReturnedIntent.getData();
                String path = Photo.getPath(selectedImageUri, getContext());
                // When the Uri cannot be resolved to a path, the progress bar shown above is
                // hidden and nothing further happens.
                if (path != null) {
                    popupCropPic(path);
                } else {
                    hideBlockProgressBar();
                }
            }
        }
    }

    /**
     * When offline, it hides the progress bar and shows no_internet. When online, it builds the
     * crop dialog without showing it and uploads the image. The upload response loads the photo
     * URL into a Picasso target, and that target's onBitmapLoaded shows the dialog. Cancel deletes
     * the uploaded photo, while Save runs saveCrop.
     */
    void popupCropPic(String path) {
        if (Tools.isOnline(getContext())) {
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogThemeCreateStory);
            dialog.setContentView(R.layout.custom_popup_crop_pic);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            final ProgressBar progressBarUploadPic = dialog.findViewById(R.id.progress);
            final ImageView imageViewCropPic = dialog.findViewById(R.id.iv_crop_pic);
            final CropLayerView cropLayerView = dialog.findViewById(R.id.clv_crop);
            LinearLayout linearLayout = dialog.findViewById(R.id.ll_container);
            LinearLayout linearLayoutActions = dialog.findViewById(R.id.ll_crop_ations);
            // The orange action bar follows the sex stored in the profile, not the preference
            // value used by the other branches.
            if (Gender.WOMAN.toString().equalsIgnoreCase(NdaApplication.app().getPreferences().getProfile().getUser().getSex())) {
                linearLayoutActions.setBackgroundColor(getResources().getColor(R.color.orange1));
            }
            // The file is decoded to a bitmap, reduced by Photo.resizeBitmap, and then sent as
            // Base64. With Base64.DEFAULT the encoder inserts line breaks into the string.
            byte[] resizedBytes = Photo.resizeBitmap(BitmapFactory.decodeFile(path), path);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            TextView tvSave = dialog.findViewById(R.id.tv_save);
            String encodedString = Base64.encodeToString(resizedBytes, Base64.DEFAULT);

            // Only two values are possible here: true for a woman profile, otherwise null, never
            // false.
            Boolean isWoman = Gender.WOMAN.toString().equalsIgnoreCase(NdaApplication.app().getPreferences().getProfile().getUser().getSex()) ? true : null;
            tutorialStep4ViewModel.uploadPhoto(new Tutorial(NdaApplication.app().getPreferences().getProfile().getUser().getId(), encodedString, isWoman));

            // A non-empty message means an error and is shown as a popup. Otherwise the photo id
            // and story id are kept, with a null story becoming -1. The story id is also saved in
            // preferences before the photo URL is loaded into the crop view.
            tutorialStep4ViewModel.getPhotoLiveData().observe(this, tutorialResource -> {
                if (tutorialResource.message != null && !tutorialResource.message.isEmpty()) {
                    Tools.popupGeneric(getActivity(), false, tutorialResource.message, null);
                } else {
                    Tutorial tutorial = tutorialResource.data;
                    photoId = tutorial.getIdPhotoProfile();
                    storyId = tutorial.getStoryId() != null ? tutorial.getStoryId() : -1;
                    NdaApplication.app().getPreferences().setFirstWomanStoryId(storyId);
                    target = getPicassoTarget(dialog, imageViewCropPic, cropLayerView);
                    NdaApplication.app().getPicasso().load(tutorial.getUrlPhotoProfile()).into(target);
                }
            });

            tvCancel.setOnClickListener(view -> {
                deletePhoto();
                dialog.cancel();
            });

            // Deferred through the image view's message queue, so saveCrop runs as a later
            // UI-thread task rather than inside the click callback.
            tvSave.setOnClickListener(view -> imageViewCropPic.post(() -> saveCrop(dialog, progressBarUploadPic, imageViewCropPic, cropLayerView)));
        } else {
            hideBlockProgressBar();
            Tools.popupGeneric(getContext(), false, getString(R.string.no_internet), null);
        }
    }

    /**
     * Does two things with the same rectangle. It cuts the visible crop from the view's drawing
     * cache for local display. It also sends the rectangle, scaled from view pixels to image
     * pixels, to the server through cropPhoto.
     */
    private void saveCrop(Dialog dialog, ProgressBar progressBarUploadPic, ImageView imageViewCropPic, CropLayerView cropLayerView) {
        showBlockProgressBar();
        int width = cropLayerView.getCropWidth();
        int height = cropLayerView.getCropHeight();
        imageViewCropPic.setDrawingCacheEnabled(true);
        Bitmap crop;
        Bitmap bitmapOrigine = imageViewCropPic.getDrawingCache();
        int x = cropLayerView.getCropLeft();
        int y = cropLayerView.getCropTop();
        try {
            // createBitmap throws when the rectangle falls outside the cached bitmap. In that case
            // it shows a popup and returns before any request is sent.
            crop = Bitmap.createBitmap(bitmapOrigine, x, y, width, height);
            imageViewCropPic.setDrawingCacheEnabled(false);
            bitmapOrigine.recycle();
        } catch (Exception e) {
            hideBlockProgressBar();
            Tools.popupGeneric(getString(R.string.connect_to_node_server_error), getActivity());
            return;
        }
        progressBarUploadPic.setVisibility(View.VISIBLE);
        float ratio;
        float ratioX;
        float ratioY;
        // ratioX comes from heights and ratioY from widths. Example: a 1200x1600 image in a
        // 300x400 view gives ratioX 4 and ratioY 4.
        ratioX = (float) imageViewCropPic.getDrawable().getIntrinsicHeight() / (float) imageViewCropPic.getHeight();
        ratioY = (float) imageViewCropPic.getDrawable().getIntrinsicWidth() / (float) imageViewCropPic.getWidth();
        ratio = ratioY;
        // Marks the photo step as done before the request. deletePhoto calls resetStep to undo
        // this if the crop fails.
        setStep();

        // Left, width and height are scaled by the width ratio, and top by the height ratio.
        // Example: with both ratios 4, a crop at left 50, top 20 and 200x200 is sent as 200, 80,
        // 800, 800.
        int ratioX2 = (int) ((float) cropLayerView.getCropLeft() * ratio);
        int ratioY2 = (int) ((float) cropLayerView.getCropTop() * ratioX);
        int ratioW = (int) ((float) cropLayerView.getCropWidth() * ratio);
        int ratioH = (int) ((float) cropLayerView.getCropHeight() * ratio);

        tutorialStep4ViewModel.cropPhoto(new Tutorial(photoId, ratioX2, ratioY2, ratioW, ratioH));

        // On error it shows the message, deletes the uploaded photo and closes the dialog. On
        // success it stores the cropped URL as the profile photo, sets loadPhoto, shows the local
        // crop in place of the camera icon and posts true.
        tutorialStep4ViewModel.getCropLiveData().observe(this, tutorialResource -> {
            hideBlockProgressBar();
            if (tutorialResource.message != null && !tutorialResource.message.isEmpty()) {
                Tools.popupGeneric(getActivity(), false, tutorialResource.message, null);
                deletePhoto();
                dialog.cancel();
            } else {
                Tutorial t = tutorialResource.data;
                Profile profile = NdaApplication.app().getPreferences().getProfile();
                User user = NdaApplication.app().getPreferences().getProfile().getUser();
                user.setProfilePhoto(t.getUrlPhotoProfileCrop());
                profile.setUser(user);
                NdaApplication.app().getPreferences().setProfile(profile);
                loadPhoto = true;
                dialog.cancel();
                // Same preference test as setStyle, so the crop appears in whichever layout is
                // visible.
                if ((!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))) {
                    mWomanAddStoryCheckBox.setVisibility(View.VISIBLE);
                    imageViewCameraWoman.setVisibility(View.VISIBLE);
                    imageViewCameraWoman.setBackground(null);
                    imageViewCameraWoman.setPadding(0, 0, 0, 0);
                    imageViewCameraWoman.setImageBitmap(crop);
                } else {
                    imageViewCamera.setVisibility(View.VISIBLE);
                    imageViewCamera.setBackground(null);
                    imageViewCamera.setPadding(0, 0, 0, 0);
                    imageViewCamera.setImageBitmap(crop);
                }
                // Both hand hints are hidden, whichever layout is in use.
                imageViewHand.setVisibility(View.GONE);
                imageViewHandWoman.setVisibility(View.GONE);
                textViewTutorialStep4Title.setText(getResources().getString(R.string.tutorial_step4_textview_title_croped));
                textViewTutorialStep4Title.setText(getResources().getString(R.string.tutorial_step4_textview_croped));
                textView2TutorialStep4.setText(getResources().getString(R.string.tuto_add_photo_text));
                busPhotoLoaded(true);
            }
        });
        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Create_Profile_Step2_Crop_Picture");
    }

    /**
     * onBitmapLoaded shows the crop dialog and sets the image. After Constants.Crop.EXPECTED_TIME
     * it fits the image view and crop layer to the bitmap's aspect ratio inside the view's current
     * size. onBitmapFailed hides the progress bar and shows an error, and the dialog is never
     * shown.
     */
    private Target getPicassoTarget(Dialog dialog, ImageView imageViewCropPic, CropLayerView cropLayerView) {
        return new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                dialog.show();
                hideBlockProgressBar();
                imageViewCropPic.setImageBitmap(bitmap);
                final ImageView photoView = imageViewCropPic;
                // The view sizes are read inside this delayed task, after dialog.show above.
                photoView.postDelayed(() -> {
                    float ratioImageOrigine = (float) bitmap.getWidth() / bitmap.getHeight();
                    float width = ratioImageOrigine * photoView.getHeight();
                    float height;
                    // Example: a 500x1000 bitmap (ratio 0.5) in a 600x400 view gives width 200,
                    // which is less than 600, so the view becomes 200 wide and the crop layer
                    // 200x400. A 1000x500 bitmap (ratio 2) gives width 800, which is not less than
                    // 600, so the view and crop layer become 600x300.
                    if (width < photoView.getWidth()) {
                        width = (int) width;
                        photoView.getLayoutParams().width = (int) width;
                        height = photoView.getHeight();
                        cropLayerView.getLayoutParams().height = (int) height;
                        cropLayerView.getLayoutParams().width = (int) width;
                    } else {
                        width = photoView.getWidth();
                        height = (int) (photoView.getWidth() / ratioImageOrigine);
                        photoView.getLayoutParams().height = (int) height;
                        cropLayerView.getLayoutParams().height = (int) height;
                        cropLayerView.getLayoutParams().width = (int) width;
                    }
                    // The crop layer is initialized with the final layout size before the layout
                    // pass is requested.
                    cropLayerView.initialize(cropLayerView.getLayoutParams().width, cropLayerView.getLayoutParams().height);
                    photoView.requestLayout();
                }, Constants.Crop.EXPECTED_TIME);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                hideBlockProgressBar();
                Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
            }
        };
    }

    /**
     * Sends a delete request with the user id and current photoId, resets the step indicator, and
     * deletes the story when one was returned. It then removes the story id saved in preferences.
     * storyId itself keeps its value until the next upload response.
     */
    void deletePhoto() {
        Tutorial tutorial = new Tutorial();
        tutorial.setUserId(NdaApplication.app().getPreferences().getProfile().getUser().getId());
        tutorial.setIdPhotoProfile(photoId);
        tutorialStep4ViewModel.deletePhoto(tutorial);
        resetStep();
        if (storyId != -1)
            tutorialStep4ViewModel.deleteStory(storyId);
        NdaApplication.app().getPreferences().removeFirstWomanStoryId();
    }

    /**
     * Shows one of the two layouts based on the preference value, and recolors the text, line and
     * step images for the woman layout. Any toggle of the checkbox posts true again, so the story
     * flag is recomputed from the new checked state.
     */
    void setStyle() {
        if ((!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1"))) {
            relativeLayoutManTutorialStep4.setVisibility(View.GONE);
            relativeLayoutWomanTutorialStep4.setVisibility(View.VISIBLE);
            textView2TutorialStep4.setTextColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mIVInsc.setImageResource(R.drawable.step_plein_f);
            mIVPhoto.setImageResource(R.drawable.step_empty_f);
            mIVProfile.setImageResource(R.drawable.step_empty_f);
            mVLine1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
            mVLine2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange1));
        } else {
            relativeLayoutManTutorialStep4.setVisibility(View.VISIBLE);
            relativeLayoutWomanTutorialStep4.setVisibility(View.GONE);
        }

        mWomanAddStoryCheckBox.setTypeface(NdaApplication.app().getFont().getByName(1));
        mWomanAddStoryCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            busPhotoLoaded(true);
        });

    }

    /**
     * Casts the host to TutorialActivity, so this fragment must be hosted there. It then marks the
     * photo step image as filled, with the variant chosen by the same preference test.
     */
    void setStep() {
        ((TutorialActivity) getActivity()).setColorButton();
        if ((!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")))
            mIVPhoto.setImageResource(R.drawable.step_plein_f);
        else
            mIVPhoto.setImageResource(R.drawable.step_plein_m);
    }

    /**
     * The reverse of setStep: it calls setTrensButton on the host and shows the empty photo step
     * image.
     */
    void resetStep() {
        ((TutorialActivity) getActivity()).setTrensButton();
        if ((!pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("0") && !pref.getString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), "0").equals("1")))
            mIVPhoto.setImageResource(R.drawable.step_empty_f);
        else
            mIVPhoto.setImageResource(R.drawable.step_empty_m);
    }

    /**
     * Euclidean distance between the first two pointers of the event, which needs at least two
     * pointers. Example: pointers at (0,0) and (3,4) give 5.
     */
    private double spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }
}
