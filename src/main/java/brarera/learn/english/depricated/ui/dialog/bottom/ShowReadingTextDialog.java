/*
 * Shows a reading in a bottom sheet three quarters of the screen high, with a close arrow, a
 * centered title, a scrollable body and a button that switches between the original text and its
 * translation. A caller passes the reading to setup before showing the sheet, and onCreateView
 * builds every view in code from the stored model and titles. If those fields are empty, it first
 * restores the model from the saved JSON. One flag drives the body's translation visibility, the
 * title text and the button's look together, and button taps are locked for a delay on the shared
 * AppLoader handler.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.ReadingContentView;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.main.data.datasource.reading.remote.get.ReadingResponseModel;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public class ShowReadingTextDialog extends BottomSheetDialogFragment {

    private BaseActivity activity;
    private ConstraintLayout parent;
    private ReadingResponseModel readingModel;
    private TextView txtTitle;
    private ReadingContentView readingContentView;
    private ColoredButton btnTranslate;
    private String title;
    private String titleMeaning;
    /**
     * Shared by the body, the title and the button; reset to false whenever the views are built,
     * so a rebuilt sheet starts on the original text.
     */
    private boolean translated;
    /**
     * Cleared on a translate tap and set back by a delayed post, so repeated taps within
     * Dimen.DELAY_LOCK_CLICK are ignored.
     */
    private boolean clickable = true;

    /**
     * The reading, titles and toggle state live only in fields, not in arguments. Retaining the
     * instance keeps them when the host activity is recreated; the reading is also kept in the
     * saved state, as JSON, for a sheet that the system makes again without setup.
     */
    public ShowReadingTextDialog(){
        setRetainInstance(true);
    }

    private void resetClickable(){
        clickable = true;
    }

    private void onTranslateClick(View view) {
        if (!clickable) return;
        clickable = false;
        // The reset is posted even if the sheet is dismissed before it runs; it only touches this
        // field.
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
        translated = !translated;
        readingContentView.setTranslationVisible(translated);
        // Title and body switch on the same flag, so they always show the same language.
        txtTitle.setText(translated ? titleMeaning : title);
        // Calls setup on the button again with the label and colors of the new state, passing the
        // same listener.
        setUpBtnTranslate();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // parent was given this height in onCreateView; it is applied again once the view is
        // attached to the sheet.
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params.height = (int) (AppLoader.heightScreen * 0.75f);
        parent.setLayoutParams(params);
        // The peek height equals the content height, so the collapsed sheet already shows all of
        // it; for a 2000 px screen both are 1500 px.
        BottomSheetBehavior.from((View) parent.getParent()).setPeekHeight((int) (AppLoader.heightScreen * 0.75f));
    }

    // Leave room for the scrollbar only when the content is taller than the scroll view
    private void adjustScrollPadding(ScrollView scrollView) {
        // Child 0 is the ReadingContentView; both heights are zero until layout has run, which is
        // why this is called from a delayed post.
        int childHeight = scrollView.getChildAt(0).getHeight();
        int scrollViewHeight = scrollView.getHeight();
        // For example, 1800 px of content in a 1200 px scroll view gets right padding
        // depricatedM32; 1000 px of content gets none.
        if(childHeight > scrollViewHeight)
            readingContentView.setPadding(0, 0, Dimen.depricatedM32, 0);
        else
            readingContentView.setPadding(0, 0, 0, 0);
    }

    /**
     * Created once, so every setup call for the button reuses the same listener.
     */
    private View.OnClickListener onClickListener = this::onTranslateClick;

    private void setUpBtnTranslate() {
        // Translated state shows the main-text label on yellow colors; the original state shows
        // the translate label on gray ones; icon and font size stay the same.
        if (translated)
            btnTranslate.setup(Texts.showMainText(), Colors.darkGray11(), Colors.yellow100Hover(), Colors.yellow100(), Dimen.depricatedFontSize18, R.drawable.ic_btn_translate, true, onClickListener);
        else
            btnTranslate.setup(Texts.showTranslate(), Colors.loginGoogleText(), Colors.black10Op(), Colors.btnReadingTranslateBackground(), Dimen.depricatedFontSize18, R.drawable.ic_btn_translate, true, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host context must be a BaseActivity, or this cast throws; null means the fragment is
        // not attached.
        activity = ((BaseActivity) getContext());
        if (activity == null) return null;
        // A retained instance still holds its fields, so the saved JSON is parsed only when the
        // fields were not set, as in a sheet the system created again.
        if (readingModel == null && savedInstanceState != null)
            setup(new Gson().fromJson(savedInstanceState.getString("reading"), ReadingResponseModel.class));
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        // Back presses and touches outside do not close the sheet; the close arrow is the only way
        // out.
        setCancelable(false);

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
        ViewGroup.LayoutParams parentParam = new ViewGroup.LayoutParams(-1, (int) (AppLoader.heightScreen * 0.75f));
        parent.setLayoutParams(parentParam);

        ImageView imgClose = new ImageView(activity);
        // The fixed ids let the constraint params below refer to these views; they only need to
        // differ within this layout.
        imgClose.setId(20);
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.toolbarBackHover(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setImageResource(R.drawable.ic_arrow_down);
        imgClose.setOnClickListener(this::onCloseClick);
        // The top margin subtracts the 20-unit padding set above, so the arrow icon itself sits
        // depricatedM16 from the top edge.
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), 0, 0, 0, -1, Dimen.depricatedM16 - Theme.depricatedAf(20), -1, -1, -1));

        txtTitle = new TextView(activity);
        txtTitle.setId(11);
        txtTitle.setText(title);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.userInput());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setGravity(Gravity.CENTER);
        // As with the arrow, the padding is subtracted from the top margin.
        parent.addView(txtTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -imgClose.getId(), 0, 0, -1, Dimen.depricatedM24 - Theme.depricatedAf(20), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        btnTranslate = new ColoredButton(activity);
        btnTranslate.setId(53);
        translated = false;
        setUpBtnTranslate();
        parent.addView(btnTranslate, Param.consParam(0, Dimen.depricatedM64, -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(10);
        if (AppLoader.mySDK >= 29) {
            scrollView.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground()));
            scrollView.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
        }
        scrollView.setScrollBarSize(Dimen.depricatedR10);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll view fills the space between the title and the translate button.
        parent.addView(scrollView, Param.consParam(0, 0, -txtTitle.getId(), txtTitle.getId(), txtTitle.getId(), -btnTranslate.getId(), Dimen.depricatedM32, -1, -1, Dimen.depricatedM40));

        readingContentView = new ReadingContentView(activity);
        readingContentView.setup(readingModel, Colors.userInput(), Dimen.depricatedFontSize16, Dimen.depricatedFontSize14, null);
        scrollView.addView(readingContentView, Param.consParam(-1, -2, 0, 0, 0, 0));

        // Posted after 100 ms so that the heights read in adjustScrollPadding come from a view
        // that has been laid out.
        AppLoader.handler.postDelayed(() -> adjustScrollPadding(scrollView), 100);

        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "reading", the key onCreateView reads back.
        outState.putString("reading", new Gson().toJson(readingModel));
    }

    /**
     * Must be called with a non-null model before the views are built; both titles are copied from
     * the model here, and it returns this for chaining.
     */
    public ShowReadingTextDialog setup(ReadingResponseModel readingModel) {
        this.readingModel = readingModel;
        this.title = readingModel.title();
        this.titleMeaning = readingModel.titleTranslation();
        return this;
    }

}
