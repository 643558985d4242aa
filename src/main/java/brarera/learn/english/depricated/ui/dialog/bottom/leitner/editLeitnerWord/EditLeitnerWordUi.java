/*
 * Builds and owns the edit form's views in code: a close icon, a title, two text inputs prefilled
 * from the WordModel, and save and cancel buttons, all in one ScreenLayout. Clicks go through
 * EditLeitnerWordButtonListener into the static dispatch methods, which forward to the navigator;
 * save passes the inputs' current text. A shared TextWatcher keeps save enabled only while both
 * inputs have text, and showProgressBar swaps save for a progress bar during a request. createView
 * must run before any other method, and destroyView drops the views so later calls become no-ops.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.editLeitnerWord;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.TextInputWithTitleView;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.DebugLog;

class EditLeitnerWordUi{
    private final BaseActivity activity;
    private ImageView ivClose;
    private TextInputWithTitleView wordEntryView, translationEntryView;
    private BasicButtonModule btnSave;
    private ScreenLayout parent;
    private final WordModel leitnerWordModel;
    private final EditLeitnerWordNavigator navigator;
    private HamyarProgressBar progressBar;

    public EditLeitnerWordUi(EditLeitnerWordNavigator navigator, WordModel leitnerWordModel, BaseActivity activity){
        this.navigator = navigator;
        this.leitnerWordModel = leitnerWordModel;
        this.activity = activity;
    }

    /**
     * The order matters: each create method after the first returns early unless the view it is
     * laid out against already exists. So the title and word input need ivClose, the translation
     * input needs the word input, and the buttons need the translation input.
     */
    public void createView(){
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));
        createCloseView();
        createTitleView();
        createTargetWordPart();
        createLocalWordPart();
        createSaveAndCancelButtonView();
    }

    private void createCloseView(){
        if (parent == null){
            DebugLog.log("You want create close view but page that has been destroyed");
            return;
        }
        ivClose = new ImageView(activity);
        // Fixed ids 20, 40, 41, 12 and 13 let later views refer to earlier ones in
        // Param.consParam.
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        // Action code 2 is neither 0 nor 1, so a tap dispatches a close click.
        ivClose.setOnClickListener(new EditLeitnerWordButtonListener(this,2));
        ivClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
        ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        parent.addView(ivClose, Param.consParam(
                Dimen.af(48), Dimen.af(48),
                0, -1,
                0, -1,
                Dimen.s16, -1,
                Dimen.s16, -1
        ));
    }

    private void createTitleView(){
        if (parent == null){
            DebugLog.log("You want create title view but page that has been destroyed");
            return;
        }
        if (ivClose == null){
            DebugLog.log("To create title view you need to create ivClose first");
            return;
        }
        TextView txtTitle = new TextView(activity);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
        txtTitle.setTypeface(AppLoader.fontFamily700);
        txtTitle.setText(Texts.addNewWord());
        txtTitle.setTextColor(Colors.black3());
        parent.addView(txtTitle, Param.consParam(
                -2, -2,
                ivClose.getId(), 0,
                0, ivClose.getId()
        ));
    }

    private void createTargetWordPart(){
        if (parent == null){
            DebugLog.log("You want create target word part but page that has been destroyed");
            return;
        }
        if (ivClose == null){
            DebugLog.log("To create target word part you need to create ivClose first");
            return;
        }
        wordEntryView = new TextInputWithTitleView(activity);
        wordEntryView.setId(40);
        // The input starts with the stored word, so an untouched save sends it back unchanged.
        wordEntryView.setDefault(leitnerWordModel.getWord());
        wordEntryView.addTextChangedListener(edtWatcher);
        wordEntryView.setTitle(Texts.word());
        wordEntryView.setHint(Texts.enterWordHint());
        // Both inputs cap text at 45 characters, which limits what a save can send.
        wordEntryView.setMaxLength(45);
        parent.addView(wordEntryView, Param.consParam(
                -1, -2,
                -ivClose.getId(), -1,
                0, -1,
                Dimen.s32, Dimen.af(40),
                Dimen.af(40), 0
        ));
    }

    private void createLocalWordPart(){
        if (parent == null){
            DebugLog.log("You want create locale word part but page that has been destroyed");
            return;
        }
        if (wordEntryView == null){
            DebugLog.log("To create locale word part you need to create edtTargetWord first");
            return;
        }
        translationEntryView = new TextInputWithTitleView(activity);
        translationEntryView.setId(41);
        translationEntryView.setDefault(leitnerWordModel.getTranslation());
        translationEntryView.addTextChangedListener(edtWatcher);
        translationEntryView.setTitle(Texts.translation());
        translationEntryView.setHint(Texts.enterTranslationHint());
        translationEntryView.setMaxLength(45);
        parent.addView(translationEntryView, Param.consParam(
                -1, -2,
                -wordEntryView.getId(), 0,
                0, -1,
                Dimen.af(22), Dimen.af(40),
                Dimen.af(40), -1
        ));
    }

    private void createSaveAndCancelButtonView() {
        if (parent == null) {
            DebugLog.log("You want create save button view but page that has been destroyed");
            return;
        }
        if (translationEntryView == null){
            DebugLog.log("To create save button view you need to create edtLocaleWord first");
            return;
        }
        // The chain sets INACTIVE and then PRIMARY, and enableSaveButton at the end restyles it as
        // PRIMARY anyway. Action code 0 makes a tap dispatch a save.
        btnSave = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.INACTIVE)
                .onClickListener(new EditLeitnerWordButtonListener(this, 0))
                .style(ButtonStyle.PRIMARY)
                .text(Texts.justSave())
                .build();
        btnSave.setId(12);
        // Each button is 40% of AppLoader.widthScreen wide, truncated to int; on a 1080 px screen
        // that is 432 px.
        parent.addView(btnSave, Param.consParam(
                (int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                -translationEntryView.getId(), -1,
                0, 0,
                Dimen.s32, 0,
                Dimen.s40, Dimen.s32
        ));

        // Cancel uses action code 1 and is kept only as a local, so destroyView has no field for
        // it to clear.
        View btnCancel = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.INACTIVE_SECONDARY)
                .onClickListener(new EditLeitnerWordButtonListener(this, 1))
                .text(Texts.cancel())
                .build();
        btnCancel.setId(13);
        parent.addView(btnCancel, Param.consParam(
                (int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                -translationEntryView.getId(), 0,
                -1, 0,
                Dimen.s32, Dimen.s40,
                0, Dimen.s32
        ));
        // Save starts enabled even when a prefilled field is empty; the watcher only checks the
        // fields after the first edit.
        enableSaveButton();
    }

    /**
     * Removes every child, frees both inputs and nulls the view fields. Afterwards getParentView
     * returns null and the guarded methods log or return without effect.
     */
    public void destroyView(){
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (wordEntryView != null)
            wordEntryView.freeMemory();
        wordEntryView = null;
        if (translationEntryView != null)
            translationEntryView.freeMemory();
        translationEntryView = null;
        ivClose = null;
        btnSave = null;
        progressBar = null;
    }

    /**
     * setEnabled and the restyle go together, so the button's look matches whether it takes
     * clicks; disableSaveButton mirrors this with INACTIVE.
     */
    private void enableSaveButton() {
        if (btnSave != null) {
            btnSave.setEnabled(true);
            btnSave.style(ButtonStyle.PRIMARY).build();
        }
        else
            DebugLog.log("You want to enable btnSave if btnSave is destroyed");
    }

    private void disableSaveButton() {
        if (btnSave != null) {
            btnSave.setEnabled(false);
            btnSave.style(ButtonStyle.INACTIVE).build();
        }
        else
            DebugLog.log("You want to disable btnSave if btnSave is destroyed");
    }

    public void hideProgressBar() {
        // Does nothing after destroyView or before the buttons exist.
        if (parent == null || btnSave == null) return;
        btnSave.setVisibility(View.VISIBLE);
        // The progress bar is only hidden, not removed, so the next showProgressBar reuses it.
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
    }

    public void showProgressBar() {
        if (parent == null || btnSave == null) return;
        // INVISIBLE rather than GONE keeps the button's space in the layout, so views anchored to
        // its id stay in place.
        btnSave.setVisibility(View.INVISIBLE);
        // The progress bar is created and added only once, anchored by btnSave's id in every
        // consParam argument.
        if (progressBar == null) {
            progressBar = new HamyarProgressBar(activity);
            parent.addView(progressBar, Param.consParam(-2, -2,
                    btnSave.getId(), btnSave.getId(),
                    btnSave.getId(), btnSave.getId()));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by both inputs; only afterTextChanged does work.
     */
    private final TextWatcher edtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits can arrive after destroyView has nulled the inputs.
            if (wordEntryView == null || translationEntryView == null) return;

            // If either input is empty, save is disabled; if both have text, it is enabled. For
            // example, clearing a translation disables save, and typing one letter back enables
            // it. Text of only spaces is not empty and counts as filled. The isEnabled checks skip
            // rebuilding the button when its state is already right.
            if (wordEntryView.getText().isEmpty() || translationEntryView.getText().isEmpty()){
                if (btnSave.isEnabled())
                    disableSaveButton();
            }else {
                if (!btnSave.isEnabled()) {
                    enableSaveButton();
                }
            }
        }
    };

    public ViewGroup getParentView(){
        return parent;
    }

    /**
     * Forwards straight to the navigator, which decides what a close does.
     */
    public static void dispatchCloseClick(EditLeitnerWordUi ui,View v) {
        ui.navigator.onCloseClicked();
    }

    /**
     * Sends the inputs' current text, not the WordModel's, and does nothing once the inputs are
     * destroyed.
     */
    public static void dispatchSaveClick(EditLeitnerWordUi ui,View v) {
        if (ui.wordEntryView == null || ui.translationEntryView == null) return;
        ui.navigator.onSaveClicked(ui.wordEntryView.getText(), ui.translationEntryView.getText());
    }

    public static void dispatchCancelClick(EditLeitnerWordUi ui,View v) {
        ui.navigator.onCancelClicked();
    }
}
