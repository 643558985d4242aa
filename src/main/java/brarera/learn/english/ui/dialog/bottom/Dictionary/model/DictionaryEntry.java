/*
 * Holds one dictionary result parsed from JSON. The word and translation are required, while the
 * first usable audio, phonetic, definition, parts of speech, Leitner state and key are optional.
 * The Leitner and vocab-box state can change later through setters. The vocab-box flag is looked
 * up in the local database on first read and cached.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.model;

import brarera.learn.english.localData.HamyarDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryEntry {
    private final String word;
    private final String translation;
    /**
     * Null when there is no audios array or its first item lacks type or data; later items are
     * never used.
     */
    private Audio audio;
    private final String phonetic;
    private final String definition;
    private String partOfSpeech;
    private final String key;

    private boolean isInLeitnerBox;
    private int leitnerBoxNumber;
    /**
     * Boxed so that null means the database has not been asked yet.
     */
    private Boolean isInVocabBox;

    public DictionaryEntry(JSONObject json) throws JSONException {
        // getString throws JSONException when word or translation is missing, so the whole entry
        // fails.
        word = json.getString("word");
        translation = json.getString("translation");
        JSONArray array = json.optJSONArray("audios");
        if (array != null && array.length() > 0) {
            JSONObject audioObject = array.optJSONObject(0);
            if (audioObject != null && audioObject.has("type") && audioObject.has("data")) {
                audio = new Audio(array.optJSONObject(0));
            }
        }
        // Absent keys give null here rather than an empty string.
        phonetic = json.optString("phonetic", null);
        definition = json.optString("definition", null);
        JSONArray partOfSpeechArray = json.optJSONArray("partOfSpeech");
        // Joins the trimmed items with ", ", so ["noun ", " verb"] gives "noun, verb". An empty
        // array gives "", while a missing array leaves null.
        if (partOfSpeechArray != null) {
            partOfSpeech = "";
            for (int i = 0; i < partOfSpeechArray.length(); i++) {
                partOfSpeech += partOfSpeechArray.optString(i).trim();
                if (i != partOfSpeechArray.length()-1){
                    partOfSpeech += ", ";
                }
            }
        }

        isInLeitnerBox = json.optBoolean("isInLeitnerBox",false);
        // -1 marks that no box number was given.
        leitnerBoxNumber = json.optInt("leitnerBoxNumber",-1);
        key = json.optString("key","");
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
            // The first call queries the database with key and word. Later calls reuse the result
            // until setInVocabBox overrides it.
            isInVocabBox = HamyarDatabase.getInstance().existsInVocabBox(key, word);
        }
        return isInVocabBox;
    }

    public void setInLeitnerBox(boolean inLeitnerBox) {
        this.isInLeitnerBox = inLeitnerBox;
    }

    public void setInVocabBox(boolean vocabBox) {
        this.isInVocabBox = vocabBox;
    }

    public void setLeitnerBoxNumber(int leitnerBoxNumber) {
        this.leitnerBoxNumber = leitnerBoxNumber;
    }
}
