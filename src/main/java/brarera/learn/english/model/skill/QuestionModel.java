/*
 * Turns a JSON array of questions into models and prepares the word games drawn from them.
 * convertJsonToModels fills each model's fields, marks its correct choice and picks a question
 * type. Screens then call setUpComplete to get the shuffled word list, or setUpTopAndBottomWords
 * before asking isCorrectArrange about word pairs.
 */
package brarera.learn.english.model.skill;

import android.text.TextUtils;

import brarera.learn.english.connectionManager.LinkGenerator;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionModel extends Model {
    public String help = "";
    public String source = "";
    public String question = "";
    public String chooseA = "";
    public String chooseB = "";
    public String chooseC = "";
    public String chooseD = "";
    /**
     * Holds the marked choice with its marker removed or, when no choice is marked, the messy
     * words joined by spaces.
     */
    public String correctChoose = "";
    public String buffer;
    public String image = "";
    public String voice = "";
    public String typeQuestion = "";
    public String voiceText;
    private String top_word = "";
    private String bottom_word = "";
    public String[] messyWords;
    public String[] topWords;
    public String[] bottomWords;
    private HashMap<String, String> hashMap;
    private String messy_words;

    public static QuestionModel[] convertJsonToModels(JSONArray array) {
        int length = array.length();
        QuestionModel[] models = new QuestionModel[length];

        JSONObject questionObject;
        for (int i = 0; i < length; i++) {
            QuestionModel questionModel = new QuestionModel();
            questionObject = array.optJSONObject(i);

            questionModel.source = questionObject.optString("source");
            questionModel.help = questionObject.optString("help");
            questionModel.question = questionObject.optString("question");
            questionModel.chooseA = questionObject.optString("chooseA");
            questionModel.chooseB = questionObject.optString("chooseB");
            questionModel.chooseC = questionObject.optString("chooseC");
            questionModel.chooseD = questionObject.optString("chooseD");

            // Cleared first so that the fallback below can tell when no choice carried the marker.
            questionModel.correctChoose = "";

            // the correct choice is marked with this character
            if (questionModel.chooseA.contains("ī"))
                questionModel.correctChoose = questionModel.chooseA = questionModel.chooseA.replace("ī", "");
            // Each check overwrites correctChoose, so if several choices carry the marker the last
            // one wins, D over C over B over A.
            if (questionModel.chooseB.contains("ī"))
                questionModel.correctChoose = questionModel.chooseB = questionModel.chooseB.replace("ī", "");
            if (questionModel.chooseC.contains("ī"))
                questionModel.correctChoose = questionModel.chooseC = questionModel.chooseC.replace("ī", "");
            if (questionModel.chooseD.contains("ī"))
                questionModel.correctChoose = questionModel.chooseD = questionModel.chooseD.replace("ī", "");

            questionModel.image = LinkGenerator.polishLink(questionObject.optString("imageLink"));
            questionModel.voice = questionObject.optString("voice");
            // Only a non-empty voice name is turned into a link; an empty one stays empty.
            if(questionModel.voice != null && !questionModel.voice.isEmpty())
                questionModel.voice = LinkGenerator.generateVoiceQuestion(questionModel.voice);
            questionModel.typeQuestion = questionObject.optString("variant");
            // A multiple-choice question with no third choice is shown as TrueFalse, for example
            // one that has only A and B.
            if(questionModel.typeQuestion.equals("MultipleChoice") && TextUtils.isEmpty(questionModel.chooseC)){
                questionModel.typeQuestion = "TrueFalse";
            }

            questionModel.top_word = questionObject.optString("topWord");
            questionModel.bottom_word = questionObject.optString("bottomWord");
            questionModel.messy_words = questionObject.optString("messyWords");

            if(TextUtils.isEmpty(questionModel.correctChoose)){
                questionModel.correctChoose = questionModel.messy_words.replace("/", " ");
            }

            questionModel.buffer = questionObject.optString("wave");
            questionModel.voiceText = questionObject.optString("voiceText");

            models[i] = questionModel;
        }
        return models;
    }

    // Implementing Fisher–Yates shuffle
    private static void shuffleArray(String[] ar)
    {
        // Seeded with the clock, so the order changes between calls.
        Random rnd = new Random(System.currentTimeMillis());
        // Walks from the last slot down to 1 and swaps each slot with a random one in [0, i], so
        // every order is equally likely.
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    public boolean isCorrectArrange(String key, String correctAnswer){
        // Needs setUpTopAndBottomWords to have run first, since hashMap is built only there; an
        // unknown key gives null and so false.
        return Objects.equals(hashMap.get(key), correctAnswer);
    }

    public void setUpComplete(){
        // Splits on "/", so "I/am/here" gives three words.
        this.messyWords = messy_words.split("/");
    }

    public void setUpTopAndBottomWords(){
        topWords = top_word.split("\n");
        bottomWords = bottom_word.split("\n");
        int n = topWords.length;
        hashMap = new HashMap<>(n);
        // Pairs the words by line position, so bottom_word must have at least as many lines as
        // top_word.
        for (int i = 0; i < n; i++)
            hashMap.put(topWords[i], bottomWords[i]);
        // Shuffled only after the map is filled, so the pairs stay right while the display order
        // is random.
        shuffleArray(topWords);
    }
}
