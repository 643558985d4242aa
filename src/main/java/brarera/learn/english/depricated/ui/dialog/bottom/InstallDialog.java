/*
 * Shows a bottom sheet that asks the user to install something: an HTML message with a resized
 * icon above it, a close icon and an install button. The caller supplies the link, the message and
 * the icon resource through setData before showing the sheet. onSaveInstanceState writes those
 * three values to the bundle, and onCreateView reads them back when the fragment is recreated
 * without them. Tapping install opens the link with an ACTION_VIEW intent. Any tap, on install or
 * on close, dismisses the sheet.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.Gravity.CENTER_HORIZONTAL;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class InstallDialog extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView and used later by the click handler to start the intent.
     */
    private BaseActivity baseActivity;
    private String link;
    private String text;
    /**
     * Drawable resource id, drawn as the title's top compound drawable after resizing.
     */
    private int icon;

    private ColoredButton btnInstall;

    /**
     * Returns this for chaining; the values set here are what onSaveInstanceState later stores.
     */
    public InstallDialog setData(String link, String text, int icon) {
        this.link = link;
        this.text = text;
        this.icon = icon;

        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseActivity = ((BaseActivity) getActivity());
        if (baseActivity == null) return null;

        // A null text means setData was not called on this instance, as when the system recreates
        // the fragment; the bundle written by onSaveInstanceState then fills all three fields.
        if (text == null && savedInstanceState != null) {
            link = savedInstanceState.getString("link");
            text = savedInstanceState.getString("text");
            icon = savedInstanceState.getInt("icon");
        }

        Theme.changeSystemNavigationBarColor(baseActivity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(baseActivity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        ImageView imgClose = new ImageView(baseActivity);
        // Ids 53 and 54 differ so the shared click handler can tell the close icon from the
        // install button.
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.applyClickBackground(
                60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose
        );
        parent.addView(imgClose,
                Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, MATCH_PARENT, 0,
                        MATCH_PARENT, Theme.depricatedAf(30), MATCH_PARENT, Theme.depricatedAf(30), MATCH_PARENT));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        // The message is parsed as HTML, so markup in the text passed to setData is rendered.
        txtTitle.setText(Html.fromHtml(text));
        txtTitle.setGravity(CENTER_HORIZONTAL | CENTER_VERTICAL);
        txtTitle.setLineSpacing(1.1f, 1.3f);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        // Only the top drawable slot is filled, which places the icon above the text;
        // Theme.resizeDrawable scales it with the two Theme.depricatedAf sizes.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(
                null, Theme.resizeDrawable(baseActivity, icon, Theme.depricatedAf(230), Theme.depricatedAf(210)), null, null
        );
        txtTitle.setCompoundDrawablePadding(Dimen.depricatedM24);
        parent.addView(txtTitle,
                Param.consParam(0, WRAP_CONTENT, 0, 0, 0, MATCH_PARENT,
                        Dimen.depricatedM24, Theme.depricatedAf(75), Theme.depricatedAf(75), MATCH_PARENT));

        btnInstall = new ColoredButton(baseActivity);
        btnInstall.setId(54);
        btnInstall.setup(
                Texts.install(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener
        );
        parent.addView(btnInstall,
                Param.consParam(0, WRAP_CONTENT, -txtTitle.getId(), 0, 0, 0,
                        Theme.depricatedAf(90), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        return parent;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys must match those read in onCreateView; an icon that was never set is stored as
        // 0.
        super.onSaveInstanceState(outState);
        outState.putString("link", link);
        outState.putString("text", text);
        outState.putInt("icon", icon);
    }

    private final View.OnClickListener onClickListener = view -> {
        // A tap on the close icon skips this step and only dismisses the sheet.
        if (view.getId() == btnInstall.getId()) {
            baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }

        // Runs for both views, so a single install tap opens the link and closes the sheet.
        dismiss();
    };
}
