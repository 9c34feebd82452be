/*
 * Holds the chat messages of one Talking together with that Talking. Once loaded, setUsers
 * attaches a User to each message and sets its numeric type from two facts: whether the message's
 * user id equals the current user's id, and whether its content is empty.
 */
package com.synelin.nda.model.talking;

import android.text.TextUtils;

import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.model.user.User;

import java.util.ArrayList;

public class CallTalkingDetails extends GenericModel {

    private ArrayList<NotificationRow.MessageChat> messages;
    private Talking talking;

    public Talking getTalking() {
        return talking;
    }

    public void setTalking(Talking talking) {
        this.talking = talking;
    }

    public ArrayList<NotificationRow.MessageChat> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<NotificationRow.MessageChat> messages) {
        this.messages = messages;
    }

    /**
     * Needs messages and currentUser to be non-null. Own messages get type 1 with text and 3
     * without; all others get 0 with text and 4 without. For example, a message with empty content
     * from the other user gets relatedUser and type 4.
     */
    public void setUsers(User currentUser,User relatedUser){
        for(int i=0; i<messages.size(); i++){
            if(messages.get(i).getUserId() == currentUser.getId()){
                if(messages.get(i).getContent() != null && !TextUtils.isEmpty(messages.get(i).getContent())){
                    messages.get(i).setType(1);
                }else{
                    messages.get(i).setType(3);
                }
                messages.get(i).setUser(currentUser);
            }else{
                messages.get(i).setUser(relatedUser);
                if(messages.get(i).getContent() != null && !TextUtils.isEmpty(messages.get(i).getContent())){
                    messages.get(i).setType(0);
                }else{
                    messages.get(i).setType(4);
                }
            }
        }
    }


}
