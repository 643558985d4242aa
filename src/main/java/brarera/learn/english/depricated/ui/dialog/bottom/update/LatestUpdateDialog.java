/*
 * Bottom sheet that shows an app update notice. It has a title picked by status, the new version
 * number, and up to two bullet lists, new features and improvements, read from the rangeModels
 * JSON. onCreateView builds the whole layout in code, placing each view under the one before it by
 * id, and picks the buttons by status: update and later for amu, a single update for most, and a
 * close button for any other status. Every button click goes through onActionClick, which either
 * opens the store link or dismisses. version, status and rangeModels are written to the saved
 * state and read back when the system makes the fragment again without them.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.update;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class LatestUpdateDialog extends BottomSheetDialogFragment {

    /**
     * Status values that onCreateView and onActionClick compare against. Only amu, most and
     * whatsNew set a title, and only amu and most block cancelling and open the store.
     */
    public static final String AMU_UPDATE = "amu";
    public static final String MOST_UPDATE = "most";
    public static final String WHATS_NEW_UPDATE = "whatsNew";
    public static final String RED_UPDATE = "r";
    public static final String YELLOW_UPDATE = "y";
    public static final String NO_UPDATE = "no";

    private UpdateDialogListener updateDialogListener;
    /**
     * One listener serves every button; onActionClick tells them apart by view id.
     */
    private View.OnClickListener onClickListener = this::onActionClick;
    private String version;
    private String status;
    private JSONObject rangeModels;
    private Context context;
    private RecyclerView rvNewFeatures;
    private RecyclerView rvOptimization;
    private ColoredButton btnUpdate;
    private ColoredButton btnLater;

    /**
     * Unlike the no-argument constructor, this one does not call setRetainInstance. rangeModels
     * may be null, which getRangeByType treats as having no entries.
     */
    public LatestUpdateDialog(String newVersion, String status, JSONObject rangeModels) {
        this.version = newVersion;
        this.rangeModels = rangeModels;
        this.status = status;
    }

    /**
     * Returns the improvement array when type equals Texts.updateOptimization() and the newFeature
     * array for any other type. A null model, or a key that is missing or not an array, gives an
     * empty array, so the matching section is left out.
     */
    private JSONArray getRangeByType(String type) {
        if (rangeModels == null) return new JSONArray();

        if (type.equals(Texts.updateOptimization())) {
            JSONArray improvement = rangeModels.optJSONArray("improvement");
            return improvement != null ? improvement : new JSONArray();
        }

        JSONArray newFeature = rangeModels.optJSONArray("newFeature");
        return newFeature != null ? newFeature : new JSONArray();
    }

    /**
     * Later always dismisses. Update opens the store link while status is amu or most and leaves
     * the sheet open, since those statuses also made it non-cancelable. For any other status the
     * single button reads close, and its click falls through to dismiss.
     */
    private void onActionClick(View v) {
        if (btnLater != null && v.getId() == btnLater.getId()) {
            dismiss();
            return;
        }

        // Clicks from any other view are ignored. btnLater is only created under amu.
        if (btnUpdate == null || v.getId() != btnUpdate.getId()) {
            return;
        }

        if (status.equals(MOST_UPDATE) || status.equals(AMU_UPDATE)) {
            ImportantIntent.openLink(context, StoreManager.getAppLink());
            return;
        }

        dismiss();
    }

    /**
     * Scrolls one pixel down and back, so the position ends where it began. It is posted from
     * onCreateView, so it runs after the list has been laid out.
     */
    private void nudgeNewFeatureList() {
        rvNewFeatures.scrollBy(0, 1);
        rvNewFeatures.scrollBy(0, -1);
    }

    private void nudgeOptimizationList() {
        rvOptimization.scrollBy(0, 1);
        rvOptimization.scrollBy(0, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every view below is built from this context, so nothing is built while the fragment is
        // not attached.
        context = getContext();

        if (context == null) {
            return null;
        }
        // A fragment the system makes again through the no-argument constructor starts with status
        // null, so the three values come back from the bundle written by onSaveInstanceState. The
        // rest of this method calls status.equals, so status must be non-null from here on.
        if (status == null && savedInstanceState != null) {
            version = savedInstanceState.getString("version");
            status = savedInstanceState.getString("status");
            // A sheet saved without range data keeps rangeModels null.
            try {
                rangeModels = new JSONObject(savedInstanceState.getString("rangeModels", ""));
            } catch (JSONException ignored) {
            }
        }
        ConstraintLayout root = new ConstraintLayout(context);
        root.setBackground(Theme
                .createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // Back presses and taps outside the sheet then do not close it. Under amu the later button
        // is the way to dismiss.
        if (status.equals(AMU_UPDATE) || status.equals(MOST_UPDATE))
            setCancelable(false);

        TextView tvTitle = new TextView(context);
        // Views are placed by constraints to these fixed ids, and onActionClick matches buttons by
        // id, so ids must stay distinct within root and content.
        tvTitle.setId(10);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTextColor(Colors.bottomSheetTitle());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        // Any other status, including r, y and no, leaves the title with no text.
        switch (status) {
            case AMU_UPDATE:
                tvTitle.setText(Texts.titleAMUUpdate());
                break;
            case MOST_UPDATE:
                tvTitle.setText(Texts.titleMostUpdate());
                break;
            case WHATS_NEW_UPDATE:
                tvTitle.setText(Texts.titleRangeUpdate());
                break;
        }
        root.addView(tvTitle, Param.consParam(-2, -2, 0, 0, 0, -1,
                Dimen.depricatedM24, -1, -1, -1));

        TextView tvVersionTitle = new TextView(context);
        tvVersionTitle.setId(11);
        // The version number is shown in the locale's digits after the localized version label.
        tvVersionTitle.setText(Texts.version() + " " + Utils.convertToLocaleNumbers(version));
        tvVersionTitle.setTextColor(Colors.bottomSheetTitle());
        tvVersionTitle.setTypeface(AppLoader.fontFamily500);
        tvVersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        root.addView(tvVersionTitle, Param.consParam(-2, -2, -tvTitle.getId(),
                -1, 0, -1, Theme.depricatedAf(70), -1,
                Dimen.depricatedM40, -1));

        // Only the lists and buttons sit inside the scroll view; the title and version line stay
        // above it.
        NestedScrollView scrollView = new NestedScrollView(context, null);
        root.addView(scrollView, Param.consParam(-1, -2, -tvVersionTitle.getId(),
                -1, -1, -1));

        final ConstraintLayout content = new ConstraintLayout(context);
        scrollView.addView(content, Param.consParam(-1, -2));

        // Each section is built only when its array is non-empty. getRangeByType reads rangeModels
        // again on each call.
        if (getRangeByType(Texts.updateNewFeature()).length() != 0) {
            // More than four entries give the list a fixed height of Theme.depricatedAf(400), so
            // five entries scroll inside it. Four or fewer pass -2, the same value used for the
            // wrapped text sizes.
            int heightRv = getRangeByType(Texts.updateNewFeature()).length() > 4 ? Theme.depricatedAf(400) : -2;

            TextView tvNewFeature = new TextView(context);
            tvNewFeature.setId(12);
            tvNewFeature.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_feature, 0);
            tvNewFeature.setCompoundDrawablePadding(Theme.depricatedAf(50));
            tvNewFeature.setText(Texts.newFeature());
            tvNewFeature.setTextColor(Colors.loginGoogleText());
            tvNewFeature.setTypeface(AppLoader.fontFamily500);
            tvNewFeature.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvNewFeature.setGravity(Gravity.CENTER_VERTICAL);
            tvNewFeature.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, 0,
                    Colors.yellowUpdateBackground()));
            tvNewFeature.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16,
                    Theme.depricatedAf(15));
            content.addView(tvNewFeature, Param.consParam(0, -2, 0,
                    0, 0, -1, Theme.depricatedAf(70),
                    Dimen.depricatedM40, Dimen.depricatedM40, -1));

            // Inflated against root with attachToRoot false, so it is not added to root; it is
            // added to content below.
            rvNewFeatures = (RecyclerView) LayoutInflater.from(context)
                    .inflate(R.layout.vertical_recycler_view, root, false);
            rvNewFeatures.setId(40);
            rvNewFeatures.setVerticalScrollBarEnabled(true);
            rvNewFeatures.setScrollBarSize(Theme.depricatedAf(10));
            rvNewFeatures.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The scrollbar track and thumb drawable setters exist only from API level 29.
            if (AppLoader.mySDK >= 29) {
                Drawable dTrack = Theme.createRoundDrawable(Dimen.depricatedR32,
                        Colors.accountBtnCloseBackground());
                rvNewFeatures.setVerticalScrollbarTrackDrawable(dTrack);
                Drawable dThumb = Theme.createRoundDrawable(Dimen.depricatedR32,
                        Colors.scrollBarThumb());
                rvNewFeatures.setVerticalScrollbarThumbDrawable(dThumb);
            }

            rvNewFeatures.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL, false));
            rvNewFeatures.setAdapter(new RangeAdapter(getRangeByType(Texts.updateNewFeature())));
            rvNewFeatures.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8,
                    Colors.yellowUpdateBackground()));
            rvNewFeatures.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12,
                    Dimen.depricatedM24);
            content.addView(rvNewFeatures, Param.consParam(0, heightRv,
                    -tvNewFeature.getId(), tvNewFeature.getId(),
                    tvNewFeature.getId(), -1, -1, -1, -1, -1));

            // Posted so the nudge runs after this list's first layout.
            rvNewFeatures.post(this::nudgeNewFeatureList);
        }

        if (getRangeByType(Texts.updateOptimization()).length() != 0) {
            int heightRv = getRangeByType(Texts.updateOptimization()).length() > 4 ? Theme.depricatedAf(400) : -2;

            TextView tvOptimization = new TextView(context);
            tvOptimization.setId(13);
            tvOptimization.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_optimization,
                    0);
            tvOptimization.setCompoundDrawablePadding(Theme.depricatedAf(50));
            tvOptimization.setText(Texts.updateOptimization());
            tvOptimization.setTextColor(Colors.loginGoogleText());
            tvOptimization.setGravity(Gravity.CENTER_VERTICAL);
            tvOptimization.setTypeface(AppLoader.fontFamily500);
            tvOptimization.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvOptimization.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, 0,
                    Colors.greenUpdateBackground()));
            tvOptimization
                    .setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Theme.depricatedAf(15));
            // The improvement header goes under the new-feature list when that list was built, and
            // otherwise takes 0, as buttonTop does.
            content.addView(tvOptimization, Param.consParam(0, -2,
                    (rvNewFeatures != null ? -rvNewFeatures.getId() : 0),
                    0, 0,
                    -1, Dimen.depricatedM16,
                    Dimen.depricatedM40, Dimen.depricatedM40, -1));

            rvOptimization = (RecyclerView) LayoutInflater
                    .from(context)
                    .inflate(R.layout.vertical_recycler_view_update, root, false);
            rvOptimization.setId(41);
            rvOptimization.setVerticalScrollBarEnabled(true);
            rvOptimization.setScrollBarSize(Theme.depricatedAf(10));
            rvOptimization.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (AppLoader.mySDK >= 29) {
                Drawable dTrack = Theme.createRoundDrawable(Dimen.depricatedR32,
                        Colors.accountBtnCloseBackground());
                rvOptimization.setVerticalScrollbarTrackDrawable(dTrack);
                Drawable dThumb = Theme.createRoundDrawable(Dimen.depricatedR32,
                        Colors.scrollBarThumb());
                rvOptimization.setVerticalScrollbarThumbDrawable(dThumb);
            }
            rvOptimization.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL, false));
            rvOptimization.setAdapter(new RangeAdapter(getRangeByType(Texts.updateOptimization())));
            rvOptimization.setBackground(
                    Theme.createRoundDrawable(0, Dimen.depricatedR8, Colors.greenUpdateBackground()));
            rvOptimization.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12,
                    Dimen.depricatedM24);
            content.addView(rvOptimization, Param.consParam(0, heightRv,
                    -tvOptimization.getId(), tvOptimization.getId(),
                    tvOptimization.getId(), -1, -1, -1, -1, -1));

            // Posted so the nudge runs after this list's first layout.
            rvOptimization.post(this::nudgeOptimizationList);
        }

        // Buttons go below the last shown list, or to the top when no list is shown
        View buttonAnchor = rvOptimization != null ? rvOptimization : rvNewFeatures;
        int buttonTop = buttonAnchor != null ? -buttonAnchor.getId() : 0;

        // In all three branches btnUpdate gets id 53, which onActionClick compares against. Only
        // amu adds a second button, later, and both amu buttons take their width from
        // ImageStyler.percentOf.
        if (status.equals(AMU_UPDATE)) {
            btnUpdate = new ColoredButton(context);
            btnUpdate.setId(53);
            btnUpdate.setup(Texts.update(),
                    Colors.btnLoginEnabledText(),
                    Colors.btnTransparentHover(),
                    Colors.green100(),
                    Dimen.depricatedFontSize16,
                    0,
                    true,
                    onClickListener);
            content.addView(btnUpdate,
                    Param.consParam(ImageStyler.percentOf(195,
                            AppLoader.widthScreen, 2), -2,
                            buttonTop, -1,
                            0, 0,
                            Dimen.depricatedM24, -1, Dimen.depricatedM40, Dimen.depricatedM40));

            btnLater = new ColoredButton(context);
            btnLater.setId(54);
            btnLater.setup(Texts.later(),
                    Colors.accountBtnText(),
                    Colors.btnTransparentHover(),
                    Colors.accountBtnCloseBackground(),
                    Dimen.depricatedFontSize16,
                    0,
                    true,
                    onClickListener);
            content.addView(btnLater,
                    Param.consParam(ImageStyler.percentOf(195,
                            AppLoader.widthScreen, 2), -2,
                            buttonTop, 0,
                            -1, 0,
                            Dimen.depricatedM24, Dimen.depricatedM40, -1, Dimen.depricatedM40));
        } else if (status.equals(MOST_UPDATE)) {
            btnUpdate = new ColoredButton(context);
            btnUpdate.setId(53);
            btnUpdate.setup(Texts.update(),
                    Colors.btnLoginEnabledText(),
                    Colors.btnTransparentHover(),
                    Colors.green100(),
                    Dimen.depricatedFontSize16,
                    0,
                    true,
                    onClickListener);
            content.addView(btnUpdate,
                    Param.consParam(0, -2,
                            buttonTop, 0,
                            0, 0,
                            Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        } else {
            btnUpdate = new ColoredButton(context);
            btnUpdate.setId(53);
            // Same id and listener as the update button; with a status other than amu or most,
            // onActionClick sends its click to dismiss.
            btnUpdate.setup(Texts.close(),
                    Colors.btnLoginEnabledText(),
                    Colors.btnTransparentHover(),
                    Colors.green100(),
                    Dimen.depricatedFontSize18,
                    0,
                    true,
                    onClickListener);
            content.addView(btnUpdate,
                    Param.consParam(0, -2,
                            buttonTop, 0,
                            0, 0,
                            Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        }

        // Set up the surrounding bottom sheet once the content has been laid out
        root.post(() -> {
            // The post runs after root has been attached and laid out, so this is its measured
            // height rather than 0.
            int height = root.getHeight();
            // BottomSheetBehavior.from needs the container the sheet wraps root in, and root only
            // has that parent once it is attached.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) root.getParent());
            behavior.z(height);
            behavior.y(false);
            behavior.A(3);
        });

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // rangeModels is stored only when it is non-null. The missing key then makes the read in
        // onCreateView fall back to an empty string, which leaves rangeModels null.
        outState.putString("version", version);
        outState.putString("status", status);
        if (rangeModels != null) outState.putString("rangeModels", rangeModels.toString());
    }

    @Override
    public void onDestroyView() {
        // Runs on every teardown of the view, which covers a configuration change as well as
        // dismissal, so the listener is told each time the view goes away.
        if (updateDialogListener != null) {
            updateDialogListener.dismiss();
        }
        super.onDestroyView();
    }

    public void setListener(UpdateDialogListener updateDialogListener) {
        this.updateDialogListener = updateDialogListener;
    }

    /**
     * Retains this fragment, with its fields, across configuration changes. A fragment that the
     * system makes again gets them back from the saved state in onCreateView.
     */
    public LatestUpdateDialog() {
        this.setRetainInstance(true);
    }

    /**
     * Callback run from onDestroyView, before the superclass teardown.
     */
    public interface UpdateDialogListener {
        void dismiss();
    }
}
