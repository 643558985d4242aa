/*
 * Builds the study-days question page: seven round day labels placed by a running set of anchors,
 * each paired with a checkbox that only mirrors the label's state. Tapping a label toggles its
 * colors, its checkbox and whether its text is in the chosen-days set. After each toggle, the
 * host's next button is enabled only while at least one day is chosen. The set belongs to the
 * fragment instance, so when the host shows this page again the labels are redrawn as selected
 * from it, and the host reads it through getWeekDays once the last question is done.
 */
package brarera.learn.english.fragment.main.studyPlan.question;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.ArraySet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.main.studyPlan.question.ParentQuestionFragment;

import java.util.Set;

public class ChooseWeekDay extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the label texts of the chosen days. Because it is a set, adding a day that is already
     * there leaves one entry, and the capacity of 7 matches the number of days.
     */
    private final Set<String> chooseDay = new ArraySet<>(7);
    private ParentQuestionFragment parentQuestionFragment;

    /**
     * Applies only the selected colors and flag. Unlike onClick, it neither checks the checkbox
     * nor adds to chooseDay, because it redraws days that are already in the set.
     */
    private static void select(TextView txt) {
        Drawable drawable = Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark());
        txt.setBackground(drawable);
        txt.setTextColor(Colors.white());
        txt.setSelected(true);
    }

    /**
     * Returns the field itself, so the caller sees the same set that later clicks change.
     */
    public Set<String> getWeekDays() {
        return chooseDay;
    }

    @Override
    public void onClick(View v) {
        TextView txt = (TextView) v;
        // Each checkbox id is its day's text id plus 20. For example, day 0 has text id 2 and
        // checkbox id 22. Keep this offset in step with the ids set in onViewFragmentCreate.
        CheckBox checkBox = parent.findViewById(v.getId() + 20);
        // The label's selected flag, not the set, decides which way the toggle goes. Both branches
        // keep the flag, the checkbox and the set in step.
        if (txt.isSelected()) {
            checkBox.setChecked(false);
            Drawable drawable = Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100);
            txt.setBackground(drawable);
            txt.setTextColor(Colors.gray900);
            txt.setSelected(false);
            chooseDay.remove(txt.getText().toString());
        } else {
            checkBox.setChecked(true);
            Drawable drawable = Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark());
            txt.setBackground(drawable);
            txt.setTextColor(Colors.white());
            txt.setSelected(true);
            chooseDay.add(txt.getText().toString());
        }

        // Example: choosing one day and then tapping it again brings the size back to 0, so next
        // is dimmed once more.
        if (chooseDay.size() > 0) {
            parentQuestionFragment.enableNext();
        } else {
            parentQuestionFragment.disableNext();
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The parent fragment must be a ParentQuestionFragment or this cast throws
        // ClassCastException. The reference is kept for onClick.
        parentQuestionFragment = (ParentQuestionFragment) getParentFragment();
        parent.setBackgroundColor(Colors.white());

        ImageView imgBackground = new ImageView(activity);
        imgBackground.setId(20);
        imgBackground.setImageResource(R.drawable.banner_week_day);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, -1,
                -1, -1, -1, -1,
                -1, (int) (AppLoader.heightScreen * 0.35f),
                -1f, -1f
        ));
        HamyarAnimation.translateXAndAlphaAnimation(imgBackground, Dimen.s100, 0f, 0, 1, 300);

        ImageView img = new ImageView(activity);
        img.setImageResource(R.drawable.ic_light_week);
        img.startAnimation(HamyarAnimation.fadeInFadeOut());
        parent.addView(img, Param.consParam(
                Dimen.s400, Dimen.s340,
                imgBackground.getId(), imgBackground.getId(), imgBackground.getId(), imgBackground.getId(),
                0.16f, 0.6f
        ));

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("چه روزهایی در هفته میخوای زبان بخونی؟");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtTitle, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -imgBackground.getId(), 0,
                0, -1,
                Dimen.s50, -1,
                -1, -1
        ));
        HamyarAnimation.translateXAndAlphaAnimation(txtTitle, Dimen.s30, 0f, 0, 1, 300);

        // Tints the checkbox button gray when unchecked and white when checked, matching the text
        // colors of unselected and selected labels.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Colors.gray900, Colors.white(),
                }
        );

        String[] days = new String[]{
                "شنبه",
                "یکشنبه",
                "دوشنبه",
                "سه شنبه",
                "چهارشنبه",
                "پنجشنبه",
                "جمعه",
        };

        // Anchor state for the next label, advanced at the end of each pass. The first label is
        // placed against the title through its negated id.
        int idAnchorBottom = -txtTitle.getId();
        int idAnchorStart = -1;
        int idAnchorEnd = 0;
        for (int i = 0; i < 7; i++) {
            TextView txt = new TextView(activity);
            // Label ids run from 2 to 8 and checkbox ids from 22 to 28, apart from the title's 10
            // and the banner's 20.
            txt.setId(i + 2);
            Drawable drawable = Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100);
            txt.setBackground(drawable);
            txt.setText(days[i]);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txt.setTextColor(Colors.gray900);
            txt.setOnClickListener(this);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setPadding(0, 0, Dimen.s26, 0);
            txt.setTypeface(AppLoader.regularTypeface);
            // The margins follow the anchors. A positive bottom anchor, which a label gets when it
            // is placed against the previous label's id, gets no top margin, and an anchor of -1
            // gets no side margin.
            parent.addView(txt, Param.consParam(
                    Dimen.s380, Dimen.s120,
                    idAnchorBottom, idAnchorStart, idAnchorEnd, -1,
                    idAnchorBottom > 0 ? -1 : Dimen.s50,
                    idAnchorStart == -1 ? -1 : Dimen.s155,
                    idAnchorEnd == -1 ? -1 : Dimen.s155, -1
            ));
            HamyarAnimation.translateXAndAlphaAnimation(txt, Dimen.s30, 0f, 0, 1, 300);

            // set days from previous choice
            if (chooseDay.contains(days[i])) {
                select(txt);
            }

            CheckBox checkBox = new AppCompatCheckBox(activity);
            checkBox.setId(i + 22);
            checkBox.setButtonTintList(colorStateList);
            checkBox.setClickable(false);
            HamyarAnimation.translateXAndAlphaAnimation(checkBox, Dimen.s30, 0f, 0, 1, 300);
            parent.addView(checkBox, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    txt.getId(), txt.getId(), -1, txt.getId(),
                    -1, Dimen.s26, -1, -1
            ));
            // anchors for the next day: two per row, the last one centered
            if (i + 1 == 6) {
                // Reached after day 5, where i + 1 == 6, so the seventh day is placed below it
                // with both side anchors at 0. The continue skips the alternating branch below.
                idAnchorBottom = -txt.getId();
                idAnchorStart = 0;
                idAnchorEnd = 0;
                continue;
            }
            // Trace: after day 0 the anchors become bottom 2, start 0 and end -1. After day 1 they
            // become bottom -3, start -1 and end 0. This odd/even pattern repeats through day 4.
            if ((i + 1) % 2 == 0) {
                idAnchorBottom = -txt.getId();
                idAnchorStart = -1;
                idAnchorEnd = 0;
            } else {
                idAnchorBottom = txt.getId();
                idAnchorStart = 0;
                idAnchorEnd = -1;
            }
        }
        // Restores the next button's state when the page is shown again with days already in the
        // set, since the host dims the button whenever the page changes.
        if (chooseDay.size() > 0) {
            parentQuestionFragment.enableNext();
        } else {
            parentQuestionFragment.disableNext();
        }
        return parent;
    }

}
