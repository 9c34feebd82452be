/*
 * Persists the app's per-install user state in one private SharedPreferences file. It holds
 * Gson-serialised objects such as the profile, display criteria, showcase views, booster spend
 * list and purchase or subscription drafts, plus plain flags, counters, timestamps and a set of
 * story ids. Object setters skip null input, and getters return null or a stated default when a
 * key was never written, so callers must handle absence. Purchase and subscription drafts are kept
 * per model id by appending the id to a key prefix, and list updates are read-modify-write cycles
 * through the private put helpers. logOut tears down connections and billing, starts a push token
 * refresh off the calling thread and then wipes every key in the file.
 */
package com.synelin.nda.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.model.ShowCaseView;
import com.synelin.nda.model.booster.BoosterSpend;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.criteria.UserCriteria;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.billing.Purchase;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each instance opens the same named file, so instances created from any Context read and write
 * the same values.
 */
public class SharedPreferencesManager {

    /**
     * Handle to the shared file, set once in the constructor and used by every accessor.
     */
    private SharedPreferences sharedPreferences;
    private static final String TAG = "SharedPreferencesManager";
    /**
     * Name of the preferences file; logOut clears everything stored in it, not just the keys
     * declared here.
     */
    private static final String FILE_NAME_FLAG = "nda_file_flag";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_DISPLAY_STORIES_CRITERIA = "user_display_stories_criteria_flag";
    private static final String USER_DISPLAY_PROFILES_CRITERIA = "user_display_profiles_criteria_flag";
    private static final String PROFILE_FLAG = "profile_flag";
    private static final String AWARDS_POPUP = "user_awards_flag";
    private static final String FIRST_VERDICT = "first_verdict";
    private static final String FIRST_SUGGESTIONS_ACCEPT = "first_suggestions_accept";
    private static final String FIRST_SUGGESTIONS_REFUSE = "first_suggestions_refuse";
    private static final String FIRST_INVITATION_ACCEPT = "first_invitation_accept";
    private static final String FIRST_INVITATION_REFUSE = "first_invitation_refuse";
    private static final String COUNT_NOTIFICATION_INVITATION = "count_notification_invitation";
    private static final String COUNT_NEW_CONTACTS = "count_new_contacts";
    private static final String COUNT_NOTIFICATION_MESSAGES = "count_notification_messages";
    private static final String LAST_CONTACT_SEEN_TIMES_TEMP = "last_contact_seen";
    /**
     * The five draft prefixes below get the model id appended, e.g. model 7 yields the key
     * purchase_draft_7, so each model keeps its own lists and subscription entries.
     */
    private static final String PURCHASE_DRAFT = "purchase_draft_";
    private static final String PURCHASE_CONSUME_DRAFT = "purchase_consume_draft_";
    private static final String SUBSCRIPTION_DRAFT = "subscription_draft_";
    private static final String SUBSCRIPTION_CURRENCY_DRAFT = "subscription_currency_draft_";
    private static final String SUBSCRIPTION_PRICE_DRAFT = "subscription_price_draft_";
    private static final String STORY_ID = "story_id";
    private static final String BOOSTER_SPEND_FLAG = "booster_spend_flag";
    private static final String WOMAN_FIRST_STORY_ID = "woman_first_story_id";
    private static final String COUNT_NOTIFICATION_NEWS = "count_notification_news";
    private static final String COUNT_NEW_ADVICES = "count_new_advices";
    private static final String LAST_ADVICES_SEEN_TIMES_TEMP = "last_advices_seen";
    private static final String FIRST_VISIT = "first_visit";



