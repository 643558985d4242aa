/*
 * Turns a JSON array of payment records into PaymentModel objects for display, formatting the
 * price and timestamp as strings and unpacking one signed type code into permission,
 * conversion-source and dual fields. An empty array yields null rather than an empty array, and
 * every element must be a JSON object.
 */
package brarera.learn.english.depricated.payment.gateway.model;

import brarera.learn.english.manager.CalendarManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModel {
    public String price, mainUser, secondUser, currency, targetLanguage, date;
    public int permission;

    public int isDual, convertFrom;

    public static PaymentModel[] jsonConverter(JSONArray payment) {
        final int size = payment.length();

        if (size == 0) return null;

        PaymentModel[] models = new PaymentModel[size];

        for (int i = 0; i < size; i++) {
            PaymentModel model = new PaymentModel();
            JSONObject json = payment.optJSONObject(i);

            model.price = String.valueOf(json.optInt("price"));
            model.secondUser = json.optString("secondUser");
            model.mainUser = json.optString("mainUser");
            model.currency = json.optString("currency");
            model.targetLanguage = json.optString("targetLanguage");

            ///////////////////////////////////////////////////////////////////////////

            int minutesFromEpoch = json.optInt("date");
            // The date field counts minutes since the epoch, so it is scaled to milliseconds
            // before formatting; 2 minutes becomes 120000 ms.
            long milliSeconds = minutesFromEpoch * 60 * 1000L;
            model.date = CalendarManager.getAppCalendar().standardFormatDate(milliSeconds) + " - "
                    + CalendarManager.getAppCalendar().standardFormatTime(milliSeconds);

            ///////////////////////////////////////////////////////////////////////////

            int type = json.optInt("type");

            // Positive codes 1 to 3 are the permission itself; above 3 the excess becomes
            // convertFrom and permission is always 3, so 5 gives convertFrom 2 and permission 3.
            if (type > 0) {
                if (type <= 3) {
                    model.permission = type;
                    model.convertFrom = -1;
                } else { // type greater than 3
                    model.convertFrom = type - 3;
                    model.permission = type - model.convertFrom;
                }

                model.isDual = 0;
            } else {
                // Below -3 mirrors the positive case, so -5 gives convertFrom 2 and permission 3.
                // From -3 to 0 the code marks a dual payment, so -2 gives permission 2 and 0 gives
                // permission 0, both with isDual 1.
                if (type < -3) {
                    model.convertFrom = (type + 3) * -1;
                    model.permission = (type + model.convertFrom) * -1;
                    model.isDual = 0;
                } else { // type between -3 and 0
                    model.permission = type * -1;
                    model.convertFrom = -1;
                    model.isDual = 1;
                }
            }

            models[i] = model;
        }

        return models;
    }
}
