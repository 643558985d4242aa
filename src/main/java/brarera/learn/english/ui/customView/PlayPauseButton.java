/*
 * A play/pause toggle image that keeps a PLAY or PAUSE state and shows the opposite action's icon:
 * PAUSE shows the play image and PLAY shows the pause image. Each tap flips the state through the
 * private setState with fromUser true. The public setState applies a state with fromUser false.
 * Both tell the listener only when the state really changes.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Dimen;

public class PlayPauseButton extends ImageView implements View.OnClickListener {
    private State mState;
    private OnStateChangedListener mStateListener;
    private int padding;
    private int playImage;
    private int pauseImage;

    public PlayPauseButton(Context context, OnStateChangedListener listener, Drawable background, State state) {
        // Uses the play and pause_blue drawables, no tint (color 0) and Dimen.depricatedM16 as
        // padding.
        this(context, listener, background, state, R.drawable.play, R.drawable.pause_blue, 0, Dimen.depricatedM16);
    }

    public State getState() {
        return mState;
    }

    @Override
    public void onClick(View view) {
        // A tap from PAUSE goes to PLAY, and from PLAY goes to PAUSE.
        if (mState == State.PAUSE) {
            setState(State.PLAY, true);
        } else {
            setState(State.PAUSE, true);
        }
    }

    /**
     * Programmatic change: the listener still fires on a real change, but with byUser false.
     */
    public void setState(State state) {
        setState(state, false);
    }

    /**
     * Only swaps the icon and padding; mState stays as it was and the listener is not called, so
     * getState and onClick keep following the old state.
     */
    public void setUiState(State state) {
        if (state == State.PAUSE) {
            setPadding(padding, padding, padding, padding);
            setImageResource(playImage);
        } else {
            setPadding(padding, padding, padding, padding);
            setImageResource(pauseImage);
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state, boolean byUser);
    }

    public enum State {PLAY, PAUSE}

    public PlayPauseButton(Context context, OnStateChangedListener listener, Drawable background, State state, int playImage, int pauseImage, int color, int padding) {
        super(context);
        mState = state;
        mStateListener = listener;
        this.playImage = playImage;
        this.pauseImage = pauseImage;
        this.padding = padding;
        setBackground(background);
        setOnClickListener(this);
        // Initial icon follows the same rule as setState, and no listener call is made for the
        // starting state.
        if (state == State.PAUSE) {
            setPadding(padding, padding, padding, padding);
            setImageResource(playImage);
        } else {
            setPadding(padding, padding, padding, padding);
            setImageResource(pauseImage);
        }
        // A color of 0 means no tint
        if (color != 0) {
            setColorFilter(color);
        }
    }

    private void setState(State state, boolean fromUser) {
        // Setting the current state again is a no-op, so duplicate calls neither redraw nor
        // notify.
        if (mState != state) {
            if (state == State.PAUSE) {
                setPadding(padding, padding, padding, padding);
                setImageResource(playImage);
            } else {
                setPadding(padding, padding, padding, padding);
                setImageResource(pauseImage);
            }
            mState = state;
            // The listener may be null, in which case changes are applied silently.
            if (mStateListener != null) {
                mStateListener.onStateChanged(state, fromUser);
            }
        }
    }

}
