/*
 * Shows a bottom sheet where the user picks a learning target and course, then sends the choice to
 * the server and applies the reply. When the view is created it emits "getTargets". The reply
 * stores the targets and adds a list of them below the title and divider. When an item is picked,
 * changeTargetAndCourseListener compares TargetManager's current target and course with the values
 * captured when the dialog object was built. If either changed, it emits "updateTarget", and
 * onUpdateTarget either refreshes many local stores from the reply or restores the old values. A
 * listener must be set through setOnTargetChangedListener before an update can succeed, because
 * the success path calls it without checking.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.changeTarget;

import android.app.Activity;
import android.graphics.Typeface;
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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.model.account.key.KeyModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class ChangeTargetDialog extends BottomSheetDialogFragment {

    private ConstraintLayout parent;
    private View line;

    private HamyarProgressBar hamyarProgressBar;

    private Activity activity;

    /**
     * Read once when the dialog object is constructed; setUpTargetsView later hands this same list
     * to the adapter.
     */
    private List<TargetModel> targetModels = TargetManager.getSortedTargets();

    /**
     * Snapshot taken at construction time. It is used to detect whether a selection changed
     * anything, to choose which download cache to clear, and to roll TargetManager back when the
     * update request fails.
     */
    private final String oldTarget = TargetManager.getUserTarget(),
            oldCourse = TargetManager.getUserCourse();

    private ChangeTargetAndCourseListener onTargetChangedListener;

    /**
     * Gate for onClickListener: false while the click lock delay is running.
     */
    private boolean clickable = true;

    public ChangeTargetDialog() {
        // Keeps this fragment instance across configuration changes, so the snapshot fields,
        // listeners and pending request callbacks keep pointing at the same object.
        setRetainInstance(true);
    }

    /*
     *   ------------------------------------------------Listener------------------------------------------------
     * */

    private View.OnClickListener onClickListener = view -> {

        // The first click clears the flag, and a delayed post sets it back after
        // Dimen.DELAY_LOCK_CLICK. Any click in between returns here, so quick repeated taps on
        // close reach dismiss only once.
        if (!clickable)
            return;
        clickable = false;

        AppLoader.handler.postDelayed(() -> {
            //enable clickListener
            clickable = true;
        }, Dimen.DELAY_LOCK_CLICK);

        switch (view.getId()) {
            // 20 is the id given to imgClose in onCreateView.
            case 20:
                dismiss();
                break;
        }
    };

    /**
     * Passed to TargetAdapter as its selection callback; it reads whatever TargetManager holds at
     * the moment it runs, not a value passed in.
     */
    private ChangeTargetAndCourseListener changeTargetAndCourseListener = () -> {
        // Only the snapshot is trimmed, and the match ignores case. For example, an old target "EN
        // " against a current "en" counts as unchanged, so the dialog just closes without a
        // request.
        if (oldTarget.trim().equalsIgnoreCase(TargetManager.getUserTarget()) &&
                oldCourse.trim().equalsIgnoreCase(TargetManager.getUserCourse())) {

            // nothing changed, no update needed
            dismiss();
            return;
        }
        ((BaseActivity) activity).showProgressDialog();
        // The new target and course go as the third and fourth values after the listener. The
        // reply is handled by onUpdateTarget, and the progress dialog shown above is closed there
        // on both paths.
        EmitManager.getInstance((BaseActivity) activity).emit("updateTarget",
                0,
                this.onUpdateTarget,
                TargetManager.getUserTarget(),
                TargetManager.getUserCourse(),
                0);
    };

    /**
     * Handles the "getTargets" reply requested in onCreateView.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The targets are stored directly in the socket callback, but the view work is posted
            // through AppLoader.handler instead of being done here.
            TargetManager.setTargets((JSONArray) args[0]);
            AppLoader.handler.post(() -> {
                refreshTargetsView();

            });
        }

        private void refreshTargetsView() {
            // The progress bar is hidden before the list is added, and the list takes the same
            // spot below the divider.
            hamyarProgressBar.setVisibility(View.GONE);
            setUpTargetsView();
        }

        @Override
        public void onFailure() {
            // With no targets to show, the sheet closes and a connection error toast appears.
            dismiss();
            ((BaseActivity) activity).showToast(Texts.errorConnection());
        }
    };

    /**
     * The reply is positional: 0 banner, 1 key, 2 vocabularies, 3 features, 4 VIP info, 5 lessons,
     * 6 lesson version, 7 medals, 8 indexes of done medals, 9 promotion percentage, 10 dual data,
     * 11 campaign, 12 total vocabulary count.
     */
    private RequestListener onUpdateTarget = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {

            // ============================================================== کار با کلید های دانلود ==============================================================
            boolean targetChanged = oldTarget.trim().equalsIgnoreCase(TargetManager.getUserTarget()) ? false : true;
            // A target change takes precedence: only the TARGET_LANGUAGE cache is cleared then.
            // The COURSE cache is cleared only when the target is the same and the course differs.
            if (targetChanged)
                DownloadManager.getInstance((BaseActivity) getActivity()).clearCache(DownloadManager.MainParameter.TARGET_LANGUAGE, false, false);
            else if (!oldCourse.trim().equalsIgnoreCase(TargetManager.getUserCourse()))
                DownloadManager.getInstance((BaseActivity) getActivity()).clearCache(DownloadManager.MainParameter.COURSE, false, false);
            // ============================================================== بنر ==============================================================
            JSONObject jsonBanner = (JSONObject) args[0];
            // optInt and optString return 0 and "" for absent keys, so missing banner fields reach
            // setupBanner as defaults rather than throwing.
            BannerManager.getInstance().setupBanner(jsonBanner.optInt("bannerHomeSize"),
                    jsonBanner.optString("actionBannerHome"),
                    jsonBanner.optString("actionBannerProfile"),
                    jsonBanner.optString("bannerHomeFormat"),
                    jsonBanner.optString("homeBannerLink"),
                    jsonBanner.optString("profileBannerLink"));

            // ============================================================== کلید ==============================================================
            JSONObject jsonKey = (JSONObject) args[1];
            // An empty object "{}" is treated like null, so the stored key model and "key json"
            // stay as they were.
            if (jsonKey != null && !jsonKey.toString().equals("{}")) {
                KeyModel keyModel = new KeyModel(jsonKey.optString("status"), jsonKey.optInt("limit"),
                        jsonKey.optInt("count"), jsonKey.optInt("today"));

                AccountManager.setKeyModel(keyModel);
                // This put has no apply() of its own. It reaches storage when a later apply() runs
                // on the same AppLoader.editor, such as the study plan one below.
                AppLoader.editor.putString("key json", jsonKey.toString());
            }

            // ============================================================== لغت ها ==============================================================
            JSONArray vocabularies = (JSONArray) args[2];
            HamyarDatabase.getInstance().createVocabBoxDatabase(vocabularies);
            // The total vocabulary count comes from the last slot, index 12, not from the length
            // of args[2].
            VocabBoxQuery.setTotalCount((Integer) args[12]);

            // ============================================================== ایسنس ==============================================================
            FeatureManager.updateFeatureManager((JSONObject) args[3]);

            // ============================================================== vipBox ==============================================================
            AccountManager.updateVipInfo((JSONObject) args[4]);

            // ============================================================== مدال ها ==============================================================
            JSONObject lessons = (JSONObject) args[5]; // درس ها

            // Index 6 is skipped here; the lesson version is read inside the background task
            // below.
            JSONArray jsonArrayMedal = (JSONArray) args[7];

            HamyarDatabase.getInstance().insertMedalLanguage(jsonArrayMedal);

            JSONArray donedMedalsIndex = (JSONArray) args[8]; // شماره مدال هایی از کاربر که انجام شده
            HamyarDatabase.getInstance().reloadUserMedals(donedMedalsIndex, 1); // ثبت آن در دیتابیس

            // ============================================================== پروموشن ==============================================================
            PromotionFragment.setPercentage((String) args[9]);

            // ============================================================== دو ضلعی ==============================================================
            AppLoader.myDualAuthorities.clear();
            // Both lists are emptied first, so a null args[10] leaves them empty instead of
            // keeping the previous target's values.
            AppLoader.myDualPaymentsType.clear();
            JSONObject object = (JSONObject) args[10];
            if (object != null) {
                // optJSONArray returns null when the key is missing or is not an array, so each
                // list is only filled when its array is present.
                JSONArray dualAuthorities = object.optJSONArray("myDualAuthorities");
                if (dualAuthorities != null)
                    for (int i = 0; i < dualAuthorities.length(); i++)
                        AppLoader.myDualAuthorities.add(dualAuthorities.optString(i));

                // The payment types are read as ints; optInt gives 0 for entries that are not
                // numbers.
                JSONArray dualPaymentsType = object.optJSONArray("myDualPaymentsName");
                if (dualPaymentsType != null)
                    for (int i = 0; i < dualPaymentsType.length(); i++)
                        AppLoader.myDualPaymentsType.add(Integer.valueOf(dualPaymentsType.optInt(i)));
            }

            // ============================================================== campaign ==============================================================
            JSONObject campaignJson = (JSONObject) args[11];
            CampaignManager.configCampaign(campaignJson);

            // ============================================================== پروفایل ==============================================================
            ProfileFragment.invalidate();

            // ============================================================== برنامه ریز مطالعه ==============================================================
            StudyPlanBuilderModel.invalidate();
            // The study plan model is invalidated and this flag is cleared together, so no plan
            // counts as created for the new target.
            AppLoader.editor.putBoolean("study plan created", false)
                    .apply();

            // store the new lessons off the main thread, then preload skill images
            HamyarDatabase.performOnNewThread(1, () -> {
                // The lessons object is taken from args[5] on the callback thread. An empty object
                // stores an empty lessonVersion and skips the lesson rebuild and image preload.
                if (lessons.length() != 0) {
                    String onlineLessonVersion = (String) args[6];

                    AppLoader.editor.putString("lessonVersion", onlineLessonVersion).apply();

                    HamyarDatabase.getInstance().createLessonDatabase(lessons);

                    // The preload is queued only after createLessonDatabase returns, so
                    // readAllSkillImages sees the new lessons' images.
                    AppLoader.handler.post(() -> {
                        for (String imageLink : HamyarDatabase.getInstance().readAllSkillImages())
                            ImageLoader.load((BaseActivity) activity, LinkGenerator.polishLink(imageLink)).highPriority().start();
                    });

                } else
                    AppLoader.editor.putString("lessonVersion", "").apply();

            });

            // Sent with a null listener, so no reply to this request is handled in this class.
            EmitManager.getInstance((BaseActivity) activity).emit("getNewMessageCount", 0, null); //دریافت تعداد نشدیده های جدید

            // This is posted right after the lesson task is scheduled, so the outside listener and
            // dismiss can run before the lesson database is rebuilt.
            AppLoader.handler.post(() -> {

                //انتقال تغییرات تغییر هدف به بیرون از دیالوگ
                onTargetChangedListener.onTargetAndCourseChanged();

                ((BaseActivity) activity).dismissProgressDialog();
                dismiss();
            });

        }

        @Override
        public void onFailure() {
            ((BaseActivity) activity).dismissProgressDialog();
            // Restores the snapshot so TargetManager again holds the target and course from before
            // the failed request.
            TargetManager.updateUserTarget(oldTarget);
            TargetManager.updateUserCourse(oldCourse);
            dismiss();
            ((BaseActivity) activity).showToast(Texts.errorConnection());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // Without an activity, no view is built and no request is sent.
        if (activity == null)
            return null;

        // getDialog() is used here, so the dialog must already exist when onCreateView runs.
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // The request goes out before the layout below is built. Its reply is handled
        // asynchronously and adds the list to parent, which is assigned further down in this same
        // call.
        EmitManager.getInstance((BaseActivity) activity).emit("getTargets", 0, requestListener);

        ConstraintLayout mainLayout = new ConstraintLayout(activity);
        // For example, a screen height of 2000 px gives 2000 minus Theme.depricatedAf(300) for the
        // outer layout.
        int heightFullscreenLayout = AppLoader.heightScreen - Theme.depricatedAf(300);
        mainLayout.setLayoutParams(Param.consParam(-1, heightFullscreenLayout));

        parent = new ConstraintLayout(activity);
        parent.setMinHeight(Theme.depricatedAf(700));
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        mainLayout.addView(parent, Param.consParam(-1, -2,
                -1, 0, 0, 0));

        // ============================================================== close ==============================================================

        ImageView imgClose = new ImageView(activity);
        // Fixed ids 20, 10 and 41 are used as constraint anchors for the following views, and 20
        // is also matched in onClickListener.
        imgClose.setId(20);

        imgClose.setOnClickListener(onClickListener);

        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        ImageStyler.applyStyle(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);

        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM16, -1));

        // ============================================================== textView ==============================================================

        TextView textView = new TextView(activity);
        // Placed relative to imgClose by its id, so imgClose must be added to parent first.
        textView.setId(10);
        textView.setText(Texts.learning());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        textView.setTextColor(Colors.bottomSheetTitle());
        textView.setGravity(Gravity.CENTER);
        textView.setLineSpacing(1.1f, 1.4f);
        textView.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        parent.addView(textView, Param.consParam(-2, -2,
                imgClose.getId(), 0, 0, imgClose.getId()));

        // ============================================================== line ==============================================================

        line = new View(activity);
        line.setBackgroundColor(Colors.selectLangLine());
        // The divider's id is the anchor both for the progress bar and for the list added later in
        // setUpTargetsView.
        line.setId(41);

        parent.addView(line, Param.consParam(-1, Theme.depricatedAf(1),
                -textView.getId(), 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        // Stays visible until the targets reply arrives, since only refreshTargetsView hides it.
        hamyarProgressBar = new HamyarProgressBar(getActivity());
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, -line.getId(), 0, 0, 0, -1, -1, -1, -1));

        return mainLayout;
    }

    // ============================================================== setUp Targets View ==============================================================

    private void setUpTargetsView() {

        // Built only after the targets reply, so each successful "getTargets" reply adds this list
        // to parent.
        RecyclerView recyclerView = new RecyclerView(activity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new TargetAdapter(targetModels, activity, changeTargetAndCourseListener));

        recyclerView.setVerticalFadingEdgeEnabled(true);
        // Fading edges give a visual hint that the list scrolls; overscroll glow is turned off.
        recyclerView.setFadingEdgeLength(50); //نمیدونم چرا نمیاد پایین
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        parent.addView(recyclerView, Param.consParam(0, -2,
                -line.getId(), 0, 0, 0, -1, Theme.depricatedAf(20), Theme.depricatedAf(20), Dimen.depricatedM40, -1,
                AppLoader.heightScreen - Theme.depricatedAf(490), 1f, -1f));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The left shift doubles depricatedM16. With M16 at 16 px, M48 at 48 px and a 2000 px
        // screen, the height is 2000 − (32 + 48) = 1920 px.
        layoutParams.height =  AppLoader.heightScreen - ((Dimen.depricatedM16 << 1) + Dimen.depricatedM48);
        view.setLayoutParams(layoutParams);

        ((BottomSheetBehavior) BottomSheetBehavior.from((View) view.getParent()))
                .setPeekHeight(AppLoader.heightScreen - ((Dimen.depricatedM16 << 1) + Dimen.depricatedM48));
    }

    /**
     * Must be called before an update request succeeds, since onUpdateTarget invokes this listener
     * directly on success.
     */
    public void setOnTargetChangedListener(ChangeTargetAndCourseListener listener) {
        this.onTargetChangedListener = listener;
    }

    /**
     * The same interface serves two roles: the adapter's selection callback inside the dialog, and
     * the notification sent outside the dialog after a successful update.
     */
    public interface ChangeTargetAndCourseListener {

        void onTargetAndCourseChanged();

    }
}
