/*
 * Stores the user's saved words as a JSON array cached in a static field and rewritten whole to a
 * file after each change. Words arrive one at a time from WordModel through addToVocabBox, or all
 * at once from another JSON layout through createVocabBoxDatabase, and are read back as WordModel
 * objects with Gson. An entry matches by key plus either the same word or a dictionary source. A
 * static totalCount moves on each add and remove and can be set from outside, while maxLimit is
 * only stored and returned here.
 */
package brarera.learn.english.localData.query;

import android.text.TextUtils;
import android.util.Log;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class VocabBoxQuery {
    private static final String VOCAB_BOX_FILE = "/VocabBox.txt";
    private volatile static VocabBoxQuery vocabBoxQuery = null;
    /**
     * Shared by all callers and reloaded from the file whenever it is empty.
     */
    private static JSONArray cacheData = new JSONArray();

    public static synchronized VocabBoxQuery getInstance() {
        if (vocabBoxQuery == null) {
            synchronized (VocabBoxQuery.class) {
                if (vocabBoxQuery == null)
                    vocabBoxQuery = new VocabBoxQuery();
            }
        }
        // Runs on every call, so an empty box rereads the file each time; contents that do not
        // parse give an empty array.
        vocabBoxQuery.ensureCacheData();
        return vocabBoxQuery;
    }

    /**
     * Kept apart from cacheData.length(): setTotalCount can give it any value, and add and remove
     * only shift it by one, so it can differ from count().
     */
    private static int totalCount = 0;
    private static int maxLimit = 250;

    public static int getMaxLimit() {
        return maxLimit;
    }

    public static int getTotalCount() {
        Log.i("Mira", "VocabBoxQuery | GET TotalCount: " + totalCount);
        return totalCount;
    }

    public static void setMaxLimit(int maxLimit) {
        VocabBoxQuery.maxLimit = maxLimit;
    }

    public static void setTotalCount(int totalCount) {
        Log.i("Mira", "VocabBoxQuery | SET TotalCount: " + totalCount);
        VocabBoxQuery.totalCount = totalCount;
    }

    /**
     * Builds the entry from WordModel's getters, writes the whole array to the file, then
     * increments totalCount. Each audio field and the articles sit in their own try, so a null or
     * failing one is left out; requireNonNull turns a null audio into an exception that the empty
     * catch swallows. Any other failure skips the word silently, so callers cannot tell whether it
     * was saved, and no duplicate check is made.
     */
    public synchronized void addToVocabBox(WordModel word) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", word.getSource());
            jsonObject.put("key", word.getKey());
            jsonObject.put("word", word.getWord());
            jsonObject.put("translation", word.getTranslation());
            jsonObject.put("partOfSpeech", word.getPartOfSpeech());
            jsonObject.put("definition", word.getDefinition());
            jsonObject.put("example", word.getExample());
            jsonObject.put("exampleTranslation", word.getExampleTranslation());
            jsonObject.put("phonetic", word.getPhonetic());
            jsonObject.put("imageLink", word.getImageLink());
            try {
                jsonObject.put("wordAudio", Objects.requireNonNull(word.getWordAudio()).toJson());
            } catch (Exception e) {
            }
            try {
                jsonObject.put("definitionAudio", Objects.requireNonNull(word.getDefinitionAudio()).toJson());
            } catch (Exception e) {
            }
            try {
                jsonObject.put("exampleAudio", Objects.requireNonNull(word.getExampleAudio()).toJson());
            } catch (Exception e) {
            }
            try {
                jsonObject.put("wordAudio_female", Objects.requireNonNull(word.getWordAudio_female()));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("wordAudio_male", Objects.requireNonNull(word.getWordAudio_male()));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("definitionAudio_female", Objects.requireNonNull(word.getDefinitionAudio_female()));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("definitionAudio_male", Objects.requireNonNull(word.getDefinitionAudio_male()));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("exampleAudio_female", Objects.requireNonNull(word.getExampleAudio_female()));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("exampleAudio_male", Objects.requireNonNull(word.getExampleAudio_male()));
            } catch (Exception e) {
            }
            try {
                // Articles go through Gson and are parsed again, so they are stored as a nested
                // JSON array and not as a string.
                if (word.getArticles() != null)
                    jsonObject.put("articles", new JSONArray(new Gson().toJson(word.getArticles())));
            } catch (Exception e) {
            }
            cacheData.put(jsonObject);
            DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
            totalCount++;
        } catch (Exception e) {
        }
    }

    /**
     * Counts the entries actually cached, unlike getTotalCount.
     */
    public synchronized int count() {
        return cacheData.length();
    }

    /**
     * Replaces the whole box with words converted from another key scheme: vocab, vocabMeaning,
     * explain, exampleMeaning and image become word, translation, definition, exampleTranslation
     * and imageLink. A word whose put throws is dropped and the rest are kept; totalCount is not
     * changed here.
     */
    public synchronized void createVocabBoxDatabase(JSONArray words) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            JSONObject word = words.optJSONObject(i);
            JSONObject newWord = new JSONObject();
            try {
                newWord.put("source", word.optString("source"));
                newWord.put("key", word.optString("key"));
                newWord.put("word", word.optString("vocab"));
                newWord.put("partOfSpeech", word.optString("partOfSpeech"));
                newWord.put("translation", word.optString("vocabMeaning"));
                newWord.put("definition", word.optString("explain"));
                newWord.put("example", word.optString("example"));
                newWord.put("exampleTranslation", word.optString("exampleMeaning"));
                // Slashes are removed, so a phonetic value of /kæt/ is stored as kæt.
                newWord.put("phonetic", word.optString("phonetic").replaceAll("/", ""));
                newWord.put("imageLink", word.optString("image"));
                newWord.put("wordAudio", word.optJSONObject("wordAudio"));
                newWord.put("definitionAudio", word.optJSONObject("definitionAudio"));
                newWord.put("exampleAudio", word.optJSONObject("exampleAudio"));
                // A non-empty imageLink in the source overrides the value just taken from image.
                if (!TextUtils.isEmpty(word.optString("imageLink")))
                    newWord.put("imageLink", word.optString("imageLink"));

                newWord.put("wordAudio_female", word.optString("wordAudio_female"));
                newWord.put("wordAudio_male", word.optString("wordAudio_male"));
                newWord.put("definitionAudio_female", word.optString("definitionAudio_female"));
                newWord.put("definitionAudio_male", word.optString("definitionAudio_male"));
                newWord.put("exampleAudio_female", word.optString("exampleAudio_female"));
                newWord.put("exampleAudio_male", word.optString("exampleAudio_male"));
                newWord.put("articles", word.optJSONArray("articles"));

                array.put(newWord);
            } catch (JSONException e) {
            }
        }
        // Assigned only after every word is converted, so the cache never holds a half-built list.
        cacheData = array;
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
    }

    /**
     * Leaves totalCount unchanged.
     */
    public synchronized void deleteVocabBox() {
        cacheData = new JSONArray();
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
    }

    public synchronized void ensureCacheData() {
        if (cacheData == null || cacheData.length() == 0) {
            try {
                cacheData = new JSONArray(DatabaseFileManager.getInstance().readFile(VOCAB_BOX_FILE));
            } catch (JSONException e) {
                cacheData = new JSONArray();
            }
        }
    }

    /**
     * A stored entry matches when its key equals the given key and either its word equals the
     * given word or its source is the dictionary source, in which case any word under that key
     * matches. Lookup is a linear scan.
     */
    public synchronized boolean existsInVocabBox(String key, String word) {
        for (int i = 0; i < cacheData.length(); i++) {
            if (cacheData.optJSONObject(i).optString("key").equals(key)) {
                if (cacheData.optJSONObject(i).optString("word").equals(word)) {
                    return true;
                } else if (cacheData.optJSONObject(i).optString("source").equals(WordSource.DICTIONARY.name())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gson maps each JSON key to the WordModel field with the same serialized name, so keys
     * written above must match those names to be read back; an empty box gives an empty array.
     */
    public synchronized WordModel[] readVocabBox() {
        Gson hGson = new Gson();
        return hGson.fromJson(cacheData.toString(), WordModel[].class);
    }

    /**
     * Removes only the first entry that matches by the same rule as existsInVocabBox, saves, and
     * decrements totalCount; the break also stops the loop from running over indexes that remove
     * has shifted. No match leaves the file and the count untouched.
     */
    public synchronized void removeFromVocabBox(String section, String word) {
        for (int i = 0; i < cacheData.length(); i++) {
            if (cacheData.optJSONObject(i).optString("key").equals(section)) {
                if (cacheData.optJSONObject(i).optString("word").equals(word)) {
                    cacheData.remove(i);
                    DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
                    totalCount--;
                    break;
                } else if (cacheData.optJSONObject(i).optString("source").equals(WordSource.DICTIONARY.name())) {
                    cacheData.remove(i);
                    DatabaseFileManager.getInstance().writeFile(cacheData.toString(), VOCAB_BOX_FILE);
                    totalCount--;
                    break;
                }
            }
        }
    }
}
