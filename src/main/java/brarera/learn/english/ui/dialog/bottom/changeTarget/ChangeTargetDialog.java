/*
 * Builds a bottom sheet in code that shows the learning targets and sends the user's new target
 * and course to the server. onCreateView lays out a close button, a title, a divider and a
 * progress bar, and emits "getTargets". GetTargetsListener then hides the progress bar and calls
 * refreshTargetsView, which adds the list below the divider. When TargetAdapter calls
 * changeTargetAndCourseListener, the dialog compares TargetManager's current values with the
 * snapshot taken at construction and, if either differs, emits "updateTarget" for
 * UpdateTargetListener. The static accessors give both listeners access to this dialog's private
 * fields.
 */
package brarera.learn.english.ui.dialog.bottom.changeTarget;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;

import java.util.List;

public class ChangeTargetDialog extends BottomSheetDialogFragment {
    private HamyarProgressBar hamyarProgressBar;
    private ConstraintLayout parent;
    private View line;
    /**
     * Read once when the dialog object is created. setUpTargetsView hands this same list to the
     * adapter and does not read TargetManager again.
     */
    private List<TargetModel> targetModels = TargetManager.getSortedTargets();
    private Activity activity;
    private ChangeTargetAndCourseListener onTargetChangedListener;
    /**
     * Snapshot taken at construction. It is compared with the current values before sending, and
     * UpdateTargetListener restores it if the update fails.
     */
    private final String oldTarget = TargetManager.getUserTarget();
    private final String oldCourse = TargetManager.getUserCourse();
    /**
     * Debounce flag for the close button. After one tap, further taps are ignored until the posted
     * reset runs Dimen.DELAY_LOCK_CLICK milliseconds later.
     */
    private boolean clickable = true;


    private View.OnClickListener onClickListener = v -> {
        if (!clickable)
            return;

        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        dismiss();
    };

    /**
     * Handles the reply to the "getTargets" request sent in onCreateView.
     */
    private RequestListener requestListener = new GetTargetsListener(this);

    // Sends the new target and course to the server unless nothing changed
    private ChangeTargetAndCourseListener changeTargetAndCourseListener = () -> {
        // Only the old value is trimmed, and the comparison ignores case. Old "English " against
        // current "english" counts as unchanged, so the sheet just closes and no request is sent.
        if (oldTarget.trim().equalsIgnoreCase(TargetManager.getUserTarget()) &&
                oldCourse.trim().equalsIgnoreCase(TargetManager.getUserCourse())) {
            dismiss();
            return;
        }

        ((BaseActivity) activity).showProgressDialog();
        // The progress dialog shown just before this call is dismissed by UpdateTargetListener on
        // both success and failure. The lambda reads onUpdateTarget when it runs, not when it is
        // created, so it works even though that field is declared further down.
        EmitManager.getInstance(((BaseActivity) activity)).emit("updateTarget", 0, this.onUpdateTarget, TargetManager.getUserTarget(), TargetManager.getUserCourse(), 0);
    };

    public ChangeTargetDialog() {
        // Keeps this fragment instance across configuration changes, so the snapshot fields and
        // listeners survive while a request is pending.
        setRetainInstance(true);
    }

    // Accessors used by the request listeners of this package
    public static Activity getDialogActivity(ChangeTargetDialog dialog) {
        return dialog.activity;
    }

    public static HamyarProgressBar getProgressBar(ChangeTargetDialog dialog) {
        return dialog.hamyarProgressBar;
    }

    public static String getOldCourse(ChangeTargetDialog dialog) {
        return dialog.oldCourse;
    }

    public static String getOldTarget(ChangeTargetDialog dialog) {
        return dialog.oldTarget;
    }

    public static ChangeTargetAndCourseListener getTargetChangedListener(ChangeTargetDialog dialog) {
        return dialog.onTargetChangedListener;
    }

    /**
     * Builds a fresh RecyclerView and adds it to parent on each call.
     */
    public static void refreshTargetsView(ChangeTargetDialog dialog) {
        dialog.setUpTargetsView();
    }

