package com.veldazo.sdk.customView.flashCards;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldazo.sdk.R;
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse;
import com.veldazo.sdk.utils.HelperFunctions;

import java.util.ArrayList;

/**
 * Animations and reveals on the top card of a CardStack: flip, shake, background colour changes
 * (green right, red wrong, by score for speech answers), and the texts shown on the card. Each
 * completion runs on the main thread once its animation is over; removeCallbacks drops the ones
 * still pending. Java, so noSpeechResponse and nonASRResultText serve both as properties and
 * through their setters.
 */
public class CardAnimator {

    public interface Callback {
        void moveToNextQuestion();

        void leftSideCallback();

        void rightSideCallback();
    }

    private static final long FLIP_MS = 400;
    private static final long SHAKE_MS = 500;
    private static final int REVEAL_MS = 700;
    private static final long REVEAL_HOLD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private View card;
    private ValueAnimator colorAnimator;
    private ObjectAnimator flipAnimator;
    private ObjectAnimator shakeAnimator;
    private boolean noSpeechResponse = false;
    private CharSequence nonASRResultText = "";

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setCard(View card) {
        this.card = card;
    }

    void moveToNextQuestion() {
        if (callback != null) callback.moveToNextQuestion();
    }

    void leftSideCallback() {
        if (callback != null) callback.leftSideCallback();
    }

    void rightSideCallback() {
        if (callback != null) callback.rightSideCallback();
    }

    public boolean getNoSpeechResponse() {
        return noSpeechResponse;
    }

    public void setNoSpeechResponse(boolean noSpeechResponse) {
        this.noSpeechResponse = noSpeechResponse;
    }

    public CharSequence getNonASRResultText() {
        return nonASRResultText;
    }

    /** Shows the stored answer on the card when no speech scoring is done. */
    public void setNonASRResultText(CharSequence text) {
        nonASRResultText = text;
        setText(text);
    }

    /** Drops every completion still waiting to run. */
    public void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Drops pending completions and stops the running animations where they are. */
    public void quizCallbacks() {
        removeCallbacks();
        if (colorAnimator != null) colorAnimator.cancel();
        if (flipAnimator != null) flipAnimator.cancel();
        if (shakeAnimator != null) shakeAnimator.cancel();
    }

    /** Turns the card over around its vertical axis. */
    public void flipCard() {
        if (card == null) return;
        if (flipAnimator != null) flipAnimator.cancel();
        flipAnimator = ObjectAnimator.ofFloat(card, View.ROTATION_Y, 0f, 180f, 360f);
        flipAnimator.setDuration(FLIP_MS);
        flipAnimator.start();
    }

    public void removeFlipAnimation() {
        if (flipAnimator != null) flipAnimator.cancel();
        if (card != null) card.setRotationY(0f);
    }

    public void shakeCard(Runnable completion) {
        if (card == null) return;
        if (shakeAnimator != null) shakeAnimator.cancel();
        float d = 12f * card.getResources().getDisplayMetrics().density;
        shakeAnimator = ObjectAnimator.ofFloat(card, View.TRANSLATION_X, 0f, -d, d, -d, d, -d / 2, d / 2, 0f);
        shakeAnimator.setDuration(SHAKE_MS);
        shakeAnimator.start();
        handler.postDelayed(completion, SHAKE_MS);
    }

    public void clearShakeAnimation() {
        if (shakeAnimator != null) shakeAnimator.cancel();
        if (card != null) card.setTranslationX(0f);
    }

    /** Back to the plain front: no rotation, no offset, the card's own colour. */
    public void reverse() {
        removeFlipAnimation();
        clearShakeAnimation();
        if (colorAnimator != null) colorAnimator.cancel();
        if (card != null) setCardColor(ContextCompat.getColor(card.getContext(), R.color.flashCardBg_iap));
    }

    public void resetCard() {
        reverse();
        TextView question = question();
        if (question != null) question.setTextColor(ContextCompat.getColor(question.getContext(), R.color.black_iap));
    }

