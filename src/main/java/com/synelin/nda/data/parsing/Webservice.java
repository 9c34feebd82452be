/*
 * Declares the REST endpoints as a Retrofit interface, which RetrofitApi turns into proxies. Each
 * method returns an unsent Call that runs only on execute or enqueue. Arguments reach the request
 * in three ways: @Path fills a braced URL segment, @Query appends a query parameter, and @Field
 * adds a form-encoded body field, which is allowed only on @FormUrlEncoded methods. Relative paths
 * resolve against the instance's base URL, while the two paths that start with a slash replace the
 * base URL's path.
 */
package com.synelin.nda.data.parsing;

import com.google.gson.JsonElement;
import com.synelin.nda.model.CallAdvice;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.CallCities;
import com.synelin.nda.model.CallContacts;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.CallHashTags;
import com.synelin.nda.model.CallNotif;
import com.synelin.nda.model.CallNotifications;
import com.synelin.nda.model.CallQuiz;
import com.synelin.nda.model.CallQuizResult;
import com.synelin.nda.model.CallRegistration;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.CallUploadImageProfile;
import com.synelin.nda.model.CallUsersLikes;
import com.synelin.nda.model.CallVerdict;
import com.synelin.nda.model.Config;
import com.synelin.nda.model.Country;
import com.synelin.nda.model.ForgotPassword;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.SuggestedWomanResponse;
import com.synelin.nda.model.UploadStory;
import com.synelin.nda.model.booster.BoosterSpendResponse;
import com.synelin.nda.model.story.CallStories;
import com.synelin.nda.model.story.CallStoryDetails;
import com.synelin.nda.model.talking.CallTalking;
import com.synelin.nda.model.talking.CallTalkingDetails;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.model.user.criteria.CallCriteria;
import com.synelin.nda.model.version.Version;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Webservice {

    /**
     * The photo travels as base64 text in the photo_b64 form field while type and autostory go in
     * the query string; Retrofit omits null query values, so a null autostory is left out of the
     * URL.
     */
    @FormUrlEncoded
    @POST("api/photo")
    Call<CallUploadImageProfile> upLoadPhotoProfile(@Field("photo_b64") String filename, @Query("type") String type, @Query("autostory") Boolean t);

    /**
     * Same endpoint as upLoadPhotoProfile; story_id is a primitive int here, so it is always sent.
     */
    @FormUrlEncoded
    @POST("api/photo")
    Call<UploadStory> upLoadPhotoStory(@Field("photo_b64") String filename, @Query("type") String type, @Query("story_id") int storyId);

    /**
     * No body annotation, so this POST sends every criterion in the query string; a null cityId or
     * unitDistance is dropped from the URL.
     */
    @POST("api/criterias")
    Call<CallGeneric> sendUserCriteria(@Query("age_end") int ageEnd, @Query("age_start") int ageStart,
                                       @Query("city_id") String cityId, @Query("distance") int distance, @Query("unit_distance") String unitDistance);

    @POST("api/story")
    Call<UploadStory> sendStory(@Query("hashtags") String hashtags);

    @PUT("api/story")
    Call<GenericModel> validateStory(@Query("story_id") int storyId);

    /**
     * Java parameter names differ from the wire names in places: sexual_attraction is sent as
     * attraction and userSex as sex.
     */
    @POST("api/user/subscription")
    Call<CallRegistration> sendRegistration(@Query("attraction") String sexual_attraction, @Query("birthdate") String birthdate,
                                            @Query("city_id") String cityId, @Query("firstname") String firstname, @Query("email") String email,
                                            @Query("password") String password, @Query("sex") String userSex, @Query("service") String service);

    @DELETE("api/user")
    Call<GenericModel> deleteAccount(@Query("password") String password);

    @DELETE("api/relationship")
    Call<GenericModel> deleteRelationShip(@Query("related_user_id") int idRelation);

    /**
     * Each value becomes one path segment that Retrofit percent-encodes, so a slash inside a value
     * is escaped rather than splitting the path; a null value makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("api/user/login/{email}/{password}/{service}")
    Call<CallGeneric> login(@Path("email") String email, @Path("password") String pass, @Path("service") String service);

    @GET("api/user/get/{user_id}/{country}/private/{start}/{limit}")
    Call<UserProfile> getMyProfile(@Path("user_id") Integer userID, @Path("country") String user_country, @Path("start") int start, @Path("limit") int limit);

    /**
     * Same template as getMyProfile, but it takes the public variant and fixes start at 1 and
     * limit at 10.
     */
    @GET("api/user/get/{user_id}/{country}/public/1/10")
    Call<UserProfile> getUserProfile(@Path("user_id") Integer userID, @Path("country") String user_country);

    /**
     * A null force is omitted from the query rather than sent as false.
     */
    @DELETE("api/user/photo")
    Call<CallUploadImageProfile> deletePhotoProfile(@Query("photo_id") Integer photoId, @Query("force") Boolean force);

    @DELETE("api/story")
    Call<GenericModel> deleteStory(@Query("story_id") int storyId);

    @DELETE("api/crush/dislike")
    Call<GenericModel> dislikeStory(@Query("story_id") int storyId);

    @POST("api/billing/purchasing")
    Call<CallBoosters> purchaseBoosters(@Query("product_id") String productID);

    @POST("api/billing/purchasing")
    @Headers({"CONNECT_TIMEOUT:40000", "READ_TIMEOUT:40000", "WRITE_TIMEOUT:40000"})
    Call<CallBoosters> purchaseBoosters(@Query("product_id") String productID, @Query("receipt") String purchaseData,@Query("currency") String currency, @Query("price") String price);

    @POST("api/billing/spending")
    Call<CallBoosters> useBoosters(@Query("related_user_id") int userID, @Query("spending_id") int spendingId);

    @GET("api/app/version/android")
    Call<Version> getVersion();

    @GET("api/user/sendResetPasswordMail/{email}")
    Call<ForgotPassword> requestPassword(@Path("email") String email);

    @GET("api/criterias")
    Call<CallCriteria> getUserCriteria();

    @DELETE("api/quizz/answers")
    Call<CallGeneric> deleteQuiz(@Query("quizz_id") Integer quizId);

    @GET("api/photo/{photo_id}")
    Call<JsonElement> getPhotoById(@Path("photo_id") int photo_id);

    /**
     * Same URL template and parameters as getMyProfile.
     */
    @GET("api/user/get/{user_id}/{country}/private/{start}/{limit}")
    Call<UserProfile> getPrivateProfileById(@Path("user_id") Integer userID, @Path("country") String user_country, @Path("start") int start, @Path("limit") int limit);

    @GET("api/quizz/get/{country}/{type}/{talking_id}")
    Call<CallQuiz> getQuizBreaker(@Path("country") String country, @Path("type") String type, @Path("talking_id") int talking_id);

    @GET("api/quizz/get/{country}/{type}")
    Call<CallQuiz> getQuiz(@Path("country") String country, @Path("type") String type);

    @GET("api/story/hashtag/{hashtag}/{start}/{limit}")
    Call<CallStories> getStoriesByHashTag(@Path("hashtag") String hashtag, @Path("start") int start, @Path("limit") int limit);

    @GET("api/story/get/{story_id}")
    Call<CallStoryDetails> getStoryById(@Path("story_id") int story_id);

    @PUT("api/user/devicetoken")
    Call<GenericModel> registerDeviceToken(@Query("token") String token, @Query("type") String type);

    /**
     * date is a boxed Long, so a null date fails when the path is built instead of being sent.
     */
    @GET("api/relationship/my/{date}/{page}/{length}")
    Call<CallContacts> getContacts(@Path("date") Long date, @Path("page") int start, @Path("length") int limit);

    /**
     * One answers[] field is written per list element, so answers 3 and 7 yield two fields in the
     * form body.
     */
    @POST("api/quizz/answers")
    @FormUrlEncoded
    Call<CallGeneric> sendQuiz(@Field("quizz_id") Integer quizz_id, @Field("answers[]") ArrayList<Integer> answers);

    @GET("api/story/criterias/{start}/{limit}")
    Call<CallStories> getStories(@Path("start") int start, @Path("limit") int limit);

    @GET("api/notifications/details/{page}/{length}")
    Call<CallNotif> getNotifs(@Path("page") int page, @Path("length") int length);

    @PUT("api/message/read")
    Call<GenericModel> markTalkingAsSeen(@Query("last_message_id") int last_message_id, @Query("talking_id") int talking_id);

    @DELETE("api/talking")
    Call<GenericModel> deleteTalking(@Query("talking_id") int talking_id);

    /**
     * Both timestamps are boxed Longs filling path segments; either being null makes the request
     * fail to build.
     */
    @GET("api/notifications/general/{dateContacts}/{dateAdvices}/{lang}")
    Call<CallNotifications> getNotifications(@Path("dateContacts") Long contacts, @Path("dateAdvices") Long advisers, @Path("lang") String lang);

    @GET("api/hashtag/search/{term}")
    Call<CallHashTags> getHashTags(@Path("term") String term);

    /**
     * Pages by a last_message_id cursor plus a length, unlike the page/length pairs used by the
     * other list endpoints.
     */
    @GET("api/talking/messages/{talking_id}/{length}/{last_message_id}")
    Call<CallTalkingDetails> getTalkingDetails(@Path("talking_id") int talking_id, @Path("length") int length, @Path("last_message_id") int last_message_id);

    @GET("api/talking/{page}/{length}")
    Call<CallTalking> getTalkings(@Path("page") int page, @Path("length") int length);

    /**
     * Same template as getRelationByUserId; this one takes user_id as a String, which is encoded
     * as given.
     */
    @GET("api/relationship/{type}/{lang}/{start}/{limit}/{user_id}")
    Call<CallRelationShip> getRelation(@Path("type") String type, @Path("lang") String lang, @Path("start") int start, @Path("limit") int limit, @Path("user_id") String userID);


    /**
     * Identical path, but user_id is an int, so it cannot be null.
     */
    @GET("api/relationship/{type}/{lang}/{start}/{limit}/{user_id}")
    Call<CallRelationShip> getRelationByUserId(@Path("type") String type, @Path("lang") String lang, @Path("start") int start, @Path("limit") int limit, @Path("user_id") int userID);

    @PUT("api/talking")
    Call<GenericModel> updateSilentTalking(@Query("talking_id") int talking_id, @Query("silent") boolean silent);

    @GET("api/billing/boosters")
    Call<BoosterSpendResponse> getSpendBoosters();


    @POST("api/relationship")
    Call<GenericModel> replyToRelationShip(@Query("state") String state, @Query("related_user_id") int idContact);

    /**
     * The leading slash resolves against the host root, dropping any path in the base URL.
     */
    @POST("/geoip/getCountryByIp")
    Call<Country> getCountryByIp();

    @POST("api/relationship/seen")
    Call<GenericModel> seenRelationShip(@Query("related_user_id") int userId);

    @GET("api/quizz/resume/{talking_id}/{lang}")
    Call<CallQuizResult> getQuizResult(@Path("talking_id") int talking_id, @Path("lang") String lang);

    /**
     * Both the city and country names are path segments, so spaces or slashes in them are
     * percent-encoded.
     */
    @GET("api/cities/name/{city}/{country}")
    Call<CallCities> getCitiesByName(@Path("city") String city, @Path("country") String country);

    /**
     * Coordinates are passed as Strings and placed in the path as written, for example 48.85 stays
     * 48.85.
     */
    @GET("api/cities/geoloc/{latitude}/{longitude}")
    Call<CallCities> getCitiesBeGeoLoc(@Path("latitude") String latitude, @Path("longitude") String longitude);

    /**
     * Shares api/reports with reportStory; this one identifies the target by related_user_id.
     */
    @POST("api/reports")
    Call<GenericModel> reportUser(@Query("related_user_id") int userId, @Query("target") String target);

    /**
     * Same endpoint as reportUser, keyed by story_id instead.
     */
    @POST("api/reports")
    Call<GenericModel> reportStory(@Query("story_id") int story_id, @Query("target") String target);

    @GET("api/advices/{lang}")
    Call<CallAdvice> getAdvices(@Path("lang") String language);

    @GET("api/relationship/newprofiles/{start}/{limit}")
    Call<SuggestedWomanResponse> getWomanSuggestedList(@Path("start") int start, @Path("limit") int limit);

    /**
     * Every field is optional on the wire: a null argument is omitted from the query, so the
     * request carries only the fields passed as non-null.
     */
    @PUT("api/user")
    Call<CallGeneric> updateUser(@Query("description") String description, @Query("firstname") String firstname,
                                 @Query("birthdate") String date, @Query("sexual_attraction") String sexual_attraction,
                                 @Query("city") String city, @Query("city_id") String city_id);

    /**
     * Absolute path resolved against the host root; application_id, login and pass are sent as
     * query parameters.
     */
    @GET("/configuration/getall")
    Call<Config> getConfig(@Query("application_id") String applicationId, @Query("login") String login, @Query("pass") String pass);

    @GET("api/crush/content/story/{story_id}/{page}/{length}")
    Call<CallUsersLikes> getUsersLikes(@Path("story_id") int storyID, @Path("page") int page, @Path("length") int length);

    @GET("api/relationship/temp/{page}/{length}")
    Call<CallVerdict> getVerdict(@Path("page") int page, @Path("length") int length);

    @POST("api/relationship/autovalidated")
    Call<GenericModel> autoValidateRelationship(@Query("related_user_id") int userId);

    /**
     * finished is an Integer, so null sends no finished parameter at all.
     */
    @PUT("api/user/tutorial")
    Call<CallGeneric> seenTutorial(@Query("finished") Integer finished);

    @POST("api/crush/like")
    Call<GenericModel> likeStory(@Query("story_id") int idStory);

    @PUT("api/photo/profile")
    Call<CallUploadImageProfile> setMainProfilePhoto(@Query("photo_id") Integer id);

    /**
     * The crop rectangle is given by x, y, width and height query values, each omitted when null.
     */
    @POST("api/photo/crop")
    Call<CallUploadImageProfile> cropPhotoProfile(@Query("photo_id") Integer id, @Query("x") Integer x, @Query("y") Integer y, @Query("height") Integer height, @Query("width") Integer width);

    @PUT("api/user/password")
    Call<GenericModel> updateUserPassword(@Query("old_password") String oldPassword, @Query("new_password") String newPassword);

    /**
     * Shares PUT api/user with updateUser but sends only the email parameter.
     */
    @PUT("api/user")
    Call<GenericModel> updateUserEmail(@Query("email") String newEmail);
}
