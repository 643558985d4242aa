/*
 * Shows a reading passage in a bottom sheet with its title, a scrolling body, two ways to close it
 * and a button that switches the title and body between the original and the translation. The four
 * strings are copied from the model in the constructor. Nothing is drawn until a caller passes a
 * ConstraintLayout to setContentView, which adds each child view to it. The body starts as HTML
 * parsed from the original text, and the translated flag records which language is on screen.
 */
package brarera.learn.english.dialog.bottom;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.R;
import brarera.learn.english.customView.HamyarScrollView;
import brarera.learn.english.model.ReadingModel;
import brarera.learn.english.staticField.Colors;

import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Param.frameParam;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.Theme.setThemNavigationBar;
import static brarera.learn.english.staticField.Dimen.radius;
import static brarera.learn.english.staticField.Dimen.s100;
import static brarera.learn.english.staticField.Dimen.s110;
import static brarera.learn.english.staticField.Dimen.s1250;
import static brarera.learn.english.staticField.Dimen.s180;
import static brarera.learn.english.staticField.Dimen.s20;
import static brarera.learn.english.staticField.Dimen.s26;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s41;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s50;

public class ShowReadingTextDialog extends BottomSheetDialog{

    private final String text,textMeaning,title,titleMeaning;
    /**
     * False while the original is shown; only the translate button changes it.
     */
    private boolean translated;
    private final BaseActivity activity;
    public ShowReadingTextDialog(BaseActivity activity, ReadingModel readingModel)
    {
        super(activity);
        this.activity=activity;
        text=readingModel.text;
        textMeaning=readingModel.text_meaning;
        title=readingModel.title;
        titleMeaning=readingModel.title_meaning;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Because of this cast, the view passed in must be a ConstraintLayout, or the call throws
        // ClassCastException.
        ConstraintLayout root= (ConstraintLayout) view;
        root.setBackground(createRoundDrawable(s50,0,Colors.white));

        // Resolves the theme's selectable background to a resource id, which gives both close
        // controls touch feedback.
        TypedValue outValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        ImageView imgClose=new ImageView(activity);
        imgClose.setId(9164846);
        imgClose.setPadding(s26,s26,s26,s26);
        imgClose.setBackgroundResource(outValue.resourceId);
        imgClose.setImageResource(R.drawable.ic_dismiss_dialog);
        // Both this icon and the label below it just dismiss the sheet.
        imgClose.setOnClickListener(v->dismiss());
        root.addView(imgClose,consParam(s110,s110,0,0,0,-1,s26,-1,-1,-1));

        TextView txtDismiss=new TextView(activity);
        txtDismiss.setId(97581);
        txtDismiss.setBackgroundResource(outValue.resourceId);
        txtDismiss.setOnClickListener(v->dismiss());
        txtDismiss.setText("بازگشت به سوالات");
        txtDismiss.setTextSize(TypedValue.COMPLEX_UNIT_PX,s35);
        txtDismiss.setPadding(s26,s26,s26,s26);
        txtDismiss.setTextColor(Colors.black);
        txtDismiss.setTypeface(AppLoader.regularTypeface);
        root.addView(txtDismiss,consParam(-2,-2,-imgClose.getId(),0,0,-1,s20,-1,-1,-1));

        TextView txtTitle=new TextView(activity);
        txtTitle.setId(13756);
        txtTitle.setText(title);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,s50);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setBackground(createRoundDrawable(radius,radius,Colors.gray50));
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setGravity(Gravity.CENTER);
        root.addView(txtTitle,consParam(0,s180,-txtDismiss.getId(),0,0,-1,s35,s100,s100,-1));

        // The scroll view gets a fixed height of s1250. Its fading edge length of 35 is in raw
        // pixels, not a Dimen value.
        HamyarScrollView scrollView=new HamyarScrollView(activity, 0);
        scrollView.setPadding(s20,s50,s20,s20);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(35);
        root.addView(scrollView,consParam(0,s1250,-txtTitle.getId(),txtTitle.getId(),txtTitle.getId(),-1));

        TextView txtText=new TextView(activity);
        // This plain text is replaced by the HTML-parsed version at the end of the method, after
        // the toggle is wired.
        txtText.setText(text);
        txtText.setTextColor(Colors.black);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX,s45);
        txtText.setMovementMethod(new ScrollingMovementMethod());
        txtText.setTypeface(AppLoader.mediumTypeface);
        scrollView.addView(txtText,frameParam(-1,-2));

        ImageView imgTranslate=new ImageView(activity);
        imgTranslate.setBackground(createRoundDrawable(radius,radius,Colors.gray400));
        imgTranslate.setImageResource(R.drawable.ic_translate);
        imgTranslate.setPadding(s26,s26,s26,s26);
        root.addView(imgTranslate,consParam(s110,s110,txtTitle.getId(),-1,0,txtTitle.getId(),
                -1,-1,s41,-1));

        // toggles between the original text and its translation
        imgTranslate.setOnClickListener(v -> {
            // Going back parses the original again as HTML and aligns it left; going to the
            // translation sets the meaning as plain text aligned right. Example: the first tap
            // shows textMeaning and titleMeaning and sets translated to true, and a second tap
            // brings back text and title.
            if (translated) {
                txtText.setText(Html.fromHtml(text));
                txtText.setGravity(Gravity.LEFT);
                txtTitle.setText(title);
                translated = false;
            } else {
                txtText.setText(textMeaning);
                txtText.setGravity(Gravity.RIGHT);
                txtTitle.setText(titleMeaning);
                translated = true;
            }
        });
        txtText.setText(Html.fromHtml(text));

        // Runs after all views are added and themes the navigation bar on this dialog's own
        // window.
        setThemNavigationBar(activity,getWindow());
    }
}
