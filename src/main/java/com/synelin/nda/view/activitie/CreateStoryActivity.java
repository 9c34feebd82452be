/*
 * Shows a live camera preview, lets the user take a photo or pick one from the gallery, and sends
 * each image to CameraCreationActivity for editing before collecting the edited file paths and
 * hashtags. Sending either creates a new story through CreateStoryViewModel or reuses the id of a
 * story passed in the intent. It then uploads the photos one per round trip through superCall,
 * deletes the story if an upload fails, and ends in onStorySended, which validates or leaves the
 * story pending and returns to ConnectedHomeActivity. The steps share one UploadStory object plus
 * the progressDiff, mSentPhotoIndex, isSended and onStoryDeleted fields. onDestroy reads these
 * fields to decide whether the story id must be kept in preferences.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.UploadStory;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.photo.Photo;
import com.synelin.nda.tools.photo.SizeSelectors;
import com.synelin.nda.viewmodel.CreateStoryViewModel;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CreateStoryActivity extends BaseActivity implements View.OnClickListener {

    private CameraView cameraView;
    private FocusView focusView;
    /**
     * Camera controller built in onCreate, started in onStart and stopped in onStop. The torch
     * switch, the zoom bar and the lens switch all reconfigure it while it runs.
     */
    private Fotoapparat fotoapparat;
    @BindView(R.id.takePicture)
    ImageView takePicture;
    @BindView(R.id.reverseCamera)
    ImageView reverseCamera;
    @BindView(R.id.iv_send_stories)
    ImageView sendStories;
    /**
     * Second send button: it runs the same upload chain as sendStories but with isValidated false,
     * so the story ends pending instead of being validated.
     */
    @BindView(R.id.iv_pending_story)
    View mPending;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.findPicture)
    ImageView findPicture;

    @BindView(R.id.indicator1)
    ImageView indicator1;
    @BindView(R.id.indicator2)
    ImageView indicator2;
    @BindView(R.id.indicator3)
    ImageView indicator3;
    @BindView(R.id.indicator4)
    ImageView indicator4;
    @BindView(R.id.indicator5)
    ImageView indicator5;

    /**
     * The views for the last photo are shown only when the photo count reaches five, which is also
     * when the camera controls are hidden.
     */
    @BindView(R.id.linearLayoutLastPic)
    LinearLayout linearLayoutLastPic;

    @BindView(R.id.frameLayoutLastPic)
    FrameLayout frameLayoutLastPic;

    @BindView(R.id.imageViewLastPic)
    ImageView imageViewLastPic;

    /**
     * True while the front lens is selected. It is saved with the instance state, and onCreate
     * replays it through switchCamera, which flips it back from false to true.
     */
    private boolean camReverse;
    private Display display;
    /**
     * Screen size in pixels, read in onCreate before the camera is built. Both resolution
     * selectors read it when the library calls them, so it must be set before the camera starts.
     */
    private Point sizeScreen;
    /**
     * Story passed in by the caller. When it already has photos, its id is reused and no new story
     * is created.
     */
    private Story mStory;
    private CreateStoryViewModel createStoryViewModel;
    /**
     * Request object shared by the create, upload, delete and validate calls. It holds the story
     * id, the photo path list, the index of the next photo (numberPhoto) and the Base64 text of
     * the photo being sent.
     */
    private UploadStory uploadStory;
    /**
     * These three flags only ever turn on, through setCreationTools. They survive recreation
     * through the saved state and are reported by trackCreateStory.
     */
    private boolean hashTagUsedInCreateStory;
    private boolean emojiUsedInCreateStory;
    private boolean textUsedInCreateStory;

    /**
     * Step added to the upload progress bar for each server answer. A value of 0 also sends the
     * next upload back to the photo that failed. It is set to 0 while retrying after a failed
     * delete, and reset to 1 on the next successful upload.
     */
    private int progressDiff = 1;

    /**
     * Replaced as a whole by each editor result. When a new story is created, the items are joined
     * with "_" and all whitespace is removed.
     */
    private ArrayList<String> listHashtags = new ArrayList<>();
    /**
     * Paths of the edited photos in the order they were added, newest last. The photos of an
     * existing story are not in this list and are counted through mInitialPhotosSize instead.
     */
    private ArrayList<String> listPhotos = new ArrayList<>();

    /**
     * Starts at 0. It holds the story id after a failed delete and -1 after a confirmed delete,
     * and only -1 stops onDestroy from saving the id.
     */
    private int onStoryDeleted;
    private ProgressDialog progress;
    /**
     * Set once the story has been finished (validated, left pending, or closed with no new
     * photos). While it stays false, onDestroy keeps the story id.
     */
    private boolean isSended = false;
    /**
     * Photo count of the passed story. A non-zero value makes sendStories reuse that story, and
     * setIndicator adds it to the new photos.
     */
    private int mInitialPhotosSize = 0;
    /**
     * Index of the photo encoded by the latest superCall. It is the restart point for a retry and
     * decides whether an answer is the last one.
     */
    private int mSentPhotoIndex = 0;

    /**
     * Each message moves the progress dialog forward by progressDiff. The step is read when the
     * message is handled on this handler's looper, not when it is posted.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.incrementProgressBy(progressDiff);
        }
    };

    /**
     * Used only by switchCamera. The library takes the first focus mode and flash mode the device
     * supports, in the order listed, for example continuous picture focus, then auto, then fixed.
     */
    private CameraConfiguration cameraConfiguration = CameraConfiguration.builder()
            .photoResolution(new Function1<Iterable<? extends Resolution>, Resolution>() {
                @Override
                public Resolution invoke(Iterable<? extends Resolution> resolutions) {
                    // The offered resolutions arrive as an Iterable and are copied into a list,
                    // because SizeSelectors.biggestSizeLimited receives a list along with the
                    // screen height and width.
                    ArrayList<Resolution> list = new ArrayList<>();
                    for (Resolution res : resolutions) {
                        list.add(res);
                    }

                    return SizeSelectors.biggestSizeLimited(sizeScreen.y, sizeScreen.x, list);
                }
            })
            .focusMode(SelectorsKt.firstAvailable(
                    FocusModeSelectorsKt.continuousFocusPicture(),
                    FocusModeSelectorsKt.autoFocus(),
                    FocusModeSelectorsKt.fixed()
            ))
            .flash(SelectorsKt.firstAvailable(
                    FlashSelectorsKt.autoRedEye(),
                    FlashSelectorsKt.autoFlash(),
                    FlashSelectorsKt.torch(),
                    FlashSelectorsKt.off()
            ))
            .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
            .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_story_acivity);
        takePicture = findViewById(R.id.takePicture);
        uploadStory = new UploadStory();

        // The screen size must be read before createFotoapparat, because its resolution selector
        // reads sizeScreen.
        display = getWindowManager().getDefaultDisplay();
        sizeScreen = new Point();
        display.getSize(sizeScreen);

        cameraView = findViewById(R.id.camera_view);
        focusView = findViewById(R.id.focusView);

        cameraView.setVisibility(View.VISIBLE);

        fotoapparat = createFotoapparat();
        focusOnLongClick();
        toggleTorchOnSwitch();
        zoomSeekBar();

        // A story from the caller means new photos are added to it. Its photo count is kept so
        // that the indicator and the send path account for those photos.
        if (getIntent() != null) {
            mStory = getIntent().getParcelableExtra(IntentKey.STORY.toString());
            if (mStory != null) {
                mInitialPhotosSize = mStory.getPhotos().size();
            }
        }

        // Restores the photos, hashtags and flags after recreation, and switches to the front lens
        // again if it was active.
        if (savedInstanceState != null) {
            listHashtags = savedInstanceState.getStringArrayList(IntentKey.LIST_HASHTAGS.toString());
            listPhotos = savedInstanceState.getStringArrayList(IntentKey.LIST_PHOTOS.toString());
            hashTagUsedInCreateStory = savedInstanceState.getBoolean(IntentKey.CREATE_STORY_HASHTAG_USED.toString());
            emojiUsedInCreateStory = savedInstanceState.getBoolean(IntentKey.CREATE_STORY_EMOJI_USED.toString());
            textUsedInCreateStory = savedInstanceState.getBoolean(IntentKey.CREATE_STORY_TEXT_USED.toString());
            if (savedInstanceState.getBoolean(IntentKey.REVERSE_CAM.toString(), false)) {
                switchCamera();
            }
        }
        // Runs after the restore so that the dots count the restored photos plus those of the
        // passed story.
        setIndicator();

        createStoryViewModel = ViewModelProviders.of(this).get(CreateStoryViewModel.class);

        // The lens button is shown only when canSwitchCameras agrees.
        reverseCamera.setVisibility(canSwitchCameras() ? View.VISIBLE : View.GONE);
        reverseCamera.setOnClickListener((View) -> {
            switchCamera();
        });

        // The shutter goes through onClick, which detaches this listener after one shot. onRestart
        // attaches it again.
        takePicture.setOnClickListener(this);

        // A gallery pick uses request code 0. onActivityResult forwards the chosen image to the
        // same editor as a camera shot.
        findPicture.setOnClickListener((v) -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        back.setOnClickListener((v) -> onBackPressed());


        sendStories.setOnClickListener((v) -> sendStories(true));
        mPending.setOnClickListener((v) -> sendStories(false));
    }

    /**
     * Opens a non-cancelable progress dialog whose maximum is the number of new photos, then
     * starts the upload chain. An existing story is used directly. Otherwise the create request is
     * sent first, and the chain starts once its answer gives a story id. When offline, only a
     * popup is shown.
     */
    private void sendStories(boolean isValidated){
        if (Tools.isOnline(this)) {
            progress = new ProgressDialog(this);
            progress.setMax(listPhotos.size());
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.send_photos));
            progress.setTitle(getString(R.string.story_publication));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            try {
                progress.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (mInitialPhotosSize != 0) {
                UploadStory.Story story = new UploadStory().new Story(mStory.getId());
                uploadStory.setStory(story);
                uploadStory.setPhotoStories(listPhotos);
                uploadStory.setError(false);
                superCall(isValidated);
            } else {
                // Example: ["#a b", "#c"] joins to "#a b_#c" and is stored as "#ab_#c".
                uploadStory.setHashtags(TextUtils.join("_", listHashtags).replaceAll("\\s", ""));
                uploadStory.setPhotoStories(listPhotos);
                uploadStory.setError(false);
                createStoryViewModel.sendStories(uploadStory);
                // A non-empty message in the answer counts as a failure: the dialog closes, the
                // message is shown and no upload starts.
                createStoryViewModel.getUploadStoryLiveData().observe(this, (result) -> {
                    if (result.message != null && !result.message.isEmpty()) {
                        progress.dismiss();
                        Tools.popupGeneric(CreateStoryActivity.this, false, result.message, null);
                        return;
                    }
                    UploadStory story = result.data;
                    uploadStory.setStory(story.getStory());
                    superCall(isValidated);
                });
            }
        } else {
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        }
    }

    // Uploads one photo per call and chains the next upload when the server answers
    void superCall(boolean isValidated) {
        if (listPhotos.size() > 0) {
            // A retry after a failed delete starts again from the photo whose upload failed.
            if (progressDiff == 0) {
                uploadStory.setNumberPhoto(mSentPhotoIndex);
            }
            // numberPhoto is advanced below before the answer arrives, so the index sent in this
            // call is kept here.
            mSentPhotoIndex = uploadStory.getNumberPhoto();

            // Decodes the file at the current index, passes the bitmap and its path to
            // Photo.resizeBitmap, and sends the returned bytes as Base64 with the DEFAULT flags,
            // which wrap lines.
            uploadStory.setPhoto64(
                    Base64.encodeToString(
                            Photo.resizeBitmap(BitmapFactory.decodeFile(uploadStory.getPhotoStories().get(uploadStory.getNumberPhoto())), uploadStory.getPhotoStories().get(uploadStory.getNumberPhoto())),
                            Base64.DEFAULT));

            // The index moves forward only while a next photo exists, so it stays within the list.
            // With three photos, the index goes 0 → 1 → 2 and then stays at 2. After a failed
            // delete, a retry re-encodes the photo that failed instead of skipping it.
            if (uploadStory.getNumberPhoto() + 1 < uploadStory.getPhotoStories().size()){
                uploadStory.setNumberPhoto(uploadStory.getNumberPhoto() + 1);
            }

            // The observer below waits for the server's answer to this single photo.
            createStoryViewModel.sendPhotos(uploadStory);

            createStoryViewModel.getUploadPhotoLiveData().observe(this, (result) -> {
                // The dialog advances on every answer, both success and failure.
                handle.sendMessage(handle.obtainMessage());
                // A missing answer or a status code outside SUCCESS..SUCCESS_LIMIT counts as a
                // failed upload, and the whole story is then deleted.
                if (result == null || result.status == null || result.status.getCode() < Status.SUCCESS.getCode() || result.status.getCode() > Status.SUCCESS_LIMIT.getCode()) {
                    deleteStory(isValidated);
                } else {
                    progressDiff = 1;
                    // The chain ends with the answer for the last photo. With 3 photos, the answers
                    // for photos 0 and 1 start the next upload, and the one for photo 2 finalises
                    // the story, also when an upload was retried on the way.
                    if (mSentPhotoIndex + 1 < uploadStory.getPhotoStories().size()) {
                        superCall(isValidated);
                    } else {
                        isSended = true;
                        onStorySended(isValidated);
                    }
                }
            });
        } else {
            // There are no new photos, so nothing is uploaded. A validated send goes straight to
            // validation, while a pending send marks the story as sent and closes.
            progress.dismiss();
            if (isValidated) {
                onStorySended(true);
            } else {
                isSended = true;
                finish();
            }
        }
    }

    /**
     * Asks the server to delete the story after a failed upload. If the delete also fails, OK
     * retries the failed photo (progressDiff set to 0) and Cancel stores the id and leaves. A
     * confirmed delete clears the stored id and returns home.
     */
    private void deleteStory(boolean isValidated) {
        createStoryViewModel.deleteStory(uploadStory.getStory().getStoryId());
        createStoryViewModel.getDeleteStoryLiveData().observe(this, (result) -> {
            if (result == null || result.status == null || result.status.getCode() < Status.SUCCESS.getCode() || result.status.getCode() > Status.SUCCESS_LIMIT.getCode()) {
                // A step of 0 makes the next superCall reuse mSentPhotoIndex, and the retry's
                // answer adds no further step to the dialog.
                progressDiff = 0;
                onStoryDeleted = uploadStory.getStory().getStoryId();
                Tools.popupGenericYesNo(CreateStoryActivity.this, false, getResources().getString(R.string.server_error), getResources().getString(R.string.ok), getResources().getString(R.string.popup_cancel),
                        () -> superCall(isValidated),
                        () -> onStoryNotDeleted(uploadStory.getStory().getStoryId()));
            } else {
                // -1 stops onDestroy from saving an id the server has already removed.
                onStoryDeleted = -1;
                onStoryDeleted(uploadStory.getStory().getStoryId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing when the activity goes away.
        if (progress != null)
            progress.cancel();
        // If the screen closes before the story was sent or deleted, an id the server already gave
        // is kept in preferences so the story can be found again.
        if (!isSended && onStoryDeleted != -1 && uploadStory != null && uploadStory.getStory() != null && uploadStory.getStory().getStoryId() > 0) {
            NdaApplication.app().getPreferences().setStoryId(uploadStory.getStory().getStoryId());
        }
    }

    /**
     * With isValidated, it asks the server to validate the story and opens home with
     * STORY_PUBLISHED 1 on success. A failure offers a retry through this same method, while
     * Cancel finishes without setting isSended, so onDestroy keeps the id. Without validation, it
     * goes home at once with the value 2.
     */
    private void onStorySended(boolean isValidated) {
        if (isValidated) {
            createStoryViewModel.validateStory(uploadStory);
            createStoryViewModel.getValidateLiveData().observe(CreateStoryActivity.this, new Observer<Resource<GenericModel>>() {
                @Override
                public void onChanged(Resource<GenericModel> genericModelResource) {
                    if (genericModelResource == null
                            || genericModelResource.status == null
                            || genericModelResource.status.getCode() < Status.SUCCESS.getCode() || genericModelResource.status.getCode() > Status.SUCCESS_LIMIT.getCode()) {
                        Tools.popupGenericYesNo(CreateStoryActivity.this, false, getResources().getString(R.string.server_error), getResources().getString(R.string.ok), getResources().getString(R.string.popup_cancel),
                                () -> onStorySended(true),
                                () -> finish());
                    } else {
                        isSended = true;
                        trackCreateStory(true);
                        Intent intent = new Intent(CreateStoryActivity.this, ConnectedHomeActivity.class);
                        intent.putExtra(IntentKey.STORY_PUBLISHED.toString(), 1);
                        // These flags clear the task, so home becomes the only screen and Back
                        // cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            isSended = true;
            trackCreateStory(false);
            Intent intent = new Intent(CreateStoryActivity.this, ConnectedHomeActivity.class);
            intent.putExtra(IntentKey.STORY_PUBLISHED.toString(), 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Confirmed delete: the stored id is dropped and home opens with STORY_PUBLISHED 0.
     */
    private void onStoryDeleted(int id) {
        NdaApplication.app().getPreferences().removeStoryId(id);
        Intent intent = new Intent(CreateStoryActivity.this, ConnectedHomeActivity.class);
        intent.putExtra(IntentKey.STORY_PUBLISHED.toString(), 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Delete refused and the user cancelled: the id is kept in preferences and home opens with
     * STORY_PUBLISHED 0.
     */
    private void onStoryNotDeleted(int id) {
        NdaApplication.app().getPreferences().setStoryId(id);
        Intent intent = new Intent(CreateStoryActivity.this, ConnectedHomeActivity.class);
        intent.putExtra(IntentKey.STORY_PUBLISHED.toString(), 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the three tool flags as "true"/"false" strings and the count of new photos only, under
     * the publish or the pending event.
     */
    private void trackCreateStory(boolean isValidated) {
        Bundle bundle = new Bundle();
        bundle.putString(TrackingEvents.Params.HASHTAG.toString(), booleanToString(hashTagUsedInCreateStory));
        bundle.putString(TrackingEvents.Params.EMOIJIS.toString(), booleanToString(emojiUsedInCreateStory));
        bundle.putString(TrackingEvents.Params.TEXT.toString(), booleanToString(textUsedInCreateStory));
        bundle.putInt(TrackingEvents.Params.PICTURES_NUMBER, listPhotos.size());

        trackEvent(isValidated ? TrackingEvents.Events.CREATE_STORY_PUBLISH : TrackingEvents.Events.CREATE_STORY_PENDING, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview runs only while the activity is visible, and onStop releases the camera.
        fotoapparat.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onClick detached the shutter listener to allow a single shot, and coming back to this
        // screen after a stop attaches it again.
        takePicture.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Create_Story");
    }

    @Override
    protected void onStop() {
        super.onStop();
        fotoapparat.stop();
    }

    /**
     * Takes a photo, saves it and opens the editor with request code 1. If capture throws, the
     * result stays null and nothing else happens. A blocking progress view covers the wait until
     * the bitmap callback fires.
     */
    private void takePicture() {
        PhotoResult photoResult = null;
        try {
            photoResult = fotoapparat.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each capture writes the same file. The editor returns its own path, and that path is the
        // one added to listPhotos.
        File file = new File(getExternalFilesDir("pics"),"picStory.jpg");

        if (photoResult != null) {
            showBlockProgress();
            photoResult.saveToFile(file);

            photoResult.toBitmap().whenAvailable(
                    new Function1<BitmapPhoto, Unit>() {
                        @Override
                        public Unit invoke(final BitmapPhoto input) {
                            // The editor is started through runOnUiThread, so it opens on the UI
                            // thread whichever thread runs the callback.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    hideBlockProgress();
                                    Intent intent =
                                            new Intent(CreateStoryActivity.this, CameraCreationActivity.class);
                                    intent.putStringArrayListExtra(IntentKey.LIST_HASHTAGS.toString(), listHashtags);
                                    intent.putExtra(IntentKey.FILE_PIC.toString(), file.getPath());
                                    // Only the new photos are counted here, sent as a decimal
                                    // string.
                                    intent.putExtra(IntentKey.NUMBER_PICS.toString(), Integer.toString(listPhotos.size()));
                                    startActivityForResult(intent, 1);
                                }
                            });

                            return null;
                        }
                    }
            );
        }
    }

    /**
     * Results without data are ignored. An accepted edit (code 1) records the tools used, replaces
     * the hashtags, appends the edited path and refreshes the dots. A gallery pick (code 0)
     * resolves the image path and opens the editor, leaving out FILE_PIC when the path cannot be
     * resolved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    setCreationTools(data);
                    String path = data.getStringExtra(IntentKey.PATH_PIC_MODIFY.toString());
                    listHashtags = data.getStringArrayListExtra(IntentKey.LIST_HASHTAGS.toString());
                    listPhotos.add(path);
                    setIndicator();
                }
            } else if (requestCode == 0) {

                Intent intent = new Intent(this, CameraCreationActivity.class);
                intent.putStringArrayListExtra(IntentKey.LIST_HASHTAGS.toString(), listHashtags);
                String filePath = Photo.getPath(data.getData(), this);
                if (filePath != null) {
                    intent.putExtra(IntentKey.FILE_PIC.toString(), filePath);
                }
                intent.putExtra(IntentKey.NUMBER_PICS.toString(), Integer.toString(listPhotos.size()));
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Each flag is only set, never cleared, so one use in any edited photo marks the whole story.
     */
    private void setCreationTools(Intent data) {
        if (data.getBooleanExtra(IntentKey.CREATE_STORY_TEXT_USED.toString(), false)) {
            textUsedInCreateStory = true;
        }
        if (data.getBooleanExtra(IntentKey.CREATE_STORY_HASHTAG_USED.toString(), false)) {
            hashTagUsedInCreateStory = true;
        }
        if (data.getBooleanExtra(IntentKey.CREATE_STORY_EMOJI_USED.toString(), false)) {
            emojiUsedInCreateStory = true;
        }
    }

    /**
     * Shows one orange dot per photo, counting the new photos plus those of the passed story. For
     * example, 2 initial photos and 1 new photo light 3 dots. At five, the capture controls are
     * hidden and the last new photo is previewed. A count of 0 or above 5 falls into default,
     * which clears all dots and hides both send buttons.
     */
    void setIndicator() {
        if (listPhotos.size() + mInitialPhotosSize > 0) {
            sendStories.setVisibility(View.VISIBLE);
            mPending.setVisibility(View.VISIBLE);
        }
        switch (listPhotos.size() + mInitialPhotosSize) {
            case 1:
                indicator1.setImageResource(R.drawable.orange_indicator);
                indicator2.setImageResource(R.drawable.indicator_empty);
                indicator3.setImageResource(R.drawable.indicator_empty);
                indicator4.setImageResource(R.drawable.indicator_empty);
                indicator5.setImageResource(R.drawable.indicator_empty);
                sendStories.setVisibility(View.VISIBLE);
                mPending.setVisibility(View.VISIBLE);
                break;
            case 2:
                indicator1.setImageResource(R.drawable.orange_indicator);
                indicator2.setImageResource(R.drawable.orange_indicator);
                indicator3.setImageResource(R.drawable.indicator_empty);
                indicator4.setImageResource(R.drawable.indicator_empty);
                indicator5.setImageResource(R.drawable.indicator_empty);
                sendStories.setVisibility(View.VISIBLE);
                mPending.setVisibility(View.VISIBLE);
                break;
            case 3:
                indicator1.setImageResource(R.drawable.orange_indicator);
                indicator2.setImageResource(R.drawable.orange_indicator);
                indicator3.setImageResource(R.drawable.orange_indicator);
                indicator4.setImageResource(R.drawable.indicator_empty);
                indicator5.setImageResource(R.drawable.indicator_empty);
                sendStories.setVisibility(View.VISIBLE);
                mPending.setVisibility(View.VISIBLE);
                break;
            case 4:
                indicator1.setImageResource(R.drawable.orange_indicator);
                indicator2.setImageResource(R.drawable.orange_indicator);
                indicator3.setImageResource(R.drawable.orange_indicator);
                indicator4.setImageResource(R.drawable.orange_indicator);
                indicator5.setImageResource(R.drawable.indicator_empty);
                sendStories.setVisibility(View.VISIBLE);
                mPending.setVisibility(View.VISIBLE);
                break;
            case 5:
                sendStories.setVisibility(View.VISIBLE);
                indicator1.setImageResource(R.drawable.orange_indicator);
                indicator2.setImageResource(R.drawable.orange_indicator);
                indicator3.setImageResource(R.drawable.orange_indicator);
                indicator4.setImageResource(R.drawable.orange_indicator);
                indicator5.setImageResource(R.drawable.orange_indicator);
                frameLayoutLastPic.setVisibility(View.VISIBLE);
                imageViewLastPic.setVisibility(View.VISIBLE);
                linearLayoutLastPic.setVisibility(View.VISIBLE);
                findPicture.setVisibility(View.INVISIBLE);
                reverseCamera.setVisibility(View.INVISIBLE);
                takePicture.setVisibility(View.INVISIBLE);
                if (mInitialPhotosSize != 5) {
                    // The newest photo sits at index 4 - mInitialPhotosSize. For example, with 2
                    // initial photos, listPhotos has 3 entries and index 2 is the last. With 5
                    // initial photos, there is no new photo to preview.
                    File file = new File(listPhotos.get(4 - mInitialPhotosSize));
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imageViewLastPic.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                indicator1.setImageResource(R.drawable.indicator_empty);
                indicator2.setImageResource(R.drawable.indicator_empty);
                indicator3.setImageResource(R.drawable.indicator_empty);
                indicator4.setImageResource(R.drawable.indicator_empty);
                indicator5.setImageResource(R.drawable.indicator_empty);
                sendStories.setVisibility(View.INVISIBLE);
                mPending.setVisibility(View.INVISIBLE);
                break;
        }

    }


    /**
     * A long press on the preview runs autofocus, and returning true consumes the press.
     */
    private void focusOnLongClick() {
        cameraView.setOnLongClickListener((View v) -> {
            fotoapparat.autoFocus();
            return true;
        });
    }

    /**
     * Changes only the flash setting: torch while the switch is on, off when it is turned off.
     */
    private void toggleTorchOnSwitch() {
        SwitchCompat torchSwitch = findViewById(R.id.torchSwitch);

        torchSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fotoapparat.updateConfiguration(
                    UpdateConfiguration.builder()
                            .flash(isChecked ? FlashSelectorsKt.torch() : FlashSelectorsKt.off())
                            .build()
            );
        });
    }

    private void zoomSeekBar() {
        SeekBar zoomSeekBar = findViewById(R.id.zoomSeekBar);

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zoom is the bar's position as a fraction of its maximum. For example, progress
                // 25 of max 100 gives 0.25.
                fotoapparat.setZoom((float) progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Flips the lens flag and switches the running camera to that lens with cameraConfiguration.
     */
    private void switchCamera() {
        camReverse = !camReverse;
        fotoapparat.switchTo(camReverse ? LensPositionSelectorsKt.front() : LensPositionSelectorsKt.back(), cameraConfiguration);
    }

    /**
     * True when the front and back lenses give the same availability answer.
     */
    private boolean canSwitchCameras() {
        return fotoapparat.isAvailable(LensPositionSelectorsKt.front())
                == fotoapparat.isAvailable(LensPositionSelectorsKt.back());
    }

    private Fotoapparat createFotoapparat() {

        // Starts on the back lens, with a center-cropped preview and the focus view attached. It
        // logs to logcat and to a file, and camera errors are ignored. The resolution rule is the
        // same one cameraConfiguration uses.
        return Fotoapparat
                .with(this)
                .into(cameraView)
                .photoResolution(new Function1<Iterable<? extends Resolution>, Resolution>() {
                    @Override
                    public Resolution invoke(Iterable<? extends Resolution> resolutions) {
                        ArrayList<Resolution> list = new ArrayList<>();
                        for (Resolution res : resolutions) {
                            list.add(res);
                        }

                        return SizeSelectors.biggestSizeLimited(sizeScreen.y, sizeScreen.x, list);
                    }
                })
                .focusView(focusView)
                .previewScaleType(ScaleType.CenterCrop)
                .lensPosition(LensPositionSelectorsKt.back())
                .logger(LoggersKt.loggers(
                        LoggersKt.logcat(),
                        LoggersKt.fileLogger(this)
                ))
                .cameraErrorCallback(error -> {
                })
                .build();
    }



    /**
     * Only the shutter uses this listener. It is removed right after the shot so that a second tap
     * cannot start another capture.
     */
    @Override
    public void onClick(View v) {
        takePicture();
        takePicture.setOnClickListener(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves exactly what onCreate restores: the photos, hashtags, lens flag and tool flags.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(IntentKey.LIST_HASHTAGS.toString(), listHashtags);
        outState.putStringArrayList(IntentKey.LIST_PHOTOS.toString(), listPhotos);
        outState.putBoolean(IntentKey.REVERSE_CAM.toString(), camReverse);
        outState.putBoolean(IntentKey.CREATE_STORY_EMOJI_USED.toString(), emojiUsedInCreateStory);
        outState.putBoolean(IntentKey.CREATE_STORY_HASHTAG_USED.toString(), hashTagUsedInCreateStory);
        outState.putBoolean(IntentKey.CREATE_STORY_TEXT_USED.toString(), textUsedInCreateStory);
    }

    private String booleanToString(boolean isUsed) {
        return isUsed ? "true" : "false";
    }

    private static final String TAG = "CreateStoryActivity";
}
