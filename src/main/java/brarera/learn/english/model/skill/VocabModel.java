/*
 * Represents one vocabulary entry and turns a JSON array into an array of entries. Each object's
 * text fields are copied over. Image and voice links are then built through LinkGenerator from the
 * level, lesson, word and example, with the voice variant taken from the saved VoiceGender
 * preference at parse time. examplePlay and wordPlay return a voice link, or the plain text when
 * no link is set, and getLinkName strips a fixed set of punctuation and spaces from a string.
 */
package brarera.learn.english.model.skill;

import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.AppLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class VocabModel {


    public String vocab = "";

    public String wordVoice = "";

    public String explain = "";

    public String english_meaning_voice = "";

    public String mean = "";

    public String example = "";

    public String exampleVoice = "";

    public String ExampleMean = "";

    public String image = "";

    public String phonetic = "";

    public String level = "";

    public int lesson = 0;


    /**
     * data must be a JSONArray, or the cast throws before any parsing. The result has one slot per
     * element. An element whose parsing throws leaves its slot null, so callers must skip null
     * slots. This happens with a non-object entry, or with a saved VoiceGender that is not a
     * Gender name, since valueOf then throws.
     */
    public static VocabModel[] convertJsonToWordList(Object data, String level, int lesson) {
        JSONArray jsonArray = (JSONArray) data;
        int jsonLength = jsonArray.length();
        VocabModel[] models = new VocabModel[jsonArray.length()];

        for (int counter = 0; counter < jsonLength; counter++) {
            try {
                JSONObject itemJson = jsonArray.getJSONObject(counter);
                VocabModel model = new VocabModel();

                model.vocab = itemJson.optString("vocab");
                model.phonetic = itemJson.optString("phonetic");
                model.ExampleMean = itemJson.optString("exampleMean");
                model.mean = itemJson.optString("mean");
                model.explain = itemJson.optString("explain");
                model.example = itemJson.optString("example");
                model.lesson = lesson;
                model.level = level;
                // The image link is built from level, lesson and word, so those three fields must
                // be set before this call.
                model.image = LinkGenerator.generateImageVocab(level, lesson, model.vocab);

                // Voice links follow the saved voice gender as it is when parsing runs. MIX pairs
                // a woman's word voice with a man's example and meaning voices.
                switch (Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()))) {
                    case MALE:
                        model.wordVoice = LinkGenerator.generateVocabMan(model.vocab);
                        model.exampleVoice = LinkGenerator.generateExampleMan(model.example);
                        model.english_meaning_voice = LinkGenerator.generateVoiceEnglishToEnglishMan(model.level, model.lesson, model.vocab);
                        break;
                    case MIX:
                        model.wordVoice = LinkGenerator.generateVocabWoman(model.vocab);
                        model.exampleVoice = LinkGenerator.generateExampleMan(model.example);
                        model.english_meaning_voice = LinkGenerator.generateVoiceEnglishToEnglishMan(model.level, model.lesson, model.vocab);
                        break;
                    case FEMALE:
                        model.wordVoice = LinkGenerator.generateVocabWoman(model.vocab);
                        model.exampleVoice = LinkGenerator.generateExampleWoman(model.example);
                        model.english_meaning_voice = LinkGenerator.generateVoiceEnglishToEnglishWoman(model.level, model.lesson, model.vocab);
                        break;

                }


                models[counter] = model;
            } catch (Exception ignored) {
            }
        }
        return models;
    }

    /**
     * Removes each listed character or sequence, then trims. Spaces are removed as well, so "Don't
     * stop!" loses the apostrophe, the space and the "!" and becomes "Dontstop".
     */
    public static String getLinkName(String text) {
        return text.replace("?", "").replace("؟", "").replace("`", "")
                .replace("’", "").replace(",", "").replace("'", "")
                .replace(" ", "").replace("é", "").replace("…", "").replace("...", "")
                .replace("..", "").replace(".", "").replace("!", "")
                .replace("\"", "").replace("\\", "").replace("/", "")
                .replace("‘", "").replace("£", "").replace("¾", "")
                .replace("(", "").replace(")", "").trim();
    }


    /**
     * Returns the example voice link when one was built, otherwise the example text itself, so the
     * caller gets either a link or raw text.
     */
    public String examplePlay() {
        if (exampleVoice == null || exampleVoice.isEmpty()) {
            return example;
        } else {
            return exampleVoice;
        }
    }

    /**
     * Uses the same fallback as examplePlay, for the word: the voice link, or the vocab text when
     * the link is null or empty.
     */
    public String wordPlay() {
        if (wordVoice == null || wordVoice.isEmpty()) {
            return vocab;
        } else {
            return wordVoice;
        }
    }
}
