/*
 * Reuses the NotifyDialog sheet for the received-key notice. After the parent's onCreateView it
 * swaps in the key image and enlarges it, sets the HTML title, and turns btnAction into a close
 * button. It then returns the inherited parent view.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Theme;

public class ReceiveKeyDialog extends NotifyDialog {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With no context nothing is restyled and null is returned, even though the parent's
        // onCreateView has already run.
        if (getContext() == null)
            return null;

        imgPhoto.setImageResource(R.drawable.img_receive_key);

        // The cast needs imgPhoto to sit in a ConstraintLayout; the params are changed in place
        // and set again so the new size takes effect.
        ConstraintLayout.LayoutParams imgPhotoParam = (ConstraintLayout.LayoutParams) imgPhoto.getLayoutParams();
        imgPhotoParam.width = Theme.getAf(500);
        imgPhotoParam.height = Theme.getAf(500);
        imgPhoto.setLayoutParams(imgPhotoParam);

        txtTitle.setText(Html.fromHtml(HamyarText.receiveKeyDialog()));
        txtTitle.setTextColor(HamyarColors.loginGoogleText);
        txtTitle.setTypeface(AppLoader.regularTypeface);

        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        // A negative top margin of getAf(100) pulls the title up toward the 500-sized image.
        textParams.topMargin = -Theme.getAf(100);
        txtTitle.setLayoutParams(textParams);

        // The click handler does nothing but dismiss the sheet.
        btnAction.setup(
                HamyarText.close(),
                HamyarColors.btnConnectionText,
                HamyarColors.btnConnectionBackgroundHover,
                HamyarColors.btnConnectionBackground,
                Dimen.fontSize18, 0, false, this::dismissOnClick);
        return parent;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }
}
