/*
 * Looks up nine required views in the camera-creation layout and stores each in a field of the
 * activity; unbind nulls the same nine fields. Unlike the sibling bindings, it implements Unbinder
 * directly instead of extending BaseActivity_ViewBinding, so it binds no base-class fields and
 * wires no click handlers.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

/**
 * No super binding exists here, so this class is the only thing that sets and clears these fields.
 */
public class CameraCreationActivity_ViewBinding implements Unbinder {
  private CameraCreationActivity target;

  public CameraCreationActivity_ViewBinding(CameraCreationActivity target) {
    // Uses the window's decor view as the lookup root, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public CameraCreationActivity_ViewBinding(CameraCreationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class; the quoted string names the field in that error message.
    target.ivCameraCreation = Utils.findRequiredViewAsType(source, R.id.iv_cameraCreation, "field 'ivCameraCreation'", ImageView.class);
    target.editTextComment = Utils.findRequiredViewAsType(source, R.id.et_textCreation, "field 'editTextComment'", EditText.class);
    target.ivFlottingText = Utils.findRequiredViewAsType(source, R.id.iv_flotting_text, "field 'ivFlottingText'", ImageView.class);
    target.rlCameraCreation = Utils.findRequiredViewAsType(source, R.id.rv_cameraCreation, "field 'rlCameraCreation'", RelativeLayout.class);
    target.ivEmojis = Utils.findRequiredViewAsType(source, R.id.iv_emojis, "field 'ivEmojis'", ImageView.class);
    target.ivDeletePic = Utils.findRequiredViewAsType(source, R.id.ivDeletePic, "field 'ivDeletePic'", ImageView.class);
    target.ivBackCameraCreation = Utils.findRequiredViewAsType(source, R.id.ivBackCameraCreation, "field 'ivBackCameraCreation'", ImageView.class);
    target.ivHashtag = Utils.findRequiredViewAsType(source, R.id.iv_hashtag, "field 'ivHashtag'", ImageView.class);
    target.ivValidatePic = Utils.findRequiredViewAsType(source, R.id.iv_validatePic, "field 'ivValidatePic'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraCreationActivity target = this.target;
    // Guards against a second unbind: the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the destroyed activity drop its references to the view tree.
    target.ivCameraCreation = null;
    target.editTextComment = null;
    target.ivFlottingText = null;
    target.rlCameraCreation = null;
    target.ivEmojis = null;
    target.ivDeletePic = null;
    target.ivBackCameraCreation = null;
    target.ivHashtag = null;
    target.ivValidatePic = null;
  }
}
