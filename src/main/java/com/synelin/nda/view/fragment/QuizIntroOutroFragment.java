package com.synelin.nda.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link QuizIntroOutroFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuizIntroOutroFragment extends BaseFragment {
 // the fragment initialization parameters
 private static final String ARG_PARAM = "is_intro";
 /**
  * Bundle keys; arguments are kept in a Bundle so that the values survive when the fragment is
  * recreated.
  */
 private static final String ARG_PARAM1 = "user_name";

 /**
  * Defaults to false when there are no arguments, which shows the outro texts.
  */
 private boolean isIntro;
 private String userName;
 @BindView(R.id.quiz_header_txt)
 TextView quizHeader;
 @BindView(R.id.breaker_txt_first_part)
 TextView quizBreakerFirstPart;
 @BindView(R.id.breaker_txt_second_part)
 TextView quizBreakerSecondPart;

 public QuizIntroOutroFragment() {
  // Required empty public constructor
 }

 /**
  * Use this factory method to create a new instance of
  * this fragment using the provided parameters.
  *
  * @param isIntro Parameter 1.
  * @param userName Parameter 2.
  * @return A new instance of fragment QuizIntroOutroFragment.
  */
 public static QuizIntroOutroFragment newInstance(Boolean isIntro, String userName) {
  QuizIntroOutroFragment fragment = new QuizIntroOutroFragment();
  Bundle args = new Bundle();
  args.putBoolean(ARG_PARAM, isIntro);
  args.putString(ARG_PARAM1, userName);
  fragment.setArguments(args);
  return fragment;
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  if (getArguments() != null) {
   // Missing key gives false, so an absent flag means outro.
   isIntro = getArguments().getBoolean(ARG_PARAM,false);
   // May be null; String.format then prints "null" in the outro text.
   userName = getArguments().getString(ARG_PARAM1);
  }
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
  // Inflate the layout for this fragment
  View view = inflater.inflate(R.layout.fragment_quiz_intro_outro, container, false);
  ButterKnife.bind(this, view);
  // Typefaces need the views that were bound just before.
  initTypeFaces();
  initViews();
  return view;
 }

 private void initViews() {
  // The intro keeps the texts set in the layout; only the outro replaces them and inserts the user
  // name.
  if(!isIntro){
   quizBreakerFirstPart.setText(getResources().getString(R.string.out_breaker_first_part));
   quizBreakerSecondPart.setText(String.format(getResources().getString(R.string.out_breaker_second_part),userName));
   quizHeader.setText(getResources().getString(R.string.finished_breaker));

  }
 }

 private void initTypeFaces() {
  // All three texts use font 1 from the app font set.
  quizHeader.setTypeface(NdaApplication.app().getFont().getByName(1));
  quizBreakerFirstPart.setTypeface(NdaApplication.app().getFont().getByName(1));
  quizBreakerSecondPart.setTypeface(NdaApplication.app().getFont().getByName(1));
 }
}
