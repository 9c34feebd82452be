package com.synelin.nda.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.story.HashTag;
import com.synelin.nda.view.activitie.InfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: popups, short top messages ("croutons"), keyboard,
 * network and e-mail checks, the password digest, socket room names and headers, dates and
 * hashtag strings.
 */
public class Tools {

    private static final String TAG = Tools.class.getSimpleName();

    private static final int CROUTON_DURATION = 3000;
    private static final int CROUTON_DURATION_FAST = 1500;
    private static final int CROUTON_YELLOW = 0xFFFFD600;

    /**
     * The popup shown last, while it is on screen; read by isShowing and closed by hideDialog.
     */
    private static Dialog dialog;

    // ---------------------------------------------------------------------------------------
    // Popups
    // ---------------------------------------------------------------------------------------

    /**
     * A message with an OK button. onClose (may be null) runs when OK is pressed, or when the
     * popup is cancelled with back if cancelable.
     */
    public static void popupGeneric(Context context, boolean cancelable, String message, final Runnable onClose) {
        if (!canShow(context)) return;
        show(okPopup(context, cancelable, message, onClose));
    }

    private static AlertDialog.Builder okPopup(Context context, boolean cancelable, String message, final Runnable onClose) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.popup_ok, (d, which) -> run(onClose))
                .setOnCancelListener(d -> run(onClose));
    }

    public static void popupGeneric(String message, Context context) {
        popupGeneric(context, false, message, null);
    }

    /**
     * A message with two buttons labelled yes and no; each runs its own callback (may be null).
     * Cancelling with back, when allowed, counts as no.
     */
    public static void popupGenericYesNo(Context context, boolean cancelable, String message, String yes, String no,
                                         final Runnable onYes, final Runnable onNo) {
        if (!canShow(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, (d, which) -> run(onYes))
                .setNegativeButton(no, (d, which) -> run(onNo))
                .setOnCancelListener(d -> run(onNo));
        show(builder);
    }

    /**
     * Same as popupGeneric, but the popup fills the screen.
     */
    public static void popupGenericFullScreen(Context context, boolean cancelable, String message, final Runnable onClose) {
        if (!canShow(context)) return;
        Dialog shown = show(okPopup(context, cancelable, message, onClose));
        Window window = shown.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Tells the user that a moderator rejected the name or the photo; it can only be closed with
     * OK.
     */
    public static void moderationPopupGeneric(Context context, String message) {
        popupGeneric(context, false, message, null);
    }

    /**
     * Shown when the user has answered the ice-breaker quiz and the other user has not yet.
     */
    public static void quizBreakerPopupGeneric(Context context, String firstName) {
        if (!canShow(context)) return;
        String message = context.getString(R.string.out_breaker_first_part) + "\n"
                + String.format(context.getString(R.string.out_breaker_second_part), firstName);
        popupGeneric(context, true, message, null);
    }

    /**
     * Explains boosters, from the billing badge of a profile card.
     */
    public static void boostersPopupGeneric(Context context) {
        if (!canShow(context)) return;
        popupGeneric(context, true, context.getString(R.string.booster_billing_content), null);
    }

    /**
     * Asks the user to accept the terms before signing up: OK runs onAccept, the middle button
     * opens the terms page, cancel closes the popup.
     */
    public static void popupCGU(final Context context, final Runnable onAccept) {
        if (!canShow(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.info_action_bar_title)
                .setMessage(R.string.popup_cgu_text)
                .setCancelable(true)
                .setPositiveButton(R.string.popup_ok, (d, which) -> run(onAccept))
                .setNeutralButton(R.string.infos, (d, which) -> context.startActivity(new Intent(context, InfoActivity.class)))
                .setNegativeButton(R.string.popup_cancel, null);
        show(builder);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes the popup shown last, without running its callbacks.
     */
    public static void hideDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static Dialog show(AlertDialog.Builder builder) {
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(d -> {
            if (dialog == d) dialog = null;
        });
        alertDialog.show();
        dialog = alertDialog;
        return alertDialog;
    }

    private static void run(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    /**
     * A popup needs a live activity window.
     */
    private static boolean canShow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Croutons: a short message shown at the top of the screen, removed after a delay
    // ---------------------------------------------------------------------------------------

    public static void showCustomCrouton(Activity activity, String message) {
        showCrouton(activity, null, message, 0, colorOf(activity, R.color.orange1), colorOf(activity, R.color.white), CROUTON_DURATION);
    }

    public static void showCustomCroutonFast(Activity activity, String message, ViewGroup container) {
        showCrouton(activity, container, message, 0, colorOf(activity, R.color.orange1), colorOf(activity, R.color.white), CROUTON_DURATION_FAST);
    }

    public static void showYellowCustomCrouton(Activity activity, String message) {
        showCrouton(activity, null, message, 0, CROUTON_YELLOW, Color.BLACK, CROUTON_DURATION);
    }

    public static void showCroutonWithTextAndIcon(Activity activity, String message, int iconRes) {
        showCrouton(activity, null, message, iconRes, colorOf(activity, R.color.orange1), colorOf(activity, R.color.white), CROUTON_DURATION);
    }

    public static void showCroutonWithTextAndIcon(Activity activity, String message, int iconRes, ViewGroup container) {
        showCrouton(activity, container, message, iconRes, colorOf(activity, R.color.orange1), colorOf(activity, R.color.white), CROUTON_DURATION);
    }

    private static int colorOf(Context context, int colorRes) {
        return context == null ? Color.BLACK : ContextCompat.getColor(context, colorRes);
    }

    /**
     * Adds a one-line message on top of the container (the activity's content when null) and
     * removes it after the given time.
     */
    private static void showCrouton(Activity activity, ViewGroup container, String message, int iconRes,
                                    int backgroundColor, int textColor, int duration) {
        if (activity == null || activity.isFinishing()) return;
        final ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) return;

        final TextView textView = new TextView(activity);
        int padding = (int) convertDpToPixel(12f, activity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundColor(backgroundColor);
        textView.setTextColor(textColor);
        textView.setText(message);
        if (iconRes != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            textView.setCompoundDrawablePadding(padding);
        }
        parent.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.bringToFront();
        textView.postDelayed(() -> parent.removeView(textView), duration);
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard
    // ---------------------------------------------------------------------------------------

    public static void hideKeyBord(View view, Context context) {
        if (view == null || context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeKeyboard(View view, Context context) {
        hideKeyBord(view, context);
    }

    public static void showKeyboard(View view, Context context) {
        if (view == null || context == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Checks
    // ---------------------------------------------------------------------------------------

    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Samsung's Android 5.0 and 5.1 crash in the material date picker, so those devices get the
     * Holo one.
     */
    public static boolean isBrokenSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Compares two dotted version names part by part, numerically. Returns 1 when newVersion is
     * above oldVersion, -1 when it is below, 0 when they are equal ("1.8" and "1.8.0" are equal).
     */
    public static int compareVersionNames(String oldVersion, String newVersion) {
        String[] oldParts = oldVersion == null ? new String[0] : oldVersion.trim().split("\\.");
        String[] newParts = newVersion == null ? new String[0] : newVersion.trim().split("\\.");
        int length = Math.max(oldParts.length, newParts.length);
        for (int i = 0; i < length; i++) {
            int oldValue = i < oldParts.length ? versionPart(oldParts[i]) : 0;
            int newValue = i < newParts.length ? versionPart(newParts[i]) : 0;
            if (newValue != oldValue) {
                return newValue > oldValue ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The leading digits of a version part ("3-beta" gives 3); none gives 0.
     */
    private static int versionPart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) end++;
        if (end == 0) return 0;
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Server
    // ---------------------------------------------------------------------------------------

    /**
     * One-way digest of the password (SHA-256, lower-case hex): the same text always gives the
     * same 64 characters, which are safe in a URL path. The server only ever sees this value.
     */
    public static String encryptPassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Name of the socket room shared by the signed-in user and the other user: both ids in
     * ascending order, so both sides compute the same name.
     */
    public static String getChannel(int otherUserId) {
        int ownUserId = NdaApplication.app().getPreferences().getProfile().getUser().getId();
        return String.format(Locale.US, "room_%d_%d", Math.min(ownUserId, otherUserId), Math.max(ownUserId, otherUserId));
    }

    /**
     * Headers the socket server uses when it calls the REST API for the app.
     */
    public static JSONObject getJsonHeader() {
        JSONObject headers = new JSONObject();
        try {
            headers.put("Authorization", "Bearer " + NdaApplication.app().getPreferences().getToken());
            headers.put("Accept", "application/x.nda.v4+json");
        } catch (JSONException e) {
            DebugLog.e(TAG, "getJsonHeader", e);
        }
        return headers;
    }

    /**
     * Two-letter language of the device, e.g. "fr".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Opens the app's page in the store, or in the browser when no store app is installed.
     */
    public static void navigateToStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen
    // ---------------------------------------------------------------------------------------

    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // ---------------------------------------------------------------------------------------
    // Dates (server times are epoch seconds)
    // ---------------------------------------------------------------------------------------

    /**
     * Full years since the given birth date (month is 0-based, as in Calendar).
     */
    public static int getAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int currentMonth = today.get(Calendar.MONTH);
        if (currentMonth < month || (currentMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * 1 January of the year that is yearOffset years from now, as shown in the birthday field
     * ("dd MMMM yyyy" in the device locale).
     */
    public static String minAge(int yearOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, yearOffset);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * How long ago createdAt was, seen from now, e.g. "5 minutes ago".
     */
    public static String getAgoTime(Context context, long createdAt, long now) {
        return DateUtils.getRelativeTimeSpanString(createdAt * 1000L, Math.max(createdAt, now) * 1000L,
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Short form of getAgoTime for list rows, e.g. "5 min. ago"; a null server time means now.
     */
    public static String getNotifAgoTime(Context context, long createdAt, Long serverTime) {
        long now = serverTime != null ? serverTime : System.currentTimeMillis() / 1000L;
        return DateUtils.getRelativeTimeSpanString(createdAt * 1000L, Math.max(createdAt, now) * 1000L,
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * Compact age of an item: a number and one unit letter, e.g. "45s", "12m", "3h", "2d", "5w".
     */
    public static String getCharAgoTime(Context context, long createdAt, long now) {
        long seconds = Math.max(0, now - createdAt);
        if (seconds < 60) return seconds + "s";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + "m";
        long hours = minutes / 60;
        if (hours < 24) return hours + "h";
        long days = hours / 24;
        if (days < 7) return days + "d";
        return (days / 7) + "w";
    }

    /**
     * Time of a chat message: the hour for today's messages, the date and hour otherwise.
     */
    public static String getTimeMessageChat(Context context, long date) {
        long millis = date * 1000L;
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(millis)) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    // ---------------------------------------------------------------------------------------
    // Strings and hashtags
    // ---------------------------------------------------------------------------------------

    public static int getStringCount(String text, char c) {
        if (text == null) return 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) count++;
        }
        return count;
    }

    /**
     * Normalises typed hashtags to "#tag" or "#tag #tag": every word gets one '#', words are
     * separated by one space, and a lone '#' is dropped. "cat  ##dog #" gives "#cat #dog".
     */
    public static String formatHashTagInput(String input) {
        if (input == null) return "";
        StringBuilder formatted = new StringBuilder();
        for (String word : input.split("[\\s#]+")) {
            if (word.isEmpty()) continue;
            if (formatted.length() > 0) formatted.append(' ');
            formatted.append('#').append(word);
        }
        return formatted.toString();
    }

    /**
     * The selected tags as the server takes them: tag texts joined with Constants.HASHTAG_DIVIDER,
     * e.g. "cat_dog".
     */
    public static String buildSelectedHashTagsString(List<HashTag> hashTags) {
        if (hashTags == null) return "";
        List<String> names = new ArrayList<>();
        for (HashTag hashTag : hashTags) {
            names.add(hashTag.toString());
        }
        return TextUtils.join(Constants.HASHTAG_DIVIDER, names);
    }
}
