/*
 * Converts a JSON array of question entries into guide items, turning each entry's voice value
 * into an audio link.
 */
package brarera.learn.english.model;

import brarera.learn.english.connectionManager.LinkGenerator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideModel {
    public String title, answer, voice,buffer;

    /**
     * Returns an array of the same length and order as the input; each element must be a JSON
     * object, and fields missing from it come back as empty strings.
     */
    public static GuideModel[] jsonConverter(JSONArray jsonArray) {
        int size = jsonArray.length();
        GuideModel[] faqList = new GuideModel[size];
        GuideModel faqItem;
        JSONObject jsonObject;
        for (int i = 0; i < size; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            faqItem = new GuideModel();
            faqItem.title = jsonObject.optString("question");
            faqItem.answer = jsonObject.optString("answer");
            faqItem.voice = LinkGenerator.generateAudioGuide(jsonObject.optString("voice"));
            faqItem.buffer = jsonObject.optString("buffer");
            faqList[i] = faqItem;
        }
        return faqList;
    }
}
