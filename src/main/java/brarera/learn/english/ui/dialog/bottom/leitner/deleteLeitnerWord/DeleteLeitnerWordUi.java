/*
 * Builds the content view of the confirm dialog for deleting a Leitner word, entirely in code. It
 * lays out an icon, one text view holding a styled title and description, and cancel and delete
 * buttons on a ScreenLayout, and forwards each button click to the navigator. createView must run
 * before getParentView returns anything. Its three create steps run in a fixed order, because each
 * view is placed using the id of the view built before it, and each step throws
 * NullPointerException if that view is missing. showProgressBar and hideProgressBar swap a lazily
 * created progress bar with the delete button, and destroyView empties the layout and drops every
 * view reference.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;

class DeleteLeitnerWordUi
{
    /**
     * Kept as a field because showProgressBar places the progress bar by this button's id and
     * hides the button while the bar shows.
     */
    private TextView btnDelete;
    private final BaseActivity activity;
    private final DeleteLeitnerWordNavigator navigator;
    /**
     * Null until the first showProgressBar call and again after destroyView.
     */
    private HamyarProgressBar hamyarProgressBar;
    private ImageView ivIcon;
    private ScreenLayout parent;
    private TextView tvDescription;

    public DeleteLeitnerWordUi(DeleteLeitnerWordNavigator navigator, BaseActivity activity)
    {
        this.navigator = navigator;
        this.activity = activity;
    }

    private void createIconView() {
        // The ids 20, 10, 11 and 12 are kept distinct because later views pass earlier views' ids
        // to Param.consParam.
        int id = 20;
        if (parent == null) {
            throw new NullPointerException("You want create icon view but page that has been destroyed");
        }

        ivIcon = new ImageView(activity);
        ivIcon.setId(id);
        ivIcon.setImageResource(Drawables.icDeleteWordOfLeitner());
        parent.addView(ivIcon, Param.consParam(
                Dimen.af(102),
                Dimen.af(93),
                0, 0, 0, -1, Dimen.s24, -1, -1, -1));
    }

    private void createSaveAndCancelButtons()
    {
        // The cancel button takes id 11 and the delete button takes id + 1, that is 12.
        int id = 11;

        if (parent == null) {
            throw new NullPointerException("You want create buttons view but page that has been destroyed");
        }
        if (tvDescription == null) {
            throw new NullPointerException("To create buttons you need to create tvDescription first");
        }

        TextView btnCancel = new TextView(activity);
        btnCancel.setId(id);
        btnCancel.setTextColor(Colors.greenDark());
        btnCancel.setTextSize(COMPLEX_UNIT_PX, Dimen.s18);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setOnClickListener(this::cancelClick);
        btnCancel.setTypeface(AppLoader.fontFamily500);
        btnCancel.setText(Texts.settingDialogRemoveLessonBtnCancel());
        btnCancel.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(), Colors.secondaryTextBtnBackground(),
                Dimen.s8));
        // The width is 40% of the screen width, truncated to int; for example, a widthScreen of
        // 1000 gives 400 px. The delete button uses the same size and description reference, with
        // the margin arguments mirrored.
        parent.addView(btnCancel, Param.consParam(
                (int) (AppLoader.widthScreen * 0.4f),
                Dimen.af(64),
                -tvDescription.getId(), -1, 0, 0,
                Dimen.s40, -1, Dimen.s40, Dimen.s32));

        btnDelete = new TextView(activity);
        btnDelete.setId(id + 1);
        btnDelete.setTextColor(Colors.unSelectedBottomBar());
        btnDelete.setTextSize(COMPLEX_UNIT_PX, Dimen.s18);
        btnDelete.setGravity(Gravity.CENTER);
        btnDelete.setText(Texts.yesSure());
        btnDelete.setOnClickListener(this::deleteClick);
        btnDelete.setTypeface(AppLoader.fontFamily500);
        btnDelete.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(), Colors.accountBtnCloseBackground(),
                Dimen.s8));
        parent.addView(btnDelete, Param.consParam(
                (int) (AppLoader.widthScreen * 0.4f),
                Dimen.af(64),
                -tvDescription.getId(), 0, -1, 0,
                Dimen.s40, Dimen.s40, -1, Dimen.s32));
    }

    private void createTitleAndDescription()
    {
        if (parent == null) {
            throw new NullPointerException("You want create title view but page that has been destroyed");
        }
        if (ivIcon == null) {
            throw new NullPointerException("To create title view you need to create ivIcon first");
        }

        tvDescription = new TextView(activity);
        tvDescription.setId(10);
        tvDescription.setTypeface(AppLoader.fontFamily500);
        tvDescription.setGravity(Gravity.CENTER);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The trailing newline ends the title, so the description that is appended next starts on
        // its own line inside the same TextView.
        String text = Texts.deleteWordFromLeitnerTitle() + "\n";
        SpannableString ssText = new SpannableString(text);
        int color = Colors.textOnBackground();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssText.setSpan(colorSpan, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to false, AbsoluteSizeSpan reads Dimen.s20 as pixels. This gives the title
        // line a larger size than the Dimen.s18 description.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(Dimen.s20, false);
        ssText.setSpan(span, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ssText);
        text = Texts.deleteWordFromLeitnerDescription();
        ssText = new SpannableString(text);
        color = Colors.skillExamTrueFalseTagTxt();
        colorSpan = new ForegroundColorSpan(color);
        ssText.setSpan(colorSpan, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new AbsoluteSizeSpan(Dimen.s18, false);
        ssText.setSpan(span, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ssText);
        tvDescription.setText(builder);
        // This adds Dimen.af(12) extra pixels between lines; the multiplier 1.0 leaves the font's
        // own spacing unscaled.
        tvDescription.setLineSpacing(Dimen.af(12),
                1.0f);
        parent.addView(tvDescription, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -ivIcon.getId(), 0, 0, -1,
                Dimen.s24, -1, -1, -1));
    }

    /**
     * The clicked view is ignored; the parameter exists only so the method reference fits
     * View.OnClickListener.
     */
    private void cancelClick(View ignoredView)
    {
        navigator.onCancel();
    }

    private void deleteClick(View ignoredView)
    {
        navigator.onDelete();
    }

    /**
     * Each call makes a new ScreenLayout. Icon, then text, then buttons is the only order that
     * passes the null checks in the create methods.
     */
    public void createView()
    {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));

        // Views
        createIconView();
        createTitleAndDescription();
        createSaveAndCancelButtons();
    }

    /**
     * Calling this again after parent is null only resets the fields to null. A later
     * showProgressBar then returns early, and hideProgressBar does nothing.
     */
    public void destroyView()
    {
        if (parent != null)
            parent.removeAllViews();

        parent = null;
        hamyarProgressBar = null;
        tvDescription = null;
        ivIcon = null;
        btnDelete = null;
    }

    /**
     * Returns null before createView and after destroyView.
     */
    public ViewGroup getParentView()
    {
        return parent;
    }

    public void hideProgressBar()
    {
        if (hamyarProgressBar != null)
            hamyarProgressBar.setVisibility(View.GONE);

        if (btnDelete != null)
            btnDelete.setVisibility(View.VISIBLE);
    }

    public void showProgressBar()
    {
        // Returns silently when the view was never built or has been destroyed, so no progress bar
        // is added to a missing layout.
        if (parent == null || btnDelete == null)
        {
            return;
        }

        // The bar is created once and reused by later calls. It gets the delete button's id for
        // all four position arguments, and an elevation of 2 lifts it above siblings with lower
        // elevation.
        if (hamyarProgressBar == null)
        {
            hamyarProgressBar = new HamyarProgressBar(activity);
            hamyarProgressBar.setElevation(2);
            parent.addView(hamyarProgressBar, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    btnDelete.getId(), btnDelete.getId(), btnDelete.getId(), btnDelete.getId()));
        }
        hamyarProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the request runs.
        btnDelete.setVisibility(View.INVISIBLE);
    }
}
