/*
 * Handles the end of the key label's slide-out. It fills the label with the current key, colours
 * it by the key's category letter and slides it back in, or hides it when the key is empty.
 */
package brarera.learn.english.depricated.ui.exam;

import android.view.View;
import android.view.animation.Animation;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.utils.Utils;

class ExamKeyFragment$2 implements Animation.AnimationListener {
    final ExamKeyFragment fragment;
    final String key;

    public ExamKeyFragment$2(ExamKeyFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animationnn) {
        if (!key.equals("")) {
            ExamKeyFragment.getTxtKey(fragment).setVisibility(View.VISIBLE);
            // The key needs a comma and enough underscores for every index used here, or the
            // splits throw ArrayIndexOutOfBoundsException. Example: for "x_7,V_3", split is
            // ["V","3"]. The number shown comes from key.split("_")[2], which is "3". The suffix
            // appended below is "7".
            String[] split = key.split(",")[1].split("_");
            ExamKeyFragment.getTxtKey(fragment).setText(Texts.getKeyText(Utils.convertToLocaleNumbers(key.split("_")[2])));
            // A category other than V or G keeps the new text but leaves the label's previous
            // colours and background in place.
            if (split[0].equals("V")) {
                ExamKeyFragment.getTxtKey(fragment).setTextColor(Colors.yellowVocabText);
                ExamKeyFragment.getTxtKey(fragment).setBackground(Theme.createRoundSelectorDrawable(Colors.yellowVocabBackground, Colors.yellowVocabBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                ExamKeyFragment.getTxtKey(fragment).setText(ExamKeyFragment.getTxtKey(fragment).getText() + key.split(",")[0].split("_")[1]);
            } else if (split[0].equals("G")) {
                ExamKeyFragment.getTxtKey(fragment).setTextColor(Colors.redGrammarText);
                ExamKeyFragment.getTxtKey(fragment).setBackground(Theme.createRoundSelectorDrawable(Colors.redGrammarBackground, Colors.redGrammarBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                ExamKeyFragment.getTxtKey(fragment).setText(ExamKeyFragment.getTxtKey(fragment).getText() + key.split(",")[0].split("_")[1]);
            }
        }
        // The label is slid back in or hidden only while keys still has an entry at the current
        // index.
        if (ExamKeyFragment.getKeys(fragment).size() > fragment.numberCurrentQuestion) {
            if (!key.equals("")) {
                AppLoader.handler.postDelayed(() -> HamyarAnimation.translateXAndAlphaAnimation(
                        ExamKeyFragment.getTxtKey(fragment), -Theme.depricatedAf(300), 0, 0, 1, 300), 25);
            } else
                ExamKeyFragment.getTxtKey(fragment).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
