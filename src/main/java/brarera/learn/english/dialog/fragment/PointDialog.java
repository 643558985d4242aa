/*
 * Shows a lesson tip in a dialog: an icon, a bold Persian heading above the tip text, and a close
 * button. The tip is passed in through setUp before the view is built, because onCreateView reads
 * it.
 */
package brarera.learn.english.dialog.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;

import static android.text.Html.fromHtml;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.mediumTypeface;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.staticField.Dimen.*;

public class PointDialog extends BaseDialog implements View.OnClickListener {
    private String point;

    public PointDialog() {
        super(s900, WRAP_CONTENT, true);
    }

    /**
     * Call this before the dialog is shown; point is only read when the view is created.
     */
    public void setUp(String point) {
        this.point = point;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainParent.setBackground(createRoundDrawable(s30, s30, Colors.white));

        ImageView fiche = new ImageView(getContext());
        // Ids 20 and 10 serve as anchors inside mainParent: the text is placed under the icon, and
        // the button is placed under the text.
        fiche.setId(20);
        fiche.setImageResource(R.drawable.ic_point_dialog);
        mainParent.addView(fiche, consParam(s140, s140, 0, 0, 0, -1, s75, -1, -1, -1));

        TextView textView = new TextView(getContext());
        textView.setId(10);
        textView.setTextColor(Colors.gray800);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(0, s55);
        textView.setLineSpacing(s55, 0.1f);
        // point is put into the HTML string and parsed by fromHtml, so any markup it carries is
        // rendered, and it appears in the small style under the heading.
        textView.setText(fromHtml("<font color = '#000000'><b>نکته درس</b></font><br><br><small>" + point + "</small>"));
        mainParent.addView(textView, consParam(0, WRAP_CONTENT, -fiche.getId(), 0, 0, -1, s35, s75, s75, -1));

        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText("بستن");
        button.setOnClickListener(this);
        button.setPadding(s26, s26, s26, s26);
        button.setTextColor(Colors.greenDark);
        button.setTextSize(0, s45);
        button.setTypeface(mediumTypeface);
        mainParent.addView(button, consParam(WRAP_CONTENT, WRAP_CONTENT, -textView.getId(), 0, 0, 0, s26, -1, -1, s45));
        return mainParent;
    }

    @Override
    public void onClick(View view) {
        // Closing is the button's only job; nothing is passed back to the caller.
        dismiss();
    }
}
