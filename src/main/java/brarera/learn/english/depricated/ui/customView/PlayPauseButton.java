/*
 * Image button that toggles between two states on each click and tells a listener about real
 * changes. The image shows the opposite action: the PAUSE state displays the play image, and PLAY
 * displays the pause image. The constructor, setUiState and setState all set the image, but only
 * setState and clicks update the stored state and notify.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.staticField.Dimen;

public class PlayPauseButton extends ImageView implements View.OnClickListener {

    private int playImage;
    private int pauseImage, padding;

    private State mState;

    public enum State {
        PLAY, PAUSE
    }

    private OnStateChangedListener mStateListener;

    public PlayPauseButton(Context context, OnStateChangedListener listener, Drawable background, State state) {
        // Uses the bundled play and pause drawables, no tint and the shared default padding.
        this(context, listener, background, state, R.drawable.ic_play_state, R.drawable.ic_pause_state, 0, Dimen.depricatedM16);
    }

    public PlayPauseButton(Context context, OnStateChangedListener listener, Drawable background, State state, int playImage, int pauseImage, int tintColor, int padding) {
        super(context);

        // init vars
        mState = state;
        mStateListener = listener;
        this.playImage = playImage;
        this.pauseImage = pauseImage;
        this.padding = padding;


        // setup ImageView property
        setBackground(background);
        setOnClickListener(this);

        // set image base on given state
        if (state == State.PAUSE) {
            setPadding(padding, padding, padding, padding);
            setImageResource(playImage);
        } else {
            setPadding(padding, padding, padding, padding);
            setImageResource(pauseImage);
        }

        //set color filter for image
        if (tintColor != 0) setColorFilter(tintColor);

    }

    private void setState(State state, boolean fromUser) {
        // Setting the current state again does nothing: no image change and no listener call.
        if (mState != state) {
            if (state == State.PAUSE) {
                setPadding(padding, padding, padding, padding);
                setImageResource(playImage);
            } else {
                setPadding(padding, padding, padding, padding);
                setImageResource(pauseImage);
            }
            mState = state;

            if (mStateListener != null) mStateListener.onStateChanged(state, fromUser);
        }
    }

    public State getState() {
        return mState;
    }

    @Override
    public void onClick(View v) {

        if (mState == State.PAUSE) {
            setState(State.PLAY, true);
        } else setState(State.PAUSE, true);

    }

    /**
     * Changes only the image and leaves mState and the listener untouched, so a later click
     * toggles from the stored state, not the shown one.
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

    /**
     * Programmatic changes report fromUser as false, while clicks report true.
     */
    public void setState(State state) {
        setState(state, false);
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state, boolean fromUser);
    }
}
