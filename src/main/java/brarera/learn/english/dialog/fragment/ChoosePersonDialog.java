/*
 * Asks the user which of two speakers from a Speaking2Model they want to play. setup must be
 * called before the dialog is shown, to supply the listener, the model and which side to disable.
 * onCreateView builds two cards, each with a rounded photo and a name, under a question. The
 * disabled side is dimmed and gets no click listener. A tap closes the dialog and sends
 * FIRST_PERSON or SECOND_PERSON to the listener.
 */
package brarera.learn.english.dialog.fragment;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.model.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ChoosePersonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These two strings are the only values onClick passes to the listener's onDismissAction.
     */
    public static final String FIRST_PERSON = "first";
    public static final String SECOND_PERSON = "second";
    private Speaking2Model speakingModel;
    /**
     * A value of 1 disables the first card and 2 the second; any other value leaves both cards
     * clickable.
     */
    private int whichDisable;

    private DismissDialogListener listener;

    public ChoosePersonDialog() {
        // Passing false means back presses and outside touches do not close the dialog, so it ends
        // only through a card tap.
        super(Dimen.s900, Dimen.s650, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check comes before super.onCreateView, so no layout is built and a null view is
        // returned for a dialog that was not set up.
        if (speakingModel == null) {
            dismiss();
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.whiteLow));

        TextView ridiculous = new TextView(context);
        // Both cards use this id (10), negated, to sit below the question.
        ridiculous.setId(10);
        ridiculous.setText("به جای کدام شخصیت میخواهید صحبت کنید؟");
        ridiculous.setTypeface(AppLoader.mediumTypeface);
        ridiculous.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        ridiculous.setTextColor(Colors.black);
        mainParent.addView(ridiculous, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.s50, -1, -1, -1));

        parentFirst = new ConstraintLayout(context);
        // The ids 30 and 31 are what onClick compares to tell the two cards apart.
        parentFirst.setId(30);
        parentFirst.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, Dimen.s30, Dimen.s30));
        parentFirst.setTranslationZ(Dimen.elevation);
        // The first card has a start margin and the second an end margin of the same size, so the
        // pair spreads toward opposite sides under the question.
        mainParent.addView(parentFirst, Param.consParam(-2, -2, -ridiculous.getId(), 0, -1, -1, Dimen.s23, Dimen.s100, -1, -1));

        // Every drawable passed to setImageDrawable, including ones delivered later by the loader,
        // is wrapped in an ImageRoundDrawable, so the photo always shows rounded corners.
        ImageView image = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s10, 0));
            }
        };
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setId(20);
        // speakingModel comes from setup(), which must run before the view is created; a dialog
        // that the system makes again without it closes above.
        ImageLoader.getInstance(getActivity()).load(speakingModel.firstProfile, image, 2, true);
        parentFirst.addView(image, Param.consParam(Dimen.s310, Dimen.s340, 0, 0, 0, -1));

        TextView params = new TextView(context);
        params.setTypeface(AppLoader.regularTypeface);
        params.setText(speakingModel.firstName);
        params.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        params.setGravity(Gravity.CENTER);
        params.setTextColor(Colors.black);
        // The name takes its width from the photo's anchors and sits a margin below the photo.
        parentFirst.addView(params, Param.consParam(0, -2, -image.getId(), image.getId(), image.getId(), -1, Dimen.s20, -1, -1, -1));

        // For example, setup(listener, model, 1) leaves the first card at 30% opacity and not
        // clickable, while the second card still responds.
        if (whichDisable == 1)
            parentFirst.setAlpha(0.3f);
        else
            parentFirst.setOnClickListener(this);

        parentSecond = new ConstraintLayout(context);
        parentSecond.setId(31);
        parentSecond.setTranslationZ(Dimen.elevation);
        parentSecond.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, Dimen.s30, Dimen.s30));
        mainParent.addView(parentSecond, Param.consParam(-2, -2, -ridiculous.getId(), -1, 0, -1, Dimen.s23, -1, Dimen.s100, -1));

        ImageView image2 = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s10, 0));
            }
        };
        image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image2.setId(21);
        // The second photo loads with the same arguments as the first, but it uses the model's
        // secondProfile.
        ImageLoader.getInstance(getActivity()).load(speakingModel.secondProfile, image2, 2, true);
        parentSecond.addView(image2, Param.consParam(Dimen.s310, Dimen.s340, 0, 0, 0, -1));

        TextView params2 = new TextView(context);
        params2.setTypeface(AppLoader.regularTypeface);
        params2.setText(speakingModel.secondName);
        params2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        params2.setTextColor(Colors.black);
        params2.setGravity(Gravity.CENTER);

        parentSecond.addView(params2, Param.consParam(0, -2, -image2.getId(), image2.getId(), image2.getId(), -1, Dimen.s20, -1, -1, -1));

        if (whichDisable == 2)
            parentSecond.setAlpha(0.3f);
        else
            parentSecond.setOnClickListener(this);


        return mainParent;
    }

    /**
     * These fields are assigned in onCreateView, and onClick reads them to match the tapped view's
     * id.
     */
    private ConstraintLayout parentSecond, parentFirst;

    /**
     * setup returns this so it can be chained onto the constructor before show.
     */
    public ChoosePersonDialog setup(DismissDialogListener dismissDialogListener, Speaking2Model speakingModel, int whichDisable) {
        this.listener = dismissDialogListener;
        this.speakingModel = speakingModel;
        this.whichDisable = whichDisable;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, so the listener sees it already dismissed.
        dismiss();
        // Only the two cards have this listener. Their ids (30, 31) select the value sent, and any
        // other view sends nothing.
        if (v.getId() == parentFirst.getId()) {
            listener.onDismissAction(FIRST_PERSON);
        } else if (v.getId() == parentSecond.getId()) {
            listener.onDismissAction(SECOND_PERSON);
        }
    }
}
