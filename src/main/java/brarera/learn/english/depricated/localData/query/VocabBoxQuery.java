/*
 * Stores saved vocabulary words as a JSON array, read lazily from a file into a static cache and
 * rewritten whole after each add, bulk replace, delete or removal. addToVocabBox serialises a
 * WordModel field by field, createVocabBoxDatabase converts records that use other field names
 * into the same row layout, and readVocabBox maps the rows back to WordModel objects through
 * JsonMapper. Rows match by key plus word, or by key alone when the row's source is DICTIONARY. A
 * static totalCount and maxLimit are kept apart from the cache: adding and removing adjust
 * totalCount, but createVocabBoxDatabase and deleteVocabBox do not.
 */
package brarera.learn.english.depricated.localData.query;

import android.text.TextUtils;
import android.util.Log;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMapper;

public class VocabBoxQuery {

    private static final String VOCAB_BOX_FILE = "/VocabBox.txt";

    private static volatile VocabBoxQuery vocabBoxQuery;
    /**
     * Shared static cache; ensureCacheData treats an empty array as not yet loaded.
     */
    private static JSONArray cacheData = new JSONArray();

    /**
     * This class never compares anything against maxLimit; it only stores the value for callers.
     */
    private static int maxLimit = 250;
    /**
     * Changed only by setTotalCount, addToVocabBox and removeFromVocabBox, so it can differ from
     * count(), which reads the cache length.
     */
    private static int totalCount = 0;

    /**
     * The method already holds the class lock, so the inner synchronized block re-enters it. The
     * cache check still runs on every call.
     */
    public static synchronized VocabBoxQuery getInstance(){
        VocabBoxQuery instance = vocabBoxQuery;
        if (instance == null) {
            synchronized (VocabBoxQuery.class) {
                instance = vocabBoxQuery;
                if (instance == null) {
                    instance = new VocabBoxQuery();
                    vocabBoxQuery = instance;
                }
            }
        }
        instance.ensureCacheData();
        return instance;
    }

    public static int getMaxLimit() {
        return maxLimit;
    }

    public static int getTotalCount() {
        Log.i("Parisa", "VocabBoxQuery | GET TotalCount: " + totalCount);
        return totalCount;
    }

    public static void setMaxLimit(int maxLimit) {
        VocabBoxQuery.maxLimit = maxLimit;
    }

    public static void setTotalCount(int totalCount) {
        Log.i("Parisa", "VocabBoxQuery | SET TotalCount: " + totalCount);
        VocabBoxQuery.totalCount = totalCount;
    }

    /**
     * Any exception outside the inner tries ends the method silently, with no row added and no
     * count change.
     */
    public synchronized void addToVocabBox(WordModel wordModel) {
        try {

            JSONObject newRow = new JSONObject();
            newRow.put("source", wordModel.getSource());
            newRow.put("key", wordModel.getKey());
            newRow.put("word", wordModel.getWord());
            newRow.put("translation", wordModel.getTranslation());
            newRow.put("partOfSpeech", wordModel.getPartOfSpeech());
            newRow.put("definition", wordModel.getDefinition());
            newRow.put("example", wordModel.getExample());
            newRow.put("exampleTranslation", wordModel.getExampleTranslation());
            newRow.put("phonetic", wordModel.getPhonetic());
            newRow.put("imageLink", wordModel.getImageLink());

            // Each audio field has its own try, so a null audio object, whose toJson call throws,
            // drops only that field and not the whole row.
            try {
                newRow.put("wordAudio", wordModel.getWordAudio().toJson());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("definitionAudio", wordModel.getDefinitionAudio().toJson());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("exampleAudio", wordModel.getExampleAudio().toJson());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("wordAudio_female", wordModel.getWordAudio_female());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("wordAudio_male", wordModel.getWordAudio_male());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("definitionAudio_female", wordModel.getDefinitionAudio_female());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("definitionAudio_male", wordModel.getDefinitionAudio_male());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("exampleAudio_female", wordModel.getExampleAudio_female());
            } catch (Exception ignored) {
            }
            try {
                newRow.put("exampleAudio_male", wordModel.getExampleAudio_male());
            } catch (Exception ignored) {
            }
// articles -----------
            try {
                // Turns the articles into JSON text with JsonMapper and parses that into a
                // JSONArray. The key is left out when the articles are null or the conversion
                // fails.
                if (wordModel.getDeArticles() != null) {
                    newRow.put("articles", new JSONArray(new JsonMapper().toJson(wordModel.getDeArticles())));
                }
            } catch (Exception ignored) {
            }
            // Appends the row, writes the file, and only then increments totalCount, so a failed
            // write leaves the counter unchanged.
            cacheData.put(newRow);
            DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
            totalCount++;
        } catch (Exception ignored) {
        }
    }

