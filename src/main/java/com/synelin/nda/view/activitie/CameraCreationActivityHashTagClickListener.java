/*
 * Forwards a click to the owning CameraCreationActivity, along with the three EditText fields and
 * the dialog captured at construction. The activity method therefore works on the same views the
 * hashtag popup was built with.
 */
package com.synelin.nda.view.activitie;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class CameraCreationActivityHashTagClickListener implements View.OnClickListener {
    public final CameraCreationActivity activity;
    public final EditText firstEditText;
    public final EditText secondEditText;
    public final EditText thirdEditText;
    public final Dialog dialog;

    public CameraCreationActivityHashTagClickListener(CameraCreationActivity cameraCreationActivity, EditText editText, EditText editText2, EditText editText3, Dialog dialog) {
        this.activity = cameraCreationActivity;
        this.firstEditText = editText;
        this.secondEditText = editText2;
        this.thirdEditText = editText3;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed last, after the captured fields, to match the parameter order
        // of the activity method.
        this.activity._lambda$popupHashTags$10$CameraCreationActivity(this.firstEditText, this.secondEditText, this.thirdEditText, this.dialog, view);
    }
}
