/*
 * Represents one word with its translation, definition, example, phonetic, image link, audio and
 * Leitner-box state. Instances come either from Gson reading JSON in fromJson or fromJsonArray,
 * which then strip a short leading prefix ending in a period from the definition, or from a
 * DictionaryEntry through fromDictionary. The gender-aware audio getters prefer the per-gender
 * link strings, but only for VOCABULARY-sourced words, and otherwise fall back to the plain Audio
 * objects. isInVocabBox asks the local database the first time it is called and caches the answer
 * in a field, which setInVocabBox can also fill or overwrite.
 */
package brarera.learn.english.depricated.model.word;

import android.text.TextUtils;

import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioType;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class WordModel extends Model {
    /**
     * Read from "_id" or "wordId" in the JSON, so both payload shapes fill the same field.
     */
    @SerializedName(value = "_id", alternate = "wordId")
    private String wordIdInLeitnerBox;

    /**
     * Boxed so that null can mean "not set"; with no annotation, Gson fills it from a JSON key of
     * the same name.
     */
    private Boolean isKnown;
    @SerializedName("source")
    private final WordSource source;
    @SerializedName("key")
    private final String key;
    /**
     * Final but not set by callers: the constructor derives it from the key for VOCABULARY words,
     * and it is -1 for other sources. Gson-built objects start at 0 from the no-arg constructor
     * unless the JSON carries a "lessonNumber" value.
     */
    private final int lessonNumber;
    @SerializedName(value = "word", alternate = "vocab")
    private String word;
    @SerializedName(value = "translation", alternate = "vocabMeaning")
    private String translation;
    @SerializedName(value = "definition", alternate = "explain")
    private String definition;
    @SerializedName("example")
    private String example;
    @SerializedName(value = "exampleTranslation", alternate = "exampleMeaning")
    private String exampleTranslation;
    @SerializedName("partOfSpeech")
    private String partOfSpeech;
    @SerializedName("phonetic")
    private String phonetic;
    @SerializedName(value = "imageLink", alternate = "image")
    private String imageLink;
    /**
     * The plain Audio objects here and for word and example are the fallback for the gender
     * getters; the _female and _male strings are raw links that those getters wrap on demand.
     */
    @SerializedName(value = "definitionAudio")
    private Audio definitionAudio;
    @SerializedName(value = "definitionAudio_female")
    private String definitionAudio_female;
    @SerializedName(value = "definitionAudio_male")
    private String definitionAudio_male;
    @SerializedName(value = "wordAudio")
    private Audio wordAudio;
    @SerializedName(value = "wordAudio_female")
    private String wordAudio_female;
    @SerializedName(value = "wordAudio_male")
    private String wordAudio_male;
    @SerializedName(value = "exampleAudio")
    private Audio exampleAudio;
    @SerializedName(value = "exampleAudio_female")
    private String exampleAudio_female;
    @SerializedName(value = "exampleAudio_male")
    private String exampleAudio_male;
    /**
     * Null until the first isInVocabBox() call or a setInVocabBox() call; after that it holds the
     * cached answer.
     */
    private Boolean isInVocabBox;
    @SerializedName("isInLeitnerBox")
    private boolean isInLeitnerBox;
    @SerializedName(value = "leitnerBoxNumber", alternate = "boxNumber")
    private int leitnerBoxNumber;
    @SerializedName(value = "deArticles")
    private ArrayList<Article> deArticles;

    /**
     * source and key must be set here because they are final; the lesson number is derived from
     * the key in the same step.
     */
    private WordModel(WordSource source, String key, String word, String translation) {
        this.source = source;
        this.key = key;
        this.word = word;
        this.translation = translation;
        if (source == WordSource.VOCABULARY) {
            // Takes the fourth underscore-separated part of the key, so a key like "a_b_c_7" gives
            // lesson 7. A key with fewer than four parts throws ArrayIndexOutOfBoundsException,
            // and a non-numeric part throws NumberFormatException.
            lessonNumber = Integer.parseInt(key.split("_")[3]);

        } else {
            lessonNumber = -1;
        }
    }

    /**
     * Supplies the starting values for objects that Gson builds, so final fields begin as empty
     * strings, 0 or null before JSON values are applied.
     */
    private WordModel() {
        source = null;
        key = "";
        lessonNumber = 0;
        word = "";
        translation = "";
    }

    /**
     * Builds a DICTIONARY-sourced word, so lessonNumber becomes -1 and the gender audio getters
     * always return the stored Audio objects.
     */
    public static WordModel fromDictionary(DictionaryEntry de, String example, String xTranslation) {
        WordModel wm = new WordModel(WordSource.DICTIONARY, de.getKey(), de.getWord(), de.getTranslation());
        wm.setDefinition(de.getDefinition());
        if (de.getPhonetic() != null) {
            // Strips every slash from the phonetic, so "/kæt/" is stored as "kæt".
            wm.setPhonetic(de.getPhonetic().replaceAll("/", ""));
        }
        wm.setPartOfSpeech(de.getPartOfSpeech());
        if (de.getAudio() != null) {
            wm.setWordAudio(de.getAudio());
        }
        // The example and its translation are stored only as a pair; if either one is null,
        // neither is set and hasExample() stays false.
        if (example != null && xTranslation != null) {
            wm.setExample(example);
            wm.setExampleTranslation(xTranslation);
        }
        return wm;
    }

    public static WordModel fromJson(JSONObject object) {
        Gson gson = new Gson();
        WordModel wordModel = gson.fromJson(object.toString(), WordModel.class);
        // Runs after Gson because Gson fills the definition field directly, without going through
        // setDefinition.
        wordModel.removePosFromDefinition();
        return wordModel;
    }

    public static List<WordModel> fromJsonArray(JSONArray array) {
        Gson gson = new Gson();
        // A JSON array of n objects gives n models in the same order.
        WordModel[] wordModels = gson.fromJson(array.toString(), WordModel[].class);
        for (WordModel wordModel : wordModels) {
            wordModel.removePosFromDefinition();
        }
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove calls on
        // the result throw UnsupportedOperationException.
        return Arrays.asList(wordModels);
    }

    public ArrayList<Article> getDeArticles() {
        return deArticles;
    }

    public String getDefinition() {
        return definition;
    }

    public Audio getDefinitionAudio() {
        return definitionAudio;
    }

    /**
     * For VOCABULARY words, FEMALE picks the female link and both MALE and MIX pick the male link,
     * wrapped in a new LINK Audio on each call. If that link is null, the gender is null, or the
     * source differs, it returns definitionAudio unchanged.
     */
    public Audio getDefinitionAudio(Gender gender) {
        if (source == WordSource.VOCABULARY && gender != null) {
            String link;
            switch (gender) {
                case FEMALE:
                    link = definitionAudio_female;
                    break;
                case MALE:
                case MIX:
                    link = definitionAudio_male;
                    break;
                default:
                    link = null;
            }
            if (link != null)
                return new Audio(AudioType.LINK, link);
        }
        return definitionAudio;
    }

    public String getDefinitionAudio_female() {
        return definitionAudio_female;
    }

    public String getDefinitionAudio_male() {
        return definitionAudio_male;
    }

    public String getExample() {
        return example;
    }

    public Audio getExampleAudio() {
        return exampleAudio;
    }

    /**
     * Same choice as the definition audio: MIX maps to the male link, and a missing link falls
     * back to exampleAudio.
     */
    public Audio getExampleAudio(Gender gender) {
        if (source == WordSource.VOCABULARY && gender != null) {
            String link;
            switch (gender) {
                case FEMALE:
                    link = exampleAudio_female;
                    break;
                case MALE:
                case MIX:
                    link = exampleAudio_male;
                    break;
                default:
                    link = null;
            }
            if (link != null)
                return new Audio(AudioType.LINK, link);
        }
        return exampleAudio;
    }

    public String getExampleAudio_female() {
        return exampleAudio_female;
    }

    public String getExampleAudio_male() {
        return exampleAudio_male;
    }

    public String getExampleTranslation() {
        return exampleTranslation;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getKey() {
        return key;
    }

    public int getLeitnerBoxNumber() {
        return leitnerBoxNumber;
    }

    public int getLessonNumber() {
        return lessonNumber;
    }

    public String getLowerCasedWord() {
        // Uses the default-locale toLowerCase, so the result can vary with the device locale.
        return word.toLowerCase();
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public WordSource getSource() {
        return source;
    }

    public String getTranslation() {
        return translation;
    }

    public String getWord() {
        return word;
    }

    public Audio getWordAudio() {
        return wordAudio;
    }

    /**
     * Differs from the definition and example getters in two ways: MIX maps to the female link
     * here, and the link passes through LinkGenerator.polishLink before it is wrapped.
     */
    public Audio getWordAudio(Gender gender) {
        if (source == WordSource.VOCABULARY && gender != null) {
            String link;
            switch (gender) {
                case FEMALE:
                case MIX:
                    link = wordAudio_female;
                    break;
                case MALE:
                    link = wordAudio_male;
                    break;
                default:
                    link = null;
            }
            if (link != null)
                return new Audio(AudioType.LINK, LinkGenerator.polishLink(link));
        }
        return wordAudio;
    }

    public String getWordAudio_female() {
        return wordAudio_female;
    }

    public String getWordAudio_male() {
        return wordAudio_male;
    }

    public String getWordIdInLeitnerBox() {
        return wordIdInLeitnerBox;
    }

    public boolean hasDefinitionAudio() {
        // Checks the MIX choice, which for definitions is the male link or else definitionAudio.
        // Audio with empty data counts as absent, and each getter call builds a separate Audio
        // when a link is used.
        return getDefinitionAudio(Gender.MIX) != null && !getDefinitionAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean hasExample() {
        // Both the example and its translation must be non-null and non-empty.
        return getExample() != null && !TextUtils.isEmpty(getExample()) && getExampleTranslation() != null && !TextUtils.isEmpty(getExampleTranslation());
    }

    public boolean hasExampleAudio() {
        return getExampleAudio(Gender.MIX) != null && !getExampleAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean hasWordAudio() {
        // Because MIX maps to the female word link, this reports whether the female link or else
        // wordAudio has non-empty data.
        return getWordAudio(Gender.MIX) != null && !getWordAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean isInLeitnerBox() {
        return isInLeitnerBox;
    }

    /**
     * Only the first call hits the database, matching on both key and word. Later calls return the
     * cached value even if the database changes, until setInVocabBox replaces it.
     */
    public Boolean isInVocabBox() {
        if (isInVocabBox == null) {
            isInVocabBox = HamyarDatabase.getInstance().existsInVocabBox(key, word);
        }

        return isInVocabBox;
    }

    public Boolean isKnown() {
        return isKnown;
    }

    /**
     * If a period appears within the first 10 characters, the text up to and including the first
     * period is removed wherever it occurs. For example, "n. a small animal" becomes " a small
     * animal", leaving the leading space. Null definitions are left alone.
     */
    public void removePosFromDefinition() {
        if (getDefinition() != null) {
            // Capping at the string length keeps substring from throwing on definitions shorter
            // than 10 characters.
            int length = Math.min(10, getDefinition().length());
            if (getDefinition().substring(0, length).contains(".")) {
                StringBuilder sb = new StringBuilder();
                sb.append(getDefinition().split("\\.")[0]);
                sb.append(".");
                setDefinition(getDefinition().replace(sb.toString(), ""));
            }
        }
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDefinitionAudio(Audio definitionAudio) {
        this.definitionAudio = definitionAudio;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setExampleAudio(Audio exampleAudio) {
        this.exampleAudio = exampleAudio;
    }

    public void setExampleTranslation(String exampleTranslation) {
        this.exampleTranslation = exampleTranslation;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setInLeitnerBox(boolean inLeitnerBox) {
        isInLeitnerBox = inLeitnerBox;
    }

    /**
     * Filling the cache here means later isInVocabBox() calls skip the database query.
     */
    public void setInVocabBox(boolean inVocabBox) {
        isInVocabBox = inVocabBox;
    }

    public void setKnown(Boolean known) {
        isKnown = known;
    }

    public void setLeitnerBoxNumber(int leitnerBoxNumber) {
        this.leitnerBoxNumber = leitnerBoxNumber;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordAudio(Audio wordAudio) {
        this.wordAudio = wordAudio;
    }

    @Override
    public String toString() {
        // Prints the Audio fields only through getData(), and prints isInVocabBox as stored, so it
        // shows null until the lazy lookup or the setter has run.
        return "WordModel {\n" +
                "  " + "wordIdInLeitnerBox: '" + wordIdInLeitnerBox + "',\n" +
                "  " + "isKnown: " + isKnown + ",\n" +
                "  " + "source: " + source + ",\n" +
                "  " + "key: '" + key + "',\n" +
                "  " + "lessonNumber: " + lessonNumber + ",\n" +
                "  " + "word: '" + word + "',\n" +
                "  " + "translation: '" + translation + "',\n" +
                "  " + "definition: '" + definition + "',\n" +
                "  " + "example: '" + example + "',\n" +
                "  " + "exampleTranslation: '" + exampleTranslation + "',\n" +
                "  " + "partOfSpeech: '" + partOfSpeech + "',\n" +
                "  " + "phonetic: '" + phonetic + "',\n" +
                "  " + "imageLink: '" + imageLink + "',\n" +
                "  " + "definitionAudio: " + (definitionAudio == null ? "null" : definitionAudio.getData()) + ",\n" +
                "  " + "definitionAudio_female: '" + definitionAudio_female + "',\n" +
                "  " + "definitionAudio_male: '" + definitionAudio_male + "',\n" +
                "  " + "wordAudio: " + (wordAudio == null ? "null" : wordAudio.getData()) + ",\n" +
                "  " + "wordAudio_female: '" + wordAudio_female + "',\n" +
                "  " + "wordAudio_male: '" + wordAudio_male + "',\n" +
                "  " + "exampleAudio: " + (exampleAudio == null ? "null" : exampleAudio.getData()) + ",\n" +
                "  " + "exampleAudio_female: '" + exampleAudio_female + "',\n" +
                "  " + "exampleAudio_male: '" + exampleAudio_male + "',\n" +
                "  " + "isInVocabBox: " + isInVocabBox + ",\n" +
                "  " + "isInLeitnerBox: " + isInLeitnerBox + ",\n" +
                "  " + "leitnerBoxNumber: " + leitnerBoxNumber + ",\n" +
                "  " + "articles: " + (deArticles == null ? "null" : deArticles.toString()) + "\n" +
                "}";
    }
}
