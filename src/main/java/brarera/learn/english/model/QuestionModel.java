/*
 * Gson-filled quiz question with a prompt, four choices, the correct choice, media strings and raw
 * word lists for matching and ordering tasks. The raw lists become arrays only through the setup
 * methods. setUpTopAndBottomWords pairs top and bottom lines in a private map and shuffles the top
 * list. isCorrectArrange checks a pair against that map, so it must run after that setup.
 * setUpComplete splits the slash-separated messy words.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

public class QuestionModel {
    @SerializedName("help")
    public String help = "";
    @SerializedName("question")
    public String question = "";
    @SerializedName("chooseA")
    public String chooseA = "";
    @SerializedName("chooseB")
    public String chooseB = "";
    @SerializedName("chooseC")
    public String chooseC = "";
    @SerializedName("chooseD")
    public String chooseD = "";
    @SerializedName("correctChoose")
    public String correctChoose = "";
    @SerializedName("image")
    public String image = "";
    @SerializedName("voice")
    public String voice = "";
    @SerializedName("sentence")
    public String sentence;
    @SerializedName("typeQuestion")
    public String typeQuestion = "";
    @SerializedName("top_word")
    private String top_word = "";
    @SerializedName("bottom_word")
    private String bottom_word = "";
    @SerializedName("buffer")
    public String buffer;
    @SerializedName("messy_words")
    private String messy_words;
    public String[] topWords;
    public String[] bottomWords;
    public String[] messyWords;

    private HashMap<String, String> hashMap;

    /**
     * Fisher–Yates shuffle in place, seeded with the current time; arrays of length 0 or 1 come
     * back unchanged.
     */
    private static void shuffleArray(String[] array) {
        int index;
        String temp;
        Random random = new Random(System.currentTimeMillis());
        for (int i = array.length - 1; i > 0; i--) {
            index = random.nextInt(i + 1);
            temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Throws a NullPointerException if setUpTopAndBottomWords has not built the map yet; an
     * unknown top word matches only a null bottom word.
     */
    public boolean isCorrectArrange(String arrange, String bottomWord) {
        return Objects.equals(hashMap.get(arrange), bottomWord);
    }

    public void setUpComplete() {
        // Throws if messy_words was absent from the JSON, since it has no default value.
        messyWords = messy_words.split("/");
    }

    public void setUpTopAndBottomWords() {
        topWords = top_word.split("\n");
        bottomWords = bottom_word.split("\n");
        // The map is filled before the shuffle, so each top line keeps its bottom partner: top
        // "a\nb" and bottom "x\ny" give a→x and b→y in any shuffled order. bottom_word needs at
        // least as many lines as top_word.
        hashMap = new HashMap<>(topWords.length);
        for (int i = 0; i < topWords.length; i++)
            hashMap.put(topWords[i], bottomWords[i]);
        shuffleArray(topWords);
    }
}
