/*
 * Turns a JSON array of payment records into PaymentModel objects for display, one per element and
 * in the same order. jsonConverter reads each record with opt getters, formats its minute
 * timestamp through the app calendar, and splits its signed type code into permission, convertFrom
 * and isDual.
 */
package brarera.learn.english.payment.gateway.model;

import brarera.learn.english.manager.CalendarManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModel {

    /**
     * Whole-number price kept as text; a missing "price" key yields "0".
     */
    public String price;
    public String secondUser;
    public String mainUser;
    public String currency;
    public String date;
    public int permission;
    public String targetLanguage;
    public int isDual;
    public int convertFrom;

    public static PaymentModel[] jsonConverter(JSONArray jsonArray) {
        int length = jsonArray.length();
        // An empty array gives null rather than an empty array, so callers must check for null.
        if (length == 0) {
            return null;
        }
        PaymentModel[] model = new PaymentModel[length];
        for (int i = 0; i < length; i++) {
            PaymentModel paymentModel = new PaymentModel();
            JSONObject object = jsonArray.optJSONObject(i);
            paymentModel.price = String.valueOf(object.optInt("price"));
            paymentModel.secondUser = object.optString("secondUser");
            paymentModel.mainUser = object.optString("mainUser");
            paymentModel.currency = object.optString("currency");
            paymentModel.targetLanguage = object.optString("targetLanguage");
            // The stored value counts minutes, so multiplying by 60 and 1000 gives epoch
            // milliseconds for the calendar formatters.
            long time = object.optInt("date") * 60 * 1000L;
            paymentModel.date = CalendarManager.getAppCalendar().standardFormatDate(time) + " - " +
                    CalendarManager.getAppCalendar().standardFormatTime(time);
            int type = object.optInt("type");
            if (type > 0) {
                // Codes above 3 carry a convertFrom, e.g. 5 gives convertFrom 2, permission 3 and
                // isDual 0.
                if (type > 3) {
                    paymentModel.convertFrom = type - 3;
                    paymentModel.permission = type - paymentModel.convertFrom;
                } else {
                    // Codes 1 to 3 become the permission directly, with convertFrom -1 marking no
                    // conversion.
                    paymentModel.permission = type;
                    paymentModel.convertFrom = -1;
                }
                paymentModel.isDual = 0;
            } else {
                if (type < -3) {
                    // Codes below -3 mirror the positive case, e.g. -5 gives convertFrom 2,
                    // currentDualFrom -3, permission 3 and isDual 0.
                    paymentModel.convertFrom = (type + 3) * -1;
                    int currentDualFrom = type + paymentModel.convertFrom;
                    paymentModel.permission = currentDualFrom * -1;
                    paymentModel.isDual = 0;
                } else {
                    // Codes from -3 to 0 mark a dual payment, e.g. -2 gives permission 2,
                    // convertFrom -1 and isDual 1.
                    paymentModel.permission = type * -1;
                    paymentModel.convertFrom = -1;
                    paymentModel.isDual = 1;
                }
            }

            model[i] = paymentModel;
        }
        return model;
    }
}
