/*
 * Hashtag search field that accepts letters, digits, '#', '_' and spaces, keeps its text in the
 * form of at most two space-separated '#' tags, and shows suggestions for the tag being typed.
 * initialize must run first: it wires the suggestion list, search panel, mask and search icon, and
 * registers this view as its own text, focus and editor listener. Each edit is cleaned in a posted
 * pass of afterTextChanged, which then asks HashTagsViewModel for tags matching the last word.
 * Results fill a HashTagAdapter whose selections come back through onHashTagSelected. Done, the
 * search icon, or a tap on the panel or mask validates the text and reports the tag list or a
 * clear to the HashTagValidationListener.
 */
package com.synelin.nda.view.customView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.adapter.HashTagAdapter;
import com.synelin.nda.listener.HashTagSelectListener;
import com.synelin.nda.listener.HashTagValidationListener;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.CallHashTags;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.story.HashTag;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.view.activitie.BaseActivity;
import com.synelin.nda.viewmodel.HashTagsViewModel;

import java.util.ArrayList;

public class HashTagSelectEditText extends AppCompatEditText implements HashTagSelectListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, View.OnClickListener, TextWatcher
{
    private static final String TAG = HashTagSelectEditText.class.getSimpleName();

    /**
     * Kept from the constructor; initialize and findHashTags cast it to BaseActivity, and the
     * error branch of afterTextChanged casts it to Activity.
     */
    private Context context;
    private HashTagsViewModel hashTagsViewModel;
    /**
     * Null when no adapter is attached: hideSearchLayout nulls it, and the next non-empty result
     * in findHashTags then builds a fresh adapter instead of updating one.
     */
    private HashTagAdapter hashTagAdapter;
    private RecyclerView searchByHashTagRecycleView;
    private View searchLayout, imageViewSearch, homeMask;
    private HashTagValidationListener hashTagValidationListener;
    /**
     * Caret position to force once after the next setText; -1 means none is pending.
     */
    private int lastCursorIndex = -1;
    /**
     * Accepts an inserted chunk unchanged only if every character is '#', '_', a space, a letter
     * or a digit; otherwise it returns an empty string, so pasting "ab-c" inserts nothing rather
     * than "abc".
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++)
            {
                if (!(source.charAt(i) == '#' || source.charAt(i) == '_' || source.charAt(i) == ' ' || Character.isLetterOrDigit(source.charAt(i))))
                {
                    return "";
                }
            }
            return source;
        }
    };

    public HashTagSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public HashTagSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HashTagSelectEditText(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called before the view gets focus or text, since the focus and text callbacks use
     * the views passed here. The view model comes from the hosting activity's scope; if the
     * context is not a BaseActivity the cast fails, the trace is printed and hashTagsViewModel
     * stays null.
     */
    public void initialize(View homeSearchMask, View searchLayout, RecyclerView searchByHashTagRecycleView, View imageViewSearch){
        setFilters(new InputFilter[] { filter });
        try
        {
            hashTagsViewModel = ViewModelProviders.of((BaseActivity) context).get(HashTagsViewModel.class);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }

        this.searchByHashTagRecycleView = searchByHashTagRecycleView;
        this.searchLayout = searchLayout;
        this.imageViewSearch = imageViewSearch;
        this.homeMask = homeSearchMask;
        addTextChangedListener(this);
        setTypeface(NdaApplication.app().getFont().getByName(1));
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
        this.imageViewSearch.setOnClickListener(this);
        // Both the search panel and the full-screen mask act as tap targets that commit the
        // current text.
        this.searchLayout.setOnClickListener(getMaskClickListener());
        homeMask.setOnClickListener(getMaskClickListener());
    }

