/*
 * Builds the bottom-sheet layout for editing one saved word and its translation, and sends the
 * user's actions to the navigator. createView makes a fresh ScreenLayout and adds the children in
 * a fixed order, because each later view is placed against the id of one made before it. One
 * shared TextWatcher on both text fields turns Save on or off. destroyView releases every view
 * reference, so getParentView then returns null and the progress and click methods do nothing
 * until createView is called again.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.TextInputWithTitleView;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

class EditLeitnerWordUi {

    /**
     * Receives close, cancel and save events; this class only forwards them and never changes the
     * word itself.
     */
    private final EditLeitnerWordNavigator navigator;
    /**
     * Supplies only the starting text of the two fields; later edits are read back from the views,
     * not written into this model.
     */
    private final WordModel leitnerWordModel;
    private final BaseActivity activity;

    public EditLeitnerWordUi(EditLeitnerWordNavigator navigator, WordModel leitnerWordModel, BaseActivity activity) {

        this.navigator = navigator;
        this.leitnerWordModel = leitnerWordModel;
        this.activity = activity;
    }

    /**
     * Root of the sheet; it is null before createView and after destroyView, and every create
     * method throws if it is null.
     */
    private ScreenLayout parent;
    private TextInputWithTitleView wordEntryView, translationEntryView;
    private BasicButtonModule btnSave;
    private ImageView ivClose;
    private HamyarProgressBar progressBar;

    /**
     * Adds the round close icon to the corner of the sheet. Its fixed id 20 is the anchor that the
     * title and the word field are placed against, so it must be created first.
     */
    private void createCloseView() {

        if (parent == null)
            throw new NullPointerException("You want create close view but page that has been destroyed");

        ivClose = new ImageView(activity);
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setOnClickListener(this::onCloseClick);
        ivClose.setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.black10Op(),
                        Colors.transparent(), Dimen.af(100))
        );
        ivClose.setPadding(
                Dimen.s8, Dimen.s8,
                Dimen.s8, Dimen.s8
        );


        parent.addView(
                ivClose,
                Param.consParam(
                        Dimen.af(48),
                        Dimen.af(48), 0,
                        -1, 0,
                        -1,
                        Dimen.s16, -1, Dimen.s16,
                        -1
                )
        );
    }

    /**
     * Adds the translation field below the word field. It passes the negated id of wordEntryView,
     * so wordEntryView must already exist and have its id set, which the second check enforces.
     */
    private void createLocalWordPart() {

        if (parent == null)
            throw new NullPointerException("You want create locale word part but page that has been destroyed");

        if (wordEntryView == null)
            throw new NullPointerException("To create locale word part you need to create edtTargetWord first");

        // Id 41 is the anchor that both buttons are placed against.
        translationEntryView = new TextInputWithTitleView(activity);
        translationEntryView.setId(41);
        // The saved translation is set before the watcher is attached, so filling in the starting
        // text does not run the watcher.
        translationEntryView.setDefault(leitnerWordModel.getTranslation());
        translationEntryView.addTextChangedListener(edtWatcher);
        translationEntryView.setTitle(Texts.translation());
        translationEntryView.setHint(Texts.enterTranslationHint());
        translationEntryView.setMaxLength(45);


        parent.addView(
                translationEntryView,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -wordEntryView.getId(), 0,
                        0, -1,
                        Dimen.af(22),
                        Dimen.af(40),
                        Dimen.af(40),
                        -1
                )
        );
    }

    /**
     * Shared by both fields: after any edit, Save is enabled only while both fields hold text. For
     * example, clearing the translation disables Save, and typing one character back enables it
     * again. It reads btnSave without a null check, so it depends on the buttons being built
     * before the user can type.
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

            // Returns early while either field is missing, such as after destroyView.
            if (wordEntryView == null || translationEntryView == null)
                return;

            if (!wordEntryView.getText().isEmpty() && !translationEntryView.getText().isEmpty()) {
                // Checking the current state first avoids restyling and rebuilding the button on
                // every keystroke.
                if (!btnSave.isEnabled())
                    enableSaveButton();
                return;
            }

            // Reached only when at least one field is empty.
            if (wordEntryView.getText().isEmpty() || translationEntryView.getText().isEmpty()) {
                if (btnSave.isEnabled())
                    disableSaveButton();
            }
        }
    };

    /**
     * Adds Save and Cancel side by side below the translation field, each 40% of the screen width
     * (on a 1080 px wide screen, (int)(1080 * 0.4f) = 432 px). Save has id 12, and showProgressBar
     * anchors the spinner to that id.
     */
    private void createSaveAndCancelButtonView() {

        if (parent == null)
            throw new NullPointerException("You want create save button view but page that has been destroyed");

        if (translationEntryView == null)
            throw new NullPointerException("To create save button view you need to create edtLocaleWord first");


        btnSave = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.INACTIVE)
                .onClickListener(this::onSaveClick)
                .style(ButtonStyle.PRIMARY)
                .text(Texts.justSave())
                .build();

        btnSave.setId(12);


        parent.addView(
                btnSave,
                Param.consParam(
                        (int) (AppLoader.widthScreen * 0.4f),
                        Dimen.af(64),
                        -translationEntryView.getId(),
                        -1,
                        0,
                        0,
                        Dimen.s32,
                        0,
                        Dimen.s40,
                        Dimen.s32
                )
        );

        BasicButtonModule itsBtnCancel = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.INACTIVE_SECONDARY)
                .onClickListener(this::onCancelClick)
                .text(Texts.cancel())
                .build();

        itsBtnCancel.setId(13);


        parent.addView(
                itsBtnCancel,
                Param.consParam(
                        (int) (AppLoader.widthScreen * 0.4f),
                        Dimen.af(64),
                        -translationEntryView.getId(),
                        0,
                        -1,
                        0,
                        Dimen.s32,
                        Dimen.s40,
                        0,
                        Dimen.s32
                )
        );

        // Save starts enabled whatever the starting text is; the watcher re-checks it only after
        // the first edit.
        enableSaveButton();
    }

    /**
     * Sets the enabled flag and the inactive style together, so the button's look always matches
     * whether it responds to clicks.
     */
    private void disableSaveButton() {

        if (btnSave == null)
            throw new NullPointerException("You want to disable btnSave if btnSave is destroyed");

        btnSave.setEnabled(false);

        btnSave.style(ButtonStyle.INACTIVE).build();
    }

    private void enableSaveButton() {

        if (btnSave == null)
            throw new NullPointerException("You want to enable btnSave if btnSave is destroyed");

        btnSave.setEnabled(true);

        btnSave.style(ButtonStyle.PRIMARY).build();
    }

    /**
     * Adds the word field below the close icon, anchored to the icon's id 40; both fields allow at
     * most 45 characters.
     */
    private void createTargetWordPart() {

        if (parent == null)
            throw new NullPointerException("You want create target word part but page that has been destroyed");

        if (ivClose == null)
            throw new NullPointerException("To create target word part you need to create ivClose first");

        wordEntryView = new TextInputWithTitleView(activity);
        wordEntryView.setId(40);
        wordEntryView.setDefault(leitnerWordModel.getWord());
        wordEntryView.addTextChangedListener(edtWatcher);
        wordEntryView.setTitle(Texts.word());
        wordEntryView.setHint(Texts.enterWordHint());
        wordEntryView.setMaxLength(45);


        parent.addView(
                wordEntryView,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -ivClose.getId(),
                        -1,
                        0,
                        -1,
                        Dimen.s32,
                        Dimen.af(40),
                        Dimen.af(40),
                        0
                )
        );
    }

    /**
     * Adds the title text level with the close icon, using the icon's id for two of its anchors.
     */
    private void createTitleView() {

        if (parent == null)
            throw new NullPointerException("You want create title view but page that has been destroyed");

        if (ivClose == null)
            throw new NullPointerException("To create title view you need to create ivClose first");

        TextView tvTitle = new TextView(activity);
        // The size is taken as raw pixels, so Dimen.s20 must already be a pixel value.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
        tvTitle.setTypeface(AppLoader.fontFamily700);
        tvTitle.setText(Texts.addNewWord());
        tvTitle.setTextColor(Colors.black3());


        parent.addView(
                tvTitle,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ivClose.getId(),
                        0, 0,
                        ivClose.getId()
                )
        );
    }

    private void onCloseClick(View view) {

        navigator.onCloseClicked();
    }

    /**
     * Passes the current text of both fields to the navigator. It does nothing once destroyView
     * has cleared the fields.
     */
    private void onSaveClick(View view) {

        if (wordEntryView == null || translationEntryView == null)
            return;

        navigator.onSaveClicked(
                wordEntryView.getText(),
                translationEntryView.getText());
    }

    private void onCancelClick(View view) {

        navigator.onCancelClicked();
    }

    /**
     * The call order matters: each create method throws a NullPointerException if the view it is
     * anchored to does not exist yet.
     */
    public void createView() {

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));

        createCloseView();
        createTitleView();
        createTargetWordPart();
        createLocalWordPart();
        createSaveAndCancelButtonView();
    }

    /**
     * Removes the children from the root before freeing the two text inputs, then clears every
     * reference. Setting progressBar to null means a later showProgressBar makes a new one inside
     * the new root.
     */
    public void destroyView() {

        if (parent != null)
            parent.removeAllViews();

        parent = null;

        if (wordEntryView != null) {
            wordEntryView.freeMemory();
        }

        wordEntryView = null;

        if (translationEntryView != null) {
            translationEntryView.freeMemory();
        }

        translationEntryView = null;

        ivClose = null;
        btnSave = null;
        progressBar = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Undoes showProgressBar by showing Save again and hiding the spinner; the spinner stays in
     * the layout so it can be reused.
     */
    public void hideProgressBar() {

        if (parent != null && btnSave != null) {
            btnSave.setVisibility(View.VISIBLE);

            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides Save with INVISIBLE, not GONE, so its space stays and the views around it do not move.
     * The spinner is created only on the first call, anchored on all four sides to Save's id so it
     * sits where Save was; later calls only make it visible again.
     */
    public void showProgressBar() {

        if (parent != null && btnSave != null) {
            btnSave.setVisibility(View.INVISIBLE);

            if (progressBar == null) {

                progressBar = new HamyarProgressBar(activity);
                parent.addView(
                        progressBar,
                        Param.consParam(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                btnSave.getId(),
                                btnSave.getId(),
                                btnSave.getId(),
                                btnSave.getId()
                        )
                );
            }

            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
