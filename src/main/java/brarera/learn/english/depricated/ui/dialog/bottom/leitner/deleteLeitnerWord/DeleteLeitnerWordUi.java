/*
 * Builds the confirmation sheet's views in code inside a ScreenLayout: an icon, a two-part text
 * with a title and description, and cancel and delete buttons. createView must run before any
 * other call, and its three steps must stay in order, since the text is positioned against the
 * icon's id and both buttons against the text's id; each step logs and stops if what it needs is
 * missing. Clicks go out through DeleteLeitnerWordNavigator, and the logic drives the progress
 * state with showProgressBar and hideProgressBar. destroyView drops every view so later calls
 * become no-ops.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.DebugLog;

class DeleteLeitnerWordUi {
    private final DeleteLeitnerWordNavigator navigator;
    private final BaseActivity activity;
    /**
     * Root of every view built here; null before createView and after destroyView.
     */
    private ScreenLayout parent;
    private TextView btnDelete, tvDescription;
    private ImageView ivIcon;
    /**
     * Created lazily on the first showProgressBar and then reused.
     */
    private HamyarProgressBar hamyarProgressBar;

    public DeleteLeitnerWordUi(DeleteLeitnerWordNavigator navigator
            , BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        this.parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16
                , 0, Colors.bottomSheetBackground()));

        createIconView();

        createTitleAndDescription();

        createSaveAndCancelButtons();
    }

    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        // Clearing these references makes hideProgressBar and showProgressBar return early once
        // the sheet is gone.
        hamyarProgressBar = null;
        tvDescription = null;
        ivIcon = null;
        btnDelete = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void hideProgressBar() {
        if (hamyarProgressBar != null)
            hamyarProgressBar.setVisibility(View.GONE);
        if (btnDelete != null)
            btnDelete.setVisibility(View.VISIBLE);
    }

    public void showProgressBar() {
        // The delete button is needed because the progress bar is anchored to its id.
        if (parent == null || btnDelete == null)
            return;

        if (hamyarProgressBar == null) {
            hamyarProgressBar = new HamyarProgressBar(activity);

            // A raised elevation draws the progress bar above the delete button it overlaps.
            hamyarProgressBar.setElevation(2);

            // the progress bar is laid over the delete button
            parent.addView(hamyarProgressBar
                    , Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT
                            , btnDelete.getId()
                            , btnDelete.getId()
                            , btnDelete.getId()
                            , btnDelete.getId()));
        }

        hamyarProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the progress bar anchored to it
        // keeps its place.
        btnDelete.setVisibility(View.INVISIBLE);
    }

    private void createIconView() {
        if (parent == null) {
            DebugLog.log("You want create icon view but page that has been destroyed");
            return;
        }

        ivIcon = new ImageView(activity);
        // Fixed ids let later views refer to each other in layout params: 20 for the icon, 10 for
        // the text, 11 and 12 for the buttons.
        ivIcon.setId(20);
        ivIcon.setImageResource(Drawables.icDeleteWordOfLeitner());

        this.parent.addView(ivIcon
                , Param.consParam(Dimen.af(102)
                        , Dimen.af(93)
                        , 0, 0
                        , 0, -1
                        , Dimen.s24
                        , -1, -1
                        , -1));
    }

    private void createTitleAndDescription() {
        if (parent == null) {
            DebugLog.log("You want create title view but page that has been destroyed");
            return;
        }

        // The text is placed relative to the icon's id, so the icon must exist first.
        if (ivIcon == null) {
            DebugLog.log("To create title view you need to create ivIcon first");
            return;
        }

        tvDescription = new TextView(activity);
        tvDescription.setId(10);
        tvDescription.setTypeface(AppLoader.fontFamily500);
        tvDescription.setGravity(Gravity.CENTER);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The trailing newline makes the description start on its own line, and the title's color
        // and size spans cover that newline too; for a five-letter title the spans run from 0 to
        // 6.
        String title = Texts.deleteWordFromLeitnerTitle() + '\n';
        SpannableString spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new ForegroundColorSpan(Colors.textOnBackground()), 0
                , title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTitle.setSpan(new AbsoluteSizeSpan(Dimen.s20
                , false), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableTitle);

        String description = Texts.deleteWordFromLeitnerDescription();
        SpannableString spannableDescription = new SpannableString(description);
        spannableDescription.setSpan(new ForegroundColorSpan(Colors.skillExamTrueFalseTagTxt()), 0
                , description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableDescription.setSpan(new AbsoluteSizeSpan(Dimen.s18
                , false), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableDescription);

        tvDescription.setText(builder);
        // Adds Dimen.af(12) of extra space between lines with a multiplier of 1, so spacing grows
        // by a fixed amount rather than in proportion to text size.
        tvDescription.setLineSpacing(Dimen.af(12), 1);

        this.parent.addView(tvDescription
                , Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT
                        , -ivIcon.getId(), 0
                        , 0, -1
                        , Dimen.s24, -1
                        , -1, -1));
    }

    private void createSaveAndCancelButtons() {
        if (parent == null) {
            DebugLog.log("You want create buttons view but page that has been destroyed");
            return;
        }

        // Both buttons are laid out against the text's id, so the text must exist first.
        if (tvDescription == null) {
            DebugLog.log("To create buttons you need to create tvDescription first");
            return;
        }

        TextView btnCancel = new TextView(activity);
        btnCancel.setId(11);
        btnCancel.setTextColor(Colors.greenDark());
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        btnCancel.setGravity(Gravity.CENTER);
        // The buttons only forward their clicks to the navigator, which decides what follows.
        btnCancel.setOnClickListener(v -> navigator.onCancel());
        btnCancel.setTypeface(AppLoader.fontFamily500);
        btnCancel.setText(Texts.settingDialogRemoveLessonBtnCancel());
        btnCancel.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op()
                , Colors.secondaryTextBtnBackground(), Dimen.s8));
        // Each button takes 40% of AppLoader.widthScreen, truncated to an int: a 1080 px width
        // gives 432 px per button, 864 px for the pair.
        this.parent.addView(btnCancel
                , Param.consParam((int) (AppLoader.widthScreen * 0.4f)
                        , Dimen.af(64), -tvDescription.getId()
                        , -1, 0, 0
                        , Dimen.s40, -1, Dimen.s40
                        , Dimen.s32));

        btnDelete = new TextView(activity);
        btnDelete.setId(12);
        btnDelete.setTextColor(Colors.unSelectedBottomBar());
        btnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        btnDelete.setGravity(Gravity.CENTER);
        btnDelete.setText(Texts.yesSure());
        btnDelete.setOnClickListener(v -> navigator.onDelete());
        btnDelete.setTypeface(AppLoader.fontFamily500);
        btnDelete.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op()
                , Colors.accountBtnCloseBackground(), Dimen.s8));
        this.parent.addView(btnDelete
                , Param.consParam((int) (AppLoader.widthScreen * 0.4f)
                        , Dimen.af(64), -tvDescription.getId()
                        , 0, -1, 0, Dimen.s40
                        , Dimen.s40, -1, Dimen.s32));
    }

}
