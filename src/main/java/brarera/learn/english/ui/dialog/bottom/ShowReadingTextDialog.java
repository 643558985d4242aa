/*
 * Shows a reading passage in a bottom sheet three quarters of the screen tall, with a button that
 * swaps the text and title between the original and its translation. setup must fill the four
 * strings before the sheet is shown. onCreateView builds every view in code and refills the
 * strings from the saved state when textMeaning is still null. onSaveInstanceState writes the same
 * four keys back. The translate listener uses the translated flag to choose which pair to show,
 * and a clickable flag re-enabled by a delayed handler post drops repeated taps.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.text.Layout;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.ReadingModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class ShowReadingTextDialog extends BottomSheetDialogFragment {

    private BaseActivity activity;

    private ConstraintLayout parent;
    private TextView txtTitle;
    private TextView txtText;
    private ColoredButton btnTranslate;

    /**
     * text is parsed from HTML once in setup, while textMeaning stays a raw String and is parsed
     * only at toggle time.
     */
    private Spanned text;
    private String  title;
    private String  textMeaning;
    private String  titleMeaning;

    /**
     * clickable is the tap lock; translated is false while the original is on screen, so the first
     * tap shows the translation.
     */
    private boolean clickable = true;
    private boolean translated;

    // toggles between the original text and its translation
    private View.OnClickListener onClickListener = v -> {

        if (!clickable) return;
        // Clearing the flag before posting the re-enable means a second tap within
        // Dimen.DELAY_LOCK_CLICK returns at the check above.
        clickable = false;

        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        if (translated) {
            txtText.setText(text);
            txtText.setGravity(Gravity.LEFT);
            txtTitle.setText(title);
            translated = false;
        } else {
            // Only a translation containing "<br>" goes through Html.fromHtml; any other value is
            // set as plain text, so tags in it would show literally.
            txtText.setText(textMeaning.contains("<br>") ? Html.fromHtml(textMeaning) : textMeaning);
            // The translation is right-aligned and the original (set back above) left-aligned, so
            // each toggle must reset gravity as well as text.
            txtText.setGravity(Gravity.RIGHT);
            txtTitle.setText(titleMeaning);
            translated = true;
        }
    };

    public ShowReadingTextDialog() {
        super();
        // Retaining the instance keeps the fields filled by setup across configuration changes;
        // the saved state brings them back when the system makes the sheet again without setup.
        setRetainInstance(true);
    }

    /**
     * Returns this so it can be chained before show; onCreateView reads these fields, so calling
     * it after the view exists changes nothing on screen.
     */
    public ShowReadingTextDialog setup(ReadingModel reading) {
        this.text = Html.fromHtml(reading.text);
        this.textMeaning = reading.text_meaning;
        this.title = reading.title;
        this.titleMeaning = reading.title_meaning;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException if the host is not a BaseActivity; a null context
        // (not attached) yields no view at all.
        activity = (BaseActivity) getContext();
        if (activity == null) return null;

        // A null textMeaning means setup's values are absent, so the bundle keys written in
        // onSaveInstanceState are used; the cast works because text was stored with
        // putCharSequence.
        if (textMeaning == null && savedInstanceState != null) {
            text = (Spanned) savedInstanceState.getCharSequence("text");
            title = savedInstanceState.getString("title");
            textMeaning = savedInstanceState.getString("textMeaning");
            titleMeaning = savedInstanceState.getString("titleMeaning");
        }

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // With cancel disabled, back presses and taps outside do not close the sheet; only the
        // close button's dismiss does.
        setCancelable(false);

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));

        // Height is truncated to int, e.g. heightScreen 2000 gives 1500 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppLoader.heightScreen * 0.75f));
        parent.setLayoutParams(params);

        // close button
        ImageView imgClose = new ImageView(activity);
        // These fixed ids (20, 11, 53) are passed to Param.consParam when laying out the title and
        // scroll view, so they must stay distinct from one another.
        imgClose.setId(20);
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.toolbarBackHover(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setImageResource(R.drawable.ic_arrow_down);
        imgClose.setOnClickListener(v -> dismiss());
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), 0, 0, 0, -1, Dimen.depricatedM16 - Theme.depricatedAf(20), -1, -1, -1));

        // title
        txtTitle = new TextView(activity);
        txtTitle.setId(11);
        txtTitle.setText(title);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.userInput());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setGravity(Gravity.CENTER);
        parent.addView(txtTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -imgClose.getId(), 0, 0, -1, Dimen.depricatedM24 - Theme.depricatedAf(20), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        // translate button
        btnTranslate = new ColoredButton(activity);
        btnTranslate.setId(53);
        btnTranslate.setup(Texts.showTranslate(), Colors.loginGoogleText(), Colors.black10Op(),
                Colors.btnReadingTranslateBackground(), Dimen.depricatedFontSize18, R.drawable.ic_btn_translate, true, onClickListener);
        parent.addView(btnTranslate, Param.consParam(0, Dimen.depricatedM64, -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        // scroll view
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(10);
        // The scrollbar track and thumb drawable setters exist only from API 29, so older devices
        // keep the default scrollbar.
        if (AppLoader.mySDK >= 29) {
            scrollView.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground()));
            scrollView.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
        }
        scrollView.setScrollBarSize(Dimen.depricatedR10);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        parent.addView(scrollView, Param.consParam(0, 0, -txtTitle.getId(), txtTitle.getId(), txtTitle.getId(), -btnTranslate.getId(), Dimen.depricatedM32, -1, -1, Dimen.depricatedM40));

        // text
        txtText = new TextView(activity);
        txtText.setText(text);
        txtText.setTextColor(Colors.userInput());
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtText.setMovementMethod(new ScrollingMovementMethod());
        // Justification shares the same version check as the scrollbar drawables.
        if (AppLoader.mySDK >= 29) txtText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        txtText.setTypeface(AppLoader.fontFamily400);
        txtText.setLineSpacing(Theme.depricatedAf(24), 1f);
        scrollView.addView(txtText, Param.consParam(-1, -2, 0, 0, 0, 0));

        // leave room for the scrollbar only when the text overflows
        AppLoader.handler.postDelayed(() -> {

            // The check runs 100 ms later to let layout finish; if it has not, both heights are 0,
            // the comparison is false and no padding is added.
            if (scrollView.getChildAt(0).getHeight() > scrollView.getHeight())
                txtText.setPadding(0, 0, Dimen.depricatedM32, 0);
            else txtText.setPadding(0, 0, 0, 0);
        }, 100);

        return parent;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys must match the ones read in onCreateView.
        outState.putCharSequence("text", text);
        outState.putString("title", title);
        outState.putString("textMeaning", textMeaning);
        outState.putString("titleMeaning", titleMeaning);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set bottom sheet layout height
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params.height = (int) (AppLoader.heightScreen * 0.75f);
        parent.setLayoutParams(params);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the view it gets carries
        // a BottomSheetBehavior in a CoordinatorLayout, so this needs parent to be inside the
        // sheet container already.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) parent.getParent());
        // Peek height equals the layout height, so the sheet opens fully at 75% instead of
        // stopping partly expanded.
        behavior.setPeekHeight((int) (AppLoader.heightScreen * .75f));
    }
}
