/*
 * Covers the signed-in user's account and profile screens through UserProfileRepository: device
 * token registration, loading public, own and private profiles, quiz deletion, email and password
 * changes, profile edits and account deletion. An action method injects the repository, calls one
 * repository method and keeps the LiveData it returns in a field. The matching getter returns that
 * field, or null before the action has run, and repeating an action replaces the stored LiveData.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.UserProfileRepository;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.UserProfile;

import javax.inject.Inject;

public class UserProfileViewModel extends ViewModel {

    @Inject
    UserProfileRepository userProfileRepository;
    private LiveData<Resource<UserProfile>> publicProfileLiveData;
    private LiveData<Resource<UserProfile>> myProfileLiveData;
    private LiveData<Resource<UserProfile>> privateProfileLiveData;
    /**
     * Holds the result of deleteQuiz, typed as a UserProfile resource.
     */
    private LiveData<Resource<UserProfile>> publicProfileDeleteLiveData;
    private LiveData<Resource<GenericModel>> deleteAccountLiveData;
    /**
     * Written by both updateEmail and updatePassword, so the getter yields whichever ran last.
     */
    private LiveData<Resource<GenericModel>> updateEmailPasswordLiveData;
    private LiveData<Resource<CallGeneric>> publicUpdateProfileLiveData;

    public void registerDeviceToken(String deviceToken) {
        NdaApplication.app().getComponent().inject(this);
        // The repository's result is not stored, so no getter reports whether registration
        // succeeded.
        userProfileRepository.registerDeviceToken(deviceToken);
    }

    public void getUserProfile(int userId) {
        NdaApplication.app().getComponent().inject(this);
        publicProfileLiveData = userProfileRepository.getUserProfile(userId);
    }

    /**
     * start and limit go unchanged to the same repository method that StoriesViewModel uses for
     * its user stories.
     */
    public void getMyProfile(int start, int limit) {
        NdaApplication.app().getComponent().inject(this);
        myProfileLiveData = userProfileRepository.getMyProfile(start, limit);
    }

    public void deleteAccount(String password) {
        NdaApplication.app().getComponent().inject(this);
        deleteAccountLiveData = userProfileRepository.deleteAccount(password);
    }

    public void getPrivateProfileById(int userId, int start, int limit) {
        NdaApplication.app().getComponent().inject(this);
        // Kept apart from publicProfileLiveData, so public and private loads of the same user can
        // be observed side by side.
        privateProfileLiveData = userProfileRepository.getPrivateProfileById(userId, start, limit);
    }

    /**
     * Like every other method here, this one calls inject before using userProfileRepository.
     */
    public void deleteQuiz(UserProfile userProfile) {
        NdaApplication.app().getComponent().inject(this);
        publicProfileDeleteLiveData = userProfileRepository.deleteQuiz(userProfile);
    }

    public void updateEmail(String email) {
        NdaApplication.app().getComponent().inject(this);
        updateEmailPasswordLiveData = userProfileRepository.updateUserEmail(email);
    }

    public void updatePassword(String oldPassword, String newPassword) {
        NdaApplication.app().getComponent().inject(this);
        updateEmailPasswordLiveData = userProfileRepository.updateUserPassword(oldPassword, newPassword);
    }

    public void updateUser(String description, String firstname, String birthdate, String sexuel_attraction, String city, String cityId) {
        NdaApplication.app().getComponent().inject(this);
        // All six strings are forwarded in the same order as the parameters; cityId is a String
        // here, not an int.
        publicUpdateProfileLiveData = userProfileRepository.updateUserProfile(description, firstname, birthdate, sexuel_attraction, city, cityId);
    }

    public LiveData<Resource<UserProfile>> getPublicProfileLiveData() {
        return publicProfileLiveData;
    }

    public LiveData<Resource<UserProfile>> getMyProfileLiveData() {
        return myProfileLiveData;
    }

    public LiveData<Resource<UserProfile>> getPrivateProfileLiveData() {
        return privateProfileLiveData;
    }

    public LiveData<Resource<GenericModel>> getDeleteAccountLiveData() {
        return deleteAccountLiveData;
    }

    public LiveData<Resource<GenericModel>> getUpdateEmailPasswordLiveData() {
        return updateEmailPasswordLiveData;
    }

    public LiveData<Resource<CallGeneric>> getPublicUpdateProfileLiveData() {
        return publicUpdateProfileLiveData;
    }

    public LiveData<Resource<UserProfile>> getPublicProfileDeleteLiveData() {
        return publicProfileDeleteLiveData;
    }

}
