package com.veldazo.sdk.customView.flashCards;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldazo.sdk.R;
import com.veldazo.sdk.utils.HelperFunctions;

/**
 * Stack of flash cards. Each card is a fresh inflation of the content resource, filled by the
 * adapter's getView(position, card, this); the card of the current index is on top, the next ones
 * show behind it. While swiping is allowed and the view is enabled the top card follows the
 * finger; on release the listener's swipeEnd decides, the card springs back, and a decided swipe
 * reports its side through the animator's callback. removeCurrentCard throws the top card out and
 * moves on. Java, so adapter and question serve both as properties and through their setters.
 */
public class CardStack extends RelativeLayout {

    public interface CardEventListener {
        void swipeStart(int section, float distance);

        void swipeContinue(int section, float distanceX, float distanceY);

        /** True when the swipe counts as an answer. */
        boolean swipeEnd(int section, float distance);

        void discardCompleted(int mIndex, int direction);

        void topCardTapped();
    }

    private static final int VISIBLE_CARDS = 3;
    private static final float CARD_OFFSET_DP = 8f;
    private static final float TAP_SLOP_DP = 10f;

    public final CardAnimator mCardAnimator = new CardAnimator();
    private ArrayAdapter<?> mAdapter;
    private int mIndex = 0;
    private int mContentResource = 0;
    private boolean mCanSwipe = true;
    private boolean mTablet = false;
    private CardEventListener mEventListener;
    private View mTopCard;
    private float mDownX, mDownY;
    private boolean mSwiping = false;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }
    };

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public ArrayAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        mIndex = 0;
        adapter.registerDataSetObserver(mObserver);
        loadCards();
    }

    public void setContentResource(int contentResource) {
        mContentResource = contentResource;
    }

    public void setCanSwipe(boolean canSwipe) {
        mCanSwipe = canSwipe;
    }

    public void setTablet(boolean tablet) {
        mTablet = tablet;
    }

    public boolean isTablet() {
        return mTablet;
    }

    public void setmAEventListener(CardEventListener listener) {
        mEventListener = listener;
    }

    /** Text of the top card's question view. */
    public CharSequence getQuestion() {
        TextView question = mTopCard == null ? null : mTopCard.findViewById(R.id.question);
        return question == null ? null : question.getText();
    }

    public void setQuestion(CharSequence text) {
        TextView question = mTopCard == null ? null : mTopCard.findViewById(R.id.question);
        if (question != null) question.setText(text);
    }

    /**
     * Shows the image file at imagePath on the top card, in the card's first ImageView, or in one
     * added behind its other views when the card has none.
     */
    public void updateView(String imagePath) {
        if (!(mTopCard instanceof ViewGroup)) return;
        ImageView image = findImage((ViewGroup) mTopCard);
        if (image == null) {
            image = new ImageView(getContext());
            ((ViewGroup) mTopCard).addView(image, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        image.setVisibility(VISIBLE);
        HelperFunctions.Companion.loadImageView(getContext(), image, imagePath, false);
    }

    private static ImageView findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) return (ImageView) child;
            if (child instanceof ViewGroup) {
                ImageView image = findImage((ViewGroup) child);
                if (image != null) return image;
            }
        }
        return null;
    }

    /**
     * Throws the top card out to the left; then the next card comes on top, the listener hears
     * discardCompleted and the animator's callback moveToNextQuestion.
     */
    public void removeCurrentCard() {
        final View card = mTopCard;
        final int discarded = mIndex;
        if (card == null) return;
        card.animate().translationX(-getWidth()).alpha(0f).setDuration(300).withEndAction(() -> {
            mIndex = discarded + 1;
            loadCards();
            if (mEventListener != null) mEventListener.discardCompleted(discarded, 0);
            mCardAnimator.moveToNextQuestion();
        }).start();
    }

    private void loadCards() {
        removeAllViews();
        mTopCard = null;
        if (mAdapter == null || mContentResource == 0) {
            mCardAnimator.setCard(null);
            return;
        }
        float offset = CARD_OFFSET_DP * getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = VISIBLE_CARDS - 1; i >= 0; i--) {
            int position = mIndex + i;
            if (position >= mAdapter.getCount()) continue;
            View card = inflater.inflate(mContentResource, this, false);
            card = mAdapter.getView(position, card, this);
            card.setTranslationY(offset * i);
            card.setScaleX(1f - 0.05f * i);
            addView(card);
            if (i == 0) mTopCard = card;
        }
        mCardAnimator.setCard(mTopCard);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mTopCard != null && mCanSwipe && isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopCard == null || !mCanSwipe || !isEnabled()) return false;
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        int section = dx < 0 ? 0 : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mSwiping = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && Math.hypot(dx, dy) > TAP_SLOP_DP * getResources().getDisplayMetrics().density) {
                    mSwiping = true;
                    if (mEventListener != null) mEventListener.swipeStart(section, (float) Math.hypot(dx, dy));
                }
                if (mSwiping) {
                    mTopCard.setTranslationX(dx);
                    mTopCard.setTranslationY(dy);
                    mTopCard.setRotation(dx / 20f);
                    if (mEventListener != null) mEventListener.swipeContinue(section, dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTopCard.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(200).start();
                if (!mSwiping) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mEventListener != null)
                        mEventListener.topCardTapped();
                    return true;
                }
                mSwiping = false;
                if (mEventListener != null && mEventListener.swipeEnd(section, Math.abs(dx))) {
                    if (section == 0) mCardAnimator.leftSideCallback();
                    else mCardAnimator.rightSideCallback();
                }
                return true;
        }
        return false;
    }
}
