/*
 * Parses payment records from a JSON array. Each record's date is formatted by installing it into
 * the shared PersianDate state, and a signed type code is decoded into permission, convertFrom and
 * isDual.
 */
package brarera.learn.english.model.vip;

import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.FeatureManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModel {
    public String price, date, mainUser, secondUser;
    public int permission, convertFrom, isDual;

    public static PaymentModel[] jsonConverter(JSONArray jsonArray) {
        int length = jsonArray.length();
        if (length == 0) return null;
        PaymentModel[] models = new PaymentModel[length];
        for (int i = 0; i < length; ++i) {
            PaymentModel model = new PaymentModel();
            JSONObject itemJson = jsonArray.optJSONObject(i);
            // date is read as minutes and scaled to milliseconds. install sets shared PersianDate
            // state that standardFormatDate reads below, so the two calls must stay paired for
            // each item.
            PersianDate.install(itemJson.optInt("date") * 60 * 1000L);
            model.price = String.valueOf(itemJson.optInt("price"));
            model.secondUser = itemJson.optString("secondUser");
            model.mainUser = itemJson.optString("mainUser");
            model.date = PersianDate.standardFormatDate();
            int type = itemJson.optInt("type");
            // A positive type sets isDual 0, and zero or negative sets 1. For example, type 2
            // gives permission 2 and convertFrom -1, type 5 gives convertFrom 2 and permission 3,
            // and type -5 gives convertFrom -2 and permission 7.
            if (type > 0) {
                if (type > 3) {
                    model.convertFrom = type - 3;
                    model.permission = type - model.convertFrom;
                } else {
                    model.permission = type;
                    model.convertFrom = -1;
                }
                model.isDual = 0;
            } else {
                if (type < -3) {
                    model.convertFrom = type + 3;
                    model.permission = (type + model.convertFrom) * -1;
                } else {
                    model.permission = type * -1;
                    model.convertFrom = -1;
                }
                model.isDual = 1;
            }
            models[i] = model;
        }
        // After the loop, the no-argument install of PersianDate or GregorianDate runs, as the
        // feature flag selects, so a per-item install is not the last one made. The early null
        // return skips this, because it installs nothing.
        if (FeatureManager.isPersianCalendarEnabled())
            PersianDate.install();
        else
            GregorianDate.install();

        return models;
    }
}
