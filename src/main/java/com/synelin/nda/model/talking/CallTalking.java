/*
 * Wraps a list of Talking entries and a server time read from the JSON "timestamp" key, on top of
 * the code, errorCode and message fields that toString reads from GenericModel.
 */
package com.synelin.nda.model.talking;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

import java.util.ArrayList;

public class CallTalking extends GenericModel {

    private ArrayList<Talking> talkings;
    @SerializedName("timestamp")
    private Long serverTime;

    public ArrayList<Talking> getTalkings() {
        return talkings;
    }

    public void setTalkings(ArrayList<Talking> talkings) {
        this.talkings = talkings;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns true as soon as one entry reports isReaded() as false; a null or empty list gives
     * false.
     */
    public boolean hasNotSeenTalk(){
        if(talkings == null || talkings.size() == 0) return false;
        for(int i=0; i<talkings.size();i++){
            if(!talkings.get(i).isReaded()) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out the talkings list, so only the response status and the server time are
        // printed.
        return "CallTalking{" +
                "code=" + code +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", serverTime=" + serverTime +
                '}';
    }
}
