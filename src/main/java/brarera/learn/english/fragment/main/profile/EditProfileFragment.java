/*
 * Builds a profile-editing screen in code, prefills its fields from the profile values held in
 * AppLoader, and sends the edited values to the server through ApiClient. onViewFragmentCreate
 * creates the views. onClick validates the input and enqueues completeInfo with this fragment as
 * the Retrofit callback, so onFailure and onResponse finish the flow. A successful response copies
 * the form back into AppLoader and asks the owning ProfileFragment to refresh through changeInfo.
 * It may also show a one-time medal dialog, then pops the fragment. setProfileFragment must be
 * called before a successful response arrives, because onResponse dereferences profileFragment.
 */
package brarera.learn.english.fragment.main.profile;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.FiledEditText;
import brarera.learn.english.customView.SexToggle;
import brarera.learn.english.dialog.fragment.MedalDialog;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener, Callback<String> {

    /**
     * Owner screen that is refreshed after a successful save; it is set through
     * setProfileFragment.
     */
    private ProfileFragment profileFragment;

    private ImageView imgBack;
    private FiledEditText edtName, edtExtraAccount, edtAge;
    /**
     * Label of the editable contact field, chosen in onViewFragmentCreate; onClick compares
     * against it to pick which validation and which toast apply.
     */
    private String titleExtraAccount;
    private SexToggle sexToggle;
    private TextView txtEditInfo;

    @Override
    public void onBackPressed() {

        // A back press asks for confirmation because unsaved edits are discarded; only the yes
        // answer pops the fragment.
        QuestionDialog dialog = new QuestionDialog();
        dialog.setData(R.drawable.ic_exit_skill,
                "<b>آیا از خروج مطمئن هستید؟</b>" +
                        "" +
                        "<br><font color='#9E9E9E'><small>در صورت خروج اطلاعاتتان ذخیره نمی\u200cشود.</small></font> "
        );
        dialog.setOnYesClickListener(text -> activity.popFragment(true));
        dialog.show(activity.getSupportFragmentManager(), null);

    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.greenDark, true);
        parent.setBackgroundColor(Colors.whiteLow);

        ImageView imgHeaderProfile = new ImageView(activity);
        imgHeaderProfile.setImageResource(R.drawable.header_profile);
        imgHeaderProfile.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgHeaderProfile, Param.consParam(
                0, -2,
                0, 0, 0, -1

        ));

        imgBack = new ImageView(activity);
        // Fixed ids let later consParam calls reference these views as anchors, and let onClick
        // tell the back arrow from the save button.
        imgBack.setId(20);
        imgBack.setOnClickListener(this);
        imgBack.setImageResource(R.drawable.ic_line_arrow_left);
        imgBack.setColorFilter(Colors.white, PorterDuff.Mode.SRC_IN);
        imgBack.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
        parent.addView(imgBack, Param.consParam(Dimen.s65, Dimen.s65,
                0, 0, -1, -1,

                Dimen.s55, Dimen.s30, -1, -1

        ));

        final TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("ویرایش پروفایل");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtTitle.setTextColor(Colors.white);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        parent.addView(txtTitle, Param.consParam(
                -2, -2,
                0, 0, 0, -1,

                Dimen.s45, -1, -1, -1

        ));

        ConstraintLayout getStarted = new ConstraintLayout(activity);
        getStarted.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
        getStarted.setTranslationZ(Dimen.s15);
        parent.addView(getStarted, Param.consParam(
                0, Dimen.s1250,
                -txtTitle.getId(), 0, 0, -1,

                Dimen.s45, Dimen.s65, Dimen.s65, -1

        ));

        edtName = new FiledEditText(activity, "نام و نام خانوادگی", Dimen.radius, 20);
        edtName.setId(11);
        // The prefill happens only when a stored name exists, so an empty stored value skips it.
        if (!AppLoader.name.isEmpty()) edtName.hasDefaultText(AppLoader.name);
        getStarted.addView(edtName, Param.consParam(
                0, -2,
                0, 0, 0, -1,

                Dimen.s30, Dimen.s30, Dimen.s65, -1

        ));

        // The account itself is shown read-only; the other contact field is editable
        String titleEdt;
        // An account beginning with "09" is treated as a mobile number, so the extra field asks
        // for an email. Any other account, such as an email address, makes the extra field the
        // mobile number.
        if (AppLoader.account.startsWith("09")) {
            titleExtraAccount = "ایمیل";
            titleEdt = "شماره موبایل";
        } else {
            titleExtraAccount = "شماره موبایل";
            titleEdt = "ایمیل";
        }

        FiledEditText edtUsername = new FiledEditText(activity, titleEdt, Dimen.radius, 50);
        edtUsername.setId(12);
        edtUsername.hasDefaultText(AppLoader.account);
        // The account sent to completeInfo is read from AppLoader.account, not from this field, so
        // this field only displays it.
        edtUsername.disableFiled();
        getStarted.addView(edtUsername, Param.consParam(
                0, -2,
                -edtName.getId(), 0, 0, -1,

                Dimen.s30, Dimen.s30, Dimen.s65, -1

        ));

        // The last argument follows the same rule: 50 when the extra field takes an email, 11 when
        // it takes a mobile number.
        edtExtraAccount = new FiledEditText(activity, titleExtraAccount, Dimen.radius,
                AppLoader.account.startsWith("09") ? 50 : 11);
        edtExtraAccount.setId(13);
        if (!AppLoader.extraAccount.isEmpty()) edtExtraAccount.hasDefaultText(AppLoader.extraAccount);
        getStarted.addView(edtExtraAccount, Param.consParam(
                0, -2,
                -edtUsername.getId(), 0, 0, -1,

                Dimen.s30, Dimen.s30, Dimen.s65, -1));

        edtAge = new FiledEditText(activity, "تاریخ تولد", Dimen.radius, 10);
        edtAge.setId(41);
        if (!AppLoader.age.isEmpty()) edtAge.hasDefaultText(AppLoader.age);
        getStarted.addView(edtAge, Param.consParam(
                Dimen.s400, -2,
                -edtExtraAccount.getId(), -1, 0, -1,

                Dimen.s30, -1, Dimen.s65, -1));

        sexToggle = new SexToggle(activity, Colors.white, Dimen.radius, Colors.gray400);
        sexToggle.setId(42);
        // The toggle is set to man when the stored value is that label or when nothing is stored
        // yet; any other stored value leaves the toggle as constructed.
        if (AppLoader.sex.equals("آقا") || AppLoader.sex.isEmpty()) {
            sexToggle.setAsMan();
        }
        getStarted.addView(sexToggle, Param.consParam(
                Dimen.s400, Dimen.s120,
                -1, 0,

                -1, edtAge.getId(),
                -1, Dimen.s35, -1, -1));

        final TextView txtSex = new TextView(activity);
        txtSex.setText("جنسیت");
        txtSex.setOnClickListener(this);
        txtSex.setGravity(Gravity.CENTER);
        txtSex.setTextColor(Colors.gray800);
        txtSex.setTypeface(AppLoader.regularTypeface);
        txtSex.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        getStarted.addView(txtSex, Param.consParam(
                -2, -2,
                -edtExtraAccount.getId(), -1,

                sexToggle.getId(), -sexToggle.getId(),
                Dimen.s20, -1, -1, -1));

        txtEditInfo = new TextView(activity);
        txtEditInfo.setId(14);
        txtEditInfo.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
        txtEditInfo.setText("ذخیره اطلاعات");
        txtEditInfo.setOnClickListener(this);
        txtEditInfo.setTextColor(Colors.white);
        txtEditInfo.setTypeface(AppLoader.mediumTypeface);
        txtEditInfo.setGravity(Gravity.CENTER);
        txtEditInfo.setPadding(0, Dimen.s5, 0, 0);
        txtEditInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        getStarted.addView(txtEditInfo, Param.consParam(
                0, Dimen.s140,
                -edtAge.getId(), 0,
                0, 0,

                Dimen.s55, Dimen.s30, Dimen.s30, -1));

        return parent;

    }

    @Override
    public void onClick(View view) {

        // Checks run in order and stop at the first failure: empty name, then empty extra account
        // (with a mobile or email message depending on titleExtraAccount), then empty birth date,
        // then connectivity, then the format of the extra account.
        if (view.getId() == txtEditInfo.getId()) {

            if (edtName.getText().isEmpty()) {
                activity.showToast("لطفا نام خود را وارد کنید");
            } else if (titleExtraAccount.equals("شماره موبایل") && edtExtraAccount.getText().isEmpty()) {
                activity.showToast("لطفا شماره موبایل خود را وارد کنید");
            } else if (!titleExtraAccount.equals("شماره موبایل") && edtExtraAccount.getText().isEmpty()) {
                activity.showToast("لطفا ایمیل خود را وارد کنید");
            } else if (edtAge.getText().isEmpty()) {
                activity.showToast("لطفا تاریخ تولد خود را وارد کنید");
            } else {

                if (AppLoader.isConnect) {
                    if (titleExtraAccount.equals("شماره موبایل") && !Utils.phoneIsValidate(edtExtraAccount.getText())) {
                        activity.showToast("شماره موبایل نامعتبر است");
                    } else if (!titleExtraAccount.equals("شماره موبایل") && !Utils.emailIsValidate(edtExtraAccount.getText())) {
                        activity.showToast("ایمیل نامعتبر است");
                    } else {
                        // Newlines are stripped from the name and the extra account before
                        // sending; onResponse repeats the same stripping when it stores the
                        // values.
                        Call<String> call = ApiClient.retrofitService.completeInfo(
                                AppLoader.account, edtAge.getText(), sexToggle.getText(),
                                edtExtraAccount.getText().replace("\n", ""), edtName.getText().replace("\n", ""),
                                Security.getSecurityCode()
                        );
                        // The call is asynchronous; its result arrives in onResponse or onFailure,
                        // and both of them dismiss the progress dialog shown next.
                        call.enqueue(this);
                        activity.showProgressDialog();
                    }

                } else {
                    activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                }

            }

        } else if (view.getId() == imgBack.getId()) {
            activity.popFragment(true);
        }

    }

    /* Retrofit */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.dismissProgressDialog();
        // Retries while connected and while the shared AppLoader.request counter is below 3. With
        // the counter at 0 after an earlier response, that allows three retries (at 0, 1 and 2)
        // before the connection toast is shown.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            // The retry call is rebuilt from the current form values rather than reused from the
            // failed call.
            Call<String> call2 = ApiClient.retrofitService.completeInfo(
                    AppLoader.account, edtAge.getText(), sexToggle.toString(),
                    edtExtraAccount.getText().replace("\n", ""), edtName.getText().replace("\n", ""),
                    Security.getSecurityCode()
            );
            call2.enqueue(this);
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.dismissProgressDialog();
        // Resetting the counter gives the next save a fresh retry budget.
        AppLoader.request = 0;
        if (response.body() == null) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            return;
        }
        // A body of "r" hands control to Security.restApplication and skips every local update
        // below.
        if (response.body().equals("r")) {
            Security.restApplication(activity);
        } else {

            // Any other body goes to Security.analyzeResult, and then the form values become the
            // new in-memory profile.
            Security.analyzeResult(response.body());

            AppLoader.name = edtName.getText().replace("\n", "");
            AppLoader.age = edtAge.getText();
            AppLoader.extraAccount = edtExtraAccount.getText().replace("\n", "");
            AppLoader.sex = sexToggle.toString();

            // Requires setProfileFragment to have been called; otherwise profileFragment is null
            // here.
            profileFragment.changeInfo();

            // The medal is awarded only while the preference flag is unset, and the flag is
            // written inside the delayed task. The dialog is posted 500 ms later, so it runs after
            // popFragment below has been called.
            if (!AppLoader.sharedPreferences.getBoolean("complete profile", false)) {
                AppLoader.handlerCompile.postDelayed(() -> {
                    AppLoader.editor.putBoolean("complete profile", true).apply();
                    MedalDialog dialog = new MedalDialog();
                    dialog.setUp(activity, R.drawable.ic_medal_profile_en, "complete profile");
                    dialog.show(activity.getSupportFragmentManager(), null);
                }, 500);
            }

            activity.popFragment(true);

        }
    }

    /**
     * The creator must call this before a save completes; see onResponse.
     */
    public void setProfileFragment(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

}
