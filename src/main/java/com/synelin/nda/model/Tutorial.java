/*
 * Holds the fields for several tutorial and profile-photo requests in one class. It can carry a
 * user id with a seen-tutorial value, a user id with an encoded image and an optional auto-story
 * flag, or a photo id with a crop rectangle. Each constructor fills only its subset and leaves the
 * rest null, and the getters and setters then read or change single fields. All numeric fields are
 * boxed Integer, so an unset one is null, and unboxing it into an int throws NullPointerException.
 */
package com.synelin.nda.model;

public class Tutorial {

    private Integer codeWs;
    private Integer userId;
    private Integer seenTutorial;
    private String encodedImage;

    private Boolean autoStory;
    private String urlPhotoProfileCrop;
    private String urlPhotoProfile;
    private Integer idPhotoProfile;
    private Integer height;
    private Integer width;
    private Integer x;
    private Integer y;

    /**
     * Read and written through getStoryId and setStoryId, even though the field name has an
     * underscore.
     */
    private Integer story_id;

    public Tutorial() {
    }

    public Tutorial(Integer userId, Integer seenTutorial) {
        this.userId = userId;
        this.seenTutorial = seenTutorial;
    }

    public Tutorial(Integer userId, String encodedImage) {
        this.userId = userId;
        this.encodedImage = encodedImage;
    }

    /**
     * The only way to set autoStory, since it has no setter; the other constructors leave it null.
     */
    public Tutorial(Integer userId, String encodedImage, Boolean autoStory) {
        this.userId = userId;
        this.encodedImage = encodedImage;
        this.autoStory = autoStory;
    }

    /**
     * Argument order is x, y, then height before width, so swapping the last two transposes the
     * crop size, for example 200 by 100 instead of 100 by 200.
     */
    public Tutorial(Integer idPhotoProfile, Integer x, Integer y, Integer height, Integer width) {
        this.idPhotoProfile = idPhotoProfile;
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }


    public String getEncodedImage() {
        return this.encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    public Integer getCodeWs() {
        return codeWs;
    }

    public void setCodeWs(Integer codeWs) {
        this.codeWs = codeWs;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getSeenTutorial() {
        return seenTutorial;
    }

    public void setSeenTutorial(Integer seenTutorial) {
        this.seenTutorial = seenTutorial;
    }

    public String getUrlPhotoProfile() {
        return urlPhotoProfile;
    }

    public void setUrlPhotoProfile(String urlPhotoProfile) {
        this.urlPhotoProfile = urlPhotoProfile;
    }


    public Integer getIdPhotoProfile() {
        return idPhotoProfile;
    }

    public void setIdPhotoProfile(Integer idPhotoProfile) {
        this.idPhotoProfile = idPhotoProfile;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }


    public String getUrlPhotoProfileCrop() {
        return urlPhotoProfileCrop;
    }

    public void setUrlPhotoProfileCrop(String urlPhotoProfileCrop) {
        this.urlPhotoProfileCrop = urlPhotoProfileCrop;
    }

    /**
     * Returns a Boolean, so using it directly in a condition throws NullPointerException when it
     * was never set.
     */
    public Boolean getAutoStory() {
        return autoStory;
    }

    public Integer getStoryId() {
        return story_id;
    }

    public void setStoryId(Integer story_id) {
        this.story_id = story_id;
    }
}
