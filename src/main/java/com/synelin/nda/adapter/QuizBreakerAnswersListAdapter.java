/*
 * Turns a quiz result into a RecyclerView list that compares two users' answers, with one header
 * row followed by one row per slide. The constructor builds the row list once from the quiz's
 * slides and tags each row as header, equal-answer or different-answer. getItemViewType reads that
 * tag, onCreateViewHolder picks the layout and holder class from it, and onBindViewHolder sends
 * the row to the matching bind method. The header shows the same-answer count and both profile
 * pictures, loaded with Picasso.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.Answers;
import com.synelin.nda.model.CallQuizResult;
import com.synelin.nda.model.Slide;
import com.synelin.nda.model.SlideRow;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.enumerations.SlideRowType;

import java.util.ArrayList;

public class QuizBreakerAnswersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "QuizBreakerAnswersListAdapter";
    private LayoutInflater inflater;
    private ArrayList<SlideRow> slideRows;
    /**
     * Same-answer count, read once from the quiz in the constructor and shown unchanged in the
     * header.
     */
    private int equalAnswers;
    private Context context;
    private CallQuizResult quizResult;


    public QuizBreakerAnswersListAdapter(Context context, CallQuizResult quizResult) {
        this.context = context;
        this.quizResult = quizResult;
        this.equalAnswers = quizResult.getQuizz().getSameAnswers();
        slideRows = buildSlidesRowsList(quizResult.getQuizz().getSlides());
        inflater = LayoutInflater.from(context);
    }

    /**
     * Wraps each slide in a row and classifies it, then prepends the header, so the result holds
     * slides.size() + 1 rows and slide i sits at adapter position i + 1; for example, three slides
     * give four rows, with slide 0 at position 1.
     */
    private ArrayList<SlideRow> buildSlidesRowsList(ArrayList<Slide> slides) {
        ArrayList<SlideRow> result = new ArrayList<>();
        for (int i = 0; i < slides.size(); i++) {
            SlideRow row = new SlideRow();
            row.setSlide(slides.get(i));
            // The type is set only when the quiz has two or more slides; a lone slide's row keeps
            // the type SlideRow starts with.
            if (!slides.isEmpty() && slides.size() > 1) {
                // A slide counts as equal when it has at least two answers and the first two share
                // an id, for example ids 4 and 4; ids 4 and 9, or fewer than two answers, make it
                // a different-answer row.
                if (slides.get(i).getAnswers().size() > 1 && ((Answers) slides.get(i).getAnswers().get(0)).getId().equals(((Answers) slides.get(i).getAnswers().get(1)).getId())) {
                    row.setSlideType(SlideRowType.EQUAL_ANSWER);
                }else {
                    row.setSlideType(SlideRowType.DIFFERENT_ANSWER);
                }
            }
            result.add(row);
        }
        addHeaderRow(result);
        return result;
    }

    private void addHeaderRow(ArrayList<SlideRow> result) {
        SlideRow row = new SlideRow();
        row.setSlideType(SlideRowType.HEADER);
        // Index 0 keeps the header ahead of every slide row.
        result.add(0, row);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // viewType is the getType() value of a SlideRowType, as returned by getItemViewType; any
        // value other than header or equal-answer falls through to the different-answer layout.
        if (viewType == SlideRowType.HEADER.getType()) {
            view = inflater.inflate(R.layout.quiz_breaker_header_item, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == SlideRowType.EQUAL_ANSWER.getType()) {
            view = inflater.inflate(R.layout.quiz_breaker_equal_answer_item, parent, false);
            holder = new EqualAnswerViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.quiz_breaker_different_answer_item, parent, false);
            holder = new DifferentAnswerViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no slide set; only the equal and different branches use currentSlide.
        Slide currentSlide = slideRows.get(position).getSlide();
        // getCurrentUser and getUser are the two people compared; the header puts the first in
        // myPicture and the second in userPicture.
        User myUser = quizResult.getCurrentUser();
        User user = quizResult.getUser();
        if (getItemViewType(position) == SlideRowType.HEADER.getType()) {
            bindHeaderView((HeaderViewHolder) holder, myUser, user);
        } else if (getItemViewType(position) == SlideRowType.EQUAL_ANSWER.getType()) {
            bindEqualAnswersView((EqualAnswerViewHolder) holder, currentSlide);
        } else {
            bindDifferentAnswersView((DifferentAnswerViewHolder) holder, currentSlide);
        }
    }

    /**
     * A missing answer clears the TextView, so a recycled holder does not show text from an
     * earlier slide.
     */
    private void bindDifferentAnswersView(DifferentAnswerViewHolder holder, Slide currentSlide) {
        holder.questionTitle.setText(currentSlide.getName());
        holder.myAnswerTxt.setText(currentSlide.getCurrentUserAnswer() != null ? currentSlide.getCurrentUserAnswer().getName() : "");
        holder.userAnswerTxt.setText(currentSlide.getUserAnswer() != null ? currentSlide.getUserAnswer().getName() : "");
    }

    private void bindEqualAnswersView(EqualAnswerViewHolder holder, Slide currentSlide) {
        holder.questionTitle.setText(currentSlide.getName());
        // Both answers share an id here, so the first answer's name stands for both.
        holder.answerTxt.setText(((Answers) currentSlide.getAnswers().get(0)).getName());
    }

    private void bindHeaderView(HeaderViewHolder holder, User myUser, User user) {
        // The count is turned into a String because setText with an int would be read as a string
        // resource id.
        holder.equalAnswerCountTxt.setText(String.valueOf(equalAnswers));
        setMyPicture(myUser, holder);
        setUserPicture(user, holder);
    }

    /**
     * Loads the other user's photo only when the user and a non-empty URL exist; otherwise the
     * ImageView is left as it is. The image is resized to 75 dp square, converted to pixels, shown
     * without a fade, with the user's placeholder while it loads.
     */
    private void setUserPicture(User user, HeaderViewHolder headerViewHolder) {
        if (user != null) {
            String finalUrl = user.getProfilePhoto();
            if (finalUrl != null && !finalUrl.isEmpty()) {
                DebugLog.d(TAG, "user pic " + finalUrl);
                NdaApplication.app().getPicasso();
                Picasso.with(context)
                        .load(finalUrl)
                        .resize(PixelUtil.dpToPx(context, 75), PixelUtil.dpToPx(context, 75))
                        .noFade()
                        .placeholder(user.getPlaceHolder())
                        .into(headerViewHolder.userPicture);
            }

        }
    }

    /**
     * Same steps as setUserPicture, for the current user and the myPicture view.
     */
    private void setMyPicture(User myUser, HeaderViewHolder headerViewHolder) {
        if (myUser != null) {
            String finalUrl = myUser.getProfilePhoto();
            if (finalUrl != null && !finalUrl.isEmpty()) {
                DebugLog.d(TAG, "my pic " + finalUrl);
                NdaApplication.app().getPicasso();
                Picasso.with(context)
                        .load(finalUrl)
                        .resize(PixelUtil.dpToPx(context, 75), PixelUtil.dpToPx(context, 75))
                        .noFade()
                        .placeholder(myUser.getPlaceHolder())
                        .into(headerViewHolder.myPicture);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts the header row too, so it is one more than the number of slides.
        return slideRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return slideRows.get(position).getSlideType().getType();
    }

    /**
     * Fields stay package-private because the ViewBinding classes assign them directly.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_picture)
        ImageView myPicture;
        @BindView(R.id.user_picture)
        ImageView userPicture;
        @BindView(R.id.equal_answers_count)
        TextView equalAnswerCountTxt;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setTypeface, since the annotated fields are null until
            // then.
            ButterKnife.bind(this, itemView);
            equalAnswerCountTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        }
    }

    static class DifferentAnswerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_txt)
        TextView questionTitle;
        @BindView(R.id.my_answer)
        TextView myAnswerTxt;
        @BindView(R.id.user_answer)
        TextView userAnswerTxt;

        public DifferentAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            userAnswerTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
            myAnswerTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
            questionTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
    }

    static class EqualAnswerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_txt)
        TextView questionTitle;
        @BindView(R.id.answer_txt)
        TextView answerTxt;

        public EqualAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            answerTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
            questionTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        }
    }
}
