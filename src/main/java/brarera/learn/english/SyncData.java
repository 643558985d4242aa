/*
 * Pulls account data from the server over a Socket.IO connection to the "/transfer" namespace,
 * replaces local records with it, and reports one boolean to a SyncListener through
 * AppLoader.handler. connectSocket picks a path: with no account it reports success at once; if
 * the "synced" preference is set it reports the logout flag; otherwise it opens the socket. Each
 * "dataTransfer" packet is routed by its first argument to a method that clears a local store and
 * refills it. The 12th non-"synced" packet schedules completion four seconds later, while a
 * "synced" packet ends the session at once. The runLaunch timeout, the failure dialog and the
 * completion paths each cancel or close the others through shared fields.
 */
package brarera.learn.english;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.model.account.SignInModel;
import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * One instance serves one sync attempt, and its fields carry state between the socket callbacks
 * and the handler posts.
 */
public class SyncData {
    /**
     * Single-letter codes compared with the first argument of each "dataTransfer" packet.
     */
    public static final String referral = "r";
    public static final String user = "u";
    public static final String studyPlan = "c";
    public static final String lessonKeyRate = "l";
    public static final String ticket = "t";
    public static final String bookKeyProcess = "b";
    public static final String vocabBox = "v";
    public static final String medal = "m";
    public static final String tokenRepository = "z";
    private SyncListener syncListener;
    private boolean fromLaunch, logout;
    /**
     * Counts only packets other than "synced"; reaching 12 schedules completion and stops a later
     * disconnect from showing the failure dialog.
     */
    private int packetReceived = 0;
    private BaseActivity activity;
    private FailedConnectionDialog failedConnectionDialog;
    /**
     * Written in connectSocket and read by runLaunch on the handler, so it is volatile for
     * visibility across threads.
     */
    private volatile Socket socket;
    /**
     * Posted at once when there is no account, or after 25 seconds as a timeout; every finishing
     * path removes it. off() runs before disconnect() so the disconnect listener cannot also show
     * the failure dialog.
     */
    private Runnable runLaunch = () -> {
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        notifySyncTrue();
    };

    public SyncData(BaseActivity activity, boolean fromLaunch, SyncListener syncListener) {
        this.syncListener = syncListener;
        this.fromLaunch = fromLaunch;
        this.activity = activity;
    }

