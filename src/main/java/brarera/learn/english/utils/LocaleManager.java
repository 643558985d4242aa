/*
 * Guesses whether the user is Persian, Arab or unknown, keeps the guess in a shared static field
 * and saves it to shared preferences as an enum ordinal. A GetCountryCodeTask fetches a
 * nationality string from the configured domain with Volley. On success it calls classifyUser,
 * which combines that string with the device time zone and display language, then saves the result
 * and notifies the caller.
 */
package brarera.learn.english.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BuildConfig;
import brarera.learn.english.ui.LaunchFragment;

import java.util.Locale;
import java.util.TimeZone;

public class LocaleManager {
	/**
	 * Read once, when the class loads, so AppLoader.sharedPreferences must be ready by then; the
	 * default of 2 is the ordinal of UNKNOWN.
	 */
	public static Nationality userNationality = Nationality.values()[AppLoader.sharedPreferences.getInt("userNationality", 2)];
	/**
	 * Matched exactly against getTimeZone(), so a value such as "GMT+03:30" must match character
	 * for character.
	 */
	private static String[] arabGMTs = {"GMT+02:00", "GMT+03:00", "GMT+04:00", "GMT+01:00", "GMT"};
	private static String[] persianGMTs = {"GMT+03:30", "GMT+04:30", "GMT+05:30"};

	public static Nationality classifyUser() {
		boolean arabTimeZone = isDeviceTimeZoneSetToArabicCountry();
		boolean persianTimeZone = isDeviceTimeZoneSetToPersianCountry();
		// Each signal (time zone, device language, IP country) adds a point to one of these scores
		int persian = 0;
		int arab = 0;
		int unknown = (!persianTimeZone && !arabTimeZone) ? 1 : 0;
		Nationality nationality;

		if (!persianTimeZone) {
			Log.i("Locale", "GMT(): " + getTimeZone());

			// Compared against the locale's display language, not its language code, so the result
			// depends on the device's UI language.
			if (getDeviceLanguage().equals("\u0627\u0644\u0639\u0631\u0628\u064a\u0629")
					|| getDeviceLanguage().contains("\u0639\u0631\u0628\u064a")) {
				arab = 1;
			} else if (getDeviceLanguage().equals("\u0641\u0627\u0631\u0633\u06cc")) {
				persian = 1;
			} else {
				unknown++;
			}
			Log.i("Locale", "getDeviceLanguage(): " + getDeviceLanguage());

			// The IP signal comes through LaunchFragment's shared task; before a response arrives
			// it is empty and counts as unknown.
			if (LaunchFragment.getCountryCodeTask.getNationality().equals("Persian")) {
				persian++;
			} else if (LaunchFragment.getCountryCodeTask.getNationality().equals("Arabic")) {
				arab++;
			} else {
				unknown++;
			}
			Log.i("Locale", "IP(): " + LaunchFragment.getCountryCodeTask.getNationality());
			Log.i("Locale", "getDeviceLanguage(): " + arab);
			Log.i("Locale", "getDeviceLanguage(): " + persian);
			Log.i("Locale", "getDeviceLanguage(): " + unknown);

			// A point from the language and a point from the IP are both needed. For example, an
			// Arabic language match plus "Arabic" from the IP gives arab = 2, so ARAB. Mixed
			// signals give UNKNOWN, and the unknown count is only logged.
			if (arab >= 2)
				nationality = Nationality.ARAB;
			else if (persian < 2)
				nationality = Nationality.UNKNOWN;
			else {
				nationality = Nationality.PERSIAN;
			}
		} else {
			nationality = Nationality.PERSIAN;
		}
		userNationality = nationality;
		return nationality;
	}


	public static String getDeviceLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public static String getNationalitySocket() {
		// UNKNOWN also maps to "AR", since only PERSIAN yields "FA".
		return isPersian() ? "FA" : "AR";
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).trim();
	}

	public static boolean isArab() {
		return userNationality == Nationality.ARAB;
	}

	public static boolean isDeviceTimeZoneSetToArabicCountry() {
		String tempDeviceGMT = getTimeZone();
		for (String arabGMT : arabGMTs)
			if (tempDeviceGMT.equals(arabGMT))
				return true;
		return false;

	}

	public static boolean isDeviceTimeZoneSetToPersianCountry() {
		String tempDeviceGMT = getTimeZone();
		for (String persianGMT : persianGMTs)
			if (tempDeviceGMT.equals(persianGMT))
				return true;
		return false;
	}

	public static boolean isPersian() {
		return userNationality == Nationality.PERSIAN;
	}

	public static boolean isUnknown() {
		return userNationality == Nationality.UNKNOWN;
	}

	public static void updateUserNationality(Nationality user) {
		userNationality = user;
		// Stored by ordinal, so reordering Nationality would change the meaning of saved values.
		AppLoader.editor.putInt("userNationality", userNationality.ordinal()).apply();
	}

	public static class GetCountryCodeTask {

		private static final String TAG = "GetCountryCodeTask";
		private static final String BASE_URL = BuildConfig.DOMAIN;
		private static RequestQueue requestQueue;
		private String REQUEST_TAG;
		private String nationality = "";

		/**
		 * One request queue is shared by all instances and built from the application context;
		 * each instance only keeps its own tag.
		 */
		public GetCountryCodeTask(Context context, String tag) {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(context.getApplicationContext());
			}
			this.REQUEST_TAG = tag;
		}

		public void newRequest(RequestCallBack callBack) {
			Request<String> request = new StringRequest(Request.Method.GET, BASE_URL,
					response -> handleNationality(GetCountryCodeTask.this, callBack, response),
					error -> reportError(callBack, error));
			request.setTag(REQUEST_TAG);
			// Enqueue the request
			requestQueue.add(request);
			// With a 10 s timeout and multiplier 2, Volley grows each retry's timeout by twice its
			// current value: 10 s, 30 s, 90 s, up to 5 retries.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 2.0F));
		}

		private static void handleNationality(
				GetCountryCodeTask getCountryCodeTask,
				RequestCallBack callBack,
				String response
		) {

			// Stored before classifyUser runs, because classifyUser reads it back through
			// LaunchFragment.getCountryCodeTask.
			getCountryCodeTask.nationality = response;
			Log.i(TAG, "newRequest: " + response);
			classifyUser();
			// classifyUser only sets the field in memory, so the result is saved here before the
			// callback runs.
			AppLoader.editor.putInt("userNationality", userNationality.ordinal()).apply();
			callBack.onSuccess();


		}

		private static void reportError(RequestCallBack callBack, VolleyError error) {
			Log.i(TAG, "onErrorResponse: " + error.getMessage());
			callBack.onError(error);
		}

		public String getNationality() {
			// Trimmed because classifyUser compares it with exact equals.
			return nationality.trim();
		}

		public interface RequestCallBack {
			void onSuccess();

			void onError(VolleyError volleyError);
		}
	}

	/**
	 * Declaration order is the stored ordinal: 0, 1, 2.
	 */
	public enum Nationality {
		PERSIAN, ARAB, UNKNOWN
	}
}
