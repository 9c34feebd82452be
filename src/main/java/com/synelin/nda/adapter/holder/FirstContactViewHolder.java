/*
 * Holds the first-contact row of the stories list: a picture, a label, an arrow and a progress
 * view, which switch between a loading look and a content look.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;

public class FirstContactViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.storiesFirstContact)
    ImageView mContactsFirstContact;
    @BindView(R.id.storiesFirstContactLabel)
    TextView mContactsFirstLabel;
    @BindView(R.id.storiesFirstContactArrow)
    View mArrow;
    @BindView(R.id.storiesFirstContactProgress)
    View mProgress;

    public FirstContactViewHolder(View itemview) {
        super(itemview);
        ButterKnife.bind(this, itemview);
        mContactsFirstLabel.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * The placeholder resource shows until Picasso delivers the image for the url; nothing reports
     * success or failure back to the holder.
     */
    public void setUserImage(String url, int placeholderId) {
        NdaApplication.app().getPicasso().load(url).placeholder(placeholderId)
                .into(mContactsFirstContact);
    }

    public void setLoader(boolean isLoader) {
        // While loading only the progress view shows; the other three are made invisible rather
        // than gone, so the row keeps its size when it switches back.
        mProgress.setVisibility(isLoader ? View.VISIBLE : View.GONE);
        mContactsFirstLabel.setVisibility(isLoader ? View.INVISIBLE : View.VISIBLE);
        mContactsFirstContact.setVisibility(isLoader ? View.INVISIBLE : View.VISIBLE);
        mArrow.setVisibility(isLoader ? View.INVISIBLE : View.VISIBLE);
    }
}
