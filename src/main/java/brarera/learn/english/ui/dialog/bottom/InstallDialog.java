/*
 * Shows a bottom sheet with an icon, an HTML message, a close button and an install button. The
 * caller supplies the link, text and icon through setData before showing. The install button opens
 * the link with an ACTION_VIEW intent, and both buttons then dismiss the sheet. The three values
 * are also written to the saved-state Bundle and read back in onCreateView when text is null. This
 * lets the sheet be rebuilt after recreation without relying on setRetainInstance.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class InstallDialog extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView and used later by the click handler to start the intent.
     */
    private BaseActivity activity;
    private ColoredButton btnInstall;
    private String link;
    private String text;
    private int icon;
    /**
     * Shared by the close and install buttons; any view other than the install button only
     * dismisses.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v.getId() == btnInstall.getId()) {
            // ACTION_VIEW with the parsed URI lets the system choose an app that can view it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        // Runs after the install launch as well, so the sheet never stays open after a tap.
        dismiss();
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        if (activity == null) return null;

        // Restores state only when setData values are absent (text is null) and a Bundle exists. A
        // freshly configured instance keeps its setData values, and a recreated one takes the
        // values saved by onSaveInstanceState.
        if (text == null && savedInstanceState != null) {
            link = savedInstanceState.getString("link");
            text = savedInstanceState.getString("text");
            // getInt yields 0 if the key was never saved.
            icon = savedInstanceState.getInt("icon");
        }

        // Theme : Navigation Bar
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout root = new ConstraintLayout(activity);

        // Background:
        root.setBackground(
                Theme.createRoundDrawable(
                        Dimen.depricatedR16,
                        0,
                        Colors.bottomSheetBackground()
                )
        );

        // Button Close:
        ImageView btnClose = new ImageView(activity);
        // Close uses id 53 and install uses id 54; the ids differ so the handler's id test can
        // tell the two buttons apart.
        btnClose.setId(53);
        btnClose.setOnClickListener(onClickListener);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        btnClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.applyCornerStyle(
                60,
                Colors.btnTransparentHover(),
                Colors.transparent(),
                Theme.depricatedAf(60),
                btnClose
        );
        root.addView(btnClose, Param.consParam(
                Theme.depricatedAf(115),
                Theme.depricatedAf(115),
                0,
                -1,
                0,
                -1,
                Theme.depricatedAf(30),
                -1,
                Theme.depricatedAf(30),
                -1
        ));

        // Text:
        TextView txtDescription = new TextView(activity);
        txtDescription.setId(10);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        // text is parsed as HTML, so any markup the caller passes through setData is rendered.
        txtDescription.setText(Html.fromHtml(this.text));
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setLineSpacing(1.1f, 1.3f);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        // Scales the icon resource to 230 by 210 in Theme.depricatedAf units and places it above
        // the text; the other sides are null, meaning no drawable.
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(
                null,
                Theme.resizeDrawable(
                        activity,
                        this.icon,
                        Theme.depricatedAf(230),
                        Theme.depricatedAf(210)
                ),
                null,
                null
        );
        txtDescription.setCompoundDrawablePadding(Dimen.depricatedM24);
        // Passes the top margin as Dimen.depricatedM24, the same value used for the icon padding.
        root.addView(txtDescription, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                -1,
                Dimen.depricatedM24,
                Theme.depricatedAf(75),
                Theme.depricatedAf(75),
                -1
        ));

        // Button:
        btnInstall = new ColoredButton(activity);
        btnInstall.setId(54);
        btnInstall.setup(
                Texts.install(),
                Colors.btnConnectionText(),
                Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(),
                Dimen.depricatedFontSize18,
                0,
                false,
                onClickListener
        );
        // Negating the description's id ties the install button's placement to the text.
        root.addView(btnInstall, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -txtDescription.getId(),
                0,
                0,
                0,
                Theme.depricatedAf(90),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80)
        ));

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Calls super first and then adds the three values that the restore branch in onCreateView
        // reads by the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("link", link);
        outState.putString("text", text);
        outState.putInt("icon", icon);
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads these fields; returns
     * this for chaining.
     */
    public InstallDialog setData(String link, String text, int icon) {
        this.link = link;
        this.text = text;
        this.icon = icon;
        return this;
    }
}
