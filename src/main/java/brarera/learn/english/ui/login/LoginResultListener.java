/*
 * Handles the server reply to the login request, branching on the first result element. "login"
 * restores an existing account: profile, campaign, banner, promotion and dual-authority lists,
 * each read from a fixed result position. Any other value stores default account info for a new
 * user and may pick a first target and course. Both branches then drop the current emit
 * connection, clear the reserved account, apply the target and course, prepare the real-time
 * socket and post the switch to either the target picker or MainFragment. On failure the code
 * entry is re-enabled with a connection error.
 */
package brarera.learn.english.ui.login;

import android.util.Log;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.language.SelectTargetFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginResultListener implements RequestListener {
    final SubmitOtpFragment fragment;

    public LoginResultListener(SubmitOtpFragment submitOtpFragment) {
        this.fragment = submitOtpFragment;
    }

    @Override
    public void onSuccess(Socket socket, Object... result) {
        String target;
        String course;
        String action = (String) result[0];
        FirebaseLogger.logSignupRateEvent(this.fragment.baseActivity, "7-login_completed");
        // Positions in a "login" reply: 1 profile, 2 dual-authority data, 3 banner settings, 5
        // inviter code, 6 campaign, 7 promotion percentage; index 4 is not read here.
        if (action.equals("login")) {
            AccountManager.saveInfo((JSONObject) result[1]);
            // optString yields an empty string for a missing key, and an empty target makes the
            // later target and course update skip.
            target = ((JSONObject) result[1]).optString("targetLanguage");
            String userCourse = ((JSONObject) result[1]).optString("course");
            String inviterCode = (String) result[5];
            CampaignManager.configCampaign((JSONObject) result[6]);
            JSONObject jsonBanner = (JSONObject) result[3];
            if (jsonBanner != null) {
                BannerManager.getInstance().setupBanner(jsonBanner.optInt("bannerHomeSize"), jsonBanner.optString("actionBannerHome"), jsonBanner.optString("actionBannerProfile"), jsonBanner.optString("bannerHomeFormat"), jsonBanner.optString("homeBannerLink"), jsonBanner.optString("profileBannerLink"));
            }
            PromotionFragment.setPercentage((String) result[7]);
            AppLoader.editor.putString("inviter Code", inviterCode).apply();
            JSONObject jsonDualAuthority = (JSONObject) result[2];
            // Both lists are cleared before refilling so entries from an earlier account do not
            // remain; an exception while reading stops the filling at that point and is caught
            // without further action.
            if (jsonDualAuthority != null) {
                try {
                    AppLoader.myDualAuthorities.clear();
                    AppLoader.myDualPaymentsType.clear();
                    JSONArray authorities = jsonDualAuthority.optJSONArray("myDualAuthorities");
                    if (authorities != null) {
                        for (int i = 0; i < authorities.length(); i++) {
                            AppLoader.myDualAuthorities.add(authorities.getString(i));
                        }
                    }
                    JSONArray paymentsName = jsonDualAuthority.optJSONArray("myDualPaymentsName");
                    if (paymentsName != null) {
                        for (int i2 = 0; i2 < paymentsName.length(); i2++) {
                            // optInt gives 0 for an entry that is not a number, so such an entry
                            // is stored as 0.
                            AppLoader.myDualPaymentsType.add(Integer.valueOf(paymentsName.optInt(i2)));
                        }
                    }
                } catch (Exception e) {
                }
            }
            course = userCourse;
        } else {
            // Positions in a new-user reply: 1 and 2 for default account info, 7 campaign, 8
            // optional target operations, 9 promotion percentage.
            AccountManager.saveDefaultInfo((String) result[1], (String) result[2]);
            this.fragment.newUserFlag = true;
            CampaignManager.configCampaign((JSONObject) result[7]);
            PromotionFragment.setPercentage((String) result[9]);
            // A null or empty operations array leaves the target unset. Otherwise the first target
            // model and its first course become the defaults, and get(0) throws if either list is
            // empty.
            if (result[8] != null && ((JSONArray) result[8]).length() != 0) {
                TargetManager.updateUserTarget(TargetManager.getTargetModels().get(0).getLanguage());
                TargetManager.updateUserCourse(TargetManager.getTargetModels().get(0).getCourses().get(0).getType());
                JSONArray targetOperations = (JSONArray) result[8];
                // Unpacks the operations array by position into the array updateTargetOperations
                // takes: objects at 0, 1, 3 and 4, arrays at 2, 5 and 7 to 9, an int at 6; the opt
                // getters turn missing slots into null or 0. Position 10 holds the vocab box
                // total.
                Object[] operations = new Object[]{targetOperations.optJSONObject(0), targetOperations.optJSONObject(1), targetOperations.optJSONArray(2), targetOperations.optJSONObject(3), targetOperations.optJSONObject(4), targetOperations.optJSONArray(5), targetOperations.optInt(6), targetOperations.optJSONArray(7), targetOperations.optJSONArray(8), targetOperations.optJSONArray(9)};
                VocabBoxQuery.setTotalCount(targetOperations.optInt(10));
                SelectTargetFragment.updateTargetOperations(operations);
            }
            // Both stay empty for new users, so the update block below does not overwrite the
            // defaults chosen above.
            course = "";
            target = course;
        }
        EmitManager.getInstance(this.fragment.baseActivity).destroy();
        // Both removals go through the same editor, so the single apply on the next line commits
        // them together.
        AppLoader.editor.remove("reserveAccount");
        AppLoader.editor.remove("reserveAccountCountryCode").apply();
        AppLoader.reserveAccount = "";
        // The course is applied only when a target is set; an empty target leaves both as they
        // are.
        if (!target.isEmpty()) {
            TargetManager.updateUserTarget(target);
            if (!course.isEmpty()) {
                TargetManager.updateUserCourse(course);
            }
        }
        SocketRealTimeManager.getInstance(this.fragment.baseActivity).prepare();
        AppLoader.handler.post(new Runnable() {
            @Override
            public void run() {
                Theme.hideKeyboard(fragment.baseActivity);
                fragment.hamyarProgressBar.setVisibility(View.INVISIBLE);
                fragment.txtError.setVisibility(View.INVISIBLE);
                // The pop is scheduled before the next screen is pushed but runs 300 ms later, so
                // the OTP screen is removed only after its replacement is on the stack.
                AppLoader.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginResultListener.this.popLoginFragment();
                    }
                }, 300L);
                // With no known language the user is sent to target selection, and the early
                // return skips the feature request and MainFragment.
                if (TargetManager.isLangUnknown()) {
                    SelectTargetFragment selectTargetFragment = new SelectTargetFragment();
                    selectTargetFragment.setTargets(TargetManager.getTargetModels());
                    fragment.baseActivity.popFragment(false);
                    fragment.baseActivity.pushFragment(selectTargetFragment, null, R.anim.ani_from_right, R.anim.ani_to_left, 0);
                    Log.i("TAG", "loginResult selectTargetFragment: ");
                    return;
                }
                // Feature flags are requested for the current target and course; the reply goes to
                // FeatureManagerListener.
                EmitManager.getInstance((BaseActivity) fragment.getActivity()).emit("getFeatureManager", 0, new FeatureManagerListener(LoginResultListener.this), TargetManager.getUserTarget(), TargetManager.getUserCourse());
                Log.i("TAG", "loginResult MainFragment: ");
                MainFragment mainFragment = new MainFragment();
                if (fragment.newUserFlag) {
                    mainFragment.setUserAsNewUser();
                }
                fragment.baseActivity.pushFragment(mainFragment, "MainFragment", R.anim.ani_from_bottom, R.anim.ani_to_top);
            }
        });
    }

    @Override
    public void onFailure() {
        // Re-enables the code entry for another try; setting isError lets the next edit clear the
        // message through onOtpDefective.
        Log.i("TAG", "loginResult onFailure: ");
        this.fragment.edtCode.setEnabled(true);
        this.fragment.txtError.setText(Texts.errorConnection());
        this.fragment.txtError.setVisibility(View.VISIBLE);
        this.fragment.isError = true;
        this.fragment.hamyarProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Pops this OTP fragment itself, passed by reference, rather than whatever is on top.
     */
    void popLoginFragment() {
        this.fragment.baseActivity.popFragment(this.fragment);
    }
}
