/*
 * Binds a DirectMessageDialog's two titles and four buttons to its fields, and routes each
 * button's taps to the matching dialog method through debounced listeners. The four clickable
 * views are also kept here so unbind can strip their listeners. unbind may run only once, and it
 * nulls every field it set.
 */
package com.synelin.nda.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class DirectMessageDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private DirectMessageDialog target;

  private View backView;
  private View acceptView;
  private View declineView;
  private View seeProfileView;

  public DirectMessageDialog_ViewBinding(DirectMessageDialog target) {
    // Looks views up from the decor view, so the content view must be in place first;
    // DirectMessageDialog calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DirectMessageDialog_ViewBinding(final DirectMessageDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.direct_message_back, "field 'mBack' and method 'back'");
    target.mBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.direct_message_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.direct_message_sub_title, "field 'mSubTitle'", TextView.class);
    // castView checks that the view is a Button and throws if the layout holds a different type.
    // The listener is attached to the same object.
    view = Utils.findRequiredView(source, R.id.accept, "field 'mAccept' and method 'accept'");
    target.mAccept = Utils.castView(view, R.id.accept, "field 'mAccept'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline, "field 'mDecline' and method 'decline'");
    target.mDecline = Utils.castView(view, R.id.decline, "field 'mDecline'", Button.class);
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decline();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_profile, "field 'mSeeProfile' and method 'seeProfile'");
    target.mSeeProfile = Utils.castView(view, R.id.see_profile, "field 'mSeeProfile'", Button.class);
    seeProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeProfile();
      }
    });
  }

  @Override
  public void unbind() {
    DirectMessageDialog target = this.target;
    // target is nulled right after this check, so a repeated unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mAccept = null;
    target.mDecline = null;
    target.mSeeProfile = null;

    // Removing the listeners drops their captured reference to the dialog.
    backView.setOnClickListener(null);
    backView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
    seeProfileView.setOnClickListener(null);
    seeProfileView = null;
  }
}
