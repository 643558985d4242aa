package brarera.learn.english.ui.main.profile.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import brarera.learn.english.AppLoader;

/**
 * Runs when one item finishes closing. It parks that item, then posts the step for the previous
 * index.
 */
class CustomSpinner$2 extends AnimatorListenerAdapter{
    final CustomSpinner owner;
    final TextView textView;
    final int indexChoose;

        public CustomSpinner$2(CustomSpinner spinner, TextView view, int index) {
            owner = spinner;
            textView = view;
            indexChoose = index;
        }

        public static void dismissPrevious(CustomSpinner$2 listener, int i) {
            listener.retreat(i);
        }

        private void retreat(int i) {
            CustomSpinner.dismissChooseAt(owner,i - 1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Y is reset to 0 and the view hidden. openSpinner reads getY() as its start, so a
            // reopen begins from the top again.
            textView.setY(0);
            textView.setVisibility(View.INVISIBLE);
            // The next step is posted 25 ms later. dismissPrevious closes index - 1, down to the
            // -1 stop.
            AppLoader.handler.postDelayed(() -> dismissPrevious(this, indexChoose), 25);
        }
}
