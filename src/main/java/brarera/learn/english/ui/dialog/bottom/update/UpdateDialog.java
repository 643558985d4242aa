/*
 * Builds, entirely in code, a bottom-sheet dialog that announces a newer app version and shows two
 * optional lists: new features and improvements. Both lists are read from the JSON object
 * AppLoader.whatsNew. onCreateView builds a fixed header (title, close icon, app icon and version)
 * and then a scrollable block holding whichever lists have entries, followed by an update button.
 * Both clickable views share one listener, which either dismisses the sheet or opens the store
 * link. Two kinds of work are posted to run after layout: a one-pixel scroll nudge on each list,
 * and the sheet setup, which needs the measured height of the root view.
 */
package brarera.learn.english.ui.dialog.bottom.update;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.staticField.Dimen.depricatedM12;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM24;
import static brarera.learn.english.staticField.Dimen.depricatedM40;
import static brarera.learn.english.staticField.Dimen.depricatedR16;
import static brarera.learn.english.staticField.Dimen.depricatedR32;
import static brarera.learn.english.staticField.Dimen.depricatedR8;
import static brarera.learn.english.ui.common.Param.consParam;

/**
 * Views are positioned by the numeric ids set on them, because consParam constraints refer to
 * those ids. An id changed in one place must be changed wherever it is used as an anchor.
 */
public class UpdateDialog extends BottomSheetDialogFragment {
    /**
     * The listener compares clicked ids against these fields, so they must be assigned before any
     * click can arrive.
     */
    private ImageView imgClose, imgIcon;
    private ColoredButton btnUpdate;
    private RecyclerView rvNewFeatures, rvOptimization;

    private Context context;

    /**
     * One listener serves the close icon and the update button and tells them apart by view id.
     * btnUpdate is checked for null because it is assigned only near the end of onCreateView,
     * after imgClose.
     */
    private View.OnClickListener onClickListener = v -> {
        if (v.getId() == imgClose.getId()) {
            dismiss();
        } else if (btnUpdate != null && v.getId() == btnUpdate.getId()) {
            ImportantIntent.openLink(context, StoreManager.getAppLink());
        }
    };


    public UpdateDialog() {
        // setRetainInstance(true) keeps this fragment instance across configuration changes, so
        // the fields survive, while the views are rebuilt by onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The context is kept for the click listener, which uses it later to open the store link.
        context = getContext();
        // Without a context no view is built, and the fragment has nothing to show.
        if (context == null)
            return null;

        // Root of the sheet; setupBottomSheet later reads its measured height and its parent.
        ConstraintLayout parent = new ConstraintLayout(context);
        parent.setBackground(Theme.createRoundDrawable(depricatedR16,0,Colors.bottomSheetBackground()));

        // title
        TextView tvTitle = new TextView(context);
        tvTitle.setId(10);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        tvTitle.setTextColor(Colors.bottomSheetTitle());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setText(Texts.update());
        // The title takes 0 as its first anchors, the value later used for anything pinned to the
        // top.
        parent.addView(tvTitle, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, depricatedM24, -1
                , -1, -1));

