/*
 * Builds and animates the view that shows one Leitner word: a close icon, an optional box label,
 * the word with an optional animated speaker icon, its translation, an optional edit button and a
 * delete button, all added to a ScreenLayout root. createView must run first, because every
 * builder returns early or logs while parent is null, and destroyView puts it back to null. Clicks
 * on the icon, word, speaker and buttons go to ViewLeitnerWordNavigator. The public methods then
 * change the shown state: collapsing and expanding height, swapping the delete button for a
 * progress bar, and tinting or playing the speaker icon. hideParentView stores the measured
 * height, which showParentView later restores.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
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
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.button.basicButton.Position;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.Log2;
import unnamed.g71;
import unnamed.ke1;
import unnamed.md1;
import unnamed.qe1;

class ViewLeitnerWordUi {

    private final ViewLeitnerWordNavigator navigator;
    private final WordModel wordModel;
    private final BaseActivity activity;
    /**
     * Decides whether an edit button is created and which width the delete button gets.
     */
    private boolean enableEdit;
    private ScreenLayout parent;
    private BasicButtonModule btnEdit;
    private BasicButtonModule btnDelete;
    private HamyarProgressBar progressBar;
    /**
     * Height read by the last hideParentView; showParentView animates from 0 up to it, so it is
     * still 0 if showParentView runs before any hide.
     */
    private int parentHeight;
    /**
     * Set only when createWordAndMeaningPart runs with enableAudio; the speaker color and play
     * methods do nothing while it is null.
     */
    private md1 imgAudio;

    public ViewLeitnerWordUi(ViewLeitnerWordNavigator navigator, WordModel wordModel, BaseActivity activity, boolean enableEdit) {
        this.navigator = navigator;
        this.wordModel = wordModel;
        this.activity = activity;
        this.enableEdit = enableEdit;
    }

    private void createCloseView() {
        if (parent != null) {
            ImageView closeImage = new ImageView(activity);
            closeImage.setId(R.id.close);
            closeImage.setImageResource(R.drawable.ic_close);
            // Closing is left to the navigator; this view only forwards the click.
            closeImage.setOnClickListener(v -> navigator.onCloseClicked());
            closeImage.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
            closeImage.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
            parent.addView(closeImage, Param.consParam(Dimen.s48, Dimen.s48,
                    0, -1,
                    0, -1,
                    Dimen.s16, -1,
                    Dimen.s16, -1));
        } else {
            // Reached when the method is called after destroyView has cleared parent; the call is
            // only logged.
            Log2.log("You want create close view but page that has been destroyed");
        }
    }

    private void createDeleteButton() {
        if (parent != null) {
            // getDrawable may return null, so the tint and the 24-unit square bounds are applied
            // only to a loaded drawable, and the button gets null in that case.
            Drawable deleteImage = activity.getResources().getDrawable(R.drawable.ic_delete, null);
            if (deleteImage != null) {
                deleteImage.setTint(Colors.unSelectedBottomBar());
                deleteImage.setBounds(0, 0, Dimen.af(24), Dimen.af(24));
            }

            btnDelete = BasicButtonModule.newInstance(activity)
                    .style(ButtonStyle.INACTIVE_SECONDARY)
                    .onClickListener(v -> navigator.onDeleteClicked())
                    .text(Texts.delete(), deleteImage, Position.START_OF_TEXT)
                    .build();
            // The id is needed because showProgressBarDelete anchors the progress bar on
            // btnDelete.getId().
            btnDelete.setId(R.id.save);
            androidx.constraintlayout.widget.b layoutParam;
            // With the edit button present, delete takes 40% of the screen width, for example 1080
            // px wide gives (int) 432.0f = 432 px; without it, width 0 is passed along with
            // different anchors.
            if (enableEdit) {
                layoutParam = Param.consParam((int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                        -1, 0,
                        -1, 0,
                        -1, Dimen.af(40),
                        -1, Dimen.af(32));
            } else {
                layoutParam = Param.consParam(0, Dimen.af(64),
                        -1, 0,
                        0, 0,
                        -1, Dimen.af(40),
                        Dimen.af(32), Dimen.af(32));
            }
            parent.addView(btnDelete, layoutParam);
        } else {
            Log2.log("You want create save button view but page that has been destroyed");
        }
    }

    private void createEditButton() {
        if (parent != null) {
            final Drawable sendImage = activity.getResources().getDrawable(R.drawable.ic_edit, null);
            if (sendImage != null) {
                sendImage.setTint(Colors.greenDark());
                sendImage.setBounds(0, 0, Dimen.af(24), Dimen.af(24));
            }

            btnEdit = BasicButtonModule.newInstance(activity)
                    .style(ButtonStyle.PRIMARY_TEXT)
                    .text(Texts.edit(), sendImage, Position.START_OF_TEXT)
                    .onClickListener(v -> navigator.onEditClicked())
                    .build();

            // Sized like the delete button in its shared layout, 40% of AppLoader.widthScreen and
            // 64 units high.
            parent.addView(btnEdit, Param.consParam((int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                    -1, -1,
                    0, 0,
                    -1, -1,
                    Dimen.af(40), Dimen.af(32)));
        } else {
            Log2.log("You want create save button view but page that has been destroyed");
        }
    }

    @SuppressLint("SetTextI18n")
    private void createSourceTextView() {
        if (parent != null) {
            String sourceText;
            // Box numbers above 5 show the learned text, 1 to 5 show the box title plus
            // Utils.convertNumberToTextWithTh of the number (box 3 passes 3), and 0 or below
            // returns early, so no label is added.
            if (wordModel.getLeitnerBoxNumber() > 5) {
                sourceText = Texts.learned();
            } else if (wordModel.getLeitnerBoxNumber() > 0) {
                sourceText = Texts.boxTitle() + Utils.convertNumberToTextWithTh(wordModel.getLeitnerBoxNumber());
            } else {
                return;
            }
            TextView textView = new TextView(activity);
            textView.setTextColor(Colors.green100());
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setText(sourceText);
            textView.setPadding(Dimen.s36, Dimen.af(9), Dimen.s36, Dimen.af(9));
            // COMPLEX_UNIT_PX takes Dimen.s14 as raw pixels, with no further scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            textView.setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.secondaryTextBtnBackground()));

            parent.addView(textView, Param.consParam(-2, -2,
                    0, 0,
                    -1, -1,
                    Dimen.s24, Dimen.s40,
                    -1, -1));
        } else {
            Log2.log("You want create close view but page that has been destroyed");
        }
    }

    private void createWordAndMeaningPart(boolean enableAudio) {
        if (parent != null) {
            TextView tv = new TextView(activity);
            // The id is needed because the speaker icon and the translation are laid out against
            // tv.getId().
            tv.setId(R.id.viewUpperWordAndMeaning_textViewWord);
            tv.setGravity(Gravity.CENTER);
            // Tapping the word itself also triggers the speaker, so audio can be played even from
            // the text.
            tv.setOnClickListener(v -> navigator.onSpeakerClicked());
            tv.setText(wordModel.getWord());
            tv.setTextColor(Colors.textOnBackground());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(28));
            tv.setTypeface(AppLoader.fontFamily400);

            int paddingEnd;
            // With audio, end padding grows from 40 to 96 units; the extra 56 leave room beside
            // the word for the 52-unit speaker icon placed against it.
            if (enableAudio) {
                paddingEnd = Dimen.af(40 + 56);
            } else {
                paddingEnd = Dimen.af(40);
            }
            tv.setPadding(Dimen.af(50), 0, paddingEnd, 0);
            parent.addView(tv, Param.consParam(-2, -2, 0, 0, 0, 0,
                    Dimen.af(142), 0, 0, Dimen.af(222)));

            if (enableAudio) {
                imgAudio = new md1(activity);
                if (Theme.isLight) {
                    imgAudio.setAnimation(R.raw.speaker_light_mod);
                } else {
                    imgAudio.setAnimation(R.raw.speaker_dark_mod);
                }
                // Repeat count 0 plays the animation once at double speed, and frame 0 shows the
                // resting first frame until play is asked for.
                imgAudio.setRepeatCount(0);
                imgAudio.setSpeed(2F);
                imgAudio.setFrame(0);
                // imgAudio has to be assigned first, since setAudioIconColor does nothing while it
                // is null; the idle color set here is the one pauseSpeakerAnimation restores.
                setAudioIconColor(Colors.introDescription());
                imgAudio.setId(R.id.viewUpperWordAndMeaning_imgAudio);
                imgAudio.setOnClickListener(v -> navigator.onSpeakerClicked());
                imgAudio.setPadding(Dimen.af(10), Dimen.af(10), Dimen.af(10), Dimen.af(10));
                parent.addView(imgAudio, Param.consParam(Dimen.af(52), Dimen.af(52),
                        tv.getId(), -tv.getId(),
                        -1, tv.getId(),
                        -1, -Dimen.af(92),
                        0, 0));
            }

            final TextView meaningWordTextView = new TextView(activity);
            meaningWordTextView.setText(wordModel.getTranslation());
            meaningWordTextView.setTextColor(Colors.txtWaitConversationSpeaking());
            meaningWordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
            meaningWordTextView.setTypeface(AppLoader.fontFamily500);

            parent.addView(meaningWordTextView, Param.consParam(-2, -2,
                    -tv.getId(), 0,
                    0, -1,
                    Dimen.af(12), 0,
                    0, 0));
        } else {
            Log2.log("You want create Word and meaning part but page that has been destroyed");
        }
    }

    private void setAudioIconColor(int color) {
        if (imgAudio != null) {
            int filterColor = color;
            // SRC_ATOP draws the given color over the icon's non-transparent pixels, so the icon
            // keeps its shape and takes on the new color.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
            imgAudio.addValueCallback(new g71("**"), ke1.F, new qe1<>(filter));
        }
    }

    /**
     * The root is always replaced first, since each create method bails out while parent is null;
     * the order below is also the order children are added.
     */
    public void createView(boolean enableAudio) {
        {
            parent = new ScreenLayout(activity);
            parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));
        }

        createCloseView();
        createSourceTextView();
        createWordAndMeaningPart(enableAudio);
        // The edit button exists only when editing is enabled, while the delete button is always
        // built.
        if (enableEdit) {
            createEditButton();
        }
        createDeleteButton();
    }

    /**
     * After this, parent is null, so every builder logs and the show, hide and progress-bar paths
     * that check parent do nothing.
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
     * A height of 0 means the view is not laid out yet or is already collapsed, and the method
     * returns without animating.
     */
    public void hideParentView() {
        if (parent != null) {
            parentHeight = parent.getHeight();
            if (parentHeight == 0) {
                return;
            }
            final ViewGroup.LayoutParams params = parent.getLayoutParams();
            // For a measured height of 600, each frame over 150 ms writes the next value from 600
            // down to 0 into the shared params and reapplies them.
            ValueAnimator animator = ValueAnimator.ofInt(parentHeight, 0);
            animator.addUpdateListener(animation -> {
                params.height = (int) animation.getAnimatedValue();
                // destroyView can run during the 150 ms animation, so each frame checks parent
                // before applying the height.
                if (parent != null) {
                    parent.setLayoutParams(params);
                }
            });
            animator.setDuration(150);
            animator.start();
        }
    }

    /**
     * Undoes showProgressBarDelete; the progress bar is only hidden, not removed, so the next
     * request reuses it.
     */
    public void hideProgressBarRequest() {
        if (btnDelete != null) {
            btnDelete.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only resets the tint to the idle color; it does not call any stop on imgAudio.
     */
    public void pauseSpeakerAnimation() {
        setAudioIconColor(Colors.introDescription());
    }

    /**
     * The tint turns green before the one-shot animation starts, and pauseSpeakerAnimation later
     * puts back the idle color.
     */
    public void playSpeakerAnimation() {
        setAudioIconColor(Colors.green100());
        if (imgAudio != null) {
            imgAudio.playAnimation();
        }
    }

    public void setClickableBtnEdit(boolean isClickable) {
        if (btnEdit != null) {
            btnEdit.setClickable(isClickable);
        }
    }


    /**
     * A positive height means the view is already expanded, so nothing runs; otherwise the height
     * grows from 0 back to the stored parentHeight.
     */
    public void showParentView() {
        if (parent != null) {
            if (parent.getHeight() > 0) {
                return;
            }
            final ViewGroup.LayoutParams params = parent.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(0, parentHeight);
            animator.addUpdateListener(animation -> {
                params.height = (int) animation.getAnimatedValue();
                if (parent != null) {
                    parent.setLayoutParams(params);
                }
            });
            animator.setDuration(150);
            animator.start();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the delete button's space in the layout, so the progress
     * bar anchored on all four sides of its id sits in the same place; the bar is built once and
     * then only made visible again.
     */
    public void showProgressBarDelete() {
        if (parent != null) {
            if (btnDelete != null) {
                btnDelete.setVisibility(View.INVISIBLE);
                if (progressBar == null) {
                    progressBar = new HamyarProgressBar(activity);
                    parent.addView(progressBar, Param.consParam(-2, -2,
                            btnDelete.getId(), btnDelete.getId(),
                            btnDelete.getId(), btnDelete.getId(),
                            0, 0,
                            0, 0));
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

}
