/*
 * Builds, in code, a bottom sheet announcing an app update: a title, a close icon, the app icon, a
 * new-version line and the version number, then a scroll view holding up to two release-note lists
 * read from AppLoader.whatsNew and an update button. Each list and its header are added only when
 * its JSON array is non-empty. The list fields stay null otherwise, and the later placement of the
 * optimization header and the button depends on that. After the views are built, tasks are posted
 * to the lists and to the root layout. Static forwarding methods give outside code access to the
 * private scroll and bottom-sheet setup. Both clickable views share one listener, and handleClick
 * either dismisses the sheet or opens the store link.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.update;

import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;

import org.json.JSONArray;

import unnamed.ScrollNudgeTask;
import unnamed.ImageStyler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.FragmentClickListener;
import unnamed.ViewPostTask;

/**
 * Bottom-sheet fragment whose view tree is created programmatically; only the two RecyclerViews
 * are inflated from layout resources.
 */
public class UpdateDialog extends BottomSheetDialogFragment {

    /**
     * Captured in onCreateView and reused by handleClick to open the store link, so it is null
     * until a view has been created.
     */
    private Context context;

    private ImageView imgIcon;

    private ImageView imgClose;
    /**
     * Each list field is set only when its JSON array has entries; a null value means that section
     * was not built.
     */
    private RecyclerView rvOptimization;
    private RecyclerView rvNewFeatures;

    private ColoredButton btnUpdate;

    /**
     * One listener instance is shared by the close icon and the update button, and handleClick
     * tells the two apart by comparing view ids.
     */
    private View.OnClickListener onClickListener = new FragmentClickListener(this, 21);

    public UpdateDialog() {
        // Keeps this fragment instance, and with it these fields, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.context = getContext();

        // Without a context no view can be built, so the fragment is left with no view instead of
        // failing.
        if (context == null) return null;
        ConstraintLayout constraintLayoutBack = new ConstraintLayout(context);
        constraintLayoutBack.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView txtTitle = new TextView(context);
        // Views are placed by these fixed ids, so each id must stay unique within its layout; new
        // views must avoid 10 to 14, 20, 21, 40, 41, 55 and 4655.
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setText(Texts.update());
        constraintLayoutBack.addView(txtTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        imgClose = new ImageView(context);
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.setRippleBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        constraintLayoutBack.addView(imgClose, Param.consParam(Theme.depricatedAf(60 + 55), Theme.depricatedAf(60 + 55), txtTitle.getId(), -1, 0, txtTitle.getId(), -1, -1, Theme.depricatedAf(30), -1));

        imgIcon = new ImageView(context);
        imgIcon.setId(21);
        imgIcon.setImageResource(R.mipmap.icon_app);
        constraintLayoutBack.addView(imgIcon, Param.consParam(Theme.depricatedAf(150), Theme.depricatedAf(150), -txtTitle.getId(), -1, 0, -1, Dimen.depricatedM40, -1, Dimen.depricatedM40, -1));

        TextView txtNew = new TextView(context);
        txtNew.setId(11);
        txtNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNew.setTextColor(Colors.bottomSheetTitle());
        txtNew.setTypeface(AppLoader.fontFamily500);
        txtNew.setText(Texts.newVersionUpdate());
        constraintLayoutBack.addView(txtNew, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgIcon.getId(), -1, -imgIcon.getId(), -1, Theme.depricatedAf(15), -1, Dimen.depricatedM24, -1));

        TextView txtVersion = new TextView(context);
        txtVersion.setId(12);
        // The number is passed through Utils.convertToLocaleNumbers before being joined after the
        // localized version word and a space.
        txtVersion.setText(Texts.version() + " " + Utils.convertToLocaleNumbers(AppLoader.newVersion));
        txtVersion.setTextColor(Colors.bottomSheetTitle());
        txtVersion.setTypeface(AppLoader.fontFamily500);
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        constraintLayoutBack.addView(txtVersion, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, -1, -imgIcon.getId(), imgIcon.getId(), -1, -1, Dimen.depricatedM24, Theme.depricatedAf(15)));


        NestedScrollView scrollView = new NestedScrollView(context, null);
        scrollView.setId(4655);
        constraintLayoutBack.addView(scrollView, Param.consParam(-1, WRAP_CONTENT, -imgIcon.getId(), -1, -1, -1));

