/*
 * Builds in code the content of a bottom sheet for one Leitner word: a close icon, an optional box
 * label, the word and its translation with an optional animated speaker icon, and a delete button
 * plus an optional edit button, all added to a ScreenLayout with parameters from Param.consParam.
 * Every click is forwarded to the navigator. The public methods let the caller show a progress bar
 * in place of the delete button, collapse or restore the sheet height with a short animation, and
 * recolor or play the speaker animation. createView must run first, because the build helpers
 * throw when the parent is null and the other methods check for null. destroyView clears the
 * parent and the progress bar.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieAnimationView;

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
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.button.basicButton.Position;
import brarera.learn.english.utils.Utils;

import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.model.KeyPath;

class ViewLeitnerWordUi {
    private final ViewLeitnerWordNavigator navigator;
    private final WordModel wordModel;
    private final BaseActivity activity;
    /**
     * Root view, set by createView and cleared by destroyView; its null checks are what make the
     * public methods do nothing outside that window.
     */
    private ScreenLayout parent;
    private BasicButtonModule btnDelete;
    private HamyarProgressBar progressBar;
    private LottieAnimationView imgAudio;
    private BasicButtonModule btnEdit;
    /**
     * Last nonzero height seen by hideParentView, used as the target in showParentView; it stays 0
     * until the first successful hide.
     */
    private int parentHeight;
    /**
     * Decides whether the edit button is created and which of two layouts the delete button gets.
     */
    private boolean enableEdit;

    public ViewLeitnerWordUi(ViewLeitnerWordNavigator navigator, WordModel wordModel, BaseActivity activity, boolean enableEdit) {
        this.navigator = navigator;
        this.wordModel = wordModel;
        this.activity = activity;
        this.enableEdit = enableEdit;
    }

    /**
     * Undoes showProgressBarDelete; each step is null-checked, so calling it before createView or
     * before any progress bar exists does nothing.
     */
    public void hideProgressBarRequest() {
        if (btnDelete != null) {
            btnDelete.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void createCloseView() {
        // Precondition: createView has assigned parent; the same check guards every create helper.
        if (parent == null) {
            throw new NullPointerException("You want create close view but page that has been destroyed");
        }
        int padding = Dimen.s8;
        int margin = Dimen.s16;
        ImageView imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setOnClickListener(this::onCloseClicked);
        imgBack.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
        imgBack.setPadding(padding, padding, padding, padding);
        parent.addView(imgBack, Param.consParam(Dimen.s48, Dimen.s48,
                0, -1, 0, -1,
                margin, -1, margin, -1));
    }

    private void createDeleteButton() {
        if (parent == null) {
            throw new NullPointerException("You want create save button view but page that has been destroyed");
        }
        Drawable drawableEnd = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_delete, null);
        // getDrawable may return null, in which case tint and bounds are skipped and the button is
        // built with a null icon.
        if (drawableEnd != null) {
            DrawableCompat.setTint(drawableEnd, Colors.unSelectedBottomBar());
            drawableEnd.setBounds(0, 0, Dimen.af(24), Dimen.af(24));
        }
        btnDelete = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.INACTIVE_SECONDARY)
                .onClickListener(this::onDeleteClicked)
                .text(Texts.delete(), drawableEnd, Position.START_OF_TEXT)
                .build();
        // ID 14 is reused by showProgressBarDelete as the anchor for the progress bar.
        btnDelete.setId(14);
        ConstraintLayout.LayoutParams params;
        // With edit enabled, the button takes 40% of the screen width, for example 432 px on a
        // 1080 px screen, the same width the edit button gets; otherwise it gets width 0 and a
        // value in the two slots the edit layout leaves as -1.
        if (enableEdit) {
            params = Param.consParam((int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                    -1, 0, -1, 0,
                    -1, Dimen.af(40), -1, Dimen.af(32));
        } else {
            params = Param.consParam(0, Dimen.af(64),
                    -1, 0, 0, 0,
                    -1, Dimen.af(40), Dimen.af(32), Dimen.af(32));
        }
        parent.addView(btnDelete, params);
    }

    private void createEditButton() {
        if (parent == null) {
            throw new NullPointerException("You want create save button view but page that has been destroyed");
        }

        Drawable drawableEnd = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_edit, null);
        if (drawableEnd != null) {
            DrawableCompat.setTint(drawableEnd, Colors.greenDark());
            drawableEnd.setBounds(0, 0, Dimen.af(24), Dimen.af(24));
        }

        btnEdit = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY_TEXT)
                .text(Texts.edit(), drawableEnd, Position.START_OF_TEXT)
                .onClickListener(this::onEditClicked)
                .build();
        parent.addView(btnEdit, Param.consParam((int) (AppLoader.widthScreen * 0.4f), Dimen.af(64),
                -1, -1, 0, 0,
                -1, -1, Dimen.af(40), Dimen.af(32)));
    }

    @SuppressLint("SetTextI18n")
    private void createSourceTextView() {
        if (parent == null) {
            throw new NullPointerException("You want create close view but page that has been destroyed");
        }
        String text = null;
        // Box numbers above 5 show the learned text; 1 to 5 show the box title followed by the
        // ordinal text, for example box 3 gives Texts.boxTitle() plus
        // Utils.convertNumberToTextWithTh(3); 0 or a negative number returns before any view is
        // made, so no label appears.
        if (wordModel.getLeitnerBoxNumber() > 5) {
            text = Texts.learned();
        } else if (wordModel.getLeitnerBoxNumber() > 0) {
            text = Texts.boxTitle() + Utils.convertNumberToTextWithTh((wordModel.getLeitnerBoxNumber()));
        } else {
            return;
        }
        TextView tvSourceName = new TextView(activity);
        tvSourceName.setTextColor(Colors.green100());
        tvSourceName.setTypeface(AppLoader.fontFamily500);
        tvSourceName.setText(text);

        int ww36 = Dimen.s36;
        tvSourceName.setPadding(ww36, Dimen.af(9), ww36, Dimen.af(9));
        tvSourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);

        tvSourceName.setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.secondaryTextBtnBackground()));
        parent.addView(tvSourceName, Param.consParam(
                -2, -2,
                0, 0, -1, -1,
                Dimen.s24, Dimen.s40, -1, -1));
    }

    /**
     * cnlAudio is createView's canShowAnimation; when false, imgAudio stays null, so the speaker
     * color and play methods do nothing.
     */
    private void createWordAndMeaningPart(boolean cnlAudio) {
        if (parent == null) {
            throw new NullPointerException("You want create Word and meaning part but page that has been destroyed");
        }
        TextView tvWord = new TextView(activity);
        tvWord.setId(10);
        tvWord.setGravity(Gravity.CENTER);
        // Tapping the word makes the same navigator call as tapping the speaker icon.
        tvWord.setOnClickListener(this::onWordClicked);
        tvWord.setText(wordModel.getWord());
        tvWord.setTextColor(Colors.textOnBackground());
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(28));
        tvWord.setTypeface(AppLoader.fontFamily400);
        // Leave room for the speaker icon when audio is available
        int rightPading = cnlAudio ? 56 : 0;
        // With audio the end padding is Dimen.af(96), without it Dimen.af(40).
        tvWord.setPadding(Dimen.af(50), 0, Dimen.af(40 + rightPading), 0);
        parent.addView(tvWord, Param.consParam(
                -2, -2,
                0, 0, 0, 0,
                Dimen.af(142), 0, 0, Dimen.af(222)));

        if(cnlAudio) {
            imgAudio = new LottieAnimationView(activity);
            if (Theme.isLight) {
                imgAudio.setAnimation(R.raw.speaker_light_mod);
            } else {
                imgAudio.setAnimation(R.raw.speaker_dark_mod);
            }
            // Plays once, at double speed, from the first frame; each playSpeakerAnimation call
            // runs it again.
            imgAudio.setRepeatCount(0);
            imgAudio.setSpeed(2);
            imgAudio.setFrame(0);
            imgAudio.setId(20);
            imgAudio.setOnClickListener(this::onSpeakerIconClicked);
            // Starts in the same idle color that pauseSpeakerAnimation restores.
            setAudioIconColor(Colors.introDescription());
            imgAudio.setPadding(Dimen.af(10), Dimen.af(10), Dimen.af(10), Dimen.af(10));

            // Positioned relative to the word view through its ID 10.
            parent.addView(imgAudio, Param.consParam(Dimen.af(52),
                    Dimen.af(52), tvWord.getId(),
                    -tvWord.getId(), -1, tvWord.getId(), -1,
                    -Dimen.af(92), 0, 0));
        }

        TextView tvTranslate = new TextView(activity);
        tvTranslate.setText(wordModel.getTranslation());
        tvTranslate.setTextColor(Colors.txtWaitConversationSpeaking());
        tvTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        tvTranslate.setTypeface(AppLoader.fontFamily500);
        // Also positioned against the word view's ID, so it follows the word wherever it lands.
        parent.addView(tvTranslate, Param.consParam(
                -2, -2,
                -tvWord.getId(), 0, 0, -1,
                Dimen.af(12), 0, 0, 0));
    }

    public void createView(boolean canShowAnimation) {
        // parent has to be assigned before the helpers below run, since each throws
        // NullPointerException when it is null.
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));
        createCloseView();
        createSourceTextView();
        createWordAndMeaningPart(canShowAnimation);
        if (enableEdit) {
            createEditButton();
        }
        createDeleteButton();
    }

    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        // Resetting progressBar makes the next showProgressBarDelete add a new bar to the new
        // parent instead of reusing one removed from the old parent.
        parent = null;
        progressBar = null;
    }

    public ViewGroup getParentView() {
        // Null before createView and after destroyView.
        return parent;
    }

    public void showProgressBarDelete() {
        if (parent != null && btnDelete != null) {
            // INVISIBLE rather than GONE keeps the button laid out, so the progress bar, which
            // uses its ID for all four anchors, still has something in place to attach to.
            btnDelete.setVisibility(View.INVISIBLE);
            // The progress bar is created once per view and reused; later calls only show it again.
            if (progressBar == null) {
                progressBar = new HamyarProgressBar(activity);
                parent.addView(progressBar, Param.consParam(-2, -2,
                        btnDelete.getId(), btnDelete.getId(), btnDelete.getId(), btnDelete.getId(),
                        0, 0, 0, 0));
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClicked(View view) {
        navigator.onCloseClicked();
    }

    private void onDeleteClicked(View view) {
        navigator.onDeleteClicked();
    }

    private void onEditClicked(View view) {
        navigator.onEditClicked();
    }

    private void onSpeakerIconClicked(View view) {
        navigator.onSpeakerClicked();
    }

    private void onWordClicked(View view) {
        navigator.onSpeakerClicked();
    }

    /**
     * parentHeight is stored only after the zero check, so a zero reading keeps the height
     * that showParentView later restores.
     */
    public void hideParentView() {
        if (parent != null) {
            int height = parent.getHeight();
            if (height == 0) {
                return;
            }
            parentHeight = height;
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            // Animates the layout height from the saved height down to 0 over 150 ms; every frame
            // writes into the same LayoutParams object.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(parentHeight, 0);
            valueAnimator.addUpdateListener(animation -> applyHideAnimationHeight(layoutParams, animation));
            valueAnimator.setDuration(150);
            valueAnimator.start();
        }
    }

    public void showParentView() {
        // Runs only when the sheet is collapsed, so calling it while the sheet is visible does
        // nothing; if no hide has happened yet, parentHeight is 0 and the animation goes from 0 to
        // 0.
        if (parent != null && parent.getHeight() <= 0) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, parentHeight);
            valueAnimator.addUpdateListener(animation -> applyShowAnimationHeight(layoutParams, animation));
            valueAnimator.setDuration(150);
            valueAnimator.start();
        }
    }

    /**
     * Writes each animated value into the shared LayoutParams and reapplies them; the parent check
     * lets an animation still running after destroyView finish without touching a null view.
     */
    private void applyHideAnimationHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        layoutParams.height = animatedValue;
        if (parent != null) {
            parent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same steps as the hide version, used by showParentView as its heights rise toward
     * parentHeight.
     */
    private void applyShowAnimationHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        layoutParams.height = animatedValue;
        if (parent != null) {
            parent.setLayoutParams(layoutParams);
        }
    }

    /**
     * KeyPath "**" matches every layer, so the SRC_ATOP filter recolors the whole animation; this
     * does nothing when the speaker icon was not created.
     */
    private void setAudioIconColor(int color) {
        if (imgAudio != null) {
            PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            imgAudio.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(iconFilter));
        }
    }

    /**
     * Has no effect when the sheet was built without the edit button.
     */
    public void setClickableBtnEdit(boolean b) {
        if (btnEdit != null) {
            btnEdit.setClickable(b);
        }
    }

    /**
     * Only restores the idle color; it does not stop an animation that is playing.
     */
    public void pauseSpeakerAnimation() {
        setAudioIconColor(Colors.introDescription());
    }

    /**
     * Switches to the active color before playing, so the animation runs in green.
     */
    public void playSpeakerAnimation() {
        setAudioIconColor(Colors.green100());
        if (imgAudio != null) {
            imgAudio.playAnimation();
        }
    }
}