    /**
     * MODE_PRIVATE limits the file to this app.
     */
    public SharedPreferencesManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(FILE_NAME_FLAG, Context.MODE_PRIVATE);
    }

    /**
     * Stores the criteria as a JSON string; a null argument leaves any earlier criteria in place.
     * apply makes the new value visible in memory at once while the disk write happens
     * asynchronously.
     */
    public void setUserDisplayStoriesCriteria(UserCriteria userCriteria) {
        if (null != userCriteria) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            DebugLog.d(TAG, "put user display stories criteria " + gson.toJson(userCriteria));
            editor.putString(USER_DISPLAY_STORIES_CRITERIA, gson.toJson(userCriteria));
            editor.apply();
        }
    }

    /**
     * Same scheme as the stories criteria but under its own key, so the two sets of filters stay
     * independent.
     */
    public void setUserDisplayProfilesCriteria(UserCriteria userCriteria) {
        if (null != userCriteria) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            DebugLog.d(TAG, "put user display profiles criteria " + gson.toJson(userCriteria));
            editor.putString(USER_DISPLAY_PROFILES_CRITERIA, gson.toJson(userCriteria));
            editor.apply();
        }
    }

    /**
     * Returns null until setUserDisplayProfilesCriteria has stored a value, and again after logOut
     * clears the file.
     */
    public UserCriteria getUserDisplayProfilesCriteria() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(USER_DISPLAY_PROFILES_CRITERIA, null);
        if (null != json) {
            return gson.fromJson(json, UserCriteria.class);
        }
        return null;
    }

    public UserCriteria getUserDisplayStoriesCriteria() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(USER_DISPLAY_STORIES_CRITERIA, null);
        if (null != json) {
            return gson.fromJson(json, UserCriteria.class);
        }
        return null;
    }

    /**
     * The key is the talking id in decimal, e.g. id 42 is stored under "42", so
     * getTalkingShowCaseView must be called with the same id to read it back.
     */
    public void setTalkingShowCase(ShowCaseView showCaseView) {
        if (null != showCaseView) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            DebugLog.d(TAG, "put showCase " + gson.toJson(showCaseView));
            editor.putString(String.valueOf(showCaseView.getTalkingId()), gson.toJson(showCaseView));
            editor.apply();
        }
    }

    /**
     * Returns null when nothing was saved for this id.
     */
    public ShowCaseView getTalkingShowCaseView(int talkingId) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(String.valueOf(talkingId), null);
        if (null != json) {
            return gson.fromJson(json, ShowCaseView.class);
        }
        return null;
    }

    /**
     * The stored profile also carries the token that getToken reads, so saving a profile replaces
     * that token too.
     */
    public void setProfile(Profile profile) {
        if (null != profile) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            DebugLog.d(TAG, "put profile");
            editor.putString(PROFILE_FLAG, gson.toJson(profile));
            editor.apply();
        }
    }

    public Profile getProfile() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(PROFILE_FLAG, null);
        if (null != json) {
            return gson.fromJson(json, Profile.class);
        }
        return null;
    }

    /**
     * Falls back to the device's language code, e.g. "fr" on a French locale, when no value was
     * saved under the COUNTRY key.
     */
    public String getCountry() {
        String language = Locale.getDefault().getLanguage();
        return sharedPreferences.getString(SharedPreferenceKey.COUNTRY.toString(), language);
    }

    /**
     * Never returns null: a missing profile and a profile without a token both yield an empty
     * string, so callers can test isEmpty instead of null.
     */
    public String getToken() {
        Profile profile = getProfile();
        if (null != profile) {
            if (null == profile.getToken()) {
                return "";
            } else {
                return profile.getToken();
            }
        }
        return "";
    }


    /**
     * False until setUserSeenAwardPopup runs, and false again after logOut.
     */
    public boolean userSowAwardPopup() {
        return sharedPreferences.getBoolean(AWARDS_POPUP, false);
    }

    /**
     * commit writes synchronously, so the flag is on disk before this returns, unlike the apply
     * used by the object setters.
     */
    public void setUserSeenAwardPopup() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AWARDS_POPUP, true);
        editor.commit();
    }

    /**
     * Order matters: connections and billing state are torn down first, the token refresh is only
     * started on its own thread, and the final synchronous clear removes every key, including
     * profile, drafts, counters and the first-visit flag, so isFirstVisit reports true again
     * afterwards.
     */
    public void logOut() {
        WebSocketModeration.getInstance().disconnect();
        SocketManager.getInstance().getSocket().disconnect();
        BillingManager.getInstance().clear();
        clearAndRefreshPushToken();
        sharedPreferences.edit().clear().commit();
    }

    /**
     * deleteInstanceId performs blocking network I/O, so it runs on a new thread. Deleting first
     * and then calling getToken makes the instance id service issue a fresh push token. An
     * IOException is only printed, and logOut does not wait for this thread.
     */
    private void clearAndRefreshPushToken() {
        new Thread(() -> {
            try {
                DebugLog.d(TAG, "clearAndRefreshPushToken");
                FirebaseInstanceId.getInstance().deleteInstanceId();
                FirebaseInstanceId.getInstance().getToken();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Stores the string as given; passing null is equivalent to removing the key under
     * SharedPreferences semantics.
     */
    public void setUserEmail(String str) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_EMAIL, str);
        editor.commit();
    }

    /**
     * Empty string when no email was stored.
     */
    public String getUserEmail() {
        return sharedPreferences.getString(USER_EMAIL, "");
    }

    /**
     * Each first-popup setter only ever writes true, and the matching is-getter returns false
     * until then, so each popup is flagged once per install or until logOut.
     */
    public void setFirstVerdictPopupShown() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_VERDICT, true);
        editor.commit();
    }

    public void setFirstSuggestionsAcceptPopupShown() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_SUGGESTIONS_ACCEPT, true);
        editor.commit();
    }

    public void setFirstSuggestionsRefusePopupShown() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_SUGGESTIONS_REFUSE, true);
        editor.commit();
    }

    public void setFirstInvitationAcceptPopupShown() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_INVITATION_ACCEPT, true);
        editor.commit();
    }

    public void setFirstInvitationRefusePopupShown() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_INVITATION_REFUSE, true);
        editor.commit();
    }

    public boolean isFirstInvitationRefusePopupShown() {
        return sharedPreferences.getBoolean(FIRST_INVITATION_REFUSE, false);
    }

    public boolean isFirstInvitationAcceptPopupShown() {
        return sharedPreferences.getBoolean(FIRST_INVITATION_ACCEPT, false);
    }

    public boolean isFirstSuggestionsAcceptPopupShown() {
        return sharedPreferences.getBoolean(FIRST_SUGGESTIONS_ACCEPT, false);
    }

    public boolean isFirstSuggestionsRefusePopupShown() {
        return sharedPreferences.getBoolean(FIRST_SUGGESTIONS_REFUSE, false);
    }

    public boolean isVerdictPopupShown() {
        return sharedPreferences.getBoolean(FIRST_VERDICT, false);
    }

    /**
     * Overwrites the stored count rather than adding to it; getInvitationNotification returns 0
     * when it was never set.
     */
    public void putInvitationNotification(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NOTIFICATION_INVITATION, count);
        editor.commit();
    }

    public int getInvitationNotification() {
        return sharedPreferences.getInt(COUNT_NOTIFICATION_INVITATION, 0);
    }

    public void putNewContactNotification(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NEW_CONTACTS, count);
        editor.commit();
    }

    public int getNewContactNotification() {
        return sharedPreferences.getInt(COUNT_NEW_CONTACTS, 0);
    }


    public void putNewsNotification(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NOTIFICATION_NEWS, count);
        editor.commit();
    }

    public int getNewsNotification() {
        return sharedPreferences.getInt(COUNT_NOTIFICATION_NEWS, 0);
    }

    public void putAdvicesNotification(int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NEW_ADVICES, count);
        editor.commit();
    }

    public int getAdvicesNotification() {
        return sharedPreferences.getInt(COUNT_NEW_ADVICES, 0);
    }


    /**
     * Unlike the other counter setters this takes an Integer, so a null count throws
     * NullPointerException when unboxed for putInt.
     */
    public void putMessageNotification(Integer count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNT_NOTIFICATION_MESSAGES, count);
        editor.commit();
    }

    public int getMessagesNotification() {
        return sharedPreferences.getInt(COUNT_NOTIFICATION_MESSAGES, 0);
    }

    /**
     * Stores the current time in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
     * getLastContactSeenDate returns 0 when nothing was stored.
     */
    public void putLastContactSeenDate() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_CONTACT_SEEN_TIMES_TEMP, System.currentTimeMillis() / 1000);
        editor.commit();
    }

    public Long getLastContactSeenDate() {
        return sharedPreferences.getLong(LAST_CONTACT_SEEN_TIMES_TEMP, 0);
    }

    /**
     * Same seconds-based timestamp as the contact one, kept under its own key.
     */
    public void putLastAdvicesSeenDate() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_ADVICES_SEEN_TIMES_TEMP, System.currentTimeMillis() / 1000);
        editor.commit();
    }

    public Long getLastAdvicesSeenDate() {
        return sharedPreferences.getLong(LAST_ADVICES_SEEN_TIMES_TEMP, 0);
    }

    /**
     * Read-modify-write: the model's current list is loaded, or started empty, then the sku is
     * appended and the whole list rewritten. Duplicates are kept, so adding sku "a" twice yields
     * ["a","a"].
     */
    public void addPurchaseToDraft(int modelId, String skuId) {
        ArrayList<String> draftList = getDraftPurchaseList(modelId);
        if (null == draftList) {
            draftList = new ArrayList<>();
        }

        draftList.add(skuId);
        putUserDraft(draftList, modelId);
    }

    /**
     * Same append-and-rewrite cycle as addPurchaseToDraft, applied to the consume list, which is
     * stored separately from the purchase list.
     */
    public void addPurchaseToConsumeDraft(int modelId, String skuId) {
        ArrayList<String> draftConsumeList = getDraftPurchaseConsumeList(modelId);
        if (null == draftConsumeList) {
            draftConsumeList = new ArrayList<>();
        }
        draftConsumeList.add(skuId);
        putUserConsumeDraft(draftConsumeList, modelId);
    }

    /**
     * Serialises the list as a JSON array of strings and commits it synchronously under the
     * per-model key, replacing any earlier list.
     */
    private void putUserDraft(ArrayList<String> list, int modelId) {
        Gson gson = new Gson();
        String draft = gson.toJson(list);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PURCHASE_DRAFT.concat(String.valueOf(modelId)), draft);
        editor.commit();
    }

    private void putUserConsumeDraft(ArrayList<String> list, int modelId) {
        Gson gson = new Gson();
        String draft = gson.toJson(list);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PURCHASE_CONSUME_DRAFT.concat(String.valueOf(modelId)), draft);
        editor.commit();
    }

    /**
     * All three per-model entries go through one editor and are committed together. Currency and
     * price are stored as plain strings, and a null value removes its key.
     */
    public void putUserSubscriptionDraft(Purchase purchase, int modelId, String currencyCode, String price) {
        Gson gson = new Gson();
        String subscription = gson.toJson(purchase);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SUBSCRIPTION_DRAFT.concat(String.valueOf(modelId)), subscription);
        editor.putString(SUBSCRIPTION_CURRENCY_DRAFT.concat(String.valueOf(modelId)), currencyCode);
        editor.putString(SUBSCRIPTION_PRICE_DRAFT.concat(String.valueOf(modelId)), price);
        editor.commit();
    }


    /**
     * Removes exactly the three keys putUserSubscriptionDraft writes; the model's purchase drafts
     * are left untouched.
     */
    public void clearSubscription(int modelId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(SUBSCRIPTION_DRAFT.concat(String.valueOf(modelId)));
        editor.remove(SUBSCRIPTION_CURRENCY_DRAFT.concat(String.valueOf(modelId)));
        editor.remove(SUBSCRIPTION_PRICE_DRAFT.concat(String.valueOf(modelId)));
        editor.commit();
    }

    /**
     * Null when no subscription draft exists for the model.
     */
    public String getSubscriptionCurrencyDraft(int modelId) {
        return sharedPreferences.getString(SUBSCRIPTION_CURRENCY_DRAFT.concat(String.valueOf(modelId)), null);
    }

    public String getSubscriptionPriceDraft(int modelId) {
        return sharedPreferences.getString(SUBSCRIPTION_PRICE_DRAFT.concat(String.valueOf(modelId)), null);
    }

    public Purchase getUserSubscriptionDraft(int modelId) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(SUBSCRIPTION_DRAFT.concat(String.valueOf(modelId)), null);
        if (null != json) {
            return gson.fromJson(json, Purchase.class);
        }
        return null;
    }

    /**
     * Raw JSON of the purchase draft, or null when none was stored.
     */
    public String getUserPurchaseDraft(int modelId) {
        return sharedPreferences.getString(PURCHASE_DRAFT.concat(String.valueOf(modelId)), null);
    }

    public String getUserPurchaseConsumeDraft(int modelId) {
        return sharedPreferences.getString(PURCHASE_CONSUME_DRAFT.concat(String.valueOf(modelId)), null);
    }

    /**
     * Returns null, not an empty list, when no draft exists. Otherwise the JSON array is parsed
     * into a String[] and copied into an ArrayList, because Arrays.asList is fixed-size and
     * callers append to or remove from the result.
     */
    public ArrayList<String> getDraftPurchaseList(int modelId) {
        Gson gson = new Gson();
        String purchaseString = getUserPurchaseDraft(modelId);
        if (null == purchaseString) {
            return null;
        }
        String[] arrays = gson.fromJson(purchaseString, String[].class);
        List<String> purchaseList = Arrays.asList(arrays);
        return new ArrayList<>(purchaseList);
    }

    /**
     * Same parsing as getDraftPurchaseList, applied to the consume draft.
     */
    public ArrayList<String> getDraftPurchaseConsumeList(int modelId) {
        Gson gson = new Gson();
        String purchaseString = getUserPurchaseConsumeDraft(modelId);
        if (null == purchaseString) {
            return null;
        }
        String[] arrays = gson.fromJson(purchaseString, String[].class);
        List<String> purchaseList = Arrays.asList(arrays);
        return new ArrayList<>(purchaseList);
    }

    /**
     * Overwrites the purchase draft with the given list; the consume draft is not affected.
     */
    public void restoreDraft(ArrayList<String> list, int modelId) {
        putUserDraft(list, modelId);
    }

    /**
     * Removes only the first matching sku, e.g. removing "a" from ["a","b","a"] stores ["b","a"].
     * If the list is missing or empty nothing is written; if the sku is absent, the unchanged list
     * is written back.
     */
    public void removePurchaseConsumeDraft(String skuId, int modelId) {
        ArrayList<String> consumeDraftList = getDraftPurchaseConsumeList(modelId);
        if (null != consumeDraftList && !consumeDraftList.isEmpty()) {
            for (int i = 0; i < consumeDraftList.size(); i++) {
                // equals is called on the stored element, so a null skuId never matches.
                if (consumeDraftList.get(i).equals(skuId)) {
                    consumeDraftList.remove(i);
                    break;
                }
            }
            putUserConsumeDraft(consumeDraftList, modelId);
        }
    }

    /**
     * Drops both the purchase and consume lists for the model in one commit; subscription entries
     * remain.
     */
    public void clearPurchaseDraft(int modelId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(PURCHASE_DRAFT.concat(String.valueOf(modelId)));
        editor.remove(PURCHASE_CONSUME_DRAFT.concat(String.valueOf(modelId)));
        editor.commit();
    }

    /**
     * -1 is treated as no story and ignored. Ids are kept as decimal strings in a set, so adding
     * the same id twice stores it once.
     */
    public void setStoryId(Integer id) {
        DebugLog.e("shared stody id", String.valueOf(id));
        if (id != -1) {
            DebugLog.e("shared stody id", String.valueOf(id));
            // Copy: the set returned by getStringSet must not be modified in place
            Set<String> stringSet = new HashSet<>(sharedPreferences.getStringSet(STORY_ID, new HashSet<>()));
            stringSet.add(String.valueOf(id));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(STORY_ID, stringSet);
            editor.commit();
        }
    }

    /**
     * Returns the set held by SharedPreferences itself; callers must copy it before changing it,
     * as setStoryId and removeStoryId do.
     */
    public Set<String> getStoryId() {
        return sharedPreferences.getStringSet(STORY_ID, new HashSet<>());
    }

    /**
     * Writes the set back even when the id was absent; the log records whether a removal happened.
     */
    public void removeStoryId(Integer id) {

        Set<String> stringSet = new HashSet<>(sharedPreferences.getStringSet(STORY_ID, new HashSet<>()));
        boolean remove = stringSet.remove(String.valueOf(id));

        DebugLog.i(TAG, String.valueOf(remove));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(STORY_ID, stringSet);
        editor.commit();
    }

    /**
     * Replaces the whole stored list with the given one, written as a JSON array.
     */
    public void setBoosterSpend(ArrayList<BoosterSpend> booster) {
        Gson gson = new Gson();
        String draft = gson.toJson(booster);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BOOSTER_SPEND_FLAG, draft);
        editor.commit();
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds BoosterSpend objects rather
     * than plain maps. Returns an empty list when nothing was stored.
     */
    public ArrayList<BoosterSpend> getBooserSpend() {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<BoosterSpend>>() {
        }.getType();
        String json = sharedPreferences.getString(BOOSTER_SPEND_FLAG, null);
        if (null == json) {
            return new ArrayList<>();
        }

        return gson.fromJson(json, listType);
    }

    /**
     * The emptiness check goes through the application's preferences instance, and then the list
     * is parsed again from this instance. Returns null when the list is empty or no booster has
     * this name.
     */
    public BoosterSpend getBoosterSpend(String boosterName){
        if (!NdaApplication.app().getPreferences().getBooserSpend().isEmpty()) {
            ArrayList<BoosterSpend> booserSpend = getBooserSpend();
            return getBoosterSpendFromList(booserSpend, boosterName);
        }
        return null;
    }

     /**
      * Indexes the list by name, so if two entries share a name the later one wins; a name with no
      * entry gives null.
      */
     private BoosterSpend getBoosterSpendFromList(ArrayList<BoosterSpend> boosterSpend, String name){
         Map<String, BoosterSpend> map = new HashMap<>();
         for (BoosterSpend booster : boosterSpend) {
             map.put(booster.getName(),booster);
         }
         return map.get(name);
     }

    /**
     * -1 is ignored, matching the -1 that getFirstWomanStoryId returns when nothing is stored.
     */
    public void setFirstWomanStoryId(Integer id) {
        DebugLog.e("FirstWomanStoryId", String.valueOf(id));
        if (id != -1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(WOMAN_FIRST_STORY_ID, id);
            editor.apply();
        }

    }

    public Integer getFirstWomanStoryId() {
        return sharedPreferences.getInt(WOMAN_FIRST_STORY_ID, -1);
    }

    public void removeFirstWomanStoryId() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(WOMAN_FIRST_STORY_ID);
        editor.commit();
    }

    /**
     * Reads the flag and then sets it to false. Only the first call per install, or the first
     * after logOut clears the file, returns true, so even a call made just to check the state uses
     * up the first visit.
     */
    public boolean isFirstVisit() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean firstVisit = sharedPreferences.getBoolean(FIRST_VISIT, true);
        editor.putBoolean(FIRST_VISIT, false);
        editor.apply();

        return firstVisit;
    }
}
