/*
 * Builds the feedback form in code on a rounded ScreenLayout: a title with a heart icon, a text
 * box, a Send button and a hidden progress bar. createView must run before getParentView returns
 * anything, and destroyView empties and drops the layout. Each edit passes the trimmed text to the
 * navigator. Each Send click passes the trimmed text to navigator.onSend. toggleBtnSend switches
 * the button between an inactive disabled state and an active enabled state, depending on whether
 * the text it gets is empty.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.feedback;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

class FeedbackUi {

    private final FeedbackNavigator navigator;
    private ScreenLayout parent;
    private final BaseActivity activity;
    private EditText edtFeedback;
    private BasicButtonModule btnSend;
    /**
     * Only onTextChanged does any work. It reads the whole field rather than the changed span and
     * trims it, so text made only of spaces arrives as empty.
     */
    private final TextWatcher twFeedback = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            navigator.onTextChanged(edtFeedback.getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public FeedbackUi(FeedbackNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * The suppression covers the hard-coded Gravity.RIGHT set on the text box.
     */
    @SuppressLint("RtlHardcoded")
    public void createView() {

        int m24 = Dimen.depricatedM24;

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        {

            // The fixed ids 10, 60 and 53 let the later views point to earlier ones when
            // Param.consParam places them.
            TextView txtTitle = new TextView(activity);
            txtTitle.setId(10);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setLineSpacing(1.1f, 1.3f);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitle.setTextColor(Colors.bottomSheetDescription());
            txtTitle.setCompoundDrawablePadding(m24);
            // The HTML puts the title in a larger font and a separate colour, then a line break,
            // then the description in the view's normal colour.
            txtTitle.setText(Html.fromHtml("<big><font color='" + Colors.bottomSheetTitleCode() + "'>" + Texts.thanksForFeedbackTitle() + "</font></big><br>" + Texts.feedbackDescription()));
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, R.drawable.ic_heart, Dimen.depricatedM46, Dimen.depricatedM46),
                    null, null);
            parent.addView(txtTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0,
                    0, -1,
                    m24, m24,
                    m24, -1));


            edtFeedback = new EditText(activity);
            edtFeedback.setId(60);
            edtFeedback.setMinHeight(Theme.depricatedAf(343));
            edtFeedback.setTypeface(AppLoader.fontFamily500);
            edtFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            edtFeedback.setTextColor(Colors.userInput());
            edtFeedback.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
            edtFeedback.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                    Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
            edtFeedback.setGravity(Gravity.RIGHT);
            edtFeedback.addTextChangedListener(twFeedback);
            edtFeedback.setHint(Texts.typeHere());
            parent.addView(edtFeedback, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    -txtTitle.getId(), 0,
                    0, -1,
                    m24, m24,
                    m24, -1));


            // The button starts inactive and disabled. Only toggleBtnSend turns it on.
            btnSend = BasicButtonModule
                    .newInstance(activity)
                    .onClickListener(view -> navigator.onSend(edtFeedback.getText().toString().trim()))
                    .style(ButtonStyle.INACTIVE)
                    .text(Texts.send())
                    .build();
            btnSend.setEnabled(false);
            btnSend.setId(53);
            parent.addView(btnSend, Param.consParam(-1, Dimen.depricatedM48,
                    -edtFeedback.getId(), 0,
                    0, 0,
                    Dimen.depricatedM12 + Dimen.depricatedM40, Dimen.depricatedM24,
                    Dimen.depricatedM24, Dimen.depricatedM40));

            // The progress bar starts GONE. It is tied to the Send button's id on every side, so
            // it sits over the button.
            HamyarProgressBar bar = new HamyarProgressBar(activity);
            bar.setVisibility(View.GONE);
            parent.addView(bar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, btnSend.getId(),
                    btnSend.getId(), btnSend.getId(), btnSend.getId()));

        }


    }

    /**
     * Removing the child views and dropping parent releases the layout. getParentView returns null
     * afterwards.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Each call resets the text box background first. Then, for example, "" with the button
     * enabled makes it inactive and disabled, and "hi" with it disabled makes it primary and
     * enabled. If the state already matches, or the button was never built, the method returns
     * without rebuilding it.
     */
    public void toggleBtnSend(String text) {

        if (edtFeedback != null)
            edtFeedback.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                    Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));

        if (text.isEmpty()) {
            if (btnSend == null || !btnSend.isEnabled()) return;
            btnSend.style(ButtonStyle.INACTIVE).build();
            btnSend.setEnabled(false);
        } else {
            if (btnSend == null || btnSend.isEnabled()) return;
            btnSend.style(ButtonStyle.PRIMARY).build();
            btnSend.setEnabled(true);
        }

    }
}
