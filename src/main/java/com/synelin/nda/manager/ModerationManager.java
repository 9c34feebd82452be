package com.synelin.nda.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.synelin.nda.bus.NdaBus;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.view.activitie.ProfileManagementActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that caches which profile fields (first name, photo) are moderated and sends the user
 * to profile editing when needed.
 */
public class ModerationManager {

    private static final String TAG = "ModerationManager";

    private static ModerationManager ourInstance;

    /**
     * This method allows to get instance of moderation manager
     * @param context to initialise context
     * @return the instance of our singleton
     */
    public static ModerationManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ModerationManager(context);
        }
        return ourInstance;
    }

    /**
     * A moderation cache that provide us all moderation in the application
     */
    private Moderation moderations;
    private Context context;
    private boolean shouldIgnoreNavigation = false;

    private ModerationManager(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        moderations = new Moderation();
    }

    /**
     * This method allows to put moderation json elements  to a moderation class
     * @param mdp represent the json object of the moderation
     */
    public void putModeration(JSONObject mdp) {
        try {
            Moderation moderation = new Moderation();
            moderation.setFirstNameModerated(mdp.getBoolean("firstname"));
            moderation.setUserPhotoModerated(mdp.getBoolean("photo"));
            // A payload with nothing moderated is ignored and leaves the cache as it is.
            if(!moderation.isUserPhotoModerated() && !moderation.isFirstNameModerated()){
                return;
            }
            final Moderation finalModeration = formatteModeration(moderation);
            if(finalModeration == null){
                return;
            }
            // If something was already moderated, the change is only posted on the bus instead of
            // opening the editor again.
            if (moderations != null
                    && (moderations.isUserPhotoModerated() || moderations.isFirstNameModerated())) {
                // Bus posting and cache updates run on the main thread; the cache flags are only
                // ever set to true here, never cleared.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NdaBus.getBus().post(finalModeration);
                        if(finalModeration.isFirstNameModerated()){
                            moderations.setFirstNameModerated(true);
                        }
                        if(finalModeration.isUserPhotoModerated()){
                            moderations.setUserPhotoModerated(true);
                        }
                    }
                });
            } else {
                // First moderation: the cache is replaced and the profile editor is opened.
                moderations = finalModeration;
                gotToEditProfile();
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "error while parsing moderation");
        }
    }

    /**
     * This method allows to put a moderation and navigate to the profile edition
     * @param moderation represent the coming moderation
     */

    public void putModeration(Moderation moderation) {
        if(!moderation.isUserPhotoModerated() && !moderation.isFirstNameModerated()){
            return;
        }
        Moderation  finalModeration = formatteModeration(moderation);
        if(finalModeration == null){
            return;
        }
        moderations = finalModeration;
        gotToEditProfile();
    }

    /**
     * This method allow to put moderation depending to the photo
     * @param photoModeration that define that the photo should is moderated or not
     */
    public void putModerationPhoto(boolean photoModeration) {
        // Edits the cached object in place before comparing, so formatteModeration sees equal
        // objects and returns null.
        Moderation moderation = getModeration();
        moderation.setUserPhotoModerated(photoModeration);
        Moderation finalModeration = formatteModeration(moderation);
        if(finalModeration == null){
            return;
        }
        moderations = finalModeration;
    }

    /**
     * This method allow to put moderation depending to the first name
     * @param firstNameModeration that define that the first name should is moderated or not
     */
    public void putModerationFirstName(boolean firstNameModeration) {
        Moderation moderation = getModeration();
        moderation.setFirstNameModerated(firstNameModeration);
        Moderation finalModeration = formatteModeration(moderation);
        if(finalModeration == null){
            return;
        }
        moderations = finalModeration;
    }

    /**
     * This method allow to put moderation depending to the user profil
     * @param moderationUserProfil that define that the profil should is moderated or not
     */
    public void putModerationWithNoAction(Moderation moderationUserProfil) {
        if(!moderationUserProfil.isUserPhotoModerated() && !moderationUserProfil.isFirstNameModerated()){
            return;
        }
        Moderation  finalModeration = formatteModeration(moderationUserProfil);
        if(finalModeration == null){
            return;
        }
        moderations = finalModeration;
    }

    /**
     * This method allow to format the moderation against the cached one
     * @param moderation that define that the profil should is moderated or not
     * @return the formatted moderation, or null if it equals the cached one
     */
    private Moderation formatteModeration(Moderation moderation) {
        // With no cache the input is returned unchanged.
        if(moderations == null){
            return moderation;
        }
        if (moderations != null) {
            if(moderations.equals(moderation)){
                return null;
            }
            if(moderations.isFirstNameModerated()){
                moderation.setFirstNameModerated(false);
            }
            if(moderations.isUserPhotoModerated()){
                moderation.setUserPhotoModerated(false);
            }
        }
        return moderation;
    }

    /**
     * This method allows to get the cached moderation
     * @return the cached moderation
     */
    public Moderation getModeration() {
        try {
            return moderations;
        } catch (Exception e) {
            DebugLog.e(TAG, "no element");
            return null;
        }
    }

    /**
     * Resets the cache to an empty moderation rather than null, so later calls still compare
     * against it.
     */
    public void delete() {
        try {
             moderations = new Moderation();
        } catch (Exception e) {
            DebugLog.e(TAG, "queue is empty");
        }
    }

    public Moderation getModerations() {
        return moderations;
    }

    /**
     * This method allow to handle moderation navigation
     */
    private void gotToEditProfile() {
        if (context != null && !shouldIgnoreNavigation) {
            Intent intent;
            intent = new Intent(context, ProfileManagementActivity.class);
            // NEW_TASK is required to start an activity from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public void setShouldIgnoreNavigation()  {
        shouldIgnoreNavigation = true;
    }

    public void resetShouldIgnoreNavigation () {
        shouldIgnoreNavigation = false;
    }
}
