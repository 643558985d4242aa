/*
 * Shows a bottom sheet announcing a new app version, with a status-dependent title, the version
 * string, a list of RangeModel entries rendered by RangeAdapter, and one or two buttons. The
 * status passed to the constructor decides whether the sheet is cancelable, which title is shown
 * and which buttons setContentView builds, and onClick switches on the clicked button's id. For
 * MOST_UPDATE the sheet is not cancelable, and its only button opens the store page without
 * dismissing. AMU_UPDATE adds a skip button that dismisses the sheet and notifies the registered
 * DismissDialogListener. RANGE_UPDATE shows a close button.
 */
package brarera.learn.english.dialog.bottom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.RangeAdapter;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.model.RangeModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class UpdateDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Any other status value leaves the title text unset and falls into the single close-button
     * branch of setContentView.
     */
    public static final int MOST_UPDATE = 1, AMU_UPDATE = 2, RANGE_UPDATE = 3;
    private final String version;
    private final Context context;
    private final RangeModel[] rangeModels;
    private DismissDialogListener dismissDialogListener;
    /**
     * These button ids differ from the small ids (10, 11, 30, 40) given to the other children, so
     * each button maps to exactly one case in onClick.
     */
    private static final int BTN_SKIP_ID = 3584, BTN_UPDATE_ID = 543215, BTN_CLOSE_ID = 645946;
    private final int status;

    public UpdateDialog(Context context, String version, int status, RangeModel[] rangeModels) {
        super(context);
        this.version = version;
        this.rangeModels = rangeModels;
        this.context = context;
        this.status = status;
        // For these two statuses, back presses and outside taps cannot close the sheet; only the
        // buttons act.
        if (status == MOST_UPDATE || status == AMU_UPDATE)
            setCancelable(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case BTN_SKIP_ID:
                dismiss();
                // A listener must be registered through setOnDismissListener before the skip
                // button is tapped, because it is called here without a null check. It receives
                // the tag "amu" after the sheet has been dismissed.
                dismissDialogListener.onDismissAction("amu");
                break;

            case BTN_CLOSE_ID:
                dismiss();
                break;

            case BTN_UPDATE_ID:
                // The sheet is not dismissed here, so in both statuses that show this button it
                // stays visible after the store page opens.
                ImportantIntent.openLink(context, "https://play.google.com/store/apps/details?id=brarera.learn.english");
                break;
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Expects a ConstraintLayout. All children are built during this call, from the status,
        // version and models fixed in the constructor.
        ConstraintLayout main = (ConstraintLayout) view;
        ((ViewGroup) main).setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));

        View handle_path = new View(context);
        handle_path.setId(40);
        handle_path.setBackground(Theme.createRoundDrawable(Dimen.s400, Dimen.s400, Colors.gray200));
        main.addView(handle_path, Param.consParam(Dimen.s200, Dimen.s15, 0, 0, 0, -1, Dimen.s50, -1, -1, -1));

        TextView txt_title = new TextView(getContext());
        txt_title.setId(10);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // Picks the title from the status. For example, RANGE_UPDATE shows the changes heading
        // above the list.
        switch (status) {
            case MOST_UPDATE:
                txt_title.setText("برای ادامه باید اپلیکیشن را بروزرسانی کنید");
                break;
            case AMU_UPDATE:
                txt_title.setText("نسخه جدید همیارزبان در دسترس است");
                break;
            case RANGE_UPDATE:
                txt_title.setText("تغییرات نسخه جدید");
                break;
        }
        txt_title.setTextColor(Colors.black);
        txt_title.setTypeface(AppLoader.mediumTypeface);
        main.addView(txt_title, Param.consParam(-2, -2, -handle_path.getId(), 0, 0, -1, Dimen.s20, -1, -1, -1));

        TextView txt_version = new TextView(getContext());
        txt_version.setId(11);
        txt_version.setText("نسخه " + version);
        txt_version.setTextColor(Colors.black);
        txt_version.setTypeface(AppLoader.mediumTypeface);
        txt_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        main.addView(txt_version, Param.consParam(-2, -2, -txt_title.getId(), -1, 0, -1, Dimen.s15, -1, Dimen.s50, -1));

        RecyclerView rcv_range = new RecyclerView(getContext());
        rcv_range.setId(30);
        rcv_range.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The models array is handed to the adapter as given, and the list sits between the
        // version text and the buttons.
        rcv_range.setAdapter(new RangeAdapter(rangeModels));
        main.addView(rcv_range, Param.consParam(-2, -2, -txt_version.getId(), -1, 0, -1, -1, -1, Dimen.s50, -1));

        TextView btn_right = new TextView(getContext());
        // AMU_UPDATE gets two buttons side by side: skip on the right and update on the left.
        if (status == AMU_UPDATE) {
            btn_right.setId(BTN_SKIP_ID);
            btn_right.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray800, Dimen.radius, Dimen.radius));
            btn_right.setText("بعدا");
            btn_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            btn_right.setTextColor(Colors.white);
            btn_right.setTypeface(AppLoader.regularTypeface);
            btn_right.setGravity(Gravity.CENTER);
            btn_right.setOnClickListener(this);
            main.addView(btn_right, Param.consParam(Dimen.s400, Dimen.s130, -rcv_range.getId(), 0, 0, 0, -1f, 0.15f));


            TextView btn_left = new TextView(getContext());
            btn_left.setId(BTN_UPDATE_ID);
            btn_left.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, Colors.gray800, Dimen.radius, Dimen.radius));
            btn_left.setText("بروزرسانی");
            btn_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            btn_left.setTextColor(Colors.gray800);
            btn_left.setTypeface(AppLoader.regularTypeface);
            btn_left.setGravity(Gravity.CENTER);
            btn_left.setPadding(0, 0, 0, Dimen.s5);
            btn_left.setOnClickListener(this);
            // The update button is positioned relative to the skip button's id, so the skip button
            // must be added first.
            main.addView(btn_left, Param.consParam(Dimen.s400, Dimen.s130, -rcv_range.getId(), -BTN_SKIP_ID, -1, 0, Dimen.s39, Dimen.s80, -1, Dimen.s39));
        } else {
            // Only one button is built here: update for MOST_UPDATE, and close for RANGE_UPDATE or
            // any unknown status.
            if (status == MOST_UPDATE) {
                btn_right.setId(BTN_UPDATE_ID);
                btn_right.setText("بروزرسانی");
            } else {
                btn_right.setId(BTN_CLOSE_ID);
                btn_right.setText("بستن");
            }
            btn_right.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
            btn_right.setTextColor(Colors.white);
            btn_right.setTypeface(AppLoader.regularTypeface);
            btn_right.setGravity(Gravity.CENTER);
            btn_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            btn_right.setOnClickListener(this);
            main.addView(btn_right, Param.consParam(0, Dimen.s130, -rcv_range.getId(), 0, 0, 0, Dimen.s39, Dimen.s50, Dimen.s50, Dimen.s39));
        }
    }

    /**
     * Takes a DismissDialogListener rather than Dialog's own OnDismissListener, so it overloads
     * the inherited method instead of replacing it. This listener is called only by the skip
     * button, not on every dismissal.
     */
    public void setOnDismissListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }
}
