/*
 * Builds one question screen of the study-plan wizard: a header image, the question, an optional
 * caption, and four or five tappable choice rows inside a rounded panel. Tapping a row highlights
 * it and clears the previous one. It also tells the parent StudyPlanBuilderFragment to enable or
 * disable its next step, writes the answer to shared preferences under shKey, and passes it to
 * saveResult, which fills the parent's static timeOfDay or purpose. For the time question the
 * fifth row opens a clock dialog instead. The setters and setQuestion must run before the view is
 * built, and choice rows use ids from 3, so id - 3 indexes the text and icon arrays.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.timePicker.ClockTimePicker;
import brarera.learn.english.depricated.ui.dialog.bottom.ChooseClockTimeDialog;
import brarera.learn.english.depricated.utils.Utils;

public class TestQuestionFragment extends BaseFragment {
    private String question;
    private String caption = "";
    private String chooseA;
    private String chooseB;
    private String chooseC;
    private String chooseD;
    private String chooseExtra = "";
    private String shKey;
    private String lastAnswer;
    /**
     * Cleared on each tap and set back after Dimen.DELAY_LOCK_CLICK, so rapid taps within that
     * delay are ignored.
     */
    private boolean clickable = true;
    /**
     * Id of the highlighted row; 0 means none yet, which no row can have because row ids start at
     * 3.
     */
    private int lastClickedView;
    private int drawableBounds = Theme.depricatedAf(70);
    /**
     * Right padding for time rows, kept so the dialog's cancel path can restore the layout the row
     * had when built.
     */
    private int paddingTimeRight;
    /**
     * One past the last row id: overwritten in onViewFragmentCreate to 7 (rows 3 to 6) without an
     * extra choice, or 8 (rows 3 to 7) with one.
     */
    private int countOfChoices = 7;
    private int headerImage;
    private int[] darkIcons;
    private int[] lightIcons;
    private StudyPlanBuilderFragment studyPlanBuilderFragment;

    /**
     * The retained instance keeps the question, choices and icon arrays set by the setters when
     * the view is rebuilt.
     */
    public TestQuestionFragment() {
        setRetainInstance(true);
    }

    /**
     * handle click listener
     */
    private View.OnClickListener clickListener = view -> {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        // The extra row of the time question (id 7) only enables next once the dialog returns a
        // time, so it is skipped here.
        if (!question.equals(Texts.questionTime()) || view.getId() - 3 != 4)
            studyPlanBuilderFragment.enableNext();

        // Return the previous row to its unselected look, including the theme-matched icon for
        // time rows other than the extra one.
        if (lastClickedView != 0) {
            TextView textViewLast = parent.findViewById(lastClickedView);
            textViewLast.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.firstBackground()));
            textViewLast.setTextColor(Colors.txtStudyPlan());
            if (question.equals(Texts.questionTime()) && textViewLast.getId() - 3 != 4)
                textViewLast.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, getIcons(Theme.isLight)[textViewLast.getId() - 3], drawableBounds, drawableBounds), null);
        }
        TextView textView = (TextView) view;
        textView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.keyNumberSeason()));
        textView.setTextColor(Colors.txtChosenStudyPlan());
        // Chosen rows take the light icons to contrast with the highlight; the extra row keeps its
        // icon only while its text is still the bare extra label, not one already showing a time.
        if (question.equals(Texts.questionTime())) {
            if (view.getId() - 3 != 4 || (chooseExtra.trim().equals(textView.getText().toString().trim()) && (view.getId() - 3 == 4)))
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, getIcons(true)[textView.getId() - 3], drawableBounds, drawableBounds), null);
        }
        lastClickedView = view.getId();
        // Only the time question's last row opens the clock dialog, so the stored answer is
        // written in the callback, not here.
        if (view.getId() == countOfChoices - 1 && question.equals(Texts.questionTime())) {
            ChooseClockTimeDialog chooseClockTimeDialog = new ChooseClockTimeDialog();
            chooseClockTimeDialog.setUp(ClockTimePicker.DEFAULT_CLOCK_REGEX, time -> {
                // An empty or null time undoes the selection: next is disabled and the row gets
                // back its bare label, icon, right gravity and padding from build time.
                if (time == null || time.isEmpty()) {
                    studyPlanBuilderFragment.disableNext();
                    textView.setText(Utils.convertToLocaleNumbers(chooseExtra));
                    textView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.firstBackground()));
                    textView.setTextColor(Colors.txtStudyPlan());
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, getIcons(Theme.isLight)[textView.getId() - 3], drawableBounds, drawableBounds), null);
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    textView.setPadding(-1, -1, (paddingTimeRight - Theme.depricatedAf(160)), -1);
                    textView.setCompoundDrawablePadding(Theme.depricatedAf(20));
                } else {
                    studyPlanBuilderFragment.enableNext();
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textView.setGravity(Gravity.CENTER);
                    // The row text becomes the label followed by the time in parentheses, which
                    // saveResult later splits on.
                    textView.setText(chooseExtra + " (" + Utils.convertToLocaleNumbers(time) + ")");
                    textView.setPadding(-1, -1, -1, -1);
                    // The star prefix marks a custom time, so a rebuilt view restores this row
                    // rather than matching a fixed choice text.
                    AppLoader.editor.putString(shKey, "*" + time).apply();
                    saveResult(textView.getText().toString());
                }
            });
            chooseClockTimeDialog.show(getParentFragmentManager(), null);
        } else {
            // Stored with English digits so the value matches the raw choice strings when
            // restored.
            AppLoader.editor.putString(shKey, Utils.convertToEnglishNumbers(textView.getText().toString())).apply();
            saveResult(textView.getText().toString());
        }
    };

    /**
     * true selects lightIcons; callers pass Theme.isLight for unselected rows and true for a
     * highlighted row.
     */
    private int[] getIcons(boolean lightIcon) {
        return lightIcon ? lightIcons : darkIcons;
    }


    /**
     * store the chosen answer as the study plan time of day or purpose
     */
    private void saveResult(String answer) {
        // Digits are normalized first so both the time split and the equality checks against the
        // raw choice strings see English numbers.
        String englishAnswer = Utils.convertToEnglishNumbers(answer);
        if (question.equals(Texts.questionTime())) {
            // Takes the text between the first "(" and its ")": "Custom (08:30)" gives "08:30".
            // Every time answer must therefore hold a parenthesized part.
            StudyPlanBuilderFragment.timeOfDay = englishAnswer.split("[(]")[1].replace(")", "").trim();
        } else {
            // Each of the four fixed choices maps to a purpose code; text matching none of them
            // leaves purpose unchanged.
            if (englishAnswer.equals(chooseA))
                StudyPlanBuilderFragment.purpose = "interested";
            else if (englishAnswer.equals(chooseB))
                StudyPlanBuilderFragment.purpose = "conversation";
            else if (englishAnswer.equals(chooseC))
                StudyPlanBuilderFragment.purpose = "exam";
            else if (englishAnswer.equals(chooseD))
                StudyPlanBuilderFragment.purpose = "other";
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Screen height minus the header margins; the later "h *= 0.65f" keeps 65% as an int, so
        // 1000 becomes 650, and that value scales the panel and row sizes.
        int h = AppLoader.heightScreen - (Theme.depricatedAf(100) + (Theme.depricatedAf(65) * 2));
        parent.setBackgroundColor(Colors.firstBackground());
        studyPlanBuilderFragment = (StudyPlanBuilderFragment) getParentFragment();
        // setQuestion empties this key, so a fresh question starts with no answer; a rebuilt view
        // reads what the click paths stored.
        lastAnswer = AppLoader.sharedPreferences.getString(shKey, "");
        // Must follow setChooseExtra, because an empty extra label means only four rows are
        // created.
        countOfChoices = chooseExtra.equals("") ? 7 : 8;
        ImageView header = new ImageView(baseActivity);
        // Fixed ids 20, 10 and 11 for header, question and caption are passed negated to
        // Param.consParam by the next view.
        header.setId(20);
        header.setImageResource(headerImage);
        parent.addView(header, Param.consParam(question.equals(Texts.questionTime()) ? Theme.depricatedAf(700) : Theme.depricatedAf(700), question.equals(Texts.questionTime()) ? Theme.depricatedAf(416) : Theme.depricatedAf(518), 0, 0, 0, -1, caption.equals("") ? Theme.depricatedAf(70) : Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));
        HamyarAnimation.translateXAndAlphaAnimation(header, Dimen.depricatedM40, 0f, 0, 1, 300);

        TextView textViewQuestion = new TextView(baseActivity);
        textViewQuestion.setId(10);
        textViewQuestion.setText(question);
        textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textViewQuestion.setTextColor(Colors.txtStudyPlan());
        textViewQuestion.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(textViewQuestion, Param.consParam(-2, -2, -header.getId(), 0, 0, -1, question.equals(Texts.questionTime()) ? Dimen.depricatedM16 : -1, -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(textViewQuestion, Dimen.depricatedM40, 0f, 0, 1, 300);

        TextView textViewCaption = new TextView(baseActivity);
        textViewCaption.setId(11);
        // The caption view is always created but added only when a caption exists; the panel below
        // picks its reference view on the same test.
        if (!caption.equals("")) {
            textViewCaption.setText(caption);
            textViewCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textViewCaption.setTextColor(Colors.nextLevelText());
            textViewCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(textViewCaption, Param.consParam(-2, -2, -textViewQuestion.getId(), 0, 0, -1, -1, -1, -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(textViewCaption, Dimen.depricatedM40, 0f, 0, 1, 300);
        }
        h *= 0.65f;

        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        constraintLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.thirdBackground()));
        parent.addView(constraintLayout, Param.consParam(0, 0, -(caption.equals("") ? textViewQuestion.getId() : textViewCaption.getId()), 0, 0, 0, Theme.depricatedAf(50, h), -1, -1, -1));
        // Index i - 3 maps row ids 3 to 7 onto these five texts; with seven as the limit the extra
        // entry is never read.
        String[] chooseText = new String[]{chooseA, chooseB, chooseC, chooseD, chooseExtra};
        ConstraintLayout layout = new ConstraintLayout(baseActivity);
        for (int i = 3; i < countOfChoices; i++) {

            TextView choose = new TextView(baseActivity);
            choose.setId(i);
            choose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.firstBackground()));
            choose.setText(Utils.convertToLocaleNumbers(chooseText[i - 3]));
            choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            choose.setTextColor(Colors.txtStudyPlan());
            choose.setOnClickListener(clickListener);
            choose.setTypeface(AppLoader.fontFamily500);
            if (question.equals(Texts.questionTime())) {
                choose.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, getIcons(Theme.isLight)[i - 3], drawableBounds, drawableBounds), null);
                // Same value on each pass; computed here because h is only final after scaling.
                paddingTimeRight = (AppLoader.widthScreen - (Theme.depricatedAf(100, h) * 2)) / 2;
                choose.setPadding(-1, -1, (paddingTimeRight - Theme.depricatedAf(160)), -1);
                choose.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                choose.setCompoundDrawablePadding(Theme.depricatedAf(20));
            } else
                choose.setGravity(Gravity.CENTER);
            // Rows after the first pass the negated id of the previous row (i - 1) plus a top
            // margin scaled from h; rows are shorter when a fifth one exists.
            layout.addView(choose, Param.consParam(0, Theme.depricatedAf(chooseExtra.equals("") ? 250 : 230, h), i == 3 ? 0 : -(i - 1), 0, 0, -1, i == 3 ? -1 : Theme.depricatedAf(45, h), -1, -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(choose, Theme.depricatedAf(30, h), 0f, 0, 1, 300);
            // restore the saved choice
            if (lastAnswer.equals(chooseText[i - 3]) || (lastAnswer.trim().startsWith("*") && i == countOfChoices - 1))
                clickChoose(choose);
        }
        constraintLayout.addView(layout, Param.consParam(0, -2, 0, 0, 0, question.equals(Texts.questionTime()) ? 0 : -1, question.equals(Texts.questionTime()) ? -1 : Theme.depricatedAf(100), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        return parent;
    }

    /**
     * Restores a saved answer without the tap lock or resetting a previous row, then rewrites
     * preferences and the parent's result just as a tap would.
     */
    private void clickChoose(View view) {
        studyPlanBuilderFragment.enableNext();
        TextView textView = (TextView) view;
        textView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.keyNumberSeason()));
        textView.setTextColor(Colors.txtChosenStudyPlan());
        if (question.equals(Texts.questionTime())) {
            if (view.getId() - 3 != 4)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, getIcons(true)[textView.getId() - 3], drawableBounds, drawableBounds), null);
            else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setText(chooseExtra);
            }
        }
        lastClickedView = view.getId();
        // Rebuilds the custom-time text from the stored "*time" value: "*08:30" shows the label
        // followed by "(08:30)" and is stored again unchanged.
        if (view.getId() == countOfChoices - 1 && question.equals(Texts.questionTime())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(chooseExtra + " (" + Utils.convertToLocaleNumbers(lastAnswer.replace("*", "")) + ")");
            textView.setPadding(-1, -1, -1, -1);
            AppLoader.editor.putString(shKey, "*" + lastAnswer.replace("*", "")).apply();
            saveResult(textView.getText().toString());

        } else {
            AppLoader.editor.putString(shKey, Utils.convertToEnglishNumbers(textView.getText().toString())).apply();
            saveResult(textView.getText().toString());
        }
    }

    public void setHeader(int imgRes) {
        this.headerImage = imgRes;
    }

    public void setDarkIcons(int[] darkIcons) {
        this.darkIcons = darkIcons;
    }

    public void setLightIcons(int[] lightIcons) {
        this.lightIcons = lightIcons;
    }


    /**
     * Must be called before the view is built; a non-empty label adds the fifth row.
     */
    public void setChooseExtra(String chooseExtra) {
        this.chooseExtra = chooseExtra;
    }

    /**
     * set questions and choose of different question
     */
    public void setQuestion(String shKey, String q, String cap, String chA, String chB, String chC, String chD) {
        question = q;
        caption = cap;
        chooseA = chA;
        chooseB = chB;
        chooseC = chC;
        chooseD = chD;
        this.shKey = shKey;
        // Clears any earlier answer under this key, so each newly configured question starts
        // unanswered.
        AppLoader.editor.putString(shKey, "").apply();
    }
}
