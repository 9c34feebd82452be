/*
 * Inspects each response this interceptor sees after its request has been sent. A status equal to
 * the invalid-token code clears the stored session and opens the login screen. The body is then
 * read in full as a string and scanned for a booster count, which is copied into the saved
 * profile. While a moderation flag is set, it is also scanned for name and photo moderation
 * results that may open the profile management screen. Reading drains the body, so intercept
 * rebuilds the response from the same text and callers can still parse it.
 */
package com.synelin.nda.data.parsing;

import android.content.Intent;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.model.Moderation;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Constants;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.view.activitie.LoginActivity;
import com.synelin.nda.view.activitie.ProfileManagementActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbiddenInterceptor implements Interceptor {


    @Override

    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Logging out does not stop processing: the response still goes through the body parsing
        // below and is returned to the caller.
        if (response.code() == Status.INVALID_TOKEN.getCode())// invalid token
            logOutUser();

        ResponseBody responseBody = response.body();
        String responseBodyCopy;
        // string() reads and closes the original body stream, so from here on responseBodyCopy is
        // the only copy of the content, which is why the return statement wraps it in a new body.
        responseBodyCopy = responseBody.string();

        JSONObject obj = new JSONObject();
        JSONObject mContactObj = new JSONObject();
        fetchBooster(responseBodyCopy);

        // Moderation parsing runs only while the shared Constants.MODERATION_NOT_CHECKED flag is
        // true; a body that is not a JSON object or has no moderation object throws JSONException,
        // which is printed and leaves the response unchanged.
        if (Constants.MODERATION_NOT_CHECKED)
            try {
                mContactObj = new JSONObject(responseBodyCopy);
                obj = mContactObj.getJSONObject(Constants.MODERATION);
                boolean nameMod = false;
                boolean pictureMod;
                // If the name key is missing, getBoolean throws before pictureMod is read, so both
                // flags end false; if only the photo key is missing, nameMod keeps its parsed
                // value and pictureMod falls back to false.
                try {
                    nameMod = obj.getBoolean(Constants.NAME);
                    pictureMod = obj.getBoolean(Constants.PHOTO);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pictureMod = false;
                }
                DebugLog.i("MOD", nameMod + " , " + pictureMod);


                // The screen opens only when at least one flag is true, the shared Constants.DONE
                // latch is still set, and the saved profile has a user whose isTutoQuiz() is true;
                // for example, nameMod true with no saved profile does nothing.
                if ((nameMod || pictureMod) && Constants.DONE
                        && NdaApplication.app().getPreferences().getProfile() != null
                        && NdaApplication.app().getPreferences().getProfile().getUser() != null
                        && NdaApplication.app().getPreferences().getProfile().getUser().isTutoQuiz()) {
                    // Clearing the latch before launching stops later responses carrying the same
                    // moderation result from opening the screen again.
                    Constants.DONE = false;
                    Moderation m = new Moderation(nameMod, pictureMod);
                    ModerationManager.getInstance(NdaApplication.app()).putModerationWithNoAction(m);
                    Intent intent = new Intent(NdaApplication.app(), ProfileManagementActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NdaApplication.app().startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        // The content type still comes from the drained body's headers, and the new body holds the
        // same text, so interceptors earlier in the chain and the Gson converter can read it.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBodyCopy))
                .build();
    }

    /**
     * Expects a top-level user object with an integer boosters field; a body without them throws
     * JSONException, which is only printed, so such responses leave the profile unchanged.
     */
    private void fetchBooster(String responseBodyCopy) {

        try {
            JSONObject mContactObj = new JSONObject(responseBodyCopy);
            JSONObject obj = mContactObj.getJSONObject(Constants.Boosters.USER);
            int booster = obj.getInt(Constants.Boosters.BOOSTERS);
            // The count is written only when a profile with a user is already saved, and the
            // profile is stored back through setProfile so the new count persists.
            if (NdaApplication.app().getPreferences().getProfile() != null && NdaApplication.app().getPreferences().getProfile().getUser() != null) {
                Profile profile = NdaApplication.app().getPreferences().getProfile();
                User user = profile.getUser();
                user.setBoosters(booster);
                profile.setUser(user);
                NdaApplication.app().getPreferences().setProfile(profile);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void logOutUser() {
        NdaApplication.app().getPreferences().logOut();

        Intent intent = new Intent(NdaApplication.app(), LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so back
        // navigation cannot return to screens of the logged-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NdaApplication.app().startActivity(intent);
    }

}
