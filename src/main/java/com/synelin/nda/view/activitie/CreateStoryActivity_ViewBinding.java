/*
 * Binds the camera, indicator and preview views of CreateStoryActivity to its fields and releases
 * them again. The constructor lets the base binding resolve its views first, then looks up every
 * id under the given root and stores the typed view on the activity. unbind nulls each of those
 * fields and then delegates to the base, so the activity keeps no references to views from a
 * torn-down layout. The activity's content must already be set when the constructor runs.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class CreateStoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind. unbind uses a null value to detect a repeated
   * call.
   */
  private CreateStoryActivity target;

  @UiThread
  public CreateStoryActivity_ViewBinding(CreateStoryActivity target) {
    // The decor view is the search root, so every view in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateStoryActivity_ViewBinding(CreateStoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Here back is cast to ImageView, so the layout may declare it as any ImageView subclass. The
    // cast must match whatever class the layout uses under this id.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The five indicator lookups are independent. Removing any one of these ids from the layout
    // makes binding throw for that field.
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'indicator2'", ImageView.class);
    target.indicator3 = Utils.findRequiredViewAsType(source, R.id.indicator3, "field 'indicator3'", ImageView.class);
    target.indicator4 = Utils.findRequiredViewAsType(source, R.id.indicator4, "field 'indicator4'", ImageView.class);
    target.indicator5 = Utils.findRequiredViewAsType(source, R.id.indicator5, "field 'indicator5'", ImageView.class);
    target.imageViewLastPic = Utils.findRequiredViewAsType(source, R.id.imageViewLastPic, "field 'imageViewLastPic'", ImageView.class);
    target.sendStories = Utils.findRequiredViewAsType(source, R.id.iv_send_stories, "field 'sendStories'", ImageView.class);
    target.takePicture = Utils.findRequiredViewAsType(source, R.id.takePicture, "field 'takePicture'", ImageView.class);
    target.findPicture = Utils.findRequiredViewAsType(source, R.id.findPicture, "field 'findPicture'", ImageView.class);
    target.reverseCamera = Utils.findRequiredViewAsType(source, R.id.reverseCamera, "field 'reverseCamera'", ImageView.class);
    target.frameLayoutLastPic = Utils.findRequiredViewAsType(source, R.id.frameLayoutLastPic, "field 'frameLayoutLastPic'", FrameLayout.class);
    target.linearLayoutLastPic = Utils.findRequiredViewAsType(source, R.id.linearLayoutLastPic, "field 'linearLayoutLastPic'", LinearLayout.class);
    // mPending is looked up without a cast, so any View subclass is accepted for this id.
    target.mPending = Utils.findRequiredView(source, R.id.iv_pending_story, "field 'mPending'");
  }

  @Override
  public void unbind() {
    CreateStoryActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of an activity that no
    // longer owns this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.indicator4 = null;
    target.indicator5 = null;
    target.imageViewLastPic = null;
    target.sendStories = null;
    target.takePicture = null;
    target.findPicture = null;
    target.reverseCamera = null;
    target.frameLayoutLastPic = null;
    target.linearLayoutLastPic = null;
    target.mPending = null;

    // Called after this class's fields are cleared, so the base's own views are released last.
    super.unbind();
  }
}
