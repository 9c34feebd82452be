/*
 * Shows a bottom sheet with unfollow, block and report buttons, and each of them needs two taps to
 * act. The first tap hides the other two buttons, shows a matching title and message and makes the
 * transparent container visible. A second tap on the same button, now that the title is visible,
 * hides the prompt, passes that button to the listener set through setOnItemClickListener and
 * dismisses the sheet. Tapping either container dismisses at any time. onCreateDialog builds the
 * view and stores the sheet's behavior, which onStart then uses to open the sheet fully, and a
 * callback stops the sheet from being dragged down.
 */
package com.synelin.nda.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.SheetItemClickListener;
import com.synelin.nda.manager.TrackingManager;

public class UnfollowSheetFragment extends BottomSheetDialogFragment {

    /**
     * Receives the confirmed button, so it must be set before any confirming second tap, because
     * each confirmation calls it.
     */
    private SheetItemClickListener itemClickListener;
    /**
     * Set in onCreateDialog and read in onStart, so the dialog has to be created before the
     * fragment starts.
     */
    private BottomSheetBehavior behavior;

    public UnfollowSheetFragment() {
    }

    public void setOnItemClickListener(SheetItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.unfollow_sheet, null);

        Button unfollowBtn = view.findViewById(R.id.unfollow);
        Button blockBtn = view.findViewById(R.id.block);
        Button reportBtn = view.findViewById(R.id.report);
        TextView title = view.findViewById(R.id.title);
        title.setTypeface(NdaApplication.app().getFont().getByName(3));

        TextView message = view.findViewById(R.id.message);
        message.setTypeface(NdaApplication.app().getFont().getByName(1));
        RelativeLayout transparentContainer = view.findViewById(R.id.transparent_container);
        transparentContainer.setOnClickListener(v -> {
            dismiss();
        });
        RelativeLayout baseContainer = view.findViewById(R.id.base_container);
        baseContainer.setOnClickListener(v -> {
            dismiss();
        });

        // Title visibility serves as the step flag. The other buttons are hidden while a prompt
        // shows, so a visible title always belongs to this button and this tap confirms. Otherwise
        // this tap opens the report prompt.
        reportBtn.setOnClickListener(v -> {
            if (title.getVisibility() == View.VISIBLE) {
                title.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.INVISIBLE);
                itemClickListener.onItemClicked(reportBtn);
                dismiss();
            } else {
                unfollowBtn.setVisibility(View.GONE);
                blockBtn.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.VISIBLE);

                title.setText(getResources().getString(R.string.block_report_user_title));
                message.setText(getResources().getString(R.string.block_report_user_message));
                title.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
            }
        });

        // Same two-step flow as report; only the opening step also records a screen view.
        blockBtn.setOnClickListener(v -> {
            if (title.getVisibility() == View.VISIBLE) {
                title.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.INVISIBLE);
                itemClickListener.onItemClicked(blockBtn);
                dismiss();
            } else {
                reportBtn.setVisibility(View.GONE);
                unfollowBtn.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.VISIBLE);

                title.setText(getResources().getString(R.string.block_user_title));
                message.setText(getResources().getString(R.string.block_user_message));
                title.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);

                // Tracking
                TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Block_User");
            }
        });

        // Same two-step flow; the opening step records its own screen name.
        unfollowBtn.setOnClickListener(v -> {
            if (title.getVisibility() == View.VISIBLE) {
                title.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.INVISIBLE);
                itemClickListener.onItemClicked(unfollowBtn);
                dismiss();
            } else {
                reportBtn.setVisibility(View.GONE);
                blockBtn.setVisibility(View.GONE);
                transparentContainer.setVisibility(View.VISIBLE);

                title.setText(getResources().getString(R.string.unfollow_user_title));
                message.setText(getResources().getString(R.string.unfollow_user_message));
                title.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);

                // Tracking
                TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Stop_Follow_User");
            }
        });

        // The content has to be set before the parent is read below, because until then the
        // inflated view has no parent.
        dialog.setContentView(view);

        // The parent is the sheet container that the dialog wraps the content in. Clearing its
        // background leaves only the layout's own backgrounds visible.
        View parent = ((View) view.getParent());
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // from() returns the behavior that the bottom sheet dialog attaches to this container.
        behavior = BottomSheetBehavior.from(parent);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Any drag is turned back into the expanded state, so a swipe cannot collapse or
                // hide the sheet, and closing it is left to other paths such as the container
                // taps.
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully each time the fragment starts.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
