/*
 * Holds one word with its translation, definition, example, phonetic, image, articles, audio and
 * Leitner-box state, built either by Gson from server JSON or from a DictionaryEntry. The JSON
 * factories run removePosFromDefinition on each result after Gson fills it, while fromDictionary
 * sets fields through the constructor and setters. The gender-aware audio getters pick a
 * per-gender link string only for VOCABULARY words and otherwise fall back to the plain Audio
 * field of the same kind. isInVocabBox asks HamyarDatabase once and keeps the answer in a field
 * that setInVocabBox can also fill.
 */
package brarera.learn.english.model.word;

import android.text.TextUtils;

import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioType;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class WordModel extends Model {

    /**
     * Decides whether the gender-specific audio links are used; it stays null when the no-arg
     * constructor runs and the JSON has no "source" key.
     */
    @SerializedName("source")
    private final WordSource source;

    /**
     * Serialises the JSONObject back to text so Gson can map it, then strips a leading
     * part-of-speech marker from the definition.
     */
    public static WordModel fromJson(JSONObject jsonObject) {
        Gson jsonMapper = new Gson();
        WordModel wordModel = jsonMapper.fromJson(jsonObject.toString(), WordModel.class);
        wordModel.removePosFromDefinition();
        return wordModel;
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, so callers that add or remove items get
     * UnsupportedOperationException.
     */
    public static List<WordModel> fromJsonArray(JSONArray jsonArray) {
        Gson jsonMapper = new Gson();
        WordModel[] wordModels = jsonMapper.fromJson(jsonArray.toString(), WordModel[].class);
        for (WordModel wordModel : wordModels) {
            wordModel.removePosFromDefinition();
        }
        return Arrays.asList(wordModels);
    }

    /**
     * Source is DICTIONARY, so the constructor sets lessonNumber to -1. Slashes are dropped from
     * the phonetic, turning "/kæt/" into "kæt". The example and its meaning are stored only when
     * both are non-null, so one of them alone is ignored. The definition is copied as is, without
     * removePosFromDefinition.
     */
    public static WordModel fromDictionary(DictionaryEntry dictionaryEntry, String exampleSentence, String exampleMeaning) {
        WordModel wordModel = new WordModel(WordSource.DICTIONARY, dictionaryEntry.getKey(), dictionaryEntry.getWord(), dictionaryEntry.getTranslation());
        wordModel.setDefinition(dictionaryEntry.getDefinition());
        if (dictionaryEntry.getPhonetic() != null) {
            wordModel.setPhonetic(dictionaryEntry.getPhonetic().replaceAll("/", ""));
        }
        wordModel.setPartOfSpeech(dictionaryEntry.getPartOfSpeech());
        if (dictionaryEntry.getAudio() != null) {
            wordModel.setWordAudio(dictionaryEntry.getAudio());
        }
        if (exampleSentence != null && exampleMeaning != null) {
            wordModel.setExample(exampleSentence);
            wordModel.setExampleTranslation(exampleMeaning);
        }
        return wordModel;
    }

    /**
     * MIX picks the male link here and in getExampleAudio, but the female one in getWordAudio. For
     * a VOCABULARY word asked for FEMALE with a null definitionAudio_female, the result falls back
     * to definitionAudio, which itself may be null. The default branch throws only for an enum
     * constant this switch does not handle.
     */
    public Audio getDefinitionAudio(Gender requestedGender) {
        if (source == WordSource.VOCABULARY && requestedGender != null) {
            String definitionAudioForRequestedGender;
            switch (requestedGender) {
                case MALE:
                case MIX:
                    definitionAudioForRequestedGender = definitionAudio_male;
                    break;
                case FEMALE:
                    definitionAudioForRequestedGender = definitionAudio_female;
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            if (definitionAudioForRequestedGender != null) {
                return new Audio(AudioType.LINK, definitionAudioForRequestedGender);
            }
        }
        return definitionAudio;
    }

    /**
     * Same choice as getDefinitionAudio, using the example links and falling back to exampleAudio.
     */
    public Audio getExampleAudio(Gender requestedGender) {
        if (source == WordSource.VOCABULARY && requestedGender != null) {
            String exampleAudioForRequestedGender;
            switch (requestedGender) {
                case MALE:
                case MIX:
                    exampleAudioForRequestedGender = exampleAudio_male;
                    break;
                case FEMALE:
                    exampleAudioForRequestedGender = exampleAudio_female;
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            if (exampleAudioForRequestedGender != null) {
                return new Audio(AudioType.LINK, exampleAudioForRequestedGender);
            }
        }
        return exampleAudio;
    }

    /**
     * Unlike the definition and example getters, MIX maps to the female link, and the link is
     * passed through LinkGenerator.polishLink before it is wrapped.
     */
    public Audio getWordAudio(Gender requestedGender) {
        if (source == WordSource.VOCABULARY && requestedGender != null) {
            String wordAudioForRequestedGender;
            switch (requestedGender) {
                case MALE:
                    wordAudioForRequestedGender = wordAudio_male;
                    break;
                case FEMALE:
                case MIX:
                    wordAudioForRequestedGender = wordAudio_female;
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            if (wordAudioForRequestedGender != null) {
                return new Audio(AudioType.LINK, LinkGenerator.polishLink(wordAudioForRequestedGender));
            }
        }
        return wordAudio;
    }

    /**
     * Calls the getter twice, which builds two Audio objects for VOCABULARY words. True only when
     * an Audio exists and its data is non-empty. With MIX, a vocabulary word is checked against
     * its male definition link.
     */
    public boolean hasDefinitionAudio() {
        return getDefinitionAudio(Gender.MIX) != null && !getDefinitionAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean hasExampleAudio() {
        return getExampleAudio(Gender.MIX) != null && !getExampleAudio(Gender.MIX).getData().isEmpty();
    }

    /**
     * With MIX this checks the female word link for vocabulary words, matching the mapping in
     * getWordAudio.
     */
    public boolean hasWordAudio() {
        return getWordAudio(Gender.MIX) != null && !getWordAudio(Gender.MIX).getData().isEmpty();
    }

    /**
     * True only when the sentence and its translation are both non-empty. TextUtils.isEmpty also
     * treats null as empty.
     */
    public boolean hasExample() {
        return getExample() != null && !TextUtils.isEmpty(getExample()) && getExampleTranslation() != null && !TextUtils.isEmpty(getExampleTranslation());
    }

    @SerializedName("partOfSpeech")
    private String partOfSpeech;
    /**
     * Filled from "_id" or, failing that, from "wordId".
     */
    @SerializedName(alternate = "wordId", value = "_id")
    private String wordIdInLeitnerBox;
    /**
     * Boxed, so null means the state was never set.
     */
    private Boolean isKnown;

    @SerializedName("key")
    private final String key;
    /**
     * Taken from the key for VOCABULARY words, -1 for other sources, and 0 from the no-arg
     * constructor unless the JSON supplies it.
     */
    private final int lessonNumber;

    @SerializedName(alternate = "vocab", value = "word")
    private String word;

    @SerializedName(alternate = "vocabMeaning", value = "translation")
    private String translation;

    @SerializedName("phonetic")
    private String phonetic;

    @SerializedName("definitionAudio")
    private Audio definitionAudio;

    @SerializedName("definitionAudio_female")
    private String definitionAudio_female;

    @SerializedName("definitionAudio_male")
    private String definitionAudio_male;

    @SerializedName(alternate = "explain", value = "definition")
    private String definition;

    @SerializedName(alternate = "image", value = "imageLink")
    private String imageLink;

    @SerializedName("exampleAudio")
    private Audio exampleAudio;

    @SerializedName("exampleAudio_female")
    private String exampleAudio_female;


    @SerializedName("exampleAudio_male")
    private String exampleAudio_male;

    @SerializedName("articles")
    private ArrayList<Article> articles;

    @SerializedName(alternate = "exampleMeaning", value = "exampleTranslation")
    private String exampleTranslation;

    @SerializedName("wordAudio")
    private Audio wordAudio;

    @SerializedName("wordAudio_female")
    private String wordAudio_female;

    @SerializedName("wordAudio_male")
    private String wordAudio_male;

    /**
     * Read from "leitnerBoxNumber" or "boxNumber". It is 0 when neither key is present.
     */
    @SerializedName(alternate = "boxNumber", value = "leitnerBoxNumber")
    private int leitnerBoxNumber;

    @SerializedName("example")
    private String example;
    /**
     * Cache for isInVocabBox(); null means the database has not been asked yet.
     */
    private Boolean isInVocabBox;
    @SerializedName("isInLeitnerBox")
    private boolean isInLeitnerBox;

    /**
     * Defaults for Gson to start from: null source, lesson 0 and empty key, word and translation.
     * Values present in the JSON then replace them.
     */
    private WordModel() {
        this.source = null;
        this.key = "";
        this.lessonNumber = 0;
        this.word = "";
        this.translation = "";
    }

    private WordModel(WordSource source, String key, String word, String translation) {
        this.source = source;
        this.key = key;
        this.word = word;
        this.translation = translation;

        // Vocabulary keys carry the lesson number as their fourth underscore-separated part.
        if (source == WordSource.VOCABULARY) {
            // For a key such as "a_b_c_12" this yields 12. A key with fewer than four parts throws
            // ArrayIndexOutOfBoundsException, and a non-numeric fourth part throws
            // NumberFormatException.
            lessonNumber = Integer.parseInt(key.split("_")[3]);
        } else {
            lessonNumber = -1;
        }
    }

    public Boolean isKnown() {
        return isKnown;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public String getDefinition() {
        return definition;
    }

    public Audio getDefinitionAudio() {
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

    /**
     * Uses the default locale and throws NullPointerException if setWord stored null.
     */
    public String getLowerCasedWord() {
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

    public String getWordAudio_female() {
        return wordAudio_female;
    }

    public String getWordAudio_male() {
        return wordAudio_male;
    }

    public String getWordIdInLeitnerBox() {
        return wordIdInLeitnerBox;
    }

    /**
     * The first call queries HamyarDatabase by key and word on the calling thread. Later calls
     * return the cached answer until setInVocabBox replaces it.
     */
    public Boolean isInVocabBox() {
        if (isInVocabBox == null) {
            isInVocabBox = HamyarDatabase.getInstance().existsInVocabBox(key, word);
        }
        return isInVocabBox;
    }

    public boolean isInLeitnerBox() {
        return isInLeitnerBox;
    }

    /**
     * Runs only when a period appears within the first 10 characters. It takes the text before the
     * first period plus the period itself and removes every occurrence of it. For "n. a small
     * animal" the marker is "n.", leaving " a small animal" with its leading space. A definition
     * with no early period is left untouched.
     */
    public void removePosFromDefinition() {
        if (getDefinition() != null) {
            int minimum = Math.min(10, getDefinition().length());
            if (getDefinition().substring(0, minimum).contains(".")) {
                String nounIdentifier = getDefinition().split("\\.")[0] + ".";
                setDefinition(getDefinition().replace(nounIdentifier, ""));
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

    public void setInLeitnerBox(boolean b) {
        isInLeitnerBox = b;
    }

    /**
     * Overwrites the cached value, so a later isInVocabBox() skips the database lookup.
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

    /**
     * Audio fields show only their data string. isInVocabBox prints the raw cache, possibly null,
     * without triggering the database lookup.
     */
    @Override
    public String toString() {
        return "WordModel {\n" +
                "  wordIdInLeitnerBox: '" + wordIdInLeitnerBox + '\'' +
                ",\n  isKnown: " + isKnown +
                ",\n  source: " + source +
                ",\n  key: '" + key + '\'' +
                ",\n  lessonNumber: " + lessonNumber +
                ",\n  word: '" + word + '\'' +
                ",\n  translation: '" + translation + '\'' +
                ",\n  definition: '" + definition + '\'' +
                ",\n  example: '" + example + '\'' +
                ",\n  exampleTranslation: '" + exampleTranslation + '\'' +
                ",\n  partOfSpeech: '" + partOfSpeech + '\'' +
                ",\n  phonetic: '" + phonetic + '\'' +
                ",\n  imageLink: '" + imageLink + '\'' +
                ",\n  definitionAudio: " + (definitionAudio != null ? definitionAudio.getData() : "null") +
                ",\n  definitionAudio_female: '" + definitionAudio_female + '\'' +
                ",\n  definitionAudio_male: '" + definitionAudio_male + '\'' +
                ",\n  wordAudio: " + (wordAudio != null ? wordAudio.getData() : "null") +
                ",\n  wordAudio_female: '" + wordAudio_female + '\'' +
                ",\n  wordAudio_male: '" + wordAudio_male + '\'' +
                ",\n  exampleAudio: " + (exampleAudio != null ? exampleAudio.getData() : "null") +
                ",\n  exampleAudio_female: '" + exampleAudio_female + '\'' +
                ",\n  exampleAudio_male: '" + exampleAudio_male + '\'' +
                ",\n  isInVocabBox: " + isInVocabBox +
                ",\n  isInLeitnerBox: " + isInLeitnerBox +
                ",\n  leitnerBoxNumber: " + leitnerBoxNumber +
                ",\n  articles: " + (articles != null ? articles.toString() : "null") +
                "\n}";
    }
}
