/*
 * Lets the user pick one of two people from a Speaking2Model, each shown as a card with a profile
 * image and a name. setup must be called before the dialog is shown, to supply the listener, the
 * model and which card to disable. onCreateView builds both cards, and tapping an enabled card
 * dismisses the dialog and passes FIRST_PERSON or SECOND_PERSON to the listener.
 */
package brarera.learn.english.ui.dialog.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.DismissDialogListener;

public class ChoosePersonDialog extends BaseDialog {
    public static final String FIRST_PERSON = "first";
    public static final String SECOND_PERSON = "second";
    private DismissDialogListener listener;
    private Speaking2Model speakingModel;
    private ConstraintLayout parentFirst, parentSecond;
    private View.OnClickListener onClickListener = v -> handleClick(v);
    /**
     * Read once in onCreateView; values other than 1 and 2 leave both cards enabled.
     */
    private int whichDisable;

    /**
     * Sized from Dimen.s900 by Dimen.s650 and not cancelable, so back and outside taps do not
     * close it.
     */
    public ChoosePersonDialog() {
        super(Dimen.s900, Dimen.s650, false);
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing. Clicks
     * reach here only from enabled cards, since disabled ones get no listener.
     */
    private void handleClick(View view) {
        dismiss();

        if (view.getId() == parentFirst.getId()) {
            listener.onDismissAction(FIRST_PERSON);
        } else if (view.getId() == parentSecond.getId()) {
            listener.onDismissAction(SECOND_PERSON);
        }
    }

    /**
     * Returns this so that creation, setup and show can be chained. None of these values is saved
     * with the instance state, so a dialog recreated through the no-argument constructor has no
     * model.
     */
    public ChoosePersonDialog setup(DismissDialogListener listener, Speaking2Model speakingModel,
                                    int whichDisable) {
        this.listener = listener;
        this.speakingModel = speakingModel;
        this.whichDisable = whichDisable;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without a model nothing can be drawn, so the dialog dismisses itself and returns no
        // view. This runs before super, so mainParent is never created.
        if (speakingModel == null) {
            dismiss();
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.whiteLow));

        TextView txtChoose = new TextView(context);
        txtChoose.setId(10);
        txtChoose.setText(HamyarText.choosePerson());
        txtChoose.setTypeface(AppLoader.mediumTypeface);
        txtChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtChoose.setTextColor(Colors.black);
        mainParent.addView(txtChoose, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.s50, -1,
                -1, -1));

        parentFirst = new ConstraintLayout(context);
        // handleClick compares against ids 30 and 31, and later layout params reference ids 20, 21
        // and 10.
        parentFirst.setId(30);
        parentFirst.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(),
                Dimen.s30, Dimen.s30));
        parentFirst.setTranslationZ(Dimen.s5);
        mainParent.addView(parentFirst, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -txtChoose.getId(), 0,
                -1, -1, Dimen.s23, Dimen.s100, -1, -1));

        // Wraps every drawable passed to setImageDrawable in a rounded CENTER_CROP drawable.
        ImageView imgFirst = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(),
                        ScaleType.CENTER_CROP, Dimen.s10, 0));
            }
        };
        imgFirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgFirst.setId(20);
        // getActivity() is cast to BaseActivity, so the host must be one or this line throws.
        ImageLoader.load(((BaseActivity) getActivity()), speakingModel.firstProfile).into(imgFirst).
                placeHolder().start();
        parentFirst.addView(imgFirst, Param.consParam(Dimen.s310, Dimen.s340, 0,
                0, 0, -1));

        TextView txtFirst = new TextView(context);
        txtFirst.setTypeface(AppLoader.regularTypeface);
        // Names come straight from the model; a null name leaves the text empty.
        txtFirst.setText(speakingModel.firstName);
        txtFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtFirst.setGravity(Gravity.CENTER);
        txtFirst.setTextColor(Colors.black);
        parentFirst.addView(txtFirst, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -imgFirst.getId(), imgFirst.getId(), imgFirst.getId(), -1,
                Dimen.s20, -1, -1, -1));

        // whichDisable: 1 dims the first person, 2 the second; the dimmed one is not clickable
        if (whichDisable == 1) {
            // At 30% opacity the card stays visible, but with no click listener, taps on it do
            // nothing.
            parentFirst.setAlpha(0.3f);
        } else {
            parentFirst.setOnClickListener(onClickListener);
        }

        // Built the same way as the first card, with its own ids 31 and 21.
        parentSecond = new ConstraintLayout(context);
        parentSecond.setId(31);
        parentSecond.setTranslationZ(Dimen.s5);
        parentSecond.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(),
                Dimen.s30, Dimen.s30));
        mainParent.addView(parentSecond, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -txtChoose.getId(), -1,
                0, -1, Dimen.s23, -1, Dimen.s100, -1));

        ImageView imgSecond = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(),
                        ScaleType.CENTER_CROP, Dimen.s10, 0));
            }
        };
        imgSecond.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgSecond.setId(21);
        ImageLoader.load(((BaseActivity) getActivity()), speakingModel.secondProfile).into(imgSecond).
                placeHolder().start();
        parentSecond.addView(imgSecond, Param.consParam(Dimen.s310, Dimen.s340, 0,
                0, 0, -1));

        TextView txtSecond = new TextView(context);
        txtSecond.setTypeface(AppLoader.regularTypeface);
        txtSecond.setText(speakingModel.secondName);
        txtSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtSecond.setTextColor(Colors.black);
        txtSecond.setGravity(Gravity.CENTER);
        parentSecond.addView(txtSecond, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -imgSecond.getId(), imgSecond.getId(), imgSecond.getId(), -1,
                Dimen.s20, -1, -1, -1));

        // Same rule as for the first card: when disabled it is dimmed and gets no listener.
        if (whichDisable == 2) {
            parentSecond.setAlpha(0.3f);
        } else {
            parentSecond.setOnClickListener(onClickListener);
        }

        return mainParent;
    }
}