    /**
     * Needs parent and line from onCreateView; called before that, it throws a
     * NullPointerException.
     */
    private void setUpTargetsView() {
        RecyclerView recyclerView = new RecyclerView(activity, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new TargetAdapter(targetModels, activity, changeTargetAndCourseListener));
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // The fade length is in pixels.
        recyclerView.setFadingEdgeLength(50);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        parent.addView(recyclerView, Param.consParam(0, WRAP_CONTENT, -(line.getId()), 0, 0, 0, -1, Theme.depricatedAf(20), Theme.depricatedAf(20), Dimen.depricatedM40, -1, AppLoader.heightScreen - Theme.depricatedAf(490), 1f, -1.0f));
    }

    /**
     * Handles the reply to "updateTarget" sent by changeTargetAndCourseListener.
     */
    private RequestListener onUpdateTarget = new UpdateTargetListener(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // If the fragment is not attached, no view is built and no request is sent.
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // The request goes out before the layout exists. GetTargetsListener posts its view work to
        // AppLoader.handler rather than touching the views from the reply callback.
        EmitManager.getInstance(((BaseActivity) activity)).emit("getTargets", 0, requestListener);

        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        // Outer wrapper whose height is the screen height minus depricatedAf(300).
        constraintLayout.setLayoutParams(Param.consParam(-1, AppLoader.heightScreen - Theme.depricatedAf(300)));

        parent = new ConstraintLayout(activity);
        parent.setMinHeight(Theme.depricatedAf(700));

        Drawable shape = Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground());
        parent.setBackground(shape);
        constraintLayout.addView(parent, Param.consParam(-1, WRAP_CONTENT, -1, 0, 0, 0));

        // Hard-coded view ids (20, 10, 41) let the siblings in parent be constrained to each
        // other. They must stay distinct within parent.
        int imgClose = 20;

        ImageView btnClose = new ImageView(activity);
        btnClose.setId(imgClose);
        btnClose.setOnClickListener(onClickListener);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        btnClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        int DIALOG_CLOSE_RATIO = 60;
        // The same ratio is passed once raw and once scaled through Theme.depricatedAf.
        ViewStyler.applyHoverBackground(DIALOG_CLOSE_RATIO, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(DIALOG_CLOSE_RATIO), btnClose);
        parent.addView(btnClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM16, -1));

        TextView txtDialogTitle = new TextView(activity);
        txtDialogTitle.setId(10);
        txtDialogTitle.setText(Texts.learning());
        txtDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtDialogTitle.setTextColor(Colors.bottomSheetTitle());
        txtDialogTitle.setGravity(Gravity.CENTER);
        txtDialogTitle.setLineSpacing(1.1f, 1.4f);
        txtDialogTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        // Anchored to btnClose's id, so the title's position follows the close button.
        parent.addView(txtDialogTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, btnClose.getId(), 0, 0, btnClose.getId()));

        line = new View(activity);
        line.setBackgroundColor(Colors.selectLangLine());
        line.setId(41);
        // The divider's id is the anchor for both the progress bar and the later RecyclerView.
        parent.addView(line, Param.consParam(-1, Theme.depricatedAf(1), -(txtDialogTitle.getId()), 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        // Shown until the targets arrive. GetTargetsListener then sets it to GONE.
        hamyarProgressBar = new HamyarProgressBar(getActivity());
        // Uses the same anchor as the list added later, so the list takes the progress bar's place
        // under the divider.
        parent.addView(hamyarProgressBar, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -(line.getId()), 0, 0, 0, -1, -1, -1, -1));

        return constraintLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // For example, with heightScreen 2000, M16 40 and M48 120, the height is 2000 − (80 + 120)
        // = 1800.
        layoutParams.height = AppLoader.heightScreen - (Dimen.depricatedM16 * 2 + Dimen.depricatedM48);
        view.setLayoutParams(layoutParams);

        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height equals the view height, so the sheet opens fully expanded.
        // BottomSheetBehavior.from throws if the parent view has no bottom sheet behaviour.
        behavior.setPeekHeight(AppLoader.heightScreen - (Dimen.depricatedM16 * 2 + Dimen.depricatedM48));
    }

    /**
     * UpdateTargetListener calls this listener without a null check after a successful update, so
     * set it before the dialog is shown.
     */
    public void setOnTargetChangedListener(ChangeTargetAndCourseListener listener) {
        this.onTargetChangedListener = listener;
    }

    /**
     * Used in two roles: as the adapter's selection callback and as the outside notification after
     * a successful update.
     */
    public interface ChangeTargetAndCourseListener {
        void onTargetAndCourseChanged();
    }
}
