/*
 * Shows a study settings bottom sheet with a notification switch and a row that starts the study
 * plan over. Both are added to the ConstraintLayout handed to setContentView, and one onClick
 * routes taps by view id. The switch calls CreateStudyPlan to turn notifications on or off and
 * stores 1 or 0 under "Enable notification", which also sets the switch's starting state the next
 * time. The row sets "time study plan created" to 0, dismisses the sheet and pushes a new
 * ParentQuestionFragment.
 */
package brarera.learn.english.dialog.bottom;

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
import brarera.learn.english.BaseActivity;
import brarera.learn.english.R;
import brarera.learn.english.fragment.main.studyPlan.CreateStudyPlan;
import brarera.learn.english.fragment.main.studyPlan.question.ParentQuestionFragment;
import brarera.learn.english.staticField.Colors;

import static brarera.learn.english.AppLoader.editor;
import static brarera.learn.english.AppLoader.sharedPreferences;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.Theme.setThemNavigationBar;
import static brarera.learn.english.staticField.Dimen.s15;
import static brarera.learn.english.staticField.Dimen.s150;
import static brarera.learn.english.staticField.Dimen.s200;
import static brarera.learn.english.staticField.Dimen.s240;
import static brarera.learn.english.staticField.Dimen.s26;
import static brarera.learn.english.staticField.Dimen.s285;
import static brarera.learn.english.staticField.Dimen.s30;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s41;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s5;
import static brarera.learn.english.staticField.Dimen.s50;
import static brarera.learn.english.staticField.Dimen.s75;
import static brarera.learn.english.staticField.Dimen.s90;

public class StudySettingDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Fixed ids used both by setId in setContentView and by the checks in onClick, so the restart
     * row's icon and label can be told apart from the switch.
     */
    private static final int imgChangeStudyId=7278;
    private static final int txtChangeStudyId=712376;
    /**
     * Kept as a field because onClick reads its id and checked state.
     */
    private SwitchCompat switchCompat;

    private final BaseActivity activity;
    public StudySettingDialog(BaseActivity activity)
    {
        super(activity);
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // The restart row's icon and label do the same thing, so either id matches.
        if (v.getId()==txtChangeStudyId || v.getId()==imgChangeStudyId)
        {
            // The stored creation time is set to 0 before the sheet closes and the question flow
            // is pushed; apply writes it in the background.
            editor.putLong("time study plan created",0).apply();
            dismiss();
            activity.pushFragment(new ParentQuestionFragment(),null,0, R.anim.translate_right_exit);
        }
        else if (v.getId()==switchCompat.getId())
        {
            // A switch toggles itself before it calls its click listener, so isChecked already
            // gives the new state. On, it calls setUpNotification and stores 1; off, it calls
            // disableNotification and stores 0.
            if (switchCompat.isChecked())
            {
                CreateStudyPlan.setUpNotification(activity);
                editor.putInt("Enable notification",1).apply();
            }
            else
            {
                CreateStudyPlan.disableNotification(activity);
                editor.putInt("Enable notification",0).apply();
            }
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // The passed view must be a ConstraintLayout; each control below is added to it.
        ConstraintLayout root=(ConstraintLayout) view;
        root.setBackground(createRoundDrawable(s50,0, Colors.white));

        View view1=new View(activity);
        view1.setId(11);
        view1.setBackground(createRoundDrawable(s200,s200,Colors.gray200));
        root.addView(view1,consParam(s240,s15,0,0,0,-1,s41,-1,-1,-1));

        ImageView imgClose=new ImageView(activity);
        imgClose.setId(256);
        imgClose.setImageResource(R.drawable.ic_notification);
        root.addView(imgClose,consParam(s75,s75,-view1.getId(),-1,0,-1,s90,-1,s45,-1));

        TextView txtNotification=new TextView(activity);
        txtNotification.setText("نوتیفیکیشن");
        txtNotification.setTextColor(Colors.black);
        txtNotification.setTypeface(AppLoader.mediumTypeface);
        txtNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX,s41);
        root.addView(txtNotification,consParam(-2,-2,imgClose.getId(),-1,-imgClose.getId(),imgClose.getId(),-1
                ,-1,s30,-1));

        // txtStatus and the label after the switch are fixed texts around the switch; toggling it
        // never changes them.
        TextView txtStatus=new TextView(activity);
        txtStatus.setId(745);
        txtStatus.setText("غیرفعال");
        txtStatus.setTextColor(Colors.gray900);
        txtStatus.setTypeface(AppLoader.regularTypeface);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,s35);
        root.addView(txtStatus,consParam(-2,-2,imgClose.getId(),0,-1,imgClose.getId(),-1,s75,-1,-1));

        switchCompat=new SwitchCompat(activity);
        switchCompat.setId(7725);
        // The 1.3 scale only enlarges how the switch is drawn; its layout size and the space
        // consParam gives it stay the same.
        switchCompat.setScaleX(1.3f);
        switchCompat.setScaleY(1.3f);
        // Any stored value other than 1, including the default 0 when the key is unset, leaves the
        // switch off. setChecked does not fire the click listener, so opening the sheet does not
        // set notifications up again.
        switchCompat.setChecked(sharedPreferences.getInt("Enable notification",0)==1);
        switchCompat.setOnClickListener(this);
        root.addView(switchCompat,consParam(-2,-2,txtStatus.getId(),-txtStatus.getId(),-1,txtStatus.getId(),-1,s26,-1,-1));

        TextView txtOpen=new TextView(activity);
        txtOpen.setText("فعال");
        txtOpen.setTextColor(Colors.gray900);
        txtOpen.setTypeface(AppLoader.regularTypeface);
        txtOpen.setTextSize(TypedValue.COMPLEX_UNIT_PX,s35);
        root.addView(txtOpen,consParam(-2,-2,switchCompat.getId(),-switchCompat.getId(),-1,
                switchCompat.getId(),-1,s26,-1,-1));



        View underLine=new View(activity);
        underLine.setId(8164);
        underLine.setBackgroundColor(Colors.gray100);
        // A thin divider between the notification row and the restart row.
        root.addView(underLine,consParam(0,s5,-txtStatus.getId(),0,0,-1,s150,s75,s75,-1));

        ImageView imgTime=new ImageView(activity);
        // Uses the shared constant so onClick can recognise it.
        imgTime.setId(imgChangeStudyId);
        imgTime.setImageResource(R.drawable.ic_re_setting);
        imgTime.setOnClickListener(this);
        root.addView(imgTime,consParam(s75,s75,-underLine.getId(),-1,0,0,s75,-1,s45,s90));

        TextView txtChangeStudy=new TextView(activity);
        txtChangeStudy.setId(txtChangeStudyId);
        txtChangeStudy.setText("برنامه\u200cریزی از نو");
        txtChangeStudy.setTextColor(Colors.black);
        txtChangeStudy.setTypeface(AppLoader.mediumTypeface);
        txtChangeStudy.setTextSize(TypedValue.COMPLEX_UNIT_PX,s41);
        txtChangeStudy.setOnClickListener(this);
        txtChangeStudy.setGravity(Gravity.CENTER_VERTICAL);
        // The label is placed against imgChangeStudyId directly, the same id the icon was given,
        // and has a fixed height of s285.
        root.addView(txtChangeStudy,consParam(0,s285,imgChangeStudyId,0,-imgChangeStudyId,
                imgChangeStudyId,-1,-1,s30,-1));


        // Themes the navigation bar on this dialog's window once the content is built.
        setThemNavigationBar(activity,getWindow());
    }
}
