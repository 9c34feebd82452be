/*
 * Shows a bottom sheet listing caller-supplied strings and passes taps to a caller-supplied
 * listener. The caller must call setResource and setOnItemClickListener before the dialog is
 * created, because onCreateDialog hands both straight to the list. The sheet ignores back press
 * and outside touches and closes only through the view_out area. A BottomSheetCallback forces it
 * back to expanded whenever a drag begins.
 */
package com.synelin.nda.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.synelin.nda.R;
import com.synelin.nda.adapter.PopupBottomAdapter;

public class RegisterListSheetFragment extends BottomSheetDialogFragment {

    private String[] mResource;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Set in onCreateDialog and used again in onStart, which runs after the dialog exists.
     */
    private BottomSheetBehavior behavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.profile_sheet, null);
        ListView list = view.findViewById(R.id.sheet_list);
        View outView = view.findViewById(R.id.view_out);
        PopupBottomAdapter popupBottomAdapter = new PopupBottomAdapter(getContext(), mResource);
        list.setAdapter(popupBottomAdapter);
        list.setOnItemClickListener(itemClickListener);
        outView.setOnClickListener((view1) -> {
            dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // keep the sheet expanded: a drag snaps it back
        behavior = BottomSheetBehavior.from((View)view.getParent());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING){
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });


        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet at full height rather than in the behavior's default state.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Read only once, in onCreateDialog, so passing a new array after the dialog is created does
     * not change the list.
     */
    public void setResource(String[] resource){
        mResource = resource;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
