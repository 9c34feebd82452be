package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;

/**
 * Connects BlockStorySheetFragment's fields and click methods to views found under a source view,
 * and disconnects them again. The constructor looks up each required id and assigns the matching
 * fragment field. For each of the five clickable views it sets a debouncing listener that calls
 * the matching fragment method, and it keeps that view so unbind can remove the listener. unbind
 * may run only once; it clears the fragment's fields as well as this object's own references.
 */
public class BlockStorySheetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private BlockStorySheetFragment target;

  private View reportContentView;

  private View reportUserView;

  private View blockUserView;

  private View transparentContainerView;

  private View baseContainerView;

  public BlockStorySheetFragment_ViewBinding(final BlockStorySheetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not a Button. The layout must therefore contain all six ids with the expected types.
    view = Utils.findRequiredView(source, R.id.btn_report_content, "field 'mReportContent' and method 'onReportContentClick'");
    target.mReportContent = Utils.castView(view, R.id.btn_report_content, "field 'mReportContent'", Button.class);
    reportContentView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one call to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportContentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report_user, "field 'mReportUser' and method 'onReportUserClick'");
    target.mReportUser = Utils.castView(view, R.id.btn_report_user, "field 'mReportUser'", Button.class);
    reportUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_block_user, "field 'mBlockUser' and method 'onBlockUserClick'");
    target.mBlockUser = Utils.castView(view, R.id.btn_block_user, "field 'mBlockUser'", Button.class);
    blockUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockUserClick();
      }
    });
    // The title has no click handler, so no view reference is kept for it.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transparent_container, "field 'mTransparentContainer' and method 'onContainerClick'");
    target.mTransparentContainer = view;
    transparentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_container, "field 'mBaseContainer' and method 'onBaseContainerClick'");
    target.mBaseContainer = view;
    baseContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBaseContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    BlockStorySheetFragment target = this.target;
    // A second call throws rather than passing silently.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }
    // Once these fields are null, the fragment's click methods would fail if they were called, so
    // the listeners are detached below as well.
    target.mReportContent = null;
    target.mReportUser = null;
    target.mBlockUser = null;
    target.mTitle = null;
    target.mTransparentContainer = null;
    target.mBaseContainer = null;
    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // fragment through their listeners.
    reportContentView.setOnClickListener(null);
    reportContentView = null;
    reportUserView.setOnClickListener(null);
    reportUserView = null;
    blockUserView.setOnClickListener(null);
    blockUserView = null;
    transparentContainerView.setOnClickListener(null);
    transparentContainerView = null;
    baseContainerView.setOnClickListener(null);
    baseContainerView = null;
  }
}
