/*
 * Shows one study-plan question as a header image, the question, an optional caption and a stack
 * of tappable choices, and records the picked choice. The setters fill the fields and must run
 * before onViewFragmentCreate, which builds the views and reselects any answer already stored
 * under shKey. A click highlights the new choice and resets the old one. It then saves the choice
 * in shared preferences and sets a static field on StudyPlanBuilderFragment through saveResult.
 * For the time question, the last choice opens a clock dialog, and a picked time is stored with a
 * leading "*".
 */
package brarera.learn.english.ui.main.studyPlan.question;

import static brarera.learn.english.staticField.Colors.firstBackground;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM40;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.Theme.depricatedAf;
import static brarera.learn.english.ui.common.Theme.resizeDrawable;
import static brarera.learn.english.ui.common.customAnimation.HamyarAnimation.translateXAndAlphaAnimation;
import static brarera.learn.english.utils.Utils.convertToEnglishNumbers;
import static brarera.learn.english.utils.Utils.convertToLocaleNumbers;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.timePicker.ClockTimePicker;
import brarera.learn.english.ui.dialog.bottom.ChooseClockTimeDialog;

public class TestQuestionFragment extends BaseFragment {
    /**
     * An empty caption or chooseExtra means that part is absent, as tested with equals("").
     * question is dereferenced unguarded, so setQuestion must run before the view is built.
     */
    private String question, shKey, caption = "", lastAnswer, chooseA, chooseB, chooseC, chooseD,
            chooseExtra = "";
    /**
     * Zero means nothing is selected yet, because choice ids start at 3.
     */
    private int lastClickedView, headerImage;
    /**
     * countOfChoices is the exclusive upper bound of the choice ids: 7 gives ids 3–6, and 8 adds
     * id 7 for chooseExtra. paddingTimeRight keeps the right padding computed at build time so the
     * dialog's cancel path can restore it.
     */
    private int countOfChoices = 7, drawableBounds = depricatedAf(70), paddingTimeRight;
    private int[] lightIcons;
    private int[] darkIcons;
    private StudyPlanBuilderFragment studyPlanBuilderFragment;
    private boolean clickable = true;
    private View.OnClickListener clickListener = view -> {
        if (!clickable)
            return;
        // Ignores further taps until the delayed reset runs DELAY_LOCK_CLICK later, so a double
        // tap is handled once.
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        // An id of 7 (id − 3 == 4) is the extra choice. For the time question, Next stays as it is
        // there until the dialog returns a time.
        if (!question.equals(Texts.questionTime()) || view.getId() - 3 != 4) {
            studyPlanBuilderFragment.enableNext();
        }
        // Restores the previous choice's normal look. The extra choice gets no theme icon back
        // here, because its text may be showing a chosen time.
        if (lastClickedView != 0) {
            TextView lastView = parent.findViewById(lastClickedView);
            lastView.setBackground(createRoundDrawable(depricatedAf(30),
                    depricatedAf(30), Colors.firstBackground()));
            lastView.setTextColor(Colors.txtStudyPlan());
            if (question.equals(Texts.questionTime()) && lastView.getId() - 3 != 4)
                lastView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        resizeDrawable(baseActivity, getIcons(Theme.isLight)[lastView.getId() - 3],
                                drawableBounds, drawableBounds), null);
        }
        TextView chosenView = (TextView) view;
        chosenView.setBackground(createRoundDrawable(depricatedAf(30), depricatedAf(30),
                Colors.keyNumberSeason()));
        chosenView.setTextColor(Colors.txtChosenStudyPlan());
        // The chosen view gets its icon from the light set. The extra choice gets an icon only
        // while its text is still the plain chooseExtra label.
        if (question.equals(Texts.questionTime()) &&
                (view.getId() - 3 != 4 ||
                        (this.chooseExtra.trim().equals(chosenView.getText().toString().trim()) &&
                                view.getId() - 3 == 4)))
            chosenView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    resizeDrawable(baseActivity, getIcons(true)[((TextView) view).getId() - 3],
                            drawableBounds, drawableBounds), null);
        lastClickedView = view.getId();
        // Opens the clock dialog on the last choice of the time question. When chooseExtra is set,
        // that is id 7.
        if (view.getId() == countOfChoices - 1 && question.equals(Texts.questionTime())) {
            ChooseClockTimeDialog chooseClockTimeDialog = new ChooseClockTimeDialog();
            chooseClockTimeDialog.setUp(ClockTimePicker.DEFAULT_CLOCK_REGEX, time -> {
                // An empty or null time counts as cancelled. Next is disabled and the view goes
                // back to its unselected text, colours, icon, right alignment and padding, even
                // though lastClickedView still points at it.
                if (time == null || time.isEmpty()) {
                    studyPlanBuilderFragment.disableNext();
                    ((TextView) view).setText(convertToLocaleNumbers(chooseExtra));
                    ((TextView) view).setBackground(createRoundDrawable(depricatedAf(30),
                            depricatedAf(30), Colors.firstBackground()));
                    ((TextView) view).setTextColor(Colors.txtStudyPlan());

                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                            resizeDrawable(baseActivity, getIcons(Theme.isLight)[((TextView) view).getId() - 3],
                                    drawableBounds, drawableBounds), null);
                    ((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    ((TextView) view).setPadding(-1, -1, paddingTimeRight - depricatedAf(160), -1);
                    ((TextView) view).setCompoundDrawablePadding(depricatedAf(20));
                } else {
                    // A picked time replaces the icon with centred text such as "label (time)".
                    // saveResult then pulls the time back out of the parentheses.
                    studyPlanBuilderFragment.enableNext();
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ((TextView) view).setGravity(Gravity.CENTER);
                    ((TextView) view).setText(this.chooseExtra + " (" + convertToLocaleNumbers(time) + ")");
                    ((TextView) view).setPadding(-1, -1, -1, -1);
                    // The "*" prefix marks a custom time, which onViewFragmentCreate recognises on
                    // the last choice when restoring.
                    AppLoader.editor.putString(shKey, "*" + time).apply();
                    saveResult(chosenView.getText().toString());
                }
            });
            chooseClockTimeDialog.show(getParentFragmentManager(), null);
            // Returns so that the plain-choice save below does not overwrite the "*" entry.
            return;
        }
        // Plain choices are stored with English digits, and restore matches this value against the
        // choice texts.
        AppLoader.editor.putString(shKey, convertToEnglishNumbers(chosenView.getText().toString())).apply();
        saveResult(chosenView.getText().toString());
    };

    // restores a previously saved answer without opening the time dialog
    private void clickChoose(View view) {
        // Unlike the click listener, this path applies no click lock and does not reset an earlier
        // choice. It runs while the choices are first being built.
        studyPlanBuilderFragment.enableNext();
        TextView txtChoose = (TextView) view;
        txtChoose.setBackground(createRoundDrawable(depricatedAf(30), depricatedAf(30),
                Colors.keyNumberSeason()));
        txtChoose.setTextColor(Colors.txtChosenStudyPlan());
        if (question.equals(Texts.questionTime())) {
            if (view.getId() - 3 != 4) {
                txtChoose.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        resizeDrawable(baseActivity, getIcons(true)[txtChoose.getId() - 3],
                                drawableBounds, drawableBounds), null);
            } else {
                txtChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtChoose.setText(chooseExtra);
            }
        }
        lastClickedView = view.getId();
        if (view.getId() == countOfChoices - 1 && question.equals(Texts.questionTime())) {
            txtChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txtChoose.setGravity(Gravity.CENTER);
            // The stored value is "*time". The "*" is stripped for display and written back with a
            // single "*", so the key keeps one prefix.
            txtChoose.setText(chooseExtra + " (" + convertToLocaleNumbers(lastAnswer.replace("*", "")) + ")");
            txtChoose.setPadding(-1, -1, -1, -1);
            AppLoader.editor.putString(shKey, "*" + lastAnswer.replace("*", "")).apply();
            saveResult(txtChoose.getText().toString());
            return;
        }
        AppLoader.editor.putString(shKey, convertToEnglishNumbers(txtChoose.getText().toString())).apply();
        saveResult(txtChoose.getText().toString());
    }

    private int[] getIcons(boolean isLight) {
        return isLight ? lightIcons : darkIcons;
    }

    /**
     * Converts the text to English digits first, so that parsing and comparisons work on a
     * locale-independent string.
     */
    private void saveResult(String str) {
        str = convertToEnglishNumbers(str);
        if (question.equals(Texts.questionTime())) {
            // For the time question, the text must contain "(". For example, "Morning (08:00)"
            // splits into ["Morning ", "08:00)"], giving "08:00".
            StudyPlanBuilderFragment.timeOfDay = str.split("[(]")[1].replace(")", "").trim();
        } else {
            // Maps the choice text to a fixed purpose code. Text matching no choice leaves purpose
            // unchanged.
            if (str.equals(chooseA))
                StudyPlanBuilderFragment.purpose = "interested";
            else if (str.equals(chooseB))
                StudyPlanBuilderFragment.purpose = "conversation";
            else if (str.equals(chooseC))
                StudyPlanBuilderFragment.purpose = "exam";
            else if (str.equals(chooseD))
                StudyPlanBuilderFragment.purpose = "other";
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        /*
         * INCLUDE:--> STACKED ARRAY VIEW BAR | CONSTRAIN LAYOUT
         * */

        // vertical empty size
        int emptyVertical = AppLoader.heightScreen - (depricatedAf(65) * 2 + depricatedAf(100));

        parent.setBackgroundColor(firstBackground());
        studyPlanBuilderFragment = (StudyPlanBuilderFragment) getParentFragment();
        // setQuestion clears this key, so a saved answer is found only when the view is rebuilt
        // after a choice was made in the same instance.
        lastAnswer = AppLoader.sharedPreferences.getString(shKey, "");

        countOfChoices = chooseExtra.equals("") ? 7 : 8;

        ImageView imgHeader = new ImageView(baseActivity);
        // Fixed ids 20, 10 and 11 stay clear of the choice ids 3–7. The layout parameters below
        // refer to views by these ids.
        imgHeader.setId(20);
        imgHeader.setImageResource(headerImage);
        // Both branches give width 700, while the height is 416 for the time question and 518
        // otherwise. The top margin shrinks when a caption is present.
        parent.addView(imgHeader, consParam(depricatedAf(question.equals(Texts.questionTime()) ? 700 : 700),
                depricatedAf(question.equals(Texts.questionTime()) ? 416 : 518),
                0, 0, 0, -1, caption.equals("") ? depricatedAf(70) : depricatedM16,
                depricatedM40, depricatedM40, -1));

        translateXAndAlphaAnimation(imgHeader, depricatedM40, 0, 0, 1, 300);

        TextView txtQuestion = new TextView(baseActivity);
        txtQuestion.setId(10);
        txtQuestion.setText(question);
        txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtQuestion.setTextColor(Colors.txtStudyPlan());
        txtQuestion.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(txtQuestion, consParam(-2, -2, -imgHeader.getId(), 0, 0, -1,
                question.equals(Texts.questionTime()) ? depricatedM16 : -1, -1, -1, -1));
        translateXAndAlphaAnimation(txtQuestion, depricatedM40, 0, 0, 1, 300);
        TextView viewCaption = new TextView(baseActivity);
        viewCaption.setId(11);
        // The caption view is created in any case but added only when the caption is non-empty,
        // which is why the panel below picks its anchor with the same test.
        if (!caption.equals("")) {
            viewCaption.setText(caption);
            viewCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            viewCaption.setTextColor(Colors.nextLevelText());
            viewCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(viewCaption, consParam(-2, -2, -txtQuestion.getId(), 0, 0, -1,
                    -1, -1, -1, -1));
            translateXAndAlphaAnimation(viewCaption, depricatedM40, 0, 0, 1, 300);
        }
        int height66 = (int) (emptyVertical * 0.65f);

        ConstraintLayout constraint = new ConstraintLayout(this.parent.getContext());
        constraint.setBackground(createRoundDrawable(depricatedAf(100), 0, Colors.thirdBackground()));
        parent.addView(constraint, consParam(0, 0, -(caption.equals("")
                        ? txtQuestion.getId() : viewCaption.getId()), 0, 0,
                0, depricatedAf(50, height66), -1, -1, -1));

        int counterWidth = 0;
        String[] arrayChoose = {chooseA, chooseB, chooseC, chooseD, chooseExtra};
        ConstraintLayout constScrollView = new ConstraintLayout(baseActivity);
        // Builds one TextView per choice, with ids 3 up to countOfChoices − 1. Index i − 3 selects
        // both the text and the icon, so the icon arrays need 4 entries, or 5 with an extra
        // choice.
        for (int i = 3; i < countOfChoices; i++) {
            TextView txtTitle = new TextView(baseActivity);
            txtTitle.setId(i);
            txtTitle.setBackground(createRoundDrawable(depricatedAf(30), depricatedAf(30),
                    Colors.firstBackground()));
            txtTitle.setText(convertToLocaleNumbers(arrayChoose[i - 3]));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtTitle.setTextColor(Colors.txtStudyPlan());
            txtTitle.setOnClickListener(clickListener);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            if (question.equals(Texts.questionTime())) {
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        resizeDrawable(baseActivity,
                                getIcons(Theme.isLight)[txtTitle.getId() - 3],
                                drawableBounds, drawableBounds), null);
                // The value is the same on every pass. It is saved so the cancel path in the
                // dialog callback can rebuild the same right padding.
                counterWidth = (AppLoader.widthScreen - (depricatedAf(100, height66) * 2)) / 2;
                paddingTimeRight = counterWidth;
                txtTitle.setPadding(-1, -1, counterWidth - depricatedAf(160), -1);
                txtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                txtTitle.setCompoundDrawablePadding(depricatedAf(20));
            } else {
                txtTitle.setGravity(Gravity.CENTER);
            }
            // The first choice passes 0, and each later one passes the negated id of the choice
            // above it. Rows are slightly shorter when a fifth choice exists.
            constScrollView.addView(txtTitle, consParam(0, depricatedAf(chooseExtra.equals("")
                    ? 250 : 230, height66),
                    (i == 3 ? 0 : -(i - 1)), 0, 0, -1,
                    i == 3 ? -1 : depricatedAf(45, height66), -1, -1, -1));
            translateXAndAlphaAnimation(txtTitle, depricatedAf(30, height66), 0, 0, 1, 300);
            // Reselects the stored answer. An exact text match selects a plain choice, and a "*"
            // prefix selects the last choice as a custom time.
            if (lastAnswer.equals(arrayChoose[i - 3]) || ((lastAnswer.trim().startsWith("*") && i == countOfChoices - 1))) {
                clickChoose(txtTitle);
            }
        }

        constraint.addView(constScrollView, consParam(0, -2, 0, 0, 0,
                question.equals(Texts.questionTime()) ? 0 : -1,
                question.equals(Texts.questionTime()) ? -1 : depricatedAf(100),
                depricatedM40, depricatedM40, -1));

        return parent;
    }

    public TestQuestionFragment() {
        // All state lives in fields set through setters rather than arguments, so retaining the
        // instance keeps them when the activity is re-created.
        setRetainInstance(true);
    }

    public void setChooseExtra(String chooseExtra) {
        this.chooseExtra = chooseExtra;
    }

    public void setDarkIcons(int[] darkIcons) {
        this.darkIcons = darkIcons;
    }

    public void setHeader(int header) {
        headerImage = header;
    }

    public void setLightIcons(int[] lightIcons) {
        this.lightIcons = lightIcons;
    }

    public void setQuestion(String shareTag, String question, String caption, String chooseA, String chooseB,
                            String chooseC, String chooseD) {
        this.question = question;
        this.caption = caption;
        this.chooseA = chooseA;
        this.chooseB = chooseB;
        this.chooseC = chooseC;
        this.chooseD = chooseD;
        shKey = shareTag;
        // Clears any earlier answer under this key, so each call starts the question unanswered.
        AppLoader.editor.putString(shareTag, "").apply();
    }
}
