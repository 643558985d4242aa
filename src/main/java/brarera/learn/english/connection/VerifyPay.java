/*
 * Checks a stored payment authority with the payment gateway over HTTPS on a background thread,
 * then records the purchase on the app's server through Retrofit, and finally hands control to the
 * subclass through complete(). The purchase details are read from shared preferences once, at
 * construction, together with the current date. The state field records whether verification has
 * passed, so that dismissing the failure dialog retries the step that failed. Callers start the
 * flow with verifyPay(), and this object acts as the Retrofit callback for the save request.
 */
package brarera.learn.english.connection;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.BuildConfig;
import brarera.learn.english.Security;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.dialog.fragment.FailedConnectionDialog;
import brarera.learn.english.listener.DismissDialogListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class VerifyPay implements Callback<String>, DismissDialogListener {

    /**
     * These are the two steps of the flow. The object begins in the verify step and moves to the
     * save step once the gateway returns a readable reply.
     */
    private static final int SATE_VERIFY = 1;
    private static final int SATE_SAVE = 2;

    private int state = SATE_VERIFY;

    private String title;
    private String price;
    private String date;
    private String discount;
    private String callToAction;
    private int vip;

    /**
     * This field is non-null only while the failure dialog is on screen, so a second failure
     * cannot open another dialog on top of it.
     */
    private FailedConnectionDialog failedConnectionDialog;

    public BaseActivity activity;

    /**
     * Because the values are captured here, every retry resends the same title, price and date,
     * even if the preferences change in the meantime.
     */
    public VerifyPay(BaseActivity activity) {
        this.activity = activity;

        vip = AppLoader.sharedPreferences.getInt("vip pay", 0);
        title = AppLoader.sharedPreferences.getString("title pay", "");
        discount = AppLoader.sharedPreferences.getString("discount", "");
        price = AppLoader.sharedPreferences.getString("price pay", "");
        callToAction = AppLoader.sharedPreferences.getString("call to action pay", "");
        date = PersianDate.standardFormatDate();
    }

    private void dismissFailConnection() {
        if (failedConnectionDialog != null) {
            failedConnectionDialog.dismiss();
            failedConnectionDialog = null;
        }
    }

    /**
     * Resends the save request while the shared static counter is below 3, so a counter starting
     * at 0 allows three resends. The counter is not reset here, so after that any further failure
     * shows the dialog instead.
     */
    private void handleFailedSaveData() {
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), title, price, date, vip, discount, "ZarinPal", callToAction).enqueue(this);
        } else
            showFailConnection();
    }

    /**
     * Runs on the helper thread started by verifyPay(). A 400 response, or any exception, drops
     * the authority and completes without saving the purchase. Any status other than 200 or 400
     * shows the retry dialog.
     */
    private void sendVerifyRequest() {
        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(BuildConfig.DOMAIN + "/pg/v4/payment/verify.json").openConnection();
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.addRequestProperty("Content-Type", "application/json");
            httpsURLConnection.addRequestProperty("accept", "application/json");
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);

            // The amount sent is ten times the stored value, so a stored 5000 is sent as "50000".
            String amount = String.valueOf(AppLoader.sharedPreferences.getInt("amount pay", 0) * 10);
            String json = "{\"authority\":\"" + AppLoader.sharedPreferences.getString("authority pay", "") + "\",\"amount\":\"" + amount + "\",\"merchant_id\":\"YOUR_MERCHANT_ID\"}";

            OutputStream os = httpsURLConnection.getOutputStream();
            os.write(json.getBytes(StandardCharsets.UTF_8));
            os.close();

            httpsURLConnection.connect();

            if (httpsURLConnection.getResponseCode() == 400) {
                AppLoader.editor.putString("authority pay", "").apply();
                complete();
            } else if (httpsURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder jsonResult = new StringBuilder(100);
                String result;
                while ((result = bufferedReader.readLine()) != null) {
                    jsonResult.append(result);
                }
                inputStream.close();
                JSONObject jsonObject = new JSONObject(jsonResult.toString());

                jsonObject = jsonObject.getJSONObject("data");

                String code = jsonObject.getString("code");

                // The state changes before the code is checked. After this point a retry from the
                // dialog resends the save request rather than repeating verification.
                state = SATE_SAVE;

                // Only code "100" or "101" goes on to save the purchase. Any other code returns
                // here without calling complete().
                if (!code.equals("100") && !code.equals("101"))
                    return;

                ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), title, price, date, vip, discount, "ZarinPal", callToAction).enqueue(this);
            } else
                showFailConnection();

        } catch (Exception e) {
            AppLoader.editor.putString("authority pay", "").apply();
            complete();
        }
    }

    private void showFailConnection() {
        if (failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog();
            failedConnectionDialog.setOnDismissListener(this);
            failedConnectionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Called when the failure dialog closes. It retries the save request or verification,
     * depending on how far the flow got.
     */
    @Override
    public void onDismissAction(String action) {
        dismissFailConnection();
        if (state == SATE_SAVE)
            ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), title, price, date, vip, discount, "ZarinPal", callToAction).enqueue(this);
        else
            verifyPay();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        handleFailedSaveData();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // This event is sent on every save response, including ones handled as failures below, and
        // its outcome is ignored.
        ApiClientAnalyze.retrofitService.convert(AppLoader.myVersion, PersianDate.year + "/" + PersianDate.month, "vip").enqueue(new VoidRequest());
        String result = response.body();

        Security.analyzeResult(result);

        // A null body or the reply "r" counts as a failed save and goes through the same limited
        // retry as a network failure.
        if (result == null || result.equals("r")) {
            handleFailedSaveData();
            return;
        }

        // This put has no apply of its own; the apply on the shared editor just below writes it
        // together with the cleared authority.
        if (!AppLoader.sharedPreferences.getBoolean("medal gold vip", false) && vip == 500)
            AppLoader.editor.putBoolean("most show medal gold", true);

        AppLoader.editor.putString("authority pay", "").apply();
        complete();
    }

    /**
     * Moves the blocking network work off the calling thread.
     */
    public void verifyPay() {
        AppLoader.threadHelper.postRunnable(() -> sendVerifyRequest());
    }

    /**
     * Called once the flow ends, either after a successful save or after the authority has been
     * dropped.
     */
    public abstract void complete();
}
