/*
 * Holds one vocabulary or dictionary word for display, saving and review: translation, definition,
 * example, phonetic, part of speech, media and Leitner-box state. Instances come from three paths.
 * fromDictionary builds one from a DictionaryEntry. fromJson and fromJsonArray let Gson fill the
 * fields, accepting either name in each SerializedName pair, and then strip a leading
 * part-of-speech token from the definition. For VOCABULARY words the audio and image getters
 * ignore stored values and build links from the underscore-separated key and the word, so that key
 * needs at least four segments with a number in the fourth. Vocab-box membership is read from the
 * local database once and then cached.
 */
package brarera.learn.english.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioType;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class WordModel extends Model {
    /**
     * Set only by constructors: parsed from the key for VOCABULARY, -1 for other sources, and 0
     * from the no-argument constructor unless the JSON holds a lessonNumber value.
     */
    private final int lessonNumber;
    private Boolean isKnown;
    /**
     * Each SerializedName pair lets Gson read either the primary or the alternate JSON key into
     * the same field, so both payload shapes map onto this class.
     */
    @SerializedName(alternate = "wordId", value = "_id")
    private String wordIdInLeitnerBox;
    @SerializedName(alternate = "vocab", value = "word")
    private String word;
    @SerializedName(alternate = "vocabMeaning", value = "translation")
    private String translation;
    @SerializedName(alternate = "explain", value = "definition")
    private String definition;
    @SerializedName("example")
    private String example;
    @SerializedName(alternate = "exampleMeaning", value = "exampleTranslation")
    private String exampleTranslation;
    @SerializedName("phonetic")
    private String phonetic;
    @SerializedName("partOfSpeech")
    private String partOfSpeech;
    @SerializedName("imageLink")
    private String imageLink;
    @SerializedName("definitionAudio")
    private Audio definitionAudio;
    @SerializedName("wordAudio")
    private Audio wordAudio;
    @SerializedName("exampleAudio")
    private Audio exampleAudio;

    @SerializedName(alternate = "boxNumber", value = "leitnerBoxNumber")
    private int leitnerBoxNumber;

    /**
     * source and key are final and are set only by constructors or by Gson; source decides whether
     * the audio and image getters build links from key.
     */
    @SerializedName("source")
    private final WordSource source;
    @SerializedName("key")
    private final String key;

    @SerializedName("isInLeitnerBox")
    private boolean isInLeitnerBox;

    /**
     * Gson can create instances through this no-argument constructor and then overwrite fields
     * from JSON, so these values are only defaults for keys the JSON lacks; source stays null
     * unless the JSON carries one, which sends every getter to its stored-value branch.
     */
    private WordModel() {
        super();
        this.source = null;
        this.key = "";
        this.lessonNumber = 0;
        this.word = "";
        this.translation = "";

    }

    /**
     * Lazy cache for isInVocabBox(): null means the database has not been asked yet.
     */
    private Boolean isInVocabBox;

    private WordModel(WordSource source, String key, String word, String translation){
        super();
        this.source = source;
        this.key = key;
        this.word = word;
        this.translation = translation;
        // For VOCABULARY the lesson number is the fourth underscore-separated key segment, e.g.
        // key "a_b_c_7" gives 7; a key with fewer than four segments or a non-numeric fourth
        // segment throws here.
        if(source == WordSource.VOCABULARY) {
            this.lessonNumber = Integer.parseInt(key.split("_")[3]);
        }else{
            this.lessonNumber = -1;
        }
    }

    /**
     * Builds a DICTIONARY word, so lessonNumber is -1 and the getters return stored audio and
     * image. The example and its translation are set only as a pair; if either is null, both stay
     * unset and hasExample() is false. Unlike the JSON factories, the definition is stored as
     * given.
     */
    public static WordModel fromDictionary(DictionaryEntry dictionaryEntry,String example, String exampleTranslation){
        WordModel wordModel = new WordModel(WordSource.DICTIONARY,dictionaryEntry.getKey(),dictionaryEntry.getWord(), dictionaryEntry.getTranslation());
        wordModel.setDefinition(dictionaryEntry.getDefinition());
        // Every slash is removed, e.g. "/kæt/" becomes "kæt".
        if(dictionaryEntry.getPhonetic() != null)
            wordModel.setPhonetic(dictionaryEntry.getPhonetic().replaceAll("/",""));
        wordModel.setPartOfSpeech(dictionaryEntry.getPartOfSpeech());
        if(dictionaryEntry.getAudio() != null)
            wordModel.setWordAudio(dictionaryEntry.getAudio());
        if(example != null && exampleTranslation != null) {
            wordModel.setExample(example);
            wordModel.setExampleTranslation(exampleTranslation);
        }
        return wordModel;
    }

    public static WordModel fromJson(@NonNull JSONObject json){
        // Gson fills fields by reflection and bypasses the four-argument constructor, so
        // lessonNumber is not derived from key here.
        WordModel wordModel = new Gson().fromJson(json.toString(), WordModel.class);
        wordModel.removePosFromDefinition();
        return wordModel;
    }
    public static WordModel[] fromJsonArray(@NonNull JSONArray jsonArray){
        WordModel[] wordModel = new Gson().fromJson(jsonArray.toString(), WordModel[].class);
        // Each parsed element is cleaned the same way as in fromJson.
        for (WordModel model : wordModel)
            model.removePosFromDefinition();
        return wordModel;
    }
    /* getter */

    @Nullable
    public String getDefinition() {
        return definition;
    }

    /**
     * @return Vocab Definition Audio if this method is from vocab word and get param during this method is non-null otherwise it is dictionary word and return dictionary Audio
     */
    public Audio getDefinitionAudio(@Nullable Gender gender) {
        // With a VOCABULARY source and a non-null gender, a new LINK audio is generated on every
        // call from the first four key segments and the word. A null gender or any other source
        // falls back to the stored definitionAudio, which may be null.
        if(source == WordSource.VOCABULARY && gender != null) {
            Audio audio;
            String[] keys = key.split("_");
            switch (gender) {
                case FEMALE:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateDefinitionFemaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
                    break;
                case MALE:
                // MALE, MIX and any other gender all use the male voice here, unlike getWordAudio,
                // where MIX picks the female voice.
                case MIX:
                default:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateDefinitionMaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
            }
            return audio;
        }
        return definitionAudio;
    }
    public String getExample() {
        return example;
    }

    /**
     * @return Vocab Example Audio if this method is from vocab word and get param during this method is non-null otherwise it is dictionary word and return dictionary Audio
     */
    public Audio getExampleAudio(@Nullable Gender gender) {
        // Same selection as getDefinitionAudio: female for FEMALE, male otherwise, and the stored
        // exampleAudio when the source is not VOCABULARY or gender is null.
        if(source == WordSource.VOCABULARY && gender != null) {
            Audio audio;
            String[] keys = key.split("_");
            switch (gender) {
                case FEMALE:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateExampleFemaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
                    break;
                case MALE:
                case MIX:
                default:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateExampleMaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
            }
            return audio;
        }
        return exampleAudio;
    }

    public String getExampleTranslation() {
        return exampleTranslation;
    }

    /**
     * @return Vocab Image link if this method is from vocab word otherwise it is dictionary word and return dictionary Image link
     */
    public String getImageLink() {
        // Vocabulary images come from the third and fourth key segments plus the word; the stored
        // imageLink is used only for other sources.
        if(source == WordSource.VOCABULARY) {
            String[] keys = key.split("_");
            return LinkGenerator.generateImageVocab(keys[2], Integer.parseInt(keys[3]), word);
        }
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
        return word.toLowerCase();
    }
    /* getter */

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

    /**
     * @return Vocab Word Audio if this method is from vocab word otherwise it is dictionary word and return dictionary Audio
     */
    public Audio getWordAudio(@Nullable Gender gender) {
        if(source == WordSource.VOCABULARY && gender != null) {
            Audio audio;
            String[] keys = key.split("_");
            switch (gender) {
                // For the word itself MIX shares the female voice, while definition and example
                // audio map MIX to male.
                case FEMALE:
                case MIX:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateWordFemaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
                    break;
                case MALE:
                default:
                    audio = new Audio(AudioType.LINK,
                            LinkGenerator.generateWordMaleVoice(keys[0], keys[1], keys[2], Integer.parseInt(keys[3]), word));
            }
            return audio;
        }
        return wordAudio;
    }

    public String getWordIdInLeitnerBox() {
        return wordIdInLeitnerBox;
    }

    /**
     * Uses Gender.MIX, so VOCABULARY words are judged by the generated link and others by the
     * stored audio; the getter runs twice, building the link twice for vocabulary words.
     */
    public boolean hasDefinitionAudio() {
        return getDefinitionAudio(Gender.MIX) != null && !getDefinitionAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean hasExample() {
        // True only when the example and its translation are both non-null and non-empty.
        return getExample() != null && !getExample().isEmpty() && getExampleTranslation() != null && !getExampleTranslation().isEmpty();
    }
    public boolean hasExampleAudio() {
        return getExampleAudio(Gender.MIX) != null && !getExampleAudio(Gender.MIX).getData().isEmpty();
    }
    public boolean hasWordAudio() {
        return getWordAudio(Gender.MIX) != null && !getWordAudio(Gender.MIX).getData().isEmpty();
    }

    public boolean isInLeitnerBox() {
        return isInLeitnerBox;
    }

    public Boolean isInVocabBox(){
        // The database is queried only on the first call. Later calls return the cached answer
        // until setInVocabBox replaces it, so database changes made elsewhere are not picked up
        // automatically.
        if(isInVocabBox == null) {
            isInVocabBox = HamyarDatabase.getInstance().existsInVocabBox(key,word);
        }
        return isInVocabBox;
    }

    public Boolean isKnown() {
        return isKnown;
    }

    public void removePosFromDefinition(){
        if(getDefinition() != null){
            // Only the first ten characters, or fewer for a short definition, are checked for a
            // dot, so a dot further along is treated as ordinary text; a null definition is left
            // as it is.
            int posLength = 10;
            int posLen = Math.min(posLength,getDefinition().length());
            String pos = getDefinition().substring(0,posLen);
            if(pos.contains(".")){
                // When a dot is found, the text before the first dot plus the dot is removed
                // everywhere in the definition, e.g. "n. a pet animal" becomes " a pet animal"
                // with its leading space kept.
                pos = getDefinition().split("\\.")[0];
                pos = pos + ".";
                setDefinition(getDefinition().replace(pos,""));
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
     * Overwrites the cached database answer used by isInVocabBox().
     */
    public void setInVocabBox(boolean inVocabBox){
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

/* setter */

    @NonNull
    @Override
    public String toString() {
        // Prints stored fields only, so for VOCABULARY words it shows stored audio and image
        // values, not the generated links; absent audio prints as null.
        String definitionAudio = this.definitionAudio != null ? this.definitionAudio.getData() : "null";
        String wordAudio = this.wordAudio != null ? this.wordAudio.getData() : "null";
        String exampleAudio = this.exampleAudio != null ? this.exampleAudio.getData() : "null";

        StringBuilder sb = new StringBuilder();
        sb.append("WordModel {\n");
        String newLine = ",\n";
        sb.append("  wordIdInLeitnerBox: '") .append(wordIdInLeitnerBox) .append("'").append(newLine)
                .append("  isKnown: ")         .append(isKnown)            .append(newLine)
                .append("  source: ")          .append(source)             .append(newLine)
                .append("  key: '")            .append(key)                .append("'").append(newLine)
                .append("  lessonNumber: ")    .append(lessonNumber)       .append(newLine)
                .append("  word: '")           .append(word)               .append("'").append(newLine)
                .append("  translation: '")    .append(translation)        .append("'").append(newLine)
                .append("  definition: '")     .append(definition)         .append("'").append(newLine)
                .append("  example: '")        .append(example)            .append("'").append(newLine)
                .append("  exampleTranslation: '")        .append(exampleTranslation)            .append("'").append(newLine)
                .append("  partOfSpeech: '")   .append(partOfSpeech)       .append("'").append(newLine)
                .append("  phonetic: '")       .append(phonetic)           .append("'").append(newLine)
                .append("  imageLink: '")      .append(imageLink)          .append("'").append(newLine)
                .append("  definitionAudio: ").append(definitionAudio)     .append(newLine)
                .append("  wordAudio: ")       .append(wordAudio)          .append(newLine)
                .append("  exampleAudio: ")    .append(exampleAudio)       .append(newLine)
                .append("  isInVocabBox: ")    .append(isInVocabBox)       .append(newLine)
                .append("  isInLeitnerBox: ")  .append(isInLeitnerBox)     .append(newLine)
                .append("  leitnerBoxNumber: ").append(leitnerBoxNumber)   .append("\n")
                .append("}");
        return sb.toString();

    }
}