        ConstraintLayout constraintLayoutContainer = new ConstraintLayout(context);
        scrollView.addView(constraintLayoutContainer, Param.consParam(MATCH_PARENT, WRAP_CONTENT));

        int gone;

        // The array is read from AppLoader.whatsNew again on each getRangeByType call, so this
        // length check and the adapter data below both come from the same "newFeature" key.
        if (getRangeByType(Texts.updateNewFeature()).length() != 0) {
            // Lists with more than four entries get a fixed height of Theme.depricatedAf(400) and
            // scroll inside that box. For example, six entries get the fixed height, while three
            // entries use WRAP_CONTENT and show in full.
            gone = (getRangeByType(Texts.updateNewFeature()).length() > 4 ? Theme.depricatedAf(400) : WRAP_CONTENT);

            TextView txt;

            txt = new TextView(context);
            txt.setId(13);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_feature, 0);
            txt.setCompoundDrawablePadding(Theme.depricatedAf(50));
            txt.setText(Texts.newFeature());
            txt.setTextColor(Colors.loginGoogleText());
            txt.setTypeface(AppLoader.fontFamily500);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txt.setGravity(CENTER_VERTICAL);
            txt.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, 0, Colors.yellowUpdateBackground()));
            txt.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Theme.depricatedAf(15));

            constraintLayoutContainer.addView(txt, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(90), Dimen.depricatedM40, Dimen.depricatedM40, -1));


            // Inflating with constraintLayoutBack as parent but attachToRoot false resolves the
            // layout params without attaching the view. It is then added to the inner container,
            // not to this parent.
            rvNewFeatures = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view, constraintLayoutBack, false);
            rvNewFeatures.setId(40);
            rvNewFeatures.setVerticalScrollBarEnabled(true);
            rvNewFeatures.setScrollBarSize(Theme.depricatedAf(10));
            rvNewFeatures.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The scrollbar track and thumb drawable setters only exist from API level 29, so
            // older devices keep the default scrollbar look.
            if (AppLoader.mySDK >= 29) {
                Drawable d = Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground());
                rvNewFeatures.setVerticalScrollbarTrackDrawable(d);
                rvNewFeatures.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
            }
            rvNewFeatures.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rvNewFeatures.setAdapter(new RangeAdapter(getRangeByType(Texts.updateNewFeature())));
            rvNewFeatures.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8, Colors.yellowUpdateBackground()));
            rvNewFeatures.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12, Dimen.depricatedM24);

            constraintLayoutContainer.addView(rvNewFeatures, Param.consParam(0, gone, -txt.getId(), txt.getId(), txt.getId(), -1, -1, -1, -1, -1));

            // Posting defers the task until after the current UI pass, when the list has been
            // attached and can be laid out.
            rvNewFeatures.post(new ScrollNudgeTask(this, 0));

        }

        // This block mirrors the new-feature block but reads the "improvement" array and uses a
        // green background.
        if (getRangeByType(Texts.updateOptimization()).length() != 0) {
            gone = (getRangeByType(Texts.updateOptimization()).length() > 4 ? Theme.depricatedAf(400) : WRAP_CONTENT);

            TextView txt;

            txt = new TextView(context);
            txt.setId(14);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_optimization, 0);
            txt.setCompoundDrawablePadding(Theme.depricatedAf(50));
            txt.setText(Texts.updateOptimization());
            txt.setTextColor(Colors.loginGoogleText());
            txt.setGravity(CENTER_VERTICAL);
            txt.setTypeface(AppLoader.fontFamily500);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txt.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, 0, Colors.greenUpdateBackground()));
            txt.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Theme.depricatedAf(15));

            // When the new-feature list was not built, the header is attached to the container
            // itself instead of to that list's id.
            constraintLayoutContainer.addView(txt, Param.consParam(0, WRAP_CONTENT, (rvNewFeatures != null ? -rvNewFeatures.getId() : 0), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));


            // This list is inflated from a separate layout resource, not the one used for the
            // new-feature list.
            rvOptimization = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view_update, constraintLayoutBack, false);
            rvOptimization.setId(41);
            rvOptimization.setVerticalScrollBarEnabled(true);
            rvOptimization.setScrollBarSize(Theme.depricatedAf(10));
            rvOptimization.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (AppLoader.mySDK >= 29) {
                Drawable d = Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground());
                rvOptimization.setVerticalScrollbarTrackDrawable(d);
                rvOptimization.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
            }
            rvOptimization.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rvOptimization.setAdapter(new RangeAdapter(getRangeByType(Texts.updateOptimization())));
            rvOptimization.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8, Colors.greenUpdateBackground()));
            rvOptimization.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12, Dimen.depricatedM24);

            constraintLayoutContainer.addView(rvOptimization, Param.consParam(0, gone, -txt.getId(), txt.getId(), txt.getId(), -1, -1, -1, -1, -1));

            rvOptimization.post(new ScrollNudgeTask(this, 1));
        }

        btnUpdate = new ColoredButton(context);
        btnUpdate.setId(55);
        btnUpdate.setup(Texts.update(), Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
        // The button sits under the optimization list when there is one, and under the new-feature
        // list otherwise, or at the container top when neither list is built.
        constraintLayoutContainer.addView(btnUpdate, Param.consParam(0, WRAP_CONTENT, -(rvOptimization != null ? rvOptimization.getId() : (rvNewFeatures != null ? rvNewFeatures.getId() : 0)), 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        // Posting runs the task only after the root layout has been measured and laid out, the
        // point from which its height is nonzero.
        constraintLayoutBack.post(new ViewPostTask(constraintLayoutBack, 2));

        return constraintLayoutBack;
    }

    /**
     * Any type other than the optimization text, including the new-feature text, selects the
     * "newFeature" array. optJSONArray returns null when the key is missing or its value is not an
     * array.
     */
    private JSONArray getRangeByType(String type) {
        if (type.equals(Texts.updateOptimization())) {
            return AppLoader.whatsNew.optJSONArray("improvement");
        } else {
            return AppLoader.whatsNew.optJSONArray("newFeature");
        }
    }

    //<editor-fold desc="Async">
    public static void nudgeNewFeatureList(UpdateDialog reference) {
        // These static forwarders take the dialog instance and call its private methods, so code
        // holding only a reference can trigger them.
        reference.scrollNewFeatures();
    }

    public static void nudgeOptimizationList(UpdateDialog reference) {
        reference.scrollOptimizations();
    }

    /**
     * Forwards the root layout to the bottom-sheet setup; it is only meaningful once that layout
     * has been laid out and attached to the sheet.
     */
    public static void configureBottomSheet(ConstraintLayout reference) {
        applyBottomSheetSettings(reference);
    }
    //</editor-fold>

    //<editor-fold desc="Click Listener">
    private void handleClick(View view) {
        // The ids compared here are the ones assigned in onCreateView: 20 for the close icon and
        // 55 for the update button.
        if (view.getId() == imgClose.getId()) {
            dismiss();
        } else if (btnUpdate != null && view.getId() == btnUpdate.getId()) {
            // Opens the app's store page with the context saved during view creation rather than
            // calling getContext again.
            ImportantIntent.openLink(context, StoreManager.getAppLink());
        }
    }

    /**
     * Static entry point for the shared click listener; it passes the clicked view on unchanged to
     * handleClick.
     */
    public static void onButtonClick(UpdateDialog reference, View view) {
        reference.handleClick(view);
    }
    //</editor-fold>

    //<editor-fold desc="Private Method">
    private void scrollNewFeatures() {
        // Scrolls one pixel down and then back, so the list ends at its starting offset after two
        // scroll passes. This requires rvNewFeatures to exist, which holds only when the
        // new-feature array had entries.
        rvNewFeatures.scrollBy(0, 1);
        rvNewFeatures.scrollBy(0, -1);
    }

    private void scrollOptimizations() {
        // Same one-pixel round trip for the optimization list, which exists only when the
        // "improvement" array had entries.
        rvOptimization.scrollBy(0, 1);
        rvOptimization.scrollBy(0, -1);
    }

    private static void applyBottomSheetSettings(ConstraintLayout layout) {
        BottomSheetBehavior behavior;
        // getHeight returns 0 until the view has been laid out, so this must run after layout to
        // pass the real height on.
        final int height = layout.getHeight();

        // The root's parent must carry a BottomSheetBehavior; BottomSheetBehavior.from throws
        // IllegalArgumentException if it does not.
        behavior = BottomSheetBehavior.from((View) layout.getParent());
        // The measured height goes to z, false goes to y, and A receives STATE_EXPANDED after
        // those two calls.
        behavior.z(height);
        behavior.y(false);
        behavior.A(BottomSheetBehavior.STATE_EXPANDED);
    }

    //</editor-fold>


}
