package brarera.learn.english.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import brarera.learn.english.AppLoader;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarms do not survive a reboot. The study plan screens enable this receiver when a reminder is
 * switched on; after boot it schedules again every stored plan whose "notify" is true.
 */
public class BootAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        if (allCoursesPlansJsonString.isEmpty()) return;

        JSONArray dataJsonArray;
        try {
            dataJsonArray = new JSONArray(allCoursesPlansJsonString);
        } catch (JSONException e) {
            return;
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject plan = dataJsonArray.optJSONObject(i);
            if (plan == null || !plan.optBoolean("notify") || plan.optString("daysOfWeek").isEmpty())
                continue;
            AlarmSetter.setUpNotification(context, plan.optString("target"), plan.optInt("hour"), plan.optInt("minute"),
                    Utils.convertStringArrayToIntArrayList(plan.optString("daysOfWeek").split(",")));
        }
    }
}
