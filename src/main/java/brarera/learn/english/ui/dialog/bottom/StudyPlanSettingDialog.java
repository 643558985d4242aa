/*
 * Builds a BottomSheetDialog in two steps. setData stores the title, texts, icon and listener, and
 * the overridden setContentView then adds every row to the caller's layout using those stored
 * values, so setData has to be called first. Taps on the reset icon, the reset text and the switch
 * all go through onDialogClick, which passes them to the listener.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

/**
 * Bottom sheet with the study-reminder switch and a reset-plan row. The rows are only added once a
 * content view is set; the texts, the icon and the listener come from setData.
 */
public class StudyPlanSettingDialog extends BottomSheetDialog {
    private BaseActivity activity;
    private SwitchCompat switchCompat;
    private ImageView imgChangeStudy;
    private TextView txtChangeStudy;
    /**
     * One handler is shared by the switch and by both parts of the reset row, and onDialogClick
     * tells them apart by id.
     */
    private View.OnClickListener onClickListener= this::onDialogClick;
    private String reminderText;
    private String restartText;
    private int restartIcon;
    private SettingDialogListener listener;

    /**
     * Receives the two user actions. The switch callback also gets the switch itself and its state
     * after the tap.
     */
    public interface SettingDialogListener {
        void onBtnSubmitClicked(View v);

        void onSwitchCompatClicked(SwitchCompat switchCompat, boolean isChecked);
    }

    public StudyPlanSettingDialog(@NonNull BaseActivity activity) {
        super(activity);
        this.activity=activity;
    }

    /**
     * Returns this so the call can be chained after construction. The title is applied at once,
     * while the other values wait for setContentView.
     */
    public StudyPlanSettingDialog setData(String title, String reminderText, String restartText, int restartIcon, SettingDialogListener listener) {
        setTitle(title);
        this.reminderText = reminderText;
        this.restartText = restartText;
        this.restartIcon = restartIcon;
        this.listener = listener;
        return this;
    }

    private void onDialogClick(View view) {
        // Ids 10 and 20 both mean reset. The sheet is dismissed before the listener runs.
        if(view.getId()==txtChangeStudy.getId()||view.getId()==imgChangeStudy.getId()) {
            dismiss();
            listener.onBtnSubmitClicked(view);
        }else if(view.getId()==switchCompat.getId()){
            // A CompoundButton toggles itself before its click listener runs, so isChecked here
            // already gives the new state.
            listener.onSwitchCompatClicked(switchCompat, switchCompat.isChecked());
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // The caller's view must be a ConstraintLayout; any other type throws a ClassCastException
        // here.
        ConstraintLayout root= (ConstraintLayout) view;
        root.setBackground(Theme.createRoundDrawable(Dimen.s50,0, Colors.white()));

        View notificationLine=new View(activity);
        // Each anchor id is set before the params of the views that depend on it are built,
        // because those params read the id.
        notificationLine.setId(42);
        notificationLine.setBackground(Theme.createRoundDrawable(Dimen.s200,Dimen.s200,Colors.gray200()));
        root.addView(notificationLine, Param.consParam(Dimen.s240, Dimen.s15,0,0,0,-1, Dimen.s41,-1,-1,-1));

        ImageView imgNotification=new ImageView(activity);
        imgNotification.setId(21);
        imgNotification.setImageResource(R.drawable.ic_notification);
        root.addView(imgNotification, Param.consParam(Dimen.s75,Dimen.s75,-notificationLine.getId(),-1,0,-1, Dimen.s90,-1, Dimen.s45,-1));

        TextView textView=new TextView(activity);
        textView.setText(reminderText);
        textView.setTextColor(Colors.black);
        textView.setTypeface(AppLoader.mediumTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        root.addView(textView, Param.consParam(-2,-2,imgNotification.getId(),-1,-imgNotification.getId(),imgNotification.getId(),-1,-1, Dimen.s30,-1));

        TextView txtTafkik=new TextView(activity);
        txtTafkik.setId(11);
        txtTafkik.setText(HamyarText.disable());
        txtTafkik.setTextColor(Colors.gray900);
        txtTafkik.setTypeface(AppLoader.regularTypeface);
        txtTafkik.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        root.addView(txtTafkik, Param.consParam(-2,-2,imgNotification.getId(),0,-1,imgNotification.getId(),-1, Dimen.s75,-1,-1));

        switchCompat=new SwitchCompat(activity);
        switchCompat.setId(41);
        switchCompat.setThumbResource(R.drawable.switch_selector);
        switchCompat.setTrackResource(R.drawable.switch_track);
        // Scaling changes only how the switch is drawn. The constraints still place it by its
        // unscaled bounds.
        switchCompat.setScaleX(1.3f);
        switchCompat.setScaleY(1.3f);
        // The switch starts checked only when the stored int is exactly 1. A missing key reads as
        // 0, so the switch starts off.
        switchCompat.setChecked(AppLoader.sharedPreferences.getInt("Enable notification",0)==1);
        // This is a click listener, not a checked-change listener, so setChecked above reports
        // nothing and only taps reach the listener.
        switchCompat.setOnClickListener(onClickListener);
        switchCompat.setPadding(Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15);
        root.addView(switchCompat, Param.consParam(-2,-2,txtTafkik.getId(),-txtTafkik.getId(),-1,txtTafkik.getId(),-1, Dimen.s26,-1,-1));

        TextView txtEnable=new TextView(activity);
        txtEnable.setText(HamyarText.enable());
        txtEnable.setTextColor(Colors.gray900);
        txtEnable.setTypeface(AppLoader.regularTypeface);
        txtEnable.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        root.addView(txtEnable, Param.consParam(-2,-2,switchCompat.getId(),-switchCompat.getId(),-1,switchCompat.getId(),-1, Dimen.s26,-1,-1));

        View studyPlanLine=new View(activity);
        studyPlanLine.setId(40);
        studyPlanLine.setBackgroundColor(Colors.gray100);
        // Anchored below the disable label in the switch row, so the reset row starts under the
        // whole switch row.
        root.addView(studyPlanLine, Param.consParam(0, Dimen.s5,-txtTafkik.getId(),0,0,-1, Dimen.s150, Dimen.s75, Dimen.s75,-1));

            imgChangeStudy=new ImageView(activity);
            imgChangeStudy.setId(20);
            imgChangeStudy.setImageResource(restartIcon);
            imgChangeStudy.setOnClickListener(onClickListener);
        root.addView(imgChangeStudy, Param.consParam(Dimen.s75,Dimen.s75,-studyPlanLine.getId(),-1,0,0, Dimen.s75,-1, Dimen.s45, Dimen.s90));

            txtChangeStudy=new TextView(activity);
            txtChangeStudy.setId(10);
            txtChangeStudy.setText(restartText);
            txtChangeStudy.setTextColor(Colors.black);
            txtChangeStudy.setTypeface(AppLoader.mediumTypeface);
            txtChangeStudy.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
            txtChangeStudy.setOnClickListener(onClickListener);
            txtChangeStudy.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(txtChangeStudy, Param.consParam(0, Dimen.s285, imgChangeStudy.getId(), 0,-imgChangeStudy.getId(),imgChangeStudy.getId(),-1,-1, Dimen.s30,-1));

        // Called last, once the window holds the finished content.
        Theme.setThemeNavigationBar(activity,getWindow());

    }

}
