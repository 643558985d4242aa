package brarera.learn.english.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the verification SMS that the SMS Retriever hands over and passes its whole text to the
 * listener, which reads the code out of it.
 */
public class AutoSmsReceiver extends BroadcastReceiver {

    private SmsListener listener;

    public void initSMSListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A timeout or any other status carries no message.
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS)
            return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (listener != null)
            listener.onSmsReceived(message);
    }

    public interface SmsListener {
        void onSmsReceived(String message);
    }
}
