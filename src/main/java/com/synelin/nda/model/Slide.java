/*
 * One quiz slide with an id, a name and the Answers given to it, rebuilt from Parcels through
 * CREATOR. getCurrentUserAnswer and getUserAnswer split the answers by comparing each answer's
 * user id with the signed-in profile's user id, read from NdaApplication preferences.
 */
package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.synelin.nda.NdaApplication;

import java.util.ArrayList;

public class Slide implements Parcelable {

    private String id;
    private String name;
    private ArrayList<Answers> answers;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Answers> getAnswers() {
        return answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeTypedList pairs with createTypedArrayList(Answers.CREATOR) in the Parcel
        // constructor. The three fields must be read back in the order they are written here.
        dest.writeTypedList(this.answers);
    }

    public Slide() {
    }

    protected Slide(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.answers = in.createTypedArrayList(Answers.CREATOR);
    }

    public static final Parcelable.Creator<Slide> CREATOR = new Parcelable.Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel source) {
            return new Slide(source);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };

    @Override
    public String toString() {
        return "Slide{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", answers=" + answers +
                '}';
    }


    /**
     * Scans in list order and returns the first answer whose user id equals the signed-in id.
     * Returns null when answers is null or empty, or when no entry matches.
     */
    public Answers getCurrentUserAnswer(){
        Answers answer = null;
        if (answers != null && !answers.isEmpty()) {
            for (int i = 0; i < answers.size(); i++) {
                // The profile id is looked up again on every pass of the loop.
                if (answers.get(i).getUserId() == NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
                    answer = answers.get(i);
                    break;
                }
            }
        }
        return answer;
    }


    /**
     * Returns the first answer from a different user. Example: answers from users 5 and 9 with
     * profile id 5 give the answer from 9. Returns null when the list is null or empty, or when
     * every answer belongs to the signed-in user.
     */
    public Answers getUserAnswer(){
        Answers answer = null;
        if (answers != null && !answers.isEmpty()) {
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).getUserId() != NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
                    answer = answers.get(i);
                    break;
                }

            }
        }
        return answer;
    }
}
