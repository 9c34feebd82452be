package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.HashTagAdapter;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallHashTags;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.HashTag;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.RecyclerItemClickListener;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.photo.Photo;
import com.synelin.nda.view.dialog.EmojiDialog;
import com.synelin.nda.viewmodel.HashTagsViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Story photo editor, opened by CreateStoryActivity with the photo's path (FILE_PIC), the story's
 * hashtags so far (LIST_HASHTAGS) and the number of photos already taken (NUMBER_PICS). The user
 * can write a text over the photo, stick emojis and masks from the EmojiDialog and drag them, and
 * pick up to three hashtags with suggestions from the server. Validating renders the photo with
 * everything on it into a new JPEG and returns RESULT_OK with its path (PATH_PIC_MODIFY), the
 * hashtags and which tools were used; back or delete return RESULT_CANCELED with no data.
 */
public class CameraCreationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_cameraCreation)
    ImageView ivCameraCreation;
    @BindView(R.id.et_textCreation)
    EditText editTextComment;
    @BindView(R.id.iv_flotting_text)
    ImageView ivFlottingText;
    @BindView(R.id.rv_cameraCreation)
    RelativeLayout rlCameraCreation;
    @BindView(R.id.iv_emojis)
    ImageView ivEmojis;
    @BindView(R.id.ivDeletePic)
    ImageView ivDeletePic;
    @BindView(R.id.ivBackCameraCreation)
    ImageView ivBackCameraCreation;
    @BindView(R.id.iv_hashtag)
    ImageView ivHashtag;
    @BindView(R.id.iv_validatePic)
    ImageView ivValidatePic;

    private static final int EMOJI_SIZE_DP = 90;
    private static final int MASK_SIZE_DP = 200;

    private ArrayList<String> listHashtags;
    private HashTagsViewModel hashTagsViewModel;
    private LiveData<Resource<CallHashTags>> hashTagsLiveData;
    private EmojiDialog emojiDialog;
    private boolean hashTagUsed;
    private boolean emojiUsed;
    /**
     * The tag last picked from the suggestions, so that writing it into the field does not start
     * a new search.
     */
    private String pickedHashTag;

    /**
     * Keeps only the characters a hashtag may hold; a chunk with others loses just those.
     */
    private final InputFilter hashTagFilter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Constants.autorisedCharacter.indexOf(source.charAt(i)) >= 0) {
                kept.append(source.charAt(i));
            }
        }
        return kept.length() == end - start ? null : kept.toString();
    };

    /**
     * Moves a sticker with the finger; the touched sticker comes to the front.
     */
    private final View.OnTouchListener stickerTouchListener = new View.OnTouchListener() {
        private float lastX;
        private float lastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.bringToFront();
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.setX(view.getX() + event.getRawX() - lastX);
                    view.setY(view.getY() + event.getRawY() - lastY);
                    break;
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    };

    /**
     * An emoji or mask picked in the dialog: the view's tag is the dialog page (0 and 1 emojis,
     * 2 masks) and the position its index in that page.
     */
    private final RecyclerItemClickListener.OnItemClickListener emojiClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            int page = view.getTag() instanceof Integer ? (Integer) view.getTag() : 0;
            String name;
            if (page == 0) name = "emoji_thumb_" + position;
            else if (page == 1) name = "emoji_thumb_" + (1000 + position);
            else name = "mask_thumb_" + (position + 1);
            int id = getResources().getIdentifier(name, "drawable", getPackageName());
            if (id != 0) {
                addSticker(id, page == 2 ? MASK_SIZE_DP : EMOJI_SIZE_DP);
                emojiUsed = true;
            }
            if (emojiDialog != null) emojiDialog.dismiss();
        }

        @Override
        public void onLongItemClick(View view, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_creation);

        listHashtags = getIntent().getStringArrayListExtra(IntentKey.LIST_HASHTAGS.toString());
        if (listHashtags == null) {
            listHashtags = new ArrayList<>();
        }
        hashTagsViewModel = ViewModelProviders.of(this).get(HashTagsViewModel.class);

        // Without a file (a gallery pick with no path) the editor shows no photo.
        String filePic = getIntent().getStringExtra(IntentKey.FILE_PIC.toString());
        if (filePic != null && new File(filePic).exists()) {
            ivCameraCreation.setImageBitmap(loadPicture(filePic));
        }

        editTextComment.setTypeface(NdaApplication.app().getFont().getByName(1));
        // Wraps long text on several lines while the keyboard keeps its Done key.
        editTextComment.setHorizontallyScrolling(false);
        editTextComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                closeTextEditor();
                return true;
            }
            return false;
        });

        ivFlottingText.setOnClickListener(this);
        ivEmojis.setOnClickListener(this);
        ivHashtag.setOnClickListener(this);
        ivDeletePic.setOnClickListener(this);
        ivBackCameraCreation.setOnClickListener(this);
        ivValidatePic.setOnClickListener(this);
        // A tap on the photo ends the text editing.
        ivCameraCreation.setOnClickListener(v -> closeTextEditor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).trackScreen(this, "Create_Story_Edit");
    }

    /**
     * Decodes the photo at about the screen's size and turns it upright from its EXIF
     * orientation, since the rendered copy carries no EXIF.
     */
    private Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int target = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Photo.picRotate(bitmap, orientation);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_flotting_text) {
            showTextEditor();
        } else if (id == R.id.iv_emojis) {
            showEmojiDialog();
        } else if (id == R.id.iv_hashtag) {
            popupHashTags();
        } else if (id == R.id.ivDeletePic || id == R.id.ivBackCameraCreation) {
            onBackPressed();
        } else if (id == R.id.iv_validatePic) {
            validatePicture();
        } else if (id == R.id.backPopupEmoji) {
            emojiDialog.dismiss();
        } else if (id == R.id.iv_flotting_text_popup_emo) {
            emojiDialog.dismiss();
            showTextEditor();
        } else if (id == R.id.iv_hashtag_popup_emo) {
            emojiDialog.dismiss();
            popupHashTags();
        }
    }

    private void showTextEditor() {
        editTextComment.setVisibility(View.VISIBLE);
        editTextComment.setCursorVisible(true);
        editTextComment.setSelection(editTextComment.length());
        Tools.showKeyboard(editTextComment, this);
    }

    private void closeTextEditor() {
        Tools.closeKeyboard(editTextComment, this);
        editTextComment.setCursorVisible(false);
        editTextComment.clearFocus();
        if (editTextComment.getText().toString().trim().isEmpty()) {
            editTextComment.setVisibility(View.GONE);
        }
    }

    private void showEmojiDialog() {
        closeTextEditor();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        emojiDialog = new EmojiDialog(this, this, landscape, emojiClickListener);
        emojiDialog.show();
    }

    private void addSticker(int drawableId, int sizeDp) {
        int size = PixelUtil.dpToPx(this, sizeDp);
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker.setOnTouchListener(stickerTouchListener);
        rlCameraCreation.addView(sticker, params);
    }

    /**
     * Dialog with three hashtag fields filled with the current hashtags; typing in one shows the
     * server's suggestions for it, and validating goes through
     * CameraCreationActivityHashTagClickListener.
     */
    private void popupHashTags() {
        closeTextEditor();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_camera_creation_hashtags);
        EditText first = dialog.findViewById(R.id.et_hashtag_first);
        EditText second = dialog.findViewById(R.id.et_hashtag_second);
        EditText third = dialog.findViewById(R.id.et_hashtag_third);
        RecyclerView suggestions = dialog.findViewById(R.id.rv_hashtag_suggestions);
        suggestions.setLayoutManager(new LinearLayoutManager(this));

        EditText[] fields = {first, second, third};
        for (int i = 0; i < fields.length; i++) {
            final EditText field = fields[i];
            field.setTypeface(NdaApplication.app().getFont().getByName(1));
            field.setFilters(new InputFilter[]{hashTagFilter});
            field.setText(i < listHashtags.size() ? listHashtags.get(i) : "");
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (field.hasFocus() && !s.toString().equals(pickedHashTag)) {
                        searchHashTags(s.toString(), field, suggestions);
                    }
                }
            });
        }
        dialog.findViewById(R.id.btn_validate_hashtags)
                .setOnClickListener(new CameraCreationActivityHashTagClickListener(this, first, second, third, dialog));
        dialog.show();
    }

    /**
     * Asks the server for hashtags starting like the text and lists at most
     * Constants.MAX_HASHTAG_SUGGESTION of them; picking one writes it into the field. Only the
     * latest search is listened to.
     */
    private void searchHashTags(String text, EditText field, RecyclerView suggestions) {
        if (hashTagsLiveData != null) {
            hashTagsLiveData.removeObservers(this);
        }
        if (text.trim().isEmpty()) {
            suggestions.setAdapter(null);
            return;
        }
        hashTagsViewModel.getHashTags(text.trim());
        hashTagsLiveData = hashTagsViewModel.getHashTagsLiveData();
        hashTagsLiveData.observe(this, resource -> {
            if (resource == null || resource.data == null || resource.data.getHashTags() == null) {
                return;
            }
            ArrayList<HashTag> found = resource.data.getHashTags();
            ArrayList<HashTag> shown = new ArrayList<>(found.subList(0, Math.min(found.size(), Constants.MAX_HASHTAG_SUGGESTION)));
            HashTagAdapter adapter = new HashTagAdapter(this, shown);
            adapter.setHashTagListener(hashTag -> {
                pickedHashTag = hashTag.toString();
                field.setText(pickedHashTag);
                field.setSelection(field.length());
                suggestions.setAdapter(null);
            });
            suggestions.setAdapter(adapter);
        });
    }

    /**
     * Validate button of the hashtag dialog: keeps the filled fields, without repeats, as the
     * story's hashtags.
     */
    void _lambda$popupHashTags$10$CameraCreationActivity(EditText first, EditText second, EditText third, Dialog dialog, View view) {
        ArrayList<String> hashtags = new ArrayList<>();
        for (EditText field : new EditText[]{first, second, third}) {
            String tag = field.getText().toString().trim();
            if (!tag.isEmpty() && !hashtags.contains(tag)) {
                hashtags.add(tag);
            }
        }
        listHashtags = hashtags;
        hashTagUsed = !hashtags.isEmpty();
        if (hashTagsLiveData != null) {
            hashTagsLiveData.removeObservers(this);
        }
        Tools.closeKeyboard(view, this);
        dialog.dismiss();
    }

    private void validatePicture() {
        closeTextEditor();
        boolean textUsed = !editTextComment.getText().toString().trim().isEmpty();
        String path = savePicture();
        if (path == null) {
            Tools.popupGeneric(this, true, getString(R.string.story_picture_not_saved), null);
            return;
        }
        Intent data = new Intent();
        data.putExtra(IntentKey.PATH_PIC_MODIFY.toString(), path);
        data.putStringArrayListExtra(IntentKey.LIST_HASHTAGS.toString(), listHashtags);
        data.putExtra(IntentKey.CREATE_STORY_TEXT_USED.toString(), textUsed);
        data.putExtra(IntentKey.CREATE_STORY_HASHTAG_USED.toString(), hashTagUsed);
        data.putExtra(IntentKey.CREATE_STORY_EMOJI_USED.toString(), emojiUsed);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Draws the photo area, with the text and stickers on it, into a new JPEG file beside the
     * captures, and returns its path, or null if it could not be written.
     */
    private String savePicture() {
        if (rlCameraCreation.getWidth() <= 0 || rlCameraCreation.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(rlCameraCreation.getWidth(), rlCameraCreation.getHeight(), Bitmap.Config.ARGB_8888);
        rlCameraCreation.draw(new Canvas(bitmap));
        File dir = getExternalFilesDir("pics");
        if (dir == null) {
            dir = new File(getFilesDir(), "pics");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "story_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
