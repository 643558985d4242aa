/*
 * Header showing the chosen country's flag, loaded from a URL built from its ISO code, with the
 * country's code as text. Its rounded, bordered background has two looks. disable() sets the
 * closed look and is applied in the constructor; enable() sets the open look, using the green100
 * border.
 */
package brarera.learn.english.ui.customView.spinner.country.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class CountryParentItemView extends ConstraintLayout {

    private Context context;
    private ImageView ivFlag;
    private TextView tvCountry;

    public CountryParentItemView(Context context) {
        super(context);

        this.context = context;
        // Runs before the children are added, so the header starts with the closed background
        // until enable() is called.
        disable();

        ivFlag = new ImageView(context);
        ivFlag.setId(40);
        addView(ivFlag , Param.consParam(Theme.depricatedAf(52) , Theme.depricatedAf(52) , 0 , 0 , -1 ,
                0 , -1 , Dimen.depricatedM12 , -1  , -1));

        tvCountry = new TextView(context);
        tvCountry.setId(41);
        tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX , Dimen.depricatedFontSize14);
        tvCountry.setTextColor(Colors.userInput());
        tvCountry.setTypeface(AppLoader.fontFamily500);
        addView(tvCountry , Param.consParam(-2 , -2 , 0 , -ivFlag.getId() , -1 ,
                0 , -1 , Dimen.depricatedM4 , 0 , -1 ));
    }

    /**
     * The context given to the constructor must be a BaseActivity because of the cast in the image
     * load. The label shows country.getCode(), not the country name.
     */
    public void bind(CountryModel country){
        ImageLoader.load((BaseActivity) context ,LinkGenerator.generateCountryFlagImage(country.getIso()))
                .into(ivFlag)
                .start();
        tvCountry.setText(country.getCode());
    }

    public void disable(){
        setBackground(Theme.createBorderRoundDrawable(Colors.edtDisabledBorder(), Colors.edtBackground() ,Dimen.depricatedR8));
    }

    public void enable(){
        setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.firstBackground() ,Dimen.depricatedR8));
    }

}
