/*
 * Holds one dictionary lookup result parsed from a JSON object. Word and translation are required,
 * and the other fields fall back to null, an empty key, false or -1. Vocab-box membership is
 * looked up lazily in the local database by key and word and then cached. The Leitner-box fields
 * come from the JSON and change only through the setters.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model;

import brarera.learn.english.localData.HamyarDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryEntry {

    private final String word;
    private final String translation;
    private final String phonetic;
    private final String definition;
    private final String key;
    private String partOfSpeech;
    private Audio audio;
    /**
     * Boxed so that null can mean not yet looked up; isInVocabBox fills it on first use.
     */
    private Boolean isInVocabBox;
    private boolean isInLeitnerBox;
    private int leitnerBoxNumber;

    public DictionaryEntry(JSONObject jo) throws JSONException {
        // getString throws JSONException when word or translation is missing, so the constructor
        // fails instead of building a partial entry.
        word = jo.getString("word");
        translation = jo.getString("translation");

        JSONArray audios = jo.optJSONArray("audios");
        if (audios != null && audios.length() > 0) {
            JSONObject o = audios.optJSONObject(0);
            // Only the first audio entry is used, and only when it has both type and data;
            // otherwise audio stays null.
            if (o != null && o.has("type") && o.has("data")) {
                audio = new Audio(audios.optJSONObject(0));
            }
        }

        phonetic = jo.optString("phonetic", null);
        definition = jo.optString("definition", null);

        // Joins the trimmed items with ", ", so [" noun", "verb "] becomes "noun, verb". An empty
        // array gives "", while a missing field leaves null.
        JSONArray partOfSpeech = jo.optJSONArray("partOfSpeech");
        if (partOfSpeech != null) {
            this.partOfSpeech = "";
            for (int i = 0; i < partOfSpeech.length(); i++) {
                this.partOfSpeech += partOfSpeech.optString(i).trim();
                if (i != partOfSpeech.length() - 1) {
                    this.partOfSpeech += ", ";
                }
            }
        }
        isInLeitnerBox = jo.optBoolean("isInLeitnerBox", false);
        leitnerBoxNumber = jo.optInt("leitnerBoxNumber", -1);
        key = jo.optString("key", "");
    }

    public Audio getAudio() {
        return audio;
    }

    public String getDefinition() {
        return definition;
    }

    public String getKey() {
        return key;
    }

    public int getLeitnerBoxNumber() {
        return leitnerBoxNumber;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getTranslation() {
        return translation;
    }

    public String getWord() {
        return word;
    }

    public boolean isInLeitnerBox() {
        return isInLeitnerBox;
    }

    public boolean isInVocabBox() {
        if (isInVocabBox == null) {
            isInVocabBox = HamyarDatabase.getInstance().existsInVocabBox(key, word);
        }
        return isInVocabBox;
    }

    public void setInLeitnerBox(boolean inLeitnerBox) {
        isInLeitnerBox = inLeitnerBox;
    }

    /**
     * Setting a value also means isInVocabBox no longer queries the database.
     */
    public void setInVocabBox(boolean isInVocabBox) {
        this.isInVocabBox = isInVocabBox;
    }

    public void setLeitnerBoxNumber(int leitnerBoxNumber) {
        this.leitnerBoxNumber = leitnerBoxNumber;
    }

}
