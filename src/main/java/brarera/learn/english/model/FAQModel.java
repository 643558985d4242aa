/*
 * Turns a JSON array of objects into an FAQModel array of the same length. Missing question or
 * answer keys become empty strings, and an entry that is not an object throws
 * NullPointerException.
 */
package brarera.learn.english.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQModel {

    public String question;
    public String answer;

    public static FAQModel[] jsonConverter(JSONArray jsonFAQS) {
        FAQModel[] FAQS = new FAQModel[jsonFAQS.length()];
        for (int i = 0; i < FAQS.length; i++) {
            JSONObject json = jsonFAQS.optJSONObject(i);
            FAQModel FAQ = new FAQModel();

            FAQ.question = json.optString("question");
            FAQ.answer = json.optString("answer");

            FAQS[i] = FAQ;
        }
        return FAQS;
    }
}
