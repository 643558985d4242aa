/*
 * Shows a waiting dialog with a message and either a stock spinner or a given image that a looping
 * ValueAnimator turns. It can also switch into a retry state after a failed level update.
 * setImageProgress and setText must be called before the view is built, because onCreateView reads
 * them. disableConnect stops the spin, stores the exam fragment and the level, and adds a retry
 * label; reconnect reverses that layout and sends updateLevel again.
 */
package brarera.learn.english.dialog.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.ActivityClickListener;
import brarera.learn.english.fragment.exam.ExamPlacementFragment;
import brarera.learn.english.staticField.Colors;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Security.getSecurityCode;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.staticField.Dimen.*;

public class ProgressDialog extends BaseDialog {
    private String text = "لطفا منتظر بمانید...";
    /**
     * 0 means no custom image, so onCreateView uses a ProgressBar instead.
     */
    private int image = 0;
    private String level;
    /**
     * Typed as View because it holds either a ProgressBar or an ImageView; both branches give it
     * the same id, so txtTitle is anchored to it either way.
     */
    private View progress;
    private TextView txtTitle;
    private ExamPlacementFragment examPlacementFragment;
    private ValueAnimator valueAnimator;

    public ProgressDialog() {
        super(s900, s400, false);
    }

    public void setImageProgress(int image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        mainParent.setBackground(createRoundDrawable(s30, s30, Colors.white));
        if (image == 0) {
            progress = new ProgressBar(context);
            progress.setId(9465126);
            mainParent.addView(progress, consParam(s130, s130, 0, 0, -1, 0, -1, s100, -1, -1));
        } else {
            // Runs from 0 to 360 over 2000 ms and restarts without end, so the image makes one
            // full turn every two seconds until the animator is cancelled.
            valueAnimator = ValueAnimator.ofFloat(0, 360);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setDuration(2000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.start();

            progress = new ImageView(context);
            progress.setId(9465126);
            ((ImageView) progress).setImageResource(image);

            mainParent.addView(progress, consParam(s140, s140, 0, 0, -1, 0, -1, s100, -1, -1));
            // On each frame the static forwarder calls setProgressRotation, which copies the
            // animated value into the image's rotation.
            valueAnimator.addUpdateListener(animation -> setProgressRotation_ProgressDialog(this, animation));

        }
        txtTitle = new TextView(context);
        txtTitle.setId(54515);
        txtTitle.setText(text);
        txtTitle.setTextSize(0, s45);
        txtTitle.setTypeface(regularTypeface);
        txtTitle.setTextColor(Colors.black);

        mainParent.addView(txtTitle, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -progress.getId(), 0, 0));
        return mainParent;
    }

    @Override
    public void onDestroyView() {
        // The animator repeats forever, so it is cancelled here before the view is torn down.
        if (valueAnimator != null) valueAnimator.cancel();
        super.onDestroyView();
    }

    private void setProgressRotation(ValueAnimator animation) {
        progress.setRotation((float) animation.getAnimatedValue());
    }

    /**
     * Needs the view to exist, since it edits txtTitle. It stores the fragment and level that
     * reconnect needs to resend the update, and it moves the message from 0.5 to 0.3 vertical bias
     * to make room for the retry label.
     */
    public void disableConnect(ExamPlacementFragment examPlacementFragment, String level) {
        if (valueAnimator != null) valueAnimator.cancel();
        ProgressDialog.this.examPlacementFragment = examPlacementFragment;
        ProgressDialog.this.level = level;
        txtTitle.setText("از اتصال اینترنت خود مطمئن شوید");
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        param.verticalBias = 0.3f;
        txtTitle.setLayoutParams(param);

        TextView connect = new TextView(txtTitle.getContext());
        connect.setId(66218);
        connect.setText("تلاش مجدد");
        connect.setTextSize(0, s41);
        connect.setTextColor(Colors.greenDark);
        connect.setTypeface(regularTypeface);
        connect.setOnClickListener(new ActivityClickListener(ProgressDialog.this));
        connect.setGravity(Gravity.CENTER);
        mainParent.addView(connect, consParam(s300, s100, 0, txtTitle.getId(), txtTitle.getId(), 0, 0.7f, -1f));
    }

    /**
     * Reverses disableConnect: the original text and the 0.5 bias come back, the given view is
     * removed from mainParent, and the spin starts again.
     */
    private void reconnect(View view) {
        txtTitle.setText(text);
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        param.verticalBias = 0.5f;
        txtTitle.setLayoutParams(param);
        mainParent.removeView(view);
        if (valueAnimator != null) valueAnimator.start();
        // The reply goes to examPlacementFragment.call, not to this dialog, so disableConnect must
        // have run first to set that fragment and level.
        ApiClient.retrofitService.updateLevel(AppLoader.account, getSecurityCode(), level).enqueue(examPlacementFragment.call);
    }

    /**
     * These two static forwarders let code that holds an instance reach the private
     * setProgressRotation and reconnect.
     */
    public static void setProgressRotation_ProgressDialog(ProgressDialog object, ValueAnimator animation) {
        object.setProgressRotation(animation);
    }

    public static void retryConnect(ProgressDialog object, View view) {
        object.reconnect(view);
    }
}