    public void connectSocket() {
        // Three cases: an empty account reports success through runLaunch, a stored "synced" flag
        // reports the logout flag, and anything else opens the socket.
        if (AppLoader.account.isEmpty())
            AppLoader.handler.post(runLaunch);

        else if (AppLoader.sharedPreferences.getBoolean("synced", false))
            AppLoader.handler.post(this::notifyLogoutStateFirst);

        else {

            // Reset because a token packet with an empty value sets it during this attempt.
            logout = false;
            AppLoader.handler.postDelayed(runLaunch, 25000);

            //initialize date
            if (FeatureManager.isPersianCalendarEnabled())
                PersianDate.install();
            else
                GregorianDate.install();

            // Missing preferences default to "", which encode returns unchanged, so the query then
            // carries empty tokens.
            String token = encode(AppLoader.sharedPreferences.getString("security code", "")),
                    refToken = encode(AppLoader.sharedPreferences.getString("security code refresh", ""));

            IO.Options options = new IO.Options();
            //config socket
            options.reconnection = false;
            options.timeout = 10000;
            // Requests a fresh connection manager rather than a cached one.
            options.forceNew = true;
            options.query = "account=" + AppLoader.account + "&token=" + token +
                    "&tokenRef=" + refToken + "&date=" + PersianDate.quickSplitFormat();


            try {
                Socket socket = IO.socket(BuildConfig.DOMAIN + "/transfer", options);
                this.socket = socket;
                socket.connect();

                // A drop after fewer than 12 counted packets shows the dialog. For example, 7
                // packets then a disconnect shows it, while 12 do not.
                socket.on("disconnect", args -> {
                    AppLoader.handler.removeCallbacks(runLaunch);
                    socket.disconnect();
                    if (packetReceived != 12)
                        showFailConnection();
                });

                socket.on("connect_error", args -> {
                    AppLoader.handler.removeCallbacks(runLaunch);
                    socket.disconnect();
                    showFailConnection();
                });

                // args[0] is the type code. Most types carry their payload in args[2], but the
                // token type reads args[1].
                socket.on("dataTransfer", args -> {

                    // Local data is only replaced when fromLaunch is set. Counting further down
                    // happens either way.
                    if (args.length > 0 && fromLaunch) {

                        switch (args[0].toString()) {
                            // Payloads whose argument count is not 3 are skipped here but still
                            // counted toward the 12.
                            case studyPlan:
                                //study plan
                                if (args.length == 3)
                                    syncStudyPlan(args[2]);
                                break;

                            case user:
                                //user info
                                if (args.length == 3) {
                                    syncUser(args[2]);
                                }
                                break;

                            case referral:
                                //referral
                                if (args.length == 3)
                                    syncReferral(args[2]);
                                break;

                            case lessonKeyRate:
                                //lesson key and rate
                                if (args.length == 3)
                                    syncLessonKeyRate(args[2]);
                                break;

                            // The ticket and book-key types carry no payload used here; they only
                            // clear local data.
                            case ticket:
                                //ticket
                                syncTicket();
                                break;

                            case bookKeyProcess:
                                //book key and process
                                syncBookKeyProgress();
                                break;

                            case vocabBox:
                                //vocab box
                                if (args.length == 3)
                                    syncVocabBox(args[2]);
                                break;
                            case medal:
                                //revise medals
                                if (args.length == 3)
                                    syncMedal(args[2]);
                                break;

                            // An empty value sets logout, and any other value is stored under
                            // "token".
                            case tokenRepository:
                                //refresh token
                                syncTokenRepository(args[1].toString());
                                break;
                        }
                    }

                    // Ends the session immediately and is never counted. The logout flag is
                    // reported through one of the notify methods.
                    if (args[0].equals("synced")) {

                        AppLoader.handler.removeCallbacks(runLaunch);
                        dismissFailConnection();
                        socket.disconnect();
                        socket.off();

                        String versionApp = AppLoader.sharedPreferences.getString("version", "");
                        if (versionApp.equals("")) {
                            AppLoader.handler.post(this::notifyLogoutStateSecond);

                        } else {
                            // Expects at least three dot-separated numeric parts. For example,
                            // "2.2.14" gives 2*10000 + 2*100 + 14 = 20214, which meets the
                            // threshold below.
                            String[] temp = versionApp.split("\\.");

                            int v = Integer.parseInt(temp[0]) * 10000;
                            v += Integer.parseInt(temp[1]) * 100;
                            v += Integer.parseInt(temp[2]);

                            //old versions are signed out
                            if (v <= 20214 && fromLaunch)
                                AppLoader.exitAccount(activity, false);
                            AppLoader.handler.post(this::notifyLogoutStateThird);
                        }
                    } else if (++packetReceived == 12) {
                        // The 4-second delay comes before the transfer is marked complete and the
                        // listener is told, so the fallback is removed now.
                        AppLoader.handler.removeCallbacks(runLaunch);
                        // The pre-increment makes the 12th counted packet trigger this once; a
                        // 13th makes the count 13 and schedules nothing more.
                        AppLoader.handler.postDelayed(() -> completeSyncTransfer(socket), 4000);
                    }
                });

            } catch (Exception ignore) {
                // Reached when building the socket throws. The listener then hears only through
                // the dialog's dismissal.
                AppLoader.handler.removeCallbacks(runLaunch);
                showFailConnection();
            }

        }
    }

    /**
     * Runs one replace pass per three-character marker, in order, each marker ending in a space
     * and becoming a single digit or letter. Other text passes through unchanged, so "£) £: "
     * becomes "12" and "" stays "".
     */
    public static String encode(String input) {
        return input.replace("£( ", "0")
                .replace("£) ", "1")
                .replace("£: ", "2")
                .replace("£; ", "3")
                .replace("£• ", "4")
                .replace("£% ", "5")
                .replace("£√ ", "6")
                .replace("£÷ ", "7")
                .replace("£× ", "8")
                .replace("£¶ ", "9")
                .replace("(( ", "a")
                .replace("() ", "A")
                .replace("(: ", "b")
                .replace("(; ", "B")
                .replace("(• ", "c")
                .replace("(% ", "C")
                .replace("(√ ", "d")
                .replace("(÷ ", "D")
                .replace("(× ", "e")
                .replace("(¶ ", "E")
                .replace(")( ", "f")
                .replace(")) ", "F")
                .replace("): ", "g")
                .replace("); ", "G")
                .replace(")• ", "h")
                .replace(")% ", "H")
                .replace(")√ ", "i")
                .replace(")÷ ", "I")
                .replace(")× ", "j")
                .replace(")¶ ", "J")
                .replace(":( ", "k")
                .replace(":) ", "K")
                .replace(":: ", "l")
                .replace(":; ", "L")
                .replace(":• ", "m")
                .replace(":% ", "M")
                .replace(":√ ", "n")
                .replace(":÷ ", "N")
                .replace(":× ", "o")
                .replace(":¶ ", "O")
                .replace(";( ", "p")
                .replace(";) ", "P")
                .replace(";: ", "q")
                .replace(";; ", "Q")
                .replace(";• ", "r")
                .replace(";% ", "R")
                .replace(";√ ", "s")
                .replace(";÷ ", "S")
                .replace(";× ", "t")
                .replace(";¶ ", "T")
                .replace("•( ", "u")
                .replace("•) ", "U")
                .replace("•: ", "v")
                .replace("•; ", "V")
                .replace("•• ", "w")
                .replace("•% ", "W")
                .replace("•√ ", "x")
                .replace("•÷ ", "X")
                .replace("•× ", "y")
                .replace("•¶ ", "Y")
                .replace("%( ", "z")
                .replace("%) ", "Z");
    }

