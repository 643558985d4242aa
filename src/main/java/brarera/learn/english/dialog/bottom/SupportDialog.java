/*
 * Shows a bottom sheet offering two tappable choices under a title and a drag-handle bar, with a
 * separator row of text between two lines placed between them. Each choice is a rounded card
 * holding an icon, a thin vertical divider and a label. Callers set texts, images and both
 * Runnables before the content view is supplied, because setContentView builds every child view
 * from those fields at that moment. A tap on either card runs that card's Runnable and then
 * dismisses the sheet, and onStop drops the stored texts, views, actions and Activity.
 */
package brarera.learn.english.dialog.bottom;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class SupportDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Read only inside setContentView, so changing them afterwards does not update views that are
     * already built.
     */
    private String mTitle, mText1, mText2;
    private Activity context;
    /**
     * The image ids and sizes default to 0 until setImage is called. colorFilter defaults to
     * Colors.noColor, which setContentView treats as "leave the icons untinted".
     */
    private int mImage1, mImage2, mImageSize1, mImageSize2, colorFilter = Colors.noColor;
    /**
     * Kept as fields so onClick can compare a clicked view's id against both cards.
     */
    private FrameLayout parent1, parent2;
    private Runnable action1, action2;

    /**
     * The Activity is kept for creating child views and for styling the navigation bar in
     * setContentView.
     */
    public SupportDialog(Activity context) {
        super(context);
        this.context = context;


    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The passed view must be a ConstraintLayout; any other view type fails this cast.
        ConstraintLayout main = (ConstraintLayout) view;
        main.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));

        View handle_path = new View(context);
        // Fixed ids (40, 10, 30, 31, 32, 41 to 43) let later views be positioned against earlier
        // ones through Param.consParam, so each id must stay unique within main.
        handle_path.setId(40);
        handle_path.setBackground(Theme.createRoundDrawable(Dimen.s200, Dimen.s200, Colors.gray200));
        main.addView(handle_path, Param.consParam(Dimen.s240, Dimen.s15, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

        TextView txt_title = new TextView(context);
        txt_title.setId(10);
        txt_title.setText(mTitle);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txt_title.setTextColor(Colors.black);
        txt_title.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        main.addView(txt_title, Param.consParam(-2, -2, -handle_path.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));

        //------------------------btn1------------

        parent1 = new FrameLayout(context);
        // The first card's id is 30 and the second card's is 32; onClick relies on this difference
        // to tell the cards apart.
        parent1.setId(30);
        parent1.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray5, Dimen.radius, Dimen.radius));
        parent1.setElevation(Dimen.elevation);
        parent1.setOnClickListener(this);
        main.addView(parent1, Param.consParam(Dimen.s750, Dimen.s180, -txt_title.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));

        View lin = new View(context);
        lin.setId(41);
        lin.setBackgroundColor(Colors.gray400);
        parent1.addView(lin, Param.frameParam(Dimen.s5 / 2, -1, 17, Dimen.s15, 0, 0, Dimen.s15));

        ImageView img1 = new ImageView(context);
        img1.setImageResource(mImage1);
        // A tint is applied only when one was given through the five-argument setImage.
        if (colorFilter != Colors.noColor)
            img1.setColorFilter(colorFilter);
        parent1.addView(img1, Param.frameParam(mImageSize1, mImageSize1, 19, 0, Dimen.s130, 0, 0));

        TextView txt1 = new TextView(context);
        txt1.setText(mText1);
        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txt1.setTextColor(Colors.black);
        txt1.setTypeface(AppLoader.mediumTypeface);
        parent1.addView(txt1, Param.frameParam(-2, -2, 21, Dimen.s5, 0, Dimen.s100, 0));
        //-------------------------line-----------------------
        FrameLayout linear = new FrameLayout(context);
        linear.setId(31);
        // The separator row is laid out against parent1's id, and the second card is laid out
        // against this row's id.
        main.addView(linear, Param.consParam(Dimen.s750, Dimen.s75, -parent1.getId(), 0, 0, -1, Dimen.s30, -1, -1, -1));

        View lin1 = new View(context);
        lin1.setId(42);
        lin1.setBackgroundColor(Colors.gray400);
        linear.addView(lin1, Param.frameParam(Dimen.s300, Dimen.s5 / 2, 19, 0, 0, 0, 0));

        TextView txt_or = new TextView(context);
        txt_or.setText("یا");
        txt_or.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txt_or.setTextColor(Colors.black);
        txt_or.setTypeface(AppLoader.mediumTypeface);
        linear.addView(txt_or, Param.frameParam(-2, -2, 17));

        View lin2 = new View(context);
        lin2.setId(43);
        lin2.setBackgroundColor(Colors.gray400);
        linear.addView(lin2, Param.frameParam(Dimen.s300, Dimen.s5 / 2, 21, 0, 0, 0, 0));
        //----------------------btn2-----------------

        parent2 = new FrameLayout(context);
        parent2.setId(32);
        parent2.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray5, Dimen.radius, Dimen.radius));
        parent2.setElevation(Dimen.elevation);
        parent2.setOnClickListener(this);
        main.addView(parent2, Param.consParam(Dimen.s750, Dimen.s180, -linear.getId(), 0, 0, 0, Dimen.s30, -1, -1, Dimen.s50));

        View lin3 = new View(context);
        lin3.setBackgroundColor(Colors.gray400);
        parent2.addView(lin3, Param.frameParam(Dimen.s5 / 2, -1, 17, Dimen.s15, 0, 0, Dimen.s15));

        ImageView img2 = new ImageView(context);
        img2.setImageResource(mImage2);
        if (colorFilter != Colors.noColor)
            img2.setColorFilter(colorFilter);
        parent2.addView(img2, Param.frameParam(mImageSize2, mImageSize2, 19, 0, Dimen.s130, 0, 0));


        TextView txt2 = new TextView(context);
        txt2.setText(mText2);
        txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txt2.setTextColor(Colors.black);
        txt2.setTypeface(AppLoader.mediumTypeface);
        parent2.addView(txt2, Param.frameParam(-2, -2, 21, Dimen.s5, 0, Dimen.s100, 0));

        // Styles the navigation bar for this dialog's window once all sheet content has been
        // added.
        Theme.setThemNavigationBar(context, getWindow());
    }

    public void setImage(int mImage1, int mImage2, int mImageSize1, int mImageSize2) {
        // Passes Colors.noColor, so calling this overload clears any tint set by an earlier call.
        setImage(mImage1, mImage2, mImageSize1, mImageSize2, Colors.noColor);
    }

    /**
     * Must be called before setContentView, which is the only place these values are read.
     */
    public void setImage(int mImage1, int mImage2, int mImageSize1, int mImageSize2, int colorFilter) {
        this.mImage1 = mImage1;
        this.mImage2 = mImage2;
        this.mImageSize1 = mImageSize1;
        this.mImageSize2 = mImageSize2;
        this.colorFilter = colorFilter;
    }

    /**
     * Must also be called before setContentView; a null text leaves that TextView empty.
     */
    public void setTexts(String mTitle, String mText1, String mText2) {
        this.mTitle = mTitle;
        this.mText1 = mText1;
        this.mText2 = mText2;
    }

    @Override
    public void onClick(View view) {
        // Matches on ids rather than view references. A click whose id matches neither card only
        // dismisses.
        if (view.getId() == parent1.getId())
            action1.run();
        else if (view.getId() == parent2.getId())
            action2.run();
        // Dismiss runs after the chosen action, so the action executes while the sheet is still
        // showing.
        dismiss();
    }

    @Override
    public void onStop() {
        // After the sheet stops, the texts are gone. The setters must be called again before
        // content is built again.
        mTitle = null;
        mText1 = null;
        mText2 = null;
        parent1 = null;
        parent2 = null;
        action1 = null;
        action2 = null;
        context = null;

        super.onStop();
    }

    /**
     * The action for the first card, run by onClick before the sheet is dismissed.
     */
    public void setAction1(Runnable action1) {
        this.action1 = action1;
    }

    public void setAction2(Runnable action2) {
        this.action2 = action2;
    }
}
