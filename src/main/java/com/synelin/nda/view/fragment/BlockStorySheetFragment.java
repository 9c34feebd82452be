/*
 * Shows a bottom sheet with three actions for the Story passed in the arguments under the
 * STORY_DETAILS key: report its content, report its user, or block the user. The sheet is held
 * fully expanded and is not cancelable. It closes only when one of the two container views is
 * tapped, when an action is confirmed, or at once when no story is supplied. Each action needs two
 * taps. The first tap hides the other buttons and shows a message. The second tap passes the
 * tapped Button, tagged with its BlockStoryActions value, to the registered SheetItemClickListener
 * and then dismisses the sheet.
 */
package com.synelin.nda.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.SheetItemClickListener;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.tools.enumerations.BlockStoryActions;
import com.synelin.nda.tools.enumerations.IntentKey;

public class BlockStorySheetFragment extends BottomSheetDialogFragment {

    @BindView(R.id.btn_report_content)
    protected Button mReportContent;
    @BindView(R.id.btn_report_user)
    protected Button mReportUser;
    @BindView(R.id.btn_block_user)
    protected Button mBlockUser;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.transparent_container)
    protected View mTransparentContainer;
    @BindView(R.id.base_container)
    protected View mBaseContainer;

    /**
     * Created in onCreateDialog and used again in onStart, so onStart depends on the dialog having
     * been built first.
     */
    private BottomSheetBehavior behavior;
    private Story mStory;

    /**
     * Optional; while it is null, a confirmed tap only dismisses the sheet.
     */
    private SheetItemClickListener mItemClickListener;

    public void setOnItemClickListener(SheetItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The layout is inflated without a parent. setContentView then places it in the sheet
        // container, which is the parent view used below.
        View contentView = View.inflate(getContext(), R.layout.block_story_sheet, null);
        dialog.setContentView(contentView);
        // With cancelling off, back presses and outside touches do not close the dialog, so the
        // click handlers on the two containers do that job.
        setCancelable(false);
        // Binding must follow setContentView, because the views are looked up inside the dialog.
        ButterKnife.bind(this, dialog);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Keep the sheet expanded instead of letting the user drag it away
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // When the arguments or the story are missing, the sheet dismisses straight away and the
        // buttons keep their default look and enabled state.
        if (getArguments() != null && getArguments().getParcelable(IntentKey.STORY_DETAILS.toString()) != null) {
            mStory = getArguments().getParcelable(IntentKey.STORY_DETAILS.toString());
            // Items already reported are dimmed and disabled. For example, a story whose
            // isReported() returns true gets alpha 0.6 on its report-content button and cannot be
            // tapped. The report-user button follows the user's own flag instead.
            mReportContent.setAlpha(mStory.isReported() ? 0.6f : 1.0f);
            mReportUser.setAlpha(mStory.getUser().isReported() ? 0.6f : 1.0f);
            mReportContent.setEnabled(!mStory.isReported());
            mReportUser.setEnabled(!mStory.getUser().isReported());
        } else {
            dismiss();
        }
        mTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        // The tags let the listener tell which action the received Button stands for.
        mReportContent.setTag(BlockStoryActions.REPORT_CONTENT);
        mReportUser.setTag(BlockStoryActions.REPORT_USER);
        mBlockUser.setTag(BlockStoryActions.BLOCK_USER);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully on every start rather than at its collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @OnClick({R.id.transparent_container})
    public void onContainerClick() {
        dismiss();
    }

    @OnClick({R.id.base_container})
    public void onBaseContainerClick() {
        dismiss();
    }

    // First tap shows the confirmation message, a second tap while it is visible confirms the action
    @OnClick({R.id.btn_report_content})
    public void onReportContentClick() {
        // The title's visibility is the only confirmation state: VISIBLE means a first tap has
        // happened and this tap confirms.
        if (mTitle.getVisibility() == View.VISIBLE) {
            // The confirmation UI is reset before the listener runs and the sheet is dismissed.
            mTitle.setVisibility(View.GONE);
            mTransparentContainer.setVisibility(View.INVISIBLE);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(mReportContent);
            }
            dismiss();
        } else {
            // Only the tapped button stays, relabelled, with the message above it. The transparent
            // container is shown so that a tap outside the button cancels through
            // onContainerClick.
            mBlockUser.setVisibility(View.GONE);
            mReportUser.setVisibility(View.GONE);
            mReportContent.setText(R.string.report);
            mTransparentContainer.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.report_content_msg));
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_report_user})
    public void onReportUserClick() {
        if (mTitle.getVisibility() == View.VISIBLE) {
            mTitle.setVisibility(View.GONE);
            mTransparentContainer.setVisibility(View.INVISIBLE);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(mReportUser);
            }
            dismiss();
        } else {
            mReportContent.setVisibility(View.GONE);
            mBlockUser.setVisibility(View.GONE);
            mReportUser.setText(R.string.report);
            mTransparentContainer.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.report_user_msg));
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_block_user})
    public void onBlockUserClick() {
        if (mTitle.getVisibility() == View.VISIBLE) {
            mTitle.setVisibility(View.GONE);
            mTransparentContainer.setVisibility(View.INVISIBLE);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(mBlockUser);
            }
            dismiss();
        } else {
            mReportContent.setVisibility(View.GONE);
            mReportUser.setVisibility(View.GONE);
            mBlockUser.setText(R.string.block);
            mTransparentContainer.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.block_user_msg));
            mTitle.setVisibility(View.VISIBLE);
        }
    }
}
