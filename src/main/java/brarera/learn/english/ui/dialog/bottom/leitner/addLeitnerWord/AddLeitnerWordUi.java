/*
 * Builds the add-word bottom sheet in code. createView makes a rounded ScreenLayout and adds the
 * close icon, title, word input, translation input and save button in that order. Each later view
 * is positioned against an earlier view's id, and each builder throws if that view is missing. One
 * TextWatcher shared by both inputs keeps the save button inactive until both have text. Clicks on
 * the close icon and the save button go to the navigator, which can swap the button for a progress
 * bar and back; destroyView drops every view reference.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import brarera.learn.english.ui.customView.TextInputWithTitleView;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.button.basicButton.Position;

class AddLeitnerWordUi {


    /**
     * Receives the save and close clicks; the UI reports user actions through this object alone.
     */
    private final AddLeitnerWordNavigator navigator;
    private final BaseActivity activity;
    // Enables the save button only while both the word and its translation are filled in
    private final TextWatcher edtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text changes can arrive while one input is still missing or after destroyView has
            // cleared both. In that case the button is left as it is.
            if (edtWord == null || edtLocaleWord == null)
                return;

            if (edtWord.getText().isEmpty() || edtLocaleWord.getText().isEmpty()) {
                // The enabled state is checked first so the button is restyled only when the
                // inputs switch between empty and filled, not on every keystroke.
                if (btnSave.isEnabled()) {
                    disableSaveButton();
                }
            } else {
                if (!btnSave.isEnabled()) {
                    enableSaveButton();
                }
            }

        }
    };


    private ScreenLayout parent;
    private TextInputWithTitleView edtWord;
    private TextInputWithTitleView edtLocaleWord;
    private BasicButtonModule btnSave;
    private HamyarProgressBar progressBar;
    private ImageView ivClose;

    /**
     * Icon shown at the start of the save button's text. It is kept as a field because its tint is
     * switched each time the button style changes.
     */
    private Drawable addDrawable;


    public AddLeitnerWordUi(AddLeitnerWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Enables clicks, rebuilds the button with the PRIMARY style and tints the icon white so it
     * matches the active style.
     */
    private void enableSaveButton() {
        if (btnSave == null) {
            throw new NullPointerException("You want to enable btnSave if btnSave is destroyed");
        }

        btnSave.setEnabled(true);

        btnSave
                .style(ButtonStyle.PRIMARY)
                .build();
        if (addDrawable != null)
            DrawableCompat.setTint(addDrawable, Colors.white());
    }

    /**
     * Counterpart of enableSaveButton: it disables clicks, rebuilds with the INACTIVE style and
     * puts back the icon tint used when the button is first created.
     */
    private void disableSaveButton() {
        if (btnSave == null) {
            throw new NullPointerException("You want to disable btnSave if btnSave is destroyed");
        }


        btnSave.setEnabled(false);

        btnSave
                .style(ButtonStyle.INACTIVE)
                .build();
        if (addDrawable != null)
            DrawableCompat.setTint(addDrawable, Colors.loginGoogleText());
    }

    /**
     * Adds the word input, capped at 45 characters. Its layout params reference ivClose's id, so
     * createCloseView must have run first.
     */
    private void createWordSection() {
        if (parent == null) {
            throw new NullPointerException("You want create target word part but page that has been destroyed");
        }



        if (ivClose == null) {
            throw new NullPointerException("To create target word part you need to create ivClose first");
        }




        edtWord = new TextInputWithTitleView(activity);
        // createTranslationSection passes this id to its layout params. It must differ from ids
        // 41, 12 and 20, which the sibling views use.
        edtWord.setId(40);
        edtWord.addTextChangedListener(edtWatcher);
        edtWord.setTitle(Texts.word());
        edtWord.setHint(Texts.enterWordHint());
        edtWord.setMaxLength(45);
        parent.addView(
                edtWord,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,

                        -ivClose.getId(),
                        ViewGroup.LayoutParams.MATCH_PARENT,

                        0,

                        ViewGroup.LayoutParams.MATCH_PARENT,


                        Dimen.s32,
                        Dimen.af(40),
                        Dimen.af(40),
                        0
                )
        );
    }

    /**
     * Adds the translation input with its layout params referencing edtWord's id, so it must run
     * after createWordSection. It shares edtWatcher, so edits in either input re-check the save
     * button.
     */
    private void createTranslationSection() {
        if (parent == null) {
            throw new NullPointerException("You want create locale word part but page that has been destroyed");
        }

        if (edtWord == null) {
            throw new NullPointerException("To create locale word part you need to create edtTargetWord first");
        }


        edtLocaleWord = new TextInputWithTitleView(activity);
        edtLocaleWord.setId(41);
        edtLocaleWord.addTextChangedListener(edtWatcher);
        edtLocaleWord.setTitle(Texts.translation());
        edtLocaleWord.setHint(Texts.enterTranslationHint());
        edtLocaleWord.setMaxLength(45);
        parent.addView(
                edtLocaleWord,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,

                        -edtWord.getId(),
                        0,

                        0,

                        ViewGroup.LayoutParams.MATCH_PARENT,



                        Dimen.af(22),
                        Dimen.af(40),
                        Dimen.af(40),
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    /**
     * Builds the save button last because its layout params reference edtLocaleWord's id. It
     * starts INACTIVE with a tinted add icon, to match the empty inputs.
     */
    private void createSaveButtonView() {
        if (parent == null) {
            throw new NullPointerException("You want create save button view but page that has been destroyed");
        }

        if (edtLocaleWord == null) {
            throw new NullPointerException("To create save button view you need to create edtLocaleWord first");
        }





        addDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_add, null);
        // getDrawable may return null, and every later use of addDrawable checks for that.
        if (addDrawable != null) {
            DrawableCompat.setTint(addDrawable, Colors.loginGoogleText());
            addDrawable.setBounds(
                    0,
                    0,
                    Dimen.af(24),
                    Dimen.af(24)
            );
        }


        btnSave = BasicButtonModule.newInstance(activity)
                .fontFamily(AppLoader.fontFamily500)
                .textSize(Dimen.s18)
                .text(Texts.saveWord(), addDrawable, Position.START_OF_TEXT)
                .style(ButtonStyle.INACTIVE)
                .build();
        btnSave.setId(12);
        // Starts disabled because both inputs are empty at this point; the watcher enables it once
        // both have text.
        btnSave.setEnabled(false);
        btnSave.setOnClickListener(v -> handleSaveClick(v));
        parent.addView(
                btnSave,
                Param.consParam(
                        0,
                        Dimen.af(64),
                        -edtLocaleWord.getId(),
                        0,
                        0,
                        0,
                        Dimen.s32,
                        Dimen.s40,
                        Dimen.s40,
                        Dimen.s32
                )
        );

    }

    /**
     * Sends the current text of both inputs to the navigator. A click after destroyView is
     * ignored.
     */
    private void handleSaveClick(View view) {
        if (edtWord == null || edtLocaleWord == null) {
            return;
        }

        navigator.onSaveClicked(edtWord.getText(), edtLocaleWord.getText());
    }

    private void handleCloseClick(View view) {
        navigator.onCloseClicked();
    }

    /**
     * Built first because the title and the word input are positioned against this icon's id. The
     * round selector background gives the icon its pressed state.
     */
    private void createCloseView() {
        if (parent == null) {
            throw new NullPointerException("You want create close view but page that has been destroyed");
        }

        ivClose = new ImageView(activity);
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setOnClickListener(v -> handleCloseClick(v));
        ivClose.setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.black10Op(),
                        Colors.transparent(),
                        Dimen.af(100)
                )
        );
        ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        parent.addView(
                ivClose,
                Param.consParam(
                        Dimen.af(48),
                        Dimen.af(48),

                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,

                        0,

                        ViewGroup.LayoutParams.MATCH_PARENT,

                        Dimen.s16,
                        ViewGroup.LayoutParams.MATCH_PARENT,

                        Dimen.s16,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    /**
     * Passes ivClose's id twice to the layout params, so the title is placed relative to the close
     * icon and needs createCloseView to have run.
     */
    private void createTitleView() {
        if (parent == null) {
            throw new NullPointerException("You want create title view but page that has been destroyed");
        }

        if (ivClose == null) {
            throw new NullPointerException("To create title view you need to create ivClose first");
        }


        TextView tvTitle = new TextView(activity);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
        tvTitle.setTypeface(AppLoader.fontFamily700);
        tvTitle.setText(Texts.addNewWord());
        tvTitle.setTextColor(Colors.black3());
        parent.addView(
                tvTitle,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ivClose.getId(),
                        0,
                        0,
                        ivClose.getId()
                )
        );
    }

    /**
     * The order of the builder calls matters. Every builder after createCloseView throws
     * NullPointerException unless the view it references already exists.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(
                Theme.createRoundDrawable(
                        Dimen.s16,
                        0,
                        Colors.bottomSheetBackground()
                )
        );

        createCloseView();
        createTitleView();
        createWordSection();
        createTranslationSection();
        createSaveButtonView();
    }


    /**
     * Removes the child views and lets both inputs release their resources through freeMemory. It
     * then drops every reference, so createSaveButtonLoading and hideSaveButtonLoading return
     * early afterwards and the watcher does nothing.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
        if (edtWord != null) {
            edtWord.freeMemory();
        }
        edtWord = null;
        if (edtLocaleWord != null) {
            edtLocaleWord.freeMemory();
        }
        edtLocaleWord = null;
        ivClose = null;
        edtWord = null;
        btnSave = null;
        progressBar = null;
        addDrawable = null;
    }

    /**
     * Returns null before createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }


    /**
     * Hides the save button and adds a progress bar whose layout params all reference the button's
     * id. A repeated call keeps the existing bar instead of adding a second one.
     */
    public void createSaveButtonLoading() {
        if (parent == null) {
            return;
        }

        if (btnSave == null) {
            return;
        }


        // INVISIBLE keeps the button's layout space, so the progress bar anchored to its id still
        // has a place to sit.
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
    }

    /**
     * Shows the save button again and removes the progress bar. Clearing the field lets the next
     * createSaveButtonLoading add a fresh bar.
     */
    public void hideSaveButtonLoading() {
        if (parent == null) {
            return;
        }

        if (btnSave == null) {
            return;
        }


        btnSave.setVisibility(View.VISIBLE);

        parent.removeView(progressBar);
        progressBar = null;

    }
}