    /**
     * Shows at most one dialog at a time, and its dismissal calls notifySyncFalse. Any exception
     * while showing is swallowed.
     */
    private void showFailConnection() {
        try {

            if (failedConnectionDialog == null) {
                FragmentManager fm = activity.getFM();
                failedConnectionDialog = new FailedConnectionDialog().setup(dismissDialogListener);
                failedConnectionDialog.show(fm, null);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Clearing the field lets a later failure show a new dialog.
     */
    private void dismissFailConnection() {
        if (failedConnectionDialog != null)
            failedConnectionDialog.dismiss();
        failedConnectionDialog = null;
    }

    private void syncStudyPlan(Object object) {
        AppLoader.sql.removeStudyPlan();
        // The cast requires the payload to be a JSONObject.
        SignInModel.recoverStudyPlan(activity, (JSONObject) object);
    }

    private void syncReferral(Object object) {
        // The payload must be an Integer.
        AppLoader.numberPresented = (Integer) object;
    }

    private void syncLessonKeyRate(Object object) {
        AppLoader.sql.deleteRateAndKey();
        SignInModel.saveRateKeyLesson((JSONArray) object);
    }

    private void syncTicket() {
        AppLoader.sql.removeTickets();
    }

    private void syncBookKeyProgress() {
        AppLoader.editor.putBoolean("book key is setup", false).apply();
        AppLoader.sql.removeUseKey();
    }

    /**
     * Derives the remaining VIP days before saving. Permission 3 always gets 500. Otherwise, with
     * endVip 19010 and today 19000, vip becomes 10, and a result of 0 or less also resets
     * permission to 0. Any exception skips the update.
     */
    private void syncUser(Object object) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            if (jsonObject.optInt("permission") == 3)
                jsonObject.put("vip", 500);
            else {
                int endVip = jsonObject.optInt("endVip");
                // Whole days since the Unix epoch in UTC.
                int now = (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
                int remainDay = endVip - now;
                if (remainDay <= 0) {
                    jsonObject.put("vip", 0);
                    jsonObject.put("permission", 0);
                } else
                    jsonObject.put("vip", remainDay);
            }
            SignInModel.updateUserInfo(jsonObject);
        } catch (Exception ignore) {
        }
    }

    private void syncVocabBox(Object object) {
        AppLoader.sql.dropLeitnerAndCreate();
        SignInModel.saveVocabBox((JSONArray) object);
    }

    /**
     * Runs on the handler four seconds after the 12th packet. Setting "synced" sends the next
     * connectSocket call down the already-synced branch. The server gets "syncData" before the
     * socket disconnects and its listeners are removed.
     */
    private void completeSyncTransfer(Socket socket) {
        AppLoader.editor.putBoolean("synced", true).apply();
        AppLoader.handler.removeCallbacks(runLaunch);
        AppLoader.handler.post(this::notifySyncTrue);
        dismissFailConnection();
        socket.emit("syncData");
        socket.disconnect();
        socket.off();
    }

    private void syncMedal(Object object) {
        // All removals share one editor and are committed together by the apply at the end of the
        // chain.
        AppLoader.editor.remove("a1");
        AppLoader.editor.remove("a2");

        AppLoader.editor.remove("b1");
        AppLoader.editor.remove("b2");

        AppLoader.editor.remove("c1");
        AppLoader.editor.remove("c2");

        AppLoader.editor.remove("r");
        AppLoader.editor.remove("i");
        AppLoader.editor.remove("p");
        AppLoader.editor.remove("f");
        AppLoader.editor.remove("v").apply();

        SignInModel.saveMedal((JSONObject) object);
    }

    private void syncTokenRepository(String token) {
        // TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(token))
            logout = true;
        else
            AppLoader.editor.putString("token", token).apply();
    }

    /**
     * Runs when the failure dialog is dismissed, through dismissDialogListener.
     */
    private void notifySyncFalse() {
        syncListener.onSyncListener(false);
        dismissFailConnection();
    }

    private void notifySyncTrue() {
        syncListener.onSyncListener(true);
        dismissFailConnection();
    }

    private FailedConnectionDialog.FailedConnectionDialogListener dismissDialogListener = this::notifySyncFalse;

    /**
     * Reports logout, which is true only after an empty token packet in this attempt. On the
     * already-synced branch no packet has arrived, so a fresh instance reports false.
     */
    private void notifyLogoutStateFirst() {
        syncListener.onSyncListener(logout);
    }

    private void notifyLogoutStateSecond() {
        syncListener.onSyncListener(logout);
    }

    private void notifyLogoutStateThird() {
        syncListener.onSyncListener(logout);
    }
}