        //close btn
        imgClose = new ImageView(context);
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.applyBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        // The close icon is placed against the title's id, so the title must be added before it.
        parent.addView(imgClose, consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), tvTitle.getId(), -1, 0, tvTitle.getId(), -1, -1, Theme.depricatedAf(30), -1));


        //icon
        imgIcon = new ImageView(context);
        imgIcon.setId(21);
        imgIcon.setImageResource(R.mipmap.icon_app);
        // The icon is placed using the negated title id. Per the button comment below, a negated
        // id places a view below that view.
        parent.addView(imgIcon, consParam(Theme.depricatedAf(150), Theme.depricatedAf(150), -tvTitle.getId(), -1, 0, -1, depricatedM40, -1, depricatedM40, -1));

        // version text title
        TextView tvVersionTitle = new TextView(context);
        tvVersionTitle.setId(11);
        tvVersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        tvVersionTitle.setTextColor(Colors.bottomSheetTitle());
        tvVersionTitle.setTypeface(AppLoader.fontFamily500);
        tvVersionTitle.setText(Texts.newVersionUpdate());
        parent.addView(tvVersionTitle, consParam(WRAP_CONTENT, WRAP_CONTENT, imgIcon.getId(), -1, -imgIcon.getId(), -1, Theme.depricatedAf(15), -1, depricatedM24, -1));

        // version text
        TextView tvVersion = new TextView(context);
        tvVersion.setId(12);
        // The version label joins the localized word with AppLoader.newVersion after converting
        // its digits through Utils.convertToLocaleNumbers.
        tvVersion.setText(Texts.version() + " " + Utils.convertToLocaleNumbers(AppLoader.newVersion));
        tvVersion.setTextColor(Colors.bottomSheetTitle());
        tvVersion.setTypeface(AppLoader.fontFamily500);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        parent.addView(tvVersion, consParam(WRAP_CONTENT, WRAP_CONTENT, -1, -1, -imgIcon.getId(), imgIcon.getId(), -1, -1, depricatedM24, Theme.depricatedAf(15)));

        // scrollable content

        NestedScrollView nestedScrollView = new NestedScrollView(context, null);
        nestedScrollView.setId(4655);
        // The scroll view is anchored under the icon, so everything after the header scrolls while
        // the header stays fixed.
        parent.addView(nestedScrollView, consParam(MATCH_PARENT, WRAP_CONTENT, -imgIcon.getId(), -1, -1, -1));


        ConstraintLayout subConstraint = new ConstraintLayout(context);

        nestedScrollView.addView(subConstraint, consParam(MATCH_PARENT, WRAP_CONTENT));

        // The new-features section is built only when its array has entries. With an empty array,
        // rvNewFeatures stays null, and later anchors fall back accordingly.
        if (getRangeByType(Texts.updateNewFeature()).length() != 0) {
            int newFeatureRvHeight = WRAP_CONTENT;

            // Lists with more than four entries get a fixed height so they scroll inside the
            // sheet. For example, 6 entries give Theme.depricatedAf(400), while 3 entries keep
            // WRAP_CONTENT.
            if (getRangeByType(Texts.updateNewFeature()).length() > 4) {
                newFeatureRvHeight = Theme.depricatedAf(400);
            }
            TextView tvNewFeature = new TextView(context);
            tvNewFeature.setId(13);
            tvNewFeature.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_circle, 0);
            tvNewFeature.setCompoundDrawablePadding(Theme.depricatedAf(50));
            tvNewFeature.setText(Texts.newFeature());
            tvNewFeature.setTextColor(Colors.loginGoogleText());
            tvNewFeature.setTypeface(AppLoader.fontFamily500);
            tvNewFeature.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);

            tvNewFeature.setGravity(Gravity.CENTER_VERTICAL);
            tvNewFeature.setBackground(Theme.createRoundDrawable(depricatedR8,0, Colors.yellowUpdateBackground()));
            tvNewFeature.setPadding(depricatedM16, depricatedM24, depricatedM16, Theme.depricatedAf(15));

            subConstraint.addView(tvNewFeature, consParam(MATCH_CONSTRAINT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(90), depricatedM40, depricatedM40, -1));

            // The list is inflated with parent only to obtain matching layout params. Passing
            // false leaves it unattached until subConstraint.addView adds it.
            rvNewFeatures = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view, parent, false);
            rvNewFeatures.setId(40);
            rvNewFeatures.setVerticalScrollBarEnabled(true);
            rvNewFeatures.setScrollBarSize(Theme.depricatedAf(10));
            rvNewFeatures.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Scrollbar track and thumb drawables can only be set from API 29, so older devices
            // keep the default scrollbar.
            if (AppLoader.mySDK >= 29) {
                rvNewFeatures.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(depricatedR32,Colors.accountBtnCloseBackground()));
                rvNewFeatures.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(depricatedR32,Colors.scrollBarThumb()));
            }
            rvNewFeatures.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The adapter receives the same JSONArray that getRangeByType returns for the
            // new-features key.
            rvNewFeatures.setAdapter(new RangeAdapter(getRangeByType(Texts.updateNewFeature())));
            // The header above uses a background with the radius in the first position, and the
            // list uses it in the second. Together they look like one rounded card of the same
            // color.
            rvNewFeatures.setBackground(Theme.createRoundDrawable(0, depricatedR8, Colors.yellowUpdateBackground()));

            rvNewFeatures.setPadding(depricatedM12, 0, depricatedM12, depricatedM24);

            subConstraint.addView(rvNewFeatures, consParam(MATCH_CONSTRAINT, newFeatureRvHeight, -tvNewFeature.getId(), tvNewFeature.getId(), tvNewFeature.getId(), -1
                    , -1, -1, -1, -1));

            // Posted so the nudge runs after the list has been laid out.
            rvNewFeatures.post(this::scrollNewFeaturesList);

        }


        // Optimization text
        if (getRangeByType(Texts.updateOptimization()).length() != 0) {

            int optimizationRvHeight = WRAP_CONTENT;

            if (getRangeByType(Texts.updateOptimization()).length() > 4) {
                optimizationRvHeight = Theme.depricatedAf(400);
            }

            TextView tvImprovement = new TextView(context);

            tvImprovement.setId(14);
            tvImprovement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward, 0);
            tvImprovement.setCompoundDrawablePadding(Theme.depricatedAf(50));
            // The section title text is the same string that getRangeByType compares against to
            // pick the "improvement" array.
            tvImprovement.setText(Texts.updateOptimization());
            tvImprovement.setTextColor(Colors.loginGoogleText());
            tvImprovement.setGravity(Gravity.CENTER_VERTICAL);
            tvImprovement.setTypeface(AppLoader.fontFamily500);
            tvImprovement.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            tvImprovement.setBackground(Theme.createRoundDrawable(depricatedR8,0,Colors.greenUpdateBackground()));


            tvImprovement.setPadding(depricatedM16, depricatedM24, depricatedM16, Theme.depricatedAf(15));


            // The improvement block goes below the new-features list when that list exists.
            // Otherwise it gets 0, the same anchor the top title uses.
            int anchorOptimization = rvNewFeatures != null ? -rvNewFeatures.getId() : 0;
            subConstraint.addView(tvImprovement, consParam(MATCH_CONSTRAINT, WRAP_CONTENT, anchorOptimization, 0, 0, -1,
                    depricatedM16, depricatedM40, depricatedM40, -1));
            // This list inflates a different layout from the new-features list but is otherwise
            // configured the same way.
            rvOptimization = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view_update, parent, false);
            rvOptimization.setId(41);
            rvOptimization.setVerticalScrollBarEnabled(true);
            rvOptimization.setScrollBarSize(Theme.depricatedAf(10));
            rvOptimization.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (AppLoader.mySDK >= 29) {
                rvOptimization.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(depricatedR32,Colors.accountBtnCloseBackground()));
                rvOptimization.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(depricatedR32,Colors.scrollBarThumb()));
            }
            rvOptimization.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rvOptimization.setAdapter(new RangeAdapter(getRangeByType(Texts.updateOptimization())));

            rvOptimization.setBackground(Theme.createRoundDrawable(0, depricatedR8, Colors.greenUpdateBackground()));

            rvOptimization.setPadding(depricatedM12, 0, depricatedM12, depricatedM24);

            subConstraint.addView(rvOptimization, consParam(MATCH_CONSTRAINT, optimizationRvHeight, -tvImprovement.getId(), tvImprovement.getId(), tvImprovement.getId(), -1
                    , -1, -1, -1, -1));

            // The same post-layout nudge as for the new-features list.
            rvOptimization.post(this::scrollOptimizationList);
        }


        // update button
        btnUpdate = new ColoredButton(context);
        btnUpdate.setId(55);
        // The button reuses onClickListener, which recognizes it by the id 55 set just above.
        btnUpdate.setup(
                Texts.update(),
                Colors.btnLoginEnabledText(),
                Colors.btnTransparentHover(),
                Colors.green100(),
                depricatedFontSize16, 0, true,
                onClickListener
        );

        // The button sits below whichever list was built last: the optimization list when present,
        // otherwise the new-features list, or at the top when neither list is built.
        subConstraint.addView(btnUpdate, consParam(MATCH_CONSTRAINT, WRAP_CONTENT, -(rvOptimization != null ? rvOptimization.getId() : (rvNewFeatures != null ? rvNewFeatures.getId() : 0)), 0
                , 0, 0, depricatedM24, depricatedM40, depricatedM40, depricatedM40));


        //  behaviour view
        parent.post(() -> setupBottomSheet(parent));


        return parent;
    }


    /**
     * Only the exact optimization title string selects "improvement"; every other string,
     * including the new-feature title, selects "newFeature". optJSONArray returns null when the
     * key is missing or not an array.
     */
    private JSONArray getRangeByType(String typeName) {
        if (typeName.equals(Texts.updateOptimization())) {
            return AppLoader.whatsNew.optJSONArray("improvement");
        }
        return AppLoader.whatsNew.optJSONArray("newFeature");
    }


    // nudges the list so its scrollbar is drawn
    private void scrollNewFeaturesList() {
        rvNewFeatures.scrollBy(0, 1);
        rvNewFeatures.scrollBy(0, -1);
    }

    /**
     * Mirrors scrollNewFeaturesList for the improvement list; it is only posted when that list was
     * built, so the field is set by then.
     */
    private void scrollOptimizationList() {
        rvOptimization.scrollBy(0, 1);
        rvOptimization.scrollBy(0, -1);
    }

    private static void setupBottomSheet(ConstraintLayout parent) {
        // The measured content height becomes the peek height, so even the collapsed state shows
        // the whole sheet.
        int screenHeight = parent.getHeight();
        // The root view's parent is the sheet container whose layout params carry the
        // BottomSheetBehavior.
        View view = (View) parent.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        behavior.setPeekHeight(screenHeight);
        // Not hideable, so a downward swipe cannot hide the sheet; the close icon and dismiss()
        // remain the way out.
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


}
