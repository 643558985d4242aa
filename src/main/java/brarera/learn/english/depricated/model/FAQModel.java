/*
 * Holds one question and answer pair and builds arrays of them from a JSON array of objects.
 */
package brarera.learn.english.depricated.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQModel {
    public String question;
    public String answer;

    public FAQModel() {
    }

    /**
     * The output has one entry per input index, and missing keys become empty strings through
     * optString.
     */
    public static FAQModel[] jsonConverter(JSONArray dailyFaq) {
        FAQModel[] result = new FAQModel[dailyFaq.length()];
        for (int i = 0; i < result.length; i++) {
            JSONObject todayFaqJSON = dailyFaq.optJSONObject(i);

            FAQModel model = new FAQModel();
            model.question = todayFaqJSON.optString("question");
            model.answer = todayFaqJSON.optString("answer");

            result[i] = model;
        }
        return result;
    }
}