    public synchronized int count() {
        return cacheData.length();
    }

    /**
     * Replaces the whole cache with the converted records. Incoming names map as vocab→word,
     * vocabMeaning→translation, explain→definition, exampleMeaning→exampleTranslation and
     * image→imageLink. A record whose put throws JSONException is dropped.
     */
    public synchronized void createVocabBoxDatabase(JSONArray data) {
        JSONArray lstModels = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject tempRecord = data.optJSONObject(i);
            JSONObject newRow = new JSONObject();
            try {
                newRow.put("source", tempRecord.optString("source"));
                newRow.put("key", tempRecord.optString("key"));
                newRow.put("word", tempRecord.optString("vocab"));
                newRow.put("partOfSpeech", tempRecord.optString("partOfSpeech"));
                newRow.put("translation", tempRecord.optString("vocabMeaning"));
                newRow.put("definition", tempRecord.optString("explain"));
                newRow.put("example", tempRecord.optString("example"));
                newRow.put("exampleTranslation", tempRecord.optString("exampleMeaning"));
                // Strips every slash, so "/kæt/" is stored as "kæt".
                newRow.put("phonetic", tempRecord.optString("phonetic").replaceAll("/", ""));
                newRow.put("imageLink", tempRecord.optString("image"));
                // In org.json, put with a null value removes the key, so a record without an audio
                // object leaves that key absent.
                newRow.put("wordAudio", tempRecord.optJSONObject("wordAudio"));
                newRow.put("definitionAudio", tempRecord.optJSONObject("definitionAudio"));
                newRow.put("exampleAudio", tempRecord.optJSONObject("exampleAudio"));

                // A non-empty "imageLink" in the record overrides the value taken from "image".
                if (!TextUtils.isEmpty(tempRecord.optString("imageLink"))) {
                    newRow.put("imageLink", tempRecord.optString("imageLink"));
                }

                newRow.put("wordAudio_female", tempRecord.optString("wordAudio_female"));
                newRow.put("wordAudio_male", tempRecord.optString("wordAudio_male"));
                newRow.put("definitionAudio_female", tempRecord.optString("definitionAudio_female"));
                newRow.put("definitionAudio_male", tempRecord.optString("definitionAudio_male"));
                newRow.put("exampleAudio_female", tempRecord.optString("exampleAudio_female"));
                newRow.put("exampleAudio_male", tempRecord.optString("exampleAudio_male"));
// articles -----------
                newRow.put("articles", tempRecord.optJSONArray("articles"));
                lstModels.put(newRow);
            } catch (JSONException ignored) {
            }
        }
        // The new array replaces the cache only after every record is processed; totalCount is not
        // touched.
        cacheData = lstModels;
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
    }

    public synchronized void deleteVocabBox() {
        cacheData = new JSONArray();
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
    }

    /**
     * Loads the file only when the cache is null or empty; unparseable content leaves an empty
     * array.
     */
    public synchronized void ensureCacheData() {
        if(cacheData == null || cacheData.length() == 0)
            try {
                cacheData = new JSONArray(DatabaseFileManager.getInstance().readFile(VOCAB_BOX_FILE));
            } catch (JSONException ex) {
                cacheData = new JSONArray();
            }
    }

    /**
     * A row matches when its key equals key and either its word equals word or its source is
     * DICTIONARY. For example, a DICTIONARY row with key "k1" matches key "k1" with any word.
     */
    public boolean existsInVocabBox(String key, String word) {
        synchronized (VocabBoxQuery.this) {
            for (int i = 0; i < cacheData.length(); i++) {
                if ((cacheData.optJSONObject(i).optString("key")).equals(key)) {
                    if ((cacheData.optJSONObject(i).optString("word")).equals(word) ||
                            (cacheData.optJSONObject(i).optString("source")).equals(WordSource.DICTIONARY.name())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * JsonMapper builds the models from the cache's current JSON text, so the rows' field names
     * must match what WordModel maps.
     */
    public synchronized WordModel[] readVocabBox() {
        return (WordModel[]) new JsonMapper().fromJson(WordModel[].class, cacheData.toString());
    }

    /**
     * Uses the same matching rule as existsInVocabBox but removes only the first match. The break
     * also stops the loop from stepping past the element that slides into index i. The file write
     * and the counter decrement happen only on a match.
     */
    public synchronized void removeFromVocabBox(String key, String word) {
        for (int i = 0; i < cacheData.length(); i++) {
            if ((cacheData.optJSONObject(i).optString("key")).equals(key)) {
                if ((cacheData.optJSONObject(i).optString("word")).equals(word) ||
                        (cacheData.optJSONObject(i).optString("source")).equals(WordSource.DICTIONARY.name())) {
                    cacheData.remove(i);
                    DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
                    totalCount -= 1;
                    break;
                }
            }
        }
    }

}