    private OnClickListener getMaskClickListener()
    {
        // With empty text it calls the validation listener without checking it, so
        // setHashTagValidationListener must have run before the panel or mask can be tapped.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getText().toString().isEmpty())
                    onValidate();
                else
                    hashTagValidationListener.onHashTagCleared();
            }
        };
    }

    private void moveCursor(){
        setSelection(getText().toString().length());
    }

    /**
     * An empty or blank query installs an empty adapter to clear the list. Otherwise it starts a
     * lookup and observes the view model's live data with the activity as lifecycle owner; a null
     * or empty result leaves the current suggestions on screen.
     */
    private void findHashTags(String serachedTag) {
        final String searched = serachedTag.trim();
        if (searched.isEmpty()){
            hashTagAdapter = new HashTagAdapter(context, new ArrayList<>());
            hashTagAdapter.setHashTagListener(this);
            searchByHashTagRecycleView.setAdapter(hashTagAdapter);
            return;
        }
        hashTagsViewModel.getHashTags(searched);
        hashTagsViewModel.getHashTagsLiveData().observe((BaseActivity) context, new Observer<Resource<CallHashTags>>() {
            @Override
            public void onChanged(@Nullable Resource<CallHashTags> callResource) {
                CallHashTags call = callResource.data;
                if(call == null || call.getHashTags() == null) return;
                if(call.getHashTags().isEmpty()) {
                    return;
                }
                // Null after hideSearchLayout, so a fresh adapter is attached; otherwise the
                // existing one is refreshed in place.
                if(hashTagAdapter == null) {
                    hashTagAdapter = new HashTagAdapter(context, call.getHashTags());
                    hashTagAdapter.setHashTagListener(HashTagSelectEditText.this);
                    searchByHashTagRecycleView.setAdapter(hashTagAdapter);
                } else {
                    hashTagAdapter.setHashTags(call.getHashTags());
                    hashTagAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the panel and mask and seeds an empty field with "#", caret after
        // it, so typing starts a tag.
        if(hasFocus)
        {
            searchLayout.setVisibility(View.VISIBLE);
            homeMask.setVisibility(View.VISIBLE);
            if(getText().toString().isEmpty())
            {
                setText("#");
                moveCursor();
            }
            TrackingManager.getInstance(context).trackEvent(TrackingEvents.Events.WRITE_HASHTAG,null);
        }
        else
        {
            // Text of at most one character, such as a lone "#", is cleared; clear also calls
            // clearFocus.
            if (getText().length() <=1)
                clear();
            hideSearchLayout();
            // Only an empty field reports a clear on focus loss; other text stays until validated.
            if(getText().toString().isEmpty() && hashTagValidationListener != null)
                hashTagValidationListener.onHashTagCleared();

        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed; returning false leaves other actions to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onValidate();
            return true;
        }
        return false;
    }

    /**
     * A lone "#" is cleared without notifying. Otherwise the text is reformatted by
     * Tools.formatHashTagInput, written back, and reported as a tag list or, if formatting left
     * nothing, as a clear. clearFocus then runs the focus-lost path, which hides the panel and
     * keyboard.
     */
    public void onValidate() {
        if(getText().toString().trim().equals("#")) {
            clear();
            return;
        }
        String formattedString = Tools.formatHashTagInput(getText().toString());
        this.setText(formattedString);
        if (hashTagValidationListener != null)
        {
            if (TextUtils.isEmpty(formattedString))
                hashTagValidationListener.onHashTagCleared();
            else
                hashTagValidationListener.onValidateHashTags(buildValidatedHashTagsList());
        }
        clearFocus();
    }

    /**
     * Splits the current text on single spaces, strips every '#' and skips empty pieces; "#cat
     * #dog" yields tags "cat" and "dog", and a piece of only "##" adds nothing.
     */
    private ArrayList<HashTag> buildValidatedHashTagsList()
    {
        ArrayList<HashTag> validatedHashTags = new ArrayList<>();
        String[] array = getText().toString().split(" ");
        for (int i = 0; i < array.length; i++)
        {
            String hashTag = array[i].replaceAll("#", "").trim();
            if (!hashTag.isEmpty())
                validatedHashTags.add(new HashTag(hashTag));
        }
        return validatedHashTags;
    }

    @Override
    public void onHashTagSelected(HashTag hashTag) {
        // Replaces only the second tag: with "#cat #do" the part before the first space is kept,
        // giving "#cat " plus the chosen tag's string. With no space the tag replaces everything
        // and a trailing space is added, so the next word starts a second tag.
        if (getText().toString().contains(" ")) {
            setText(getText().toString().substring(0, getText().toString().indexOf(" ")).concat(" ").concat(hashTag.toString()));
        } else {
            setText(hashTag.toString().concat(" "));
        }
        // An empty adapter clears the suggestions once a tag is chosen.
        hashTagAdapter = new HashTagAdapter(context, new ArrayList<>());
        hashTagAdapter.setHashTagListener(this);
        searchByHashTagRecycleView.setAdapter(hashTagAdapter);
        moveCursor();
    }

    private void hideSearchLayout(){
        // Dropping the adapter here is what makes findHashTags build a new one on the next result.
        searchByHashTagRecycleView.setAdapter(null);
        hashTagAdapter = null;
        searchLayout.setVisibility(GONE);
        homeMask.setVisibility(GONE);
        Tools.closeKeyboard(this, this.context);
    }

    public void setHashTagValidationListener(HashTagValidationListener hashTagValidationListener)
    {
        this.hashTagValidationListener = hashTagValidationListener;
    }

    @Override
    public void onClick(View v) {
        // Registered only on the search icon in initialize; validation runs only when the clicked
        // view's id is storiesSearch.
        if (v.getId() == R.id.storiesSearch)
        {
            onValidate();
        }
    }

    /**
     * True for text other than empty or a lone "#" that has at most two '#' as counted by
     * Tools.getStringCount, matching the two-tag limit kept by afterTextChanged.
     */
    public boolean isValidHashTagText()
    {
        return !getText().toString().isEmpty()
                && !getText().toString().equals("#")
                && Tools.getStringCount(getText().toString(), '#') <= 2;
    }

    public void clear()
    {
        setText("");
        clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so afterTextChanged can tell whether the text before this edit ended with '#'.
        beforeTextString = s.toString();
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Posted so the cleanup runs after the current edit is applied, not inside the watcher
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                // Text with one space and two '#', such as "#cat #do", is already in final shape,
                // so only the search for the last tag runs and no setText happens.
                if(Tools.getStringCount(getText().toString(), ' ') == 1 && Tools.getStringCount(getText().toString(), '#') == 2) {
                    cleanStringAndFindHashTags(getText().toString());
                    return;
                }
                // Detached while rewriting so the setText calls below do not re-enter this
                // watcher; it is re-added at the end.
                HashTagSelectEditText.this.removeTextChangedListener(HashTagSelectEditText.this);
                String cleanHashTag = getText().toString();

                if(beforeTextString.endsWith("#")) {
                    cleanHashTag = cleanHashTag.trim();
                }

                // keep a lone "#" while the field is focused
                if(TextUtils.isEmpty(cleanHashTag) && beforeTextString.endsWith("#")
                        && isFocused()) {
                    cleanHashTag = "#";
                }
                // Example "#cat dog": the space before "dog" becomes " #", then each '#' gets a
                // leading space, giving " #cat  #dog"; double spaces then collapse and trim yields
                // "#cat #dog".
                if(Tools.getStringCount(getText().toString(), ' ') <= 1
                        && Tools.getStringCount(getText().toString(), '#') <= 2) {
                    // START CLEAN THE HASHTAG
                    cleanHashTag = cleanHashTag.replaceAll("\\s{2,}", " "); // no more than one space between words
                    cleanHashTag = cleanHashTag.replaceAll("\\s(?!#)", " #"); // add hashtag to the hashtags that NOT ('?!') have hashtag.
                    cleanHashTag = cleanHashTag.replaceAll("#(?!\\s)", " #"); // add space to the hashtags that NOT ('?!') have space.
                    cleanHashTag = cleanHashTag.replaceAll("#\\s#", "#"); // return to the original hashtag that has already hashtag but he not malformed.
                    cleanHashTag = cleanHashTag.replaceAll("#{2,}", "#"); // no more than one hashtag between words
                    cleanHashTag = cleanHashTag.replaceAll("\\s{2,}", " "); // no more than one space between words
                    cleanHashTag = cleanHashTag.trim(); // delete spaces from the beginning and from the end of the string

                    // SHOW THE FINAL HASHTAG
                    lastCursorIndex = -1;
                    setText(cleanHashTag);
                    moveCursor();

                    cleanStringAndFindHashTags(cleanHashTag);
                } else {
                    // Over the limit the user is warned and the text trimmed back; the caret is
                    // set one before its current spot so onSelectionChanged restores it after
                    // setText.
                    Tools.showCustomCrouton((Activity) context, getResources().getString(R.string.max_hashtags_error));
                    lastCursorIndex = (getSelectionStart() - 1);
                    // With more than one space, spaces not followed by '#' are removed, so "#a #b
                    // c" becomes "#a #bc". Otherwise there are too many '#': all are stripped and
                    // re-added per word, so "#a ##b" becomes "a b", then "a #b", then "#a #b".
                    if(Tools.getStringCount(getText().toString(), ' ') > 1) {
                        cleanHashTag = cleanHashTag.replaceAll("\\s(?!#)", "").trim();
                    } else {
                        cleanHashTag = cleanHashTag.replaceAll("#", "");
                        cleanHashTag = cleanHashTag.replaceAll("\\s(?!#)", " #");
                        cleanHashTag = String.format("#%s", cleanHashTag);
                    }
                    setText(cleanHashTag);
                }
                HashTagSelectEditText.this.addTextChangedListener(HashTagSelectEditText.this);
            }
        });
    }

    /**
     * Text before the latest edit; empty until the first beforeTextChanged.
     */
    private String beforeTextString = "";

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // A pending index from afterTextChanged overrides the new selection once. A failing
        // setSelection, such as one with an index past the new end, is ignored, and the pending
        // value is reset either way.
        if (lastCursorIndex >= 0) {
            try{
                setSelection(lastCursorIndex);
            } catch (Exception e) {
                // nothing
            }
            lastCursorIndex = -1;
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Searches for the last word only: "#cat #do" gives " #do" from the last space on, then "do"
     * after removing '#' and trimming; text without a space is used whole.
     */
    private void cleanStringAndFindHashTags(String cleanHashTag) {
        cleanHashTag = cleanHashTag.contains(" ") ? cleanHashTag.substring(cleanHashTag.lastIndexOf(" ")) : cleanHashTag;
        cleanHashTag = cleanHashTag.replaceAll("#", "");
        cleanHashTag = cleanHashTag.trim();
        findHashTags(cleanHashTag);
    }

}
