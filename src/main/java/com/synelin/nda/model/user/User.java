/*
 * User profile model built from JSON through CustomUserDeserializer, which @JsonAdapter binds to
 * it, and flattened into an Android Parcel. Most members are plain accessors. The derived ones
 * turn stored strings into display values: an attraction label, the age and age band computed from
 * birthDate, a placeholder drawable chosen by sex, and a relationship state enum. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them. The two
 * nullable Boolean flags travel as a three-valued byte.
 */
package com.synelin.nda.model.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.synelin.nda.R;
import com.synelin.nda.model.Stars;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.UserRelationShipState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@JsonAdapter(CustomUserDeserializer.class)
public class User implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("birthdate")
    private String birthDate;

    @SerializedName("sex")
    private String sex;

    @SerializedName("attraction")
    private String attraction;

    /**
     * The generic parse skips this field; CustomUserDeserializer sets it from either a city object
     * or a bare name.
     */
    @SerializedName("city")
    private City city;

    /**
     * When the JSON gives no country, CustomUserDeserializer fills it from the city's region
     * country.
     */
    @SerializedName("country")
    private String country;

    @SerializedName("description")
    private String description;

    @SerializedName("main_photo")
    private UserPhoto userPhoto;

    @SerializedName("photos")
    private ArrayList<UserPhoto> userPhotos;

    @SerializedName("boosters")
    private int boosters;

    @SerializedName("topics")
    private ArrayList<Topic> topics;

    @SerializedName("stories")
    private ArrayList<Story> stories;

    /**
     * Boxed so that a missing value stays null; isTutoQuiz counts null as finished, while
     * isTuToFinished needs a non-null value.
     */
    @SerializedName("tutorial_finished")
    private Boolean tutorialFinished;

    @SerializedName("photo")
    private String profilePhoto;

    @SerializedName("quizz_finished")
    private Boolean quizzFinished;

    private String password;

    /**
     * Set by CustomUserDeserializer from the id of an object city; stays null when the city
     * arrives as a plain string.
     */
    private String cityID;

    private String location;

    private String email;


    /**
     * Has no setter, so it is only filled by parsing or by the Parcel constructor.
     */
    private long timestamp;

    @SerializedName("new")
    private boolean isNewContact;

    /**
     * Raw state string; getRelationship turns it into a UserRelationShipState.
     */
    private String relationship;

    @SerializedName("icebreak_done")
    private boolean isIcebreakDone;

    private Stars stars;

    @SerializedName("reported")
    private boolean mIsReported;

    @SerializedName("is_coach")
    private boolean isCoach;

    @SerializedName("directmessage")
    private boolean directMessage;

    @SerializedName("maxrefused")
    private boolean maxrefused;

    public User() {
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public boolean isDirectMessage() {
        return directMessage;
    }

    public void setDirectMessage(boolean directMessage) {
        this.directMessage = directMessage;
    }

    public Stars getStars() {
        return stars;
    }

    public void setStars(Stars stars) {
        this.stars = stars;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String brithDate) {
        this.birthDate = brithDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Boolean getTutorialFinished() {
        return tutorialFinished;
    }

    public Boolean getQuizzFinished() {
        return quizzFinished;
    }

    /**
     * Returns a localized attraction label chosen by both sex and attraction; unknown attraction
     * values are returned as they stand. A null sex gets the non-woman labels.
     */
    public String getAttraction(Context context) {
        if (this.attraction == null) {
            return "";
        }
        // Both sex and attraction are lowercased before comparing, so "WOMAN" and "Woman" match
        // the same label.
        if (this.sex != null && this.sex.toLowerCase().equals("woman")) {
            if (this.attraction.toLowerCase().equals("woman")) {
                return context.getResources().getString(R.string.women_attraction_woman);
            } else if (this.attraction.toLowerCase().equals("man")) {
                return context.getResources().getString(R.string.women_attraction_man);
            }
        } else {
            if (this.attraction.toLowerCase().equals("woman")) {
                return context.getResources().getString(R.string.attraction_woman);
            } else if (this.attraction.toLowerCase().equals("man")) {
                return context.getResources().getString(R.string.attraction_man);
            }
        }
        return attraction;
    }

    public void setAttraction(String attraction) {
        this.attraction = attraction;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserPhoto getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(UserPhoto userPhoto) {
        this.userPhoto = userPhoto;
    }


    public String getAttraction() {
        return attraction;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // A null or empty email is ignored and the previous value is kept.
        if(TextUtils.isEmpty(email)) return;
        this.email = email;
    }

    /**
     * Parses birthDate as yyyy-MM-dd and passes Tools.getAge the year, the zero-based Calendar
     * month and the day. For example, "1990-03-15" passes 1990, 2, 15. A missing or unparseable
     * date returns 0.
     */
    public int getAge() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if(getBirthDate() == null || getBirthDate().isEmpty()) return 0;
            Date date2 = sdf1.parse(getBirthDate());
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);
            int age = Tools.getAge(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
            return age;
        } catch (ParseException e) {
            Log.e("User","invalid birth date format");
        }
        return 0;
    }

    /**
     * Maps the age to a band label. Up to 29 formats user_age with 18 and 29, and this includes
     * the 0 returned for a missing birth date. Up to 39 uses 30 and 39, up to 49 uses 40 and 49,
     * and anything older gets aged_user. For example, age 35 gives user_age with 30 and 39.
     */
    public String getTrackingAge(Context context){
        int age = getAge();
        if (age<=29){
            return String
                    .format(context.getResources().getString(R.string.user_age),18,29);
        } else if (age<=39){
            return String
                    .format(context.getResources().getString(R.string.user_age),30,39);
        } else if (age<=49){
            return String
                    .format(context.getResources().getString(R.string.user_age),40,49);
        } else {
            return context.getResources().getString(R.string.aged_user);
        }
    }

    /**
     * A null or empty sex gets the man placeholder. Any value other than "man", compared after
     * lowercasing, gets the women placeholder; for example, both "woman" and "other" do.
     */
    public int getPlaceHolder(){
        if(sex == null || sex.isEmpty()) return R.drawable.man_place_holder;
        else if(!sex.toLowerCase().equals("man")) return R.drawable.women_place_holder;
        return R.drawable.man_place_holder;
    }

    public String getProfilePhoto() {
        if(profilePhoto == null || TextUtils.isEmpty(profilePhoto)) return "http://";
        return profilePhoto+"";
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
    /**
     * Unboxes tutorialFinished, so it must have been set; the same holds for quizzFinished in
     * isQuizFinished.
     */
    public boolean isTuToFinished() {
        return tutorialFinished;
    }

    public boolean isQuizFinished(){
        return quizzFinished;
    }

    /**
     * Treats a null flag as finished, so the result is false only when a flag is explicitly false.
     * For example, quiz null and tutorial false gives false.
     */
    public boolean isTutoQuiz(){
        boolean isQuiz;
        boolean isTuto;
        if(quizzFinished == null) isQuiz = true;
        else{
            isQuiz = quizzFinished;
        }
        if(tutorialFinished == null) isTuto = true;
        else{
            isTuto = tutorialFinished;
        }
        return (isQuiz && isTuto);
    }


    public void setTutorialFinished(Boolean tutorialFinished) {
        this.tutorialFinished = tutorialFinished;
    }

    public void setQuizzFinished(Boolean quizzFinished) {
        this.quizzFinished = quizzFinished;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<UserPhoto> getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(ArrayList<UserPhoto> userPhotos) {
        this.userPhotos = userPhotos;
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    public void setStories(ArrayList<Story> stories) {
        this.stories = stories;
    }

    public boolean isNewContact() {
        return isNewContact;
    }

    /**
     * Compares the raw string with each enum's getState() in turn, case-sensitively. Null gives
     * NOT_FRIEND; any string that matches none of them, including an unknown one, falls through to
     * PENDING.
     */
    public UserRelationShipState getRelationship() {
        if (relationship == null) return UserRelationShipState.NOT_FRIEND;
        else if (relationship.equals(UserRelationShipState.FRIEND.getState()))
            return UserRelationShipState.FRIEND;
        else if (relationship.equals(UserRelationShipState.NOT_FRIEND.getState()))
            return UserRelationShipState.NOT_FRIEND;
        else if (relationship.equals(UserRelationShipState.WAITING.getState()))
            return UserRelationShipState.WAITING;
        else if (relationship.equals(UserRelationShipState.POSTPONED.getState()))
            return UserRelationShipState.POSTPONED;
        else if (relationship.equals(UserRelationShipState.REJECTED.getState()))
            return UserRelationShipState.REJECTED;
        else if (relationship.equals(UserRelationShipState.REJECT.getState()))
            return UserRelationShipState.REJECT;
        else if (relationship.equals(UserRelationShipState.PENDING_POSTPONED.getState()))
            return UserRelationShipState.PENDING_POSTPONED;
        else return UserRelationShipState.PENDING;
    }


    /**
     * Exact, case-sensitive match with Gender.MAN.toString(), unlike getAttraction and
     * getPlaceHolder, which lowercase; isWoman works the same way.
     */
    public boolean isMan(){
        if (sex == null) return false;
        return  Gender.MAN.toString().equals(sex);
    }


    public boolean isWoman(){
        if (sex == null) return false;
        return  Gender.WOMAN.toString().equals(sex);
    }

    public boolean isIcebreakDone() {
        return isIcebreakDone;
    }

    public void setIcebreakDone(boolean icebreakDone) {
        isIcebreakDone = icebreakDone;
    }

    public int getBoosters() {
        return boosters;
    }

    public void setBoosters(int boosters) {
        this.boosters = boosters;
    }

    public boolean isReported() {
        return mIsReported;
    }

    public boolean isCoach() {
        return isCoach;
    }

    public void setCoach(boolean coach) {
        isCoach = coach;
    }

    public boolean isMaxrefused() {
        return maxrefused;
    }

    public void setMaxrefused(boolean maxrefused) {
        this.maxrefused = maxrefused;
    }

    /**
     * Leaves out stars, mIsReported, isCoach, directMessage and maxrefused.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", sex='" + sex + '\'' +
                ", attraction='" + attraction + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", topics=" + topics +
                ", stories=" + stories +
                ", description='" + description + '\'' +
                ", userPhoto=" + userPhoto +
                ", tutorialFinished=" + tutorialFinished +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", quizzFinished=" + quizzFinished +
                ", password='" + password + '\'' +
                ", cityID='" + cityID + '\'' +
                ", location='" + location + '\'' +
                ", email='" + email + '\'' +
                ", userPhotos=" + userPhotos +
                ", timestamp=" + timestamp +
                ", isNewContact=" + isNewContact +
                ", relationship='" + relationship + '\'' +
                ", isIcebreakDone=" + isIcebreakDone +
                ", boosters=" + boosters +
                ", billing=" + billing +
                '}';
    }

    /**
     * Defaults to false. Gson can fill it from a "billing" key by field name, and it is carried
     * through the Parcel after isIcebreakDone.
     */
    private boolean billing = false;

    public boolean isBilling() {
        return this.billing;
    }

    public void setBilling(boolean billing) {
        this.billing = billing;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them; a field added to one method must
     * be added at the same position in the other, or every later read is shifted.
     */
    protected User(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        birthDate = in.readString();
        sex = in.readString();
        attraction = in.readString();
        city = in.readParcelable(City.class.getClassLoader());
        country = in.readString();
        description = in.readString();
        userPhoto = in.readParcelable(UserPhoto.class.getClassLoader());
        // Pairs with writeTypedList; a null list written on one side reads back as null on the
        // other.
        userPhotos = in.createTypedArrayList(UserPhoto.CREATOR);
        boosters = in.readInt();
        topics = in.createTypedArrayList(Topic.CREATOR);
        stories = in.createTypedArrayList(Story.CREATOR);
        byte tmpTutorialFinished = in.readByte();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and 2 gives
        // false.
        tutorialFinished = tmpTutorialFinished == 0 ? null : tmpTutorialFinished == 1;
        profilePhoto = in.readString();
        byte tmpQuizzFinished = in.readByte();
        quizzFinished = tmpQuizzFinished == 0 ? null : tmpQuizzFinished == 1;
        password = in.readString();
        cityID = in.readString();
        location = in.readString();
        email = in.readString();
        timestamp = in.readLong();
        isNewContact = in.readByte() != 0;
        relationship = in.readString();
        isIcebreakDone = in.readByte() != 0;
        // Billing is read here, after isIcebreakDone, matching its write position rather than its
        // declaration position in the class.
        billing = in.readByte() != 0;
        stars = in.readParcelable(Stars.class.getClassLoader());
        mIsReported = in.readByte() != 0;
        isCoach = in.readByte() != 0;
        directMessage = in.readByte() != 0;
        maxrefused = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(birthDate);
        dest.writeString(sex);
        dest.writeString(attraction);
        dest.writeParcelable(city, flags);
        dest.writeString(country);
        dest.writeString(description);
        dest.writeParcelable(userPhoto, flags);
        dest.writeTypedList(userPhotos);
        dest.writeInt(boosters);
        dest.writeTypedList(topics);
        dest.writeTypedList(stories);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, so a null flag
        // survives the round trip.
        dest.writeByte((byte) (tutorialFinished == null ? 0 : tutorialFinished ? 1 : 2));
        dest.writeString(profilePhoto);
        dest.writeByte((byte) (quizzFinished == null ? 0 : quizzFinished ? 1 : 2));
        dest.writeString(password);
        dest.writeString(cityID);
        dest.writeString(location);
        dest.writeString(email);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (isNewContact ? 1 : 0));
        dest.writeString(relationship);
        dest.writeByte((byte) (isIcebreakDone ? 1 : 0));
        dest.writeByte((byte) (billing ? 1 : 0));
        dest.writeParcelable(stars, flags);
        dest.writeByte((byte) (mIsReported ? 1 : 0));
        dest.writeByte((byte) (isCoach ? 1 : 0));
        dest.writeByte((byte) (directMessage ? 1 : 0));
        dest.writeByte((byte) (maxrefused ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this to rebuild a User through the protected Parcel constructor and to size
     * User arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
