/*
 * Builds the feedback sheet's views in code: a title with an icon and a description, a
 * right-aligned text box, a send button and a hidden progress bar. Each edit forwards the box's
 * trimmed text to navigator.onTextChanged, and the send button passes the trimmed text to
 * navigator.onSend. toggleBtnSend switches the button between an inactive, disabled style and an
 * active, primary one. createView must run before getParentView or toggleBtnSend have views to
 * work on, and destroyView drops the root.
 */
package brarera.learn.english.ui.dialog.bottom.feedback;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

class FeedbackUi {
	private final BaseActivity activity;
	private final FeedbackNavigator navigator;
	private ScreenLayout parent;
	private EditText edtFeedback;
	private BasicButtonModule btnSend;

	public FeedbackUi(FeedbackNavigator navigator, BaseActivity activity) {
		this.navigator = navigator;
		this.activity = activity;
	}

	/*##############################################__INIT UI__##############################################*/
	@SuppressLint("RtlHardcoded")
	public void createView() {
		int M24 = Dimen.depricatedM24;
		parent = new ScreenLayout(activity);
		parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
		TextView txtTitle = new TextView(activity);
		// The next view's layout reads back the id set here: the edit text uses the title's id and
		// the button uses the edit text's. So each id must be set before its addView call and must
		// stay distinct.
		txtTitle.setId(10);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setLineSpacing(1.1f, 1.3f);
		txtTitle.setTypeface(AppLoader.fontFamily500);
		txtTitle.setTextColor(Colors.bottomSheetDescription());
		txtTitle.setCompoundDrawablePadding(M24);
		// Title and description share one TextView. HTML tags enlarge and color the title, and the
		// description follows a line break in the view's own text color.
		txtTitle.setText(Html.fromHtml("<big><font color='" + Colors.bottomSheetTitleCode() + "'>" + Texts.thanksForFeedbackTitle() + "</font></big>" + "<br>" + Texts.feedbackDescription()));
		txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, R.drawable.drawable_principles, Dimen.depricatedM46, Dimen.depricatedM46), null, null);
		parent.addView(txtTitle, Param.consParam(0, -2, 0, 0, 0, -1, M24, M24, M24, -1));
		edtFeedback = new EditText(activity);
		edtFeedback.setId(60);
		edtFeedback.setMinHeight(Theme.depricatedAf(343));
		edtFeedback.setTypeface(AppLoader.fontFamily500);
		edtFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
		edtFeedback.setTextColor(Colors.userInput());
		edtFeedback.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
		edtFeedback.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(),
				Colors.edtDisabledBorder(), Dimen.depricatedR8));
		// Text aligns right whatever the layout direction, which is why RtlHardcoded is
		// suppressed.
		edtFeedback.setGravity(Gravity.RIGHT);
		edtFeedback.addTextChangedListener(twFeedback);
		edtFeedback.setHint(Texts.typeHere());
		parent.addView(edtFeedback, Param.consParam(0, -2, -txtTitle.getId(), 0, 0, -1, M24, M24, M24, -1));
		btnSend = BasicButtonModule.newInstance(activity)
				.onClickListener(v -> navigator.onSend(edtFeedback.getText().toString().trim()))
				.style(ButtonStyle.INACTIVE).text(Texts.send())
				.build();
		// The button starts disabled to match the INACTIVE style, since toggleBtnSend reads
		// isEnabled to learn the current style.
		btnSend.setEnabled(false);
		btnSend.setId(53);
		parent.addView(btnSend, Param.consParam(-1, Dimen.depricatedM48, -edtFeedback.getId(), 0, 0
				, 0, Dimen.depricatedM40 + Dimen.depricatedM12, M24, M24, Dimen.depricatedM40));
		HamyarProgressBar vProgress = new HamyarProgressBar(activity);
		vProgress.setVisibility(View.GONE);
		parent.addView(vProgress, Param.consParam(-2, -2, btnSend.getId(), btnSend.getId(), btnSend.getId(), btnSend.getId()));
	}

	public void destroyView() {
		if (parent != null) {
			parent.removeAllViews();
		}
		parent = null;
	}

	public ViewGroup getParentView() {
		return parent;
	}

	/*##############################################__FEEDBACK TEXT__##############################################*/
	public void toggleBtnSend(String text) {
		if (edtFeedback != null) {
			edtFeedback.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(),
					Colors.edtDisabledBorder(), Dimen.depricatedR8));
		}
		// Each branch returns early when the button already has the wanted state, so the style is
		// rebuilt only on a change. For example, typing a second letter after the first leaves the
		// enabled button alone. The text must not be null.
		if (text.isEmpty()) {
			if (btnSend == null || !btnSend.isEnabled()) {
				return;
			}
			btnSend.style(ButtonStyle.INACTIVE).build();
			btnSend.setEnabled(false);
		} else {
			if (btnSend == null || btnSend.isEnabled()) {
				return;
			}
			btnSend.style(ButtonStyle.PRIMARY).build();
			btnSend.setEnabled(true);
		}
	}

	private final TextWatcher twFeedback = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole field, not the changed span s, and trims it, so input made only of
			// whitespace arrives as an empty string.
			navigator.onTextChanged(edtFeedback.getText().toString().trim());
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
