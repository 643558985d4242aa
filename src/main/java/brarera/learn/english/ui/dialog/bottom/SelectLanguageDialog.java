/*
 * Shows a bottom sheet, built entirely in code, with a title, a close button, a divider and two
 * language cards side by side. setText and setIcons store texts and flag icons, which onCreateView
 * reads once when it builds the views. The action setters store Runnables that are read only when
 * a card is tapped. Every clickable view goes to one shared handler, which runs at most one action
 * and then dismisses the sheet.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class SelectLanguageDialog extends BottomSheetDialogFragment {

    /**
     * Bound once so that the close button and both cards share a single handler, which tells them
     * apart by view id.
     */
    private final View.OnClickListener onClickListener=this::onButtonClick;
    private ConstraintLayout btnArabic;
    private ConstraintLayout btnPersian;
    private Runnable arabicBtnAction;
    private Runnable persianBtnAction;
    /**
     * These five fields hold the built-in texts and flags until setText or setIcons replace them.
     * onCreateView reads them only once, so a later change does not reach views that are already
     * built.
     */
    private String topText= HamyarText.selectLanguage;
    private String txtBtnArabic=HamyarText.arabic;
    private String txtBtnPersian=HamyarText.persian;
    private int arabicBtnIcon= R.drawable.ic_arabic_flag;
    private int persianBtnIcon= R.drawable.ic_iran_flag;

    /**
     * Width and height read zero until a layout pass has run.
     */
    private static void logViewSize(ImageView imageView) {
        Log.i("PNG", "onCreateView: "+imageView.getHeight()+"   "+imageView.getWidth());
    }

    /**
     * Builds one padded, rounded, pressable card with a flag image and a centred label. Both cards
     * give their image the same id, and each label is anchored to the image inside its own card.
     */
    private ConstraintLayout createLanguageButton(int imgId,String text){
        ConstraintLayout languageBtn =new ConstraintLayout(getContext());
        languageBtn.setPadding(Dimen.m24,Dimen.m24,Dimen.m24,Dimen.m24);

            ImageView image=new ImageView(getContext());
            image.setImageResource(imgId);
            image.setId(416584);

        languageBtn.addView(image,Param.consParam(Theme.getAf(118),Theme.getAf(118),0,0,0,-1));
            // Posted a second later so that the sizes are normally logged after the sheet has been
            // laid out.
            AppLoader.handler.postDelayed(() -> logViewSize(image),1000L);
            TextView btnTextArabic=new TextView(getContext());
            btnTextArabic.setText(text);
            btnTextArabic.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.fontSize18);
            btnTextArabic.setTextColor(HamyarColors.bottomSheetTitle);
            btnTextArabic.setGravity(Gravity.CENTER);
            btnTextArabic.setLineSpacing(1.1f,1.4f);
            btnTextArabic.setTypeface(AppLoader.mediumTypeface);
        // The label's params read the image id, so that id must already be set when this line
        // runs.
        languageBtn.addView(btnTextArabic,Param.consParam(-1,-1,-image.getId(),0,0,-1,Theme.getAf(15),0,0,0));

        languageBtn.setClickable(true);
        Drawable background=Theme.createRoundSelectorDrawable(HamyarColors.selectLangBtnHover,HamyarColors.selectLanguageBtn,Theme.getAf(35),Theme.getAf(35));
        languageBtn.setBackground(background);
        return languageBtn;
    }

    /**
     * Any click dismisses the sheet. The close button (id 20) matches neither card, so it only
     * dismisses. The matching action is run only when it has been set.
     */
    private void onButtonClick(View v) {
        if(v.getId()==btnArabic.getId() && arabicBtnAction!=null)
        arabicBtnAction.run();
        else if(v.getId()==btnPersian.getId() && persianBtnAction!=null){
            persianBtnAction.run();
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no context the fragment is not attached, so no view is built and null is returned.
        Context context=getContext();
        if(context==null)
            return null;
        // One twelfth of the screen width. It is used as the bottom padding, as the gap above the
        // cards and as their outer side margin.
        int internalMargin=AppLoader.widthScreen/12;
        ConstraintLayout main =new ConstraintLayout(context);
        main.setBackground(Theme.createRoundDrawable(Theme.getAf(35),0,HamyarColors.bottomSheetBackground));
        main.setPadding(0,0,0,internalMargin);
        TextView txtTop=new TextView(context);
        txtTop.setId(10);
        txtTop.setText(topText);
        txtTop.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.fontSize22);
        txtTop.setTextColor(HamyarColors.bottomSheetTitle);
        txtTop.setGravity(Gravity.CENTER);
        txtTop.setLineSpacing(1.1f,1.4f);
        txtTop.setTypeface(AppLoader.mediumTypeface);
        main.addView(txtTop,Param.consParam(-2,-2,0,0,0,-1,Theme.getAf(50),-1,-1,Theme.getAf(120)));
        ImageView btnClose=new ImageView(context);
        btnClose.setId(20);
        btnClose.setOnClickListener(onClickListener);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(HamyarColors.btnClose);
        btnClose.setPadding(Theme.getAf(20),Theme.getAf(20),Theme.getAf(20),Theme.getAf(20));
        Drawable ripple=Theme.createRoundSelectorDrawable(HamyarColors.btnTransparentHover,0,Theme.getAf(60),Theme.getAf(60));
        btnClose.setBackground(ripple);
        main.addView(btnClose,Param.consParam(Theme.getAf(115),Theme.getAf(115),0,-1,0,-1,Theme.getAf(30),-1,Theme.getAf(30),-1));
        View line=new View(context);
        line.setId(40);
        line.setBackgroundColor(HamyarColors.selectLangLine);
        // The divider's params read txtTop's id, so that id must be set before this call. The same
        // holds for the divider's id, which the cards read.
        main.addView(line,Param.consParam(-1,1,-txtTop.getId(),0,0,-1,Theme.getAf(50),0,0,0));
        // This is the width of each card, using integer division. For a 1080 px screen the margin
        // is 90, so 540 - 90 - 22 = 428, which leaves 90 at each outer edge and 44 between the
        // cards.
        int buttonWidth=AppLoader.widthScreen/2-internalMargin-internalMargin/4;
        btnArabic=createLanguageButton(arabicBtnIcon,txtBtnArabic);
        main.addView(btnArabic,Param.consParam(buttonWidth,-1 ,-line.getId(),0,-1,-1,internalMargin,internalMargin,0,0));
        btnArabic.setOnClickListener(onClickListener);
        // The id is set after the listener is attached. This works because onButtonClick compares
        // ids only when a tap arrives.
        btnArabic.setId(53);
        btnPersian=createLanguageButton(persianBtnIcon,txtBtnPersian);
        main.addView(btnPersian,Param.consParam(buttonWidth,-1 ,-line.getId(),-1,0,-1,internalMargin,0,internalMargin,0));
        btnPersian.setOnClickListener(onClickListener);
        btnPersian.setId(54);
        return main;
    }

    /**
     * Read at click time, so it may be set before or after the sheet is shown. If it is null, a
     * tap only dismisses the sheet.
     */
    public void setArabicBtnAction(Runnable arabicBtnAction) {
        this.arabicBtnAction = arabicBtnAction;
    }

    /**
     * These are drawable resource ids. They take effect only if set before onCreateView builds the
     * cards.
     */
    public void setIcons(int arabic, int persian){
        arabicBtnIcon=arabic;
        persianBtnIcon=persian;
    }

    public void setPersianBtnAction(Runnable persianBtnAction) {
        this.persianBtnAction = persianBtnAction;
    }

    /**
     * Replaces the title and both card labels. As with setIcons, it must be called before the view
     * is created.
     */
    public void setText(String text,String arabic,String persian){
        topText=text;
        txtBtnArabic=arabic;
        txtBtnPersian=persian;
    }
}
