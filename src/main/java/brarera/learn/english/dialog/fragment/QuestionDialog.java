/*
 * Builds a confirmation dialog in code. It has a close icon, an image and HTML text from the
 * caller, and two buttons side by side over a gray strip at the bottom. The caller sets the image
 * and text with setData, the image padding with setPadding and the yes action with
 * setOnYesClickListener. These must come before the view is created, because onCreateView reads
 * the fields only once. Clicks on all three controls come back to onClick, which tells them apart
 * by the fixed view ids set during construction.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class QuestionDialog extends BaseDialog implements View.OnClickListener {
    private ImageView imgClose;
    private String text;
    private int image;
    private TextView txtYes, txtNo;
    private int padding;
    /**
     * Runs the yes action. onClick always passes it a null argument, so implementations must not
     * read that argument.
     */
    private DismissDialogListener dismissDialogListener;


    @Override
    public void onClick(View v) {
        // No and the close icon only dismiss the dialog. Yes runs the listener first and then
        // dismisses. The ids compared here are 10 for txtNo, 20 for imgClose and 11 for txtYes,
        // all set in onCreateView.
        if (v.getId() == txtNo.getId() || v.getId() == imgClose.getId()) {
            dismiss();
        } else if (v.getId() == txtYes.getId()) {
            dismissDialogListener.onDismissAction(null);
            dismiss();
        }
    }


    public QuestionDialog() {
        super(Dimen.s900, Dimen.s600, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first, because the inherited mainParent is used right
        // after it.
        super.onCreateView(inflater, container, savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();


        mainParent.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.white));


        imgClose = new ImageView(activity);
        // Fixed small ids let onClick and other views' layout parameters refer to these views. The
        // text view gets none because nothing refers to it.
        imgClose.setId(20);
        imgClose.setColorFilter(Colors.white);
        imgClose.setImageResource(R.drawable.ic_cross_main);
        imgClose.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray500));
        imgClose.setOnClickListener(this);
        imgClose.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        mainParent.addView(imgClose, Param.consParam(Dimen.s75, Dimen.s75, 0, -1, 0, -1, Dimen.s26, -1, Dimen.s26, -1));


        ImageView imageView = new ImageView(activity);
        imageView.setId(21);
        // image is a drawable resource id from setData and padding comes from setPadding. Both are
        // 0 if never set.
        imageView.setImageResource(image);
        imageView.setPadding(padding, padding, padding, padding);
        mainParent.addView(imageView, Param.consParam(Dimen.s110, Dimen.s110, 0, 0, 0, -1, Dimen.s50, -1, -1, -1));

        TextView textView = new TextView(activity);
        // text must already be set through setData, since it is parsed as HTML here.
        textView.setText(Html.fromHtml(text));
        textView.setTypeface(AppLoader.regularTypeface);
        textView.setTextColor(Colors.black);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        mainParent.addView(textView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -imageView.getId(), 0, 0, -1, Dimen.s39, -1, -1, -1));

        View lineView = new View(activity);
        lineView.setId(40);
        lineView.setBackground(Theme.createRoundDrawable(0, Dimen.s30, Colors.gray200));
        // This gray strip anchors both buttons, which pass its id to consParam.
        mainParent.addView(lineView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.s170, -1, 0, 0, 0, -1, -1, -1, -1));


        // Each button takes half of Dimen.s900, the same width passed to the superclass, minus
        // Dimen.s1. For example, if s900 were 900 px and s1 were 1 px, each button would be 449 px
        // wide.
        int widthButton = (Dimen.s900 / 2) - Dimen.s1;
        txtNo = new TextView(activity);
        txtNo.setId(10);
        txtNo.setText("خیر");
        // The No and Yes backgrounds differ only in which trailing argument is Dimen.s30, so their
        // rounded corners mirror each other.
        txtNo.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, 0, 0, Dimen.s30, 0));
        txtNo.setTextColor(Colors.black);
        txtNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtNo.setGravity(Gravity.CENTER);
        txtNo.setTypeface(AppLoader.regularTypeface);
        txtNo.setOnClickListener(this);
        mainParent.addView(txtNo, Param.consParam(widthButton, 0, lineView.getId(), 0, -1, 0, Dimen.s2, -1, -1, -1));

        txtYes = new TextView(activity);
        txtYes.setId(11);
        txtYes.setText("بله");
        txtYes.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, 0, 0, 0, Dimen.s30));
        txtYes.setTextColor(Colors.black);
        txtYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtYes.setGravity(Gravity.CENTER);
        txtYes.setTypeface(AppLoader.regularTypeface);
        txtYes.setOnClickListener(this);
        mainParent.addView(txtYes, Param.consParam(widthButton, 0, lineView.getId(), -1, 0, 0, Dimen.s2, -1, -1, -1));
        return mainParent;
    }

    @Override
    public void onDestroyView() {
        // Drops the views, the text and the listener once the view is gone. setData and
        // setOnYesClickListener must be called again before the view is rebuilt.
        text = null;
        imgClose = null;
        txtNo = null;
        txtYes = null;
        mainParent = null;
        dismissDialogListener = null;
        super.onDestroyView();
    }


    /**
     * Both values are read only in onCreateView, so calling this after the view exists changes
     * nothing on screen.
     */
    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }


    public void setOnYesClickListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