    /** Fades the card's background to color over duration ms. */
    public void changeBackground(int color, int duration) {
        CardView cardView = cardView();
        if (cardView == null) return;
        if (colorAnimator != null) colorAnimator.cancel();
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                cardView.getCardBackgroundColor().getDefaultColor(), color);
        colorAnimator.setDuration(duration);
        colorAnimator.addUpdateListener(a -> cardView.setCardBackgroundColor((Integer) a.getAnimatedValue()));
        colorAnimator.start();
    }

    public void revealRightColor(String text, Runnable completion) {
        reveal(R.color.green_iap, text, completion);
    }

    public void revealWrongColor(String text, Runnable completion) {
        reveal(R.color.red_iap, text, completion);
    }

    public void revealCorrectAnswer(Runnable completion) {
        reveal(R.color.green_iap, null, completion);
    }

    /** Red card; with showColor false only the completion follows. */
    public void revealWrongAnswer(boolean showColor, Runnable completion) {
        reveal(showColor ? R.color.red_iap : 0, null, completion);
    }

    /** Green for a score the retrieve card accepts, red below it. */
    public void revealFlashCardColor(SpeechResponse speechResponse, Runnable completion) {
        String grade = HelperFunctions.Companion.getRetrieveAnswerColor(speechResponse);
        reveal("good".equals(grade) ? R.color.green_iap : "bad".equals(grade) ? R.color.red_iap : 0, null, completion);
    }

    /** The question with each word coloured by its score, on a card coloured by the whole score. */
    public void setRevealedAnswerText(SpeechResponse speechResponse, String currentQuestion, Runnable completion) {
        if (card == null) return;
        String grade = HelperFunctions.Companion.getAnswerColor(speechResponse);
        CharSequence text = joined(HelperFunctions.Companion.getAnswerTextList(card.getContext(), speechResponse));
        reveal("good".equals(grade) ? R.color.green_iap : "ok".equals(grade) ? R.color.orange_iap
                : "bad".equals(grade) ? R.color.red_iap : 0, TextUtils.isEmpty(text) ? currentQuestion : text, completion);
    }

    /** The retrieved words coloured by their scores, or the question when none were scored. */
    public void changeQuestionText(SpeechResponse speechResponse, String currentQuestion) {
        if (card == null) return;
        CharSequence text = joined(HelperFunctions.Companion.getRetrieveAnswerTextList(card.getContext(), speechResponse));
        setText(TextUtils.isEmpty(text) ? currentQuestion : text);
    }

    public void showNoSpeechResponse(Runnable completion) {
        noSpeechResponse = true;
        TextView question = question();
        if (question != null) HelperFunctions.Companion.setAnswerText(question.getContext(), question, null,
                "We can't hear you. Please check your audio");
        handler.postDelayed(completion, REVEAL_HOLD_MS);
    }

    public void updateRevealedQuestion(CharSequence text) {
        setText(text);
    }

    /** Type-in card: the answer replaces the word inputs. */
    public void updateRevealedAnswer(SpannableStringBuilder answer) {
        RecyclerView list = card == null ? null : card.findViewById(R.id.questionList);
        if (list != null) list.setVisibility(View.GONE);
        TextView question = question();
        if (question != null) question.setVisibility(View.VISIBLE);
        setText(answer);
    }

    /** Type-in card: empties the word inputs for another try, on the card's own colour. */
    public void updateEditText() {
        for (EditText input : inputs()) input.setText("");
        if (card != null) changeBackground(ContextCompat.getColor(card.getContext(), R.color.flashCardBg_iap), REVEAL_MS);
    }

    /** Type-in card: locked stops typing in the word inputs; clearFocus also drops their focus. */
    public void updateRecyclerView(boolean locked, boolean clearFocus) {
        for (EditText input : inputs()) {
            input.setEnabled(!locked);
            if (clearFocus) input.clearFocus();
        }
    }

    private void reveal(int colorRes, CharSequence text, Runnable completion) {
        if (card == null) return;
        if (colorRes != 0) changeBackground(ContextCompat.getColor(card.getContext(), colorRes), REVEAL_MS);
        if (text != null) setText(text);
        handler.postDelayed(completion, REVEAL_HOLD_MS);
    }

    private CharSequence joined(ArrayList<? extends CharSequence> words) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (CharSequence word : words) {
            if (text.length() > 0) text.append(' ');
            text.append(word);
        }
        return text;
    }

    private void setText(CharSequence text) {
        TextView question = question();
        if (question != null) question.setText(text);
    }

    private TextView question() {
        return card == null ? null : card.findViewById(R.id.question);
    }

    private CardView cardView() {
        if (card instanceof CardView) return (CardView) card;
        return card == null ? null : card.findViewById(R.id.contentContainer);
    }

    private void setCardColor(int color) {
        CardView cardView = cardView();
        if (cardView != null) cardView.setCardBackgroundColor(color);
    }

    private ArrayList<EditText> inputs() {
        ArrayList<EditText> inputs = new ArrayList<>();
        View list = card == null ? null : card.findViewById(R.id.questionList);
        if (list instanceof ViewGroup) collectInputs((ViewGroup) list, inputs);
        return inputs;
    }

    private void collectInputs(ViewGroup group, ArrayList<EditText> inputs) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) inputs.add((EditText) child);
            else if (child instanceof ViewGroup) collectInputs((ViewGroup) child, inputs);
        }
    }
}
