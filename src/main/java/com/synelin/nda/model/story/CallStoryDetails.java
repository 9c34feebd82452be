/*
 * Response that wraps a single Story under the "story" key and can also be passed between Android
 * components as a Parcelable. The parcel carries only that story, written as a nested Parcelable
 * and read back through CREATOR with Story's class loader.
 */
package com.synelin.nda.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

public class CallStoryDetails extends GenericModel implements Parcelable {

    @SerializedName("story")
    private Story story;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    @Override
    public String toString() {
        return "CallStoryDetails{" +
                "story=" + story +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only story is written here; nothing inherited from GenericModel is put in the parcel.
        dest.writeParcelable(this.story, flags);

    }

    public CallStoryDetails() {
    }

    protected CallStoryDetails(Parcel in) {
        // Needs Story's class loader to resolve the class name that writeParcelable stored; a null
        // story comes back as null.
        this.story = in.readParcelable(Story.class.getClassLoader());

    }

    public static final Parcelable.Creator<CallStoryDetails> CREATOR = new Parcelable.Creator<CallStoryDetails>() {
        @Override
        public CallStoryDetails createFromParcel(Parcel source) {
            return new CallStoryDetails(source);
        }

        @Override
        public CallStoryDetails[] newArray(int size) {
            return new CallStoryDetails[size];
        }


    };
}
