/*
 * Builds and drives the views of a bottom sheet for entering a word and its translation.
 * createView must run first: it makes a rounded ScreenLayout, and each later create step needs the
 * view made by the step before it, only logging if that view is missing. One shared TextWatcher on
 * both inputs turns the save button on only while both texts are non-empty. Close and save clicks
 * go to the navigator, save passing both texts. The loading methods swap the button for a progress
 * bar, and destroyView frees the inputs and drops every view reference.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import brarera.learn.english.depricated.ui.customView.TextInputWithTitleView;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.button.basicButton.Position;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.DebugLog;

class AddLeitnerWordUi {
    private final AddLeitnerWordNavigator navigator;
    private final BaseActivity activity;
    //views
    private ScreenLayout parent;
    private ImageView ivClose;
    private TextInputWithTitleView wordEntryView, translationEntryView;
    private BasicButtonModule btnSave;
    private HamyarProgressBar progressBar;
    private Drawable addDrawable;

    public AddLeitnerWordUi(AddLeitnerWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Uses INVISIBLE rather than GONE so the button keeps its place; the progress bar is tied to
     * all four sides of the button's id, so it sits over that spot. A bar is added only when none
     * exists, so repeated calls do not stack bars. Does nothing before createView or after
     * destroyView.
     */
    public void createSaveButtonLoading() {
        if (parent != null) {
            if (btnSave != null) {
                btnSave.setVisibility(View.INVISIBLE);
                if (progressBar == null) {
                    progressBar = new HamyarProgressBar(activity);
                    parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, btnSave.getId(), btnSave.getId(), btnSave.getId(), btnSave.getId()));
                }
            }
        }
    }

    /**
     * Clearing progressBar lets the next createSaveButtonLoading call add a fresh bar after this
     * one is removed from the layout.
     */
    public void hideSaveButtonLoading() {
        if (parent != null) {
            if (btnSave != null) {
                btnSave.setVisibility(View.VISIBLE);
                parent.removeView(progressBar);
                progressBar = null;
            }
        }
    }

    /**
     * The order of these calls is required: the title and word input anchor to ivClose, the
     * translation input to wordEntryView, and the save button to translationEntryView.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));
        createCloseView();
        createTitleView();
        createWordSection();
        createTranslationSection();
        createSaveButtonView();
    }

    /**
     * The inputs get freeMemory before their references are dropped. After this, the loading,
     * enable and disable methods, the click guard and the text watcher all find null views and do
     * nothing or only log.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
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
        wordEntryView = null;
        btnSave = null;
        progressBar = null;
        addDrawable = null;
    }

    private void createCloseView() {
        if (parent != null) {
            ivClose = new ImageView(activity);
            // The fixed ids 20, 40, 41 and 12 are what later views pass through getId() to
            // Param.consParam to position themselves.
            ivClose.setId(20);
            ivClose.setImageResource(R.drawable.ic_close);
            ivClose.setOnClickListener(v -> navigator.onCloseClicked());
            ivClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.scaleByDiameter(100)));
            ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
            // A 48-unit square with s8 padding on every side, inset s16 from two edges of the
            // parent.
            parent.addView(ivClose, Param.consParam(Dimen.scaleByDiameter(48), Dimen.scaleByDiameter(48), 0, -1, 0, -1, Dimen.s16, -1, Dimen.s16, -1));
        } else {
            DebugLog.log("You want create close view but page that has been destroyed");
        }
    }

    private void createTitleView() {
        if (parent != null) {
            if (ivClose != null) {
                TextView tvTitle = new TextView(activity);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
                tvTitle.setTypeface(AppLoader.fontFamily700);
                tvTitle.setText(Texts.addNewWord());
                tvTitle.setTextColor(Colors.black3());
                parent.addView(tvTitle, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ivClose.getId(), 0, 0, ivClose.getId()
                ));
            } else {
                DebugLog.log("To create title view you need to create ivClose first");
            }
        } else {
            DebugLog.log("You want create title view but page that has been destroyed");
        }
    }

    private void createWordSection() {
        if (parent != null) {
            if (ivClose != null) {
                wordEntryView = new TextInputWithTitleView(activity);
                wordEntryView.setId(40);
                wordEntryView.addTextChangedListener(edtWatcher);
                wordEntryView.setTitle(Texts.word());
                wordEntryView.setHint(Texts.enterWordHint());
                // Both inputs accept at most 45 characters and share edtWatcher, so editing either
                // one re-checks the save button.
                wordEntryView.setMaxLength(45);
                parent.addView(wordEntryView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -ivClose.getId(), -1,
                        0, -1,
                        Dimen.s32, Dimen.scaleByDiameter(40),
                        Dimen.scaleByDiameter(40), 0
                ));
            } else {
                DebugLog.log("To create target word part you need to create ivClose first");
            }
        } else {
            DebugLog.log("You want create target word part but page that has been destroyed");
        }
    }

    private void createTranslationSection() {
        if (parent != null) {
            if (wordEntryView != null) {
                translationEntryView = new TextInputWithTitleView(activity);
                translationEntryView.setId(41);
                translationEntryView.addTextChangedListener(edtWatcher);
                translationEntryView.setTitle(Texts.translation());
                translationEntryView.setHint(Texts.enterTranslationHint());
                translationEntryView.setMaxLength(45);
                parent.addView(translationEntryView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -wordEntryView.getId(), 0, 0, -1,
                        Dimen.scaleByDiameter(22), Dimen.scaleByDiameter(40),
                        Dimen.scaleByDiameter(40), -1
                ));
            } else {
                DebugLog.log("To create locale word part you need to create edtTargetWord first");
            }
        } else {
            DebugLog.log("You want create locale word part but page that has been destroyed");
        }
    }

    private void createSaveButtonView() {
        if (parent != null) {
            if (translationEntryView != null) {
                Resources resources = activity.getResources();
                // The icon is kept in a field so enable and disable can retint the same drawable:
                // loginGoogleText while inactive, white while primary.
                addDrawable = resources.getDrawable(R.drawable.ic_add_dark, null);
                if (addDrawable != null) {
                    addDrawable.setTint(Colors.loginGoogleText());
                    addDrawable.setBounds(0, 0, Dimen.scaleByDiameter(24), Dimen.scaleByDiameter(24));
                }
                btnSave = BasicButtonModule.newInstance(activity)
                        .fontFamily(AppLoader.fontFamily500)
                        .textSize(Dimen.s18)
                        .text(Texts.saveWord(), addDrawable, Position.START_OF_TEXT)
                        .style(ButtonStyle.INACTIVE)
                        .build();
                btnSave.setId(12);
                // Both inputs start empty, so the button starts disabled and INACTIVE until the
                // watcher sees text in both.
                btnSave.setEnabled(false);
                btnSave.setOnClickListener(v -> {
                    // Guards against a click arriving after destroyView has nulled the inputs.
                    if (wordEntryView != null && translationEntryView != null) {
                        navigator.onSaveClicked(wordEntryView.getText(), translationEntryView.getText());
                    }
                });
                //add to container
                parent.addView(btnSave, Param.consParam(0,
                        Dimen.scaleByDiameter(64),
                        -translationEntryView.getId(), 0, 0, 0,
                        Dimen.s32, Dimen.s40, Dimen.s40, Dimen.s32
                ));
            } else {
                DebugLog.log("To create save button view you need to create edtLocaleWord first");
            }
        } else {
            DebugLog.log("You want create save button view but page that has been destroyed");
        }
    }

    private final TextWatcher edtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Acts only on a change of state, which avoids restyling on every keystroke. For example,
        // with word "cat" and an empty translation, typing "g" makes both non-empty while the
        // button is off, so it is enabled. Clearing "cat" later makes one input empty while the
        // button is on, so it is disabled.
        @Override
        public void afterTextChanged(Editable editable) {
            if (wordEntryView != null && translationEntryView != null) {
                if ((!wordEntryView.getText().isEmpty() && !translationEntryView.getText().isEmpty()) && !btnSave.isEnabled()) {
                    enableSaveButton();
                } else if ((wordEntryView.getText().isEmpty() || translationEntryView.getText().isEmpty()) && btnSave.isEnabled()) {
                    disableSaveButton();
                }
            }
        }
    };

    private void enableSaveButton() {
        if (btnSave != null) {
            btnSave.setEnabled(true);
            // Moves to the PRIMARY style and a white icon, the reverse of what disableSaveButton
            // sets.
            btnSave.style(ButtonStyle.PRIMARY).build();
            if (addDrawable != null) {
                addDrawable.setTint(Colors.white());
            }
        } else {
            DebugLog.log("You want to enable btnSave if btnSave is destroyed");
        }
    }

    private void disableSaveButton() {
        if (btnSave != null) {
            btnSave.setEnabled(false);
            btnSave.style(ButtonStyle.INACTIVE).build();
            if (addDrawable != null) {
                addDrawable.setTint(Colors.loginGoogleText());
            }
        } else {
            DebugLog.log("You want to disable btnSave if btnSave is destroyed");
        }
    }
}
