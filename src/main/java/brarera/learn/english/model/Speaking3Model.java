/*
 * Gson-mapped speaking task with a link, words, answer, image and teacher profile. It also has a
 * private "/"-separated list of words to say, which getSayWords checks candidate words against.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Speaking3Model {
    @SerializedName("link")
    public String link;
    @SerializedName("words")
    public String words;
    @SerializedName("sayWords")
    private String sayWords;
    @SerializedName("answer")
    public String answer;
    @SerializedName("image")
    public String image;
    @SerializedName("profile_teacher")
    public String profileTeacher;

    /**
     * Maps each given word to true if it exactly matches an entry of the "/"-separated sayWords
     * list, otherwise false. For example, sayWords "go/eat" and words ["go","run"] give {go=true,
     * run=false}. Repeated words share one key. If sayWords splits into no entries, as "/" does,
     * no keys are added at all.
     */
    public HashMap<String, Boolean> getSayWords(String[] words) {
        String[] sayWords = this.sayWords.split("/");
        HashMap<String, Boolean> returnHash = new HashMap<>(5);
        int size = sayWords.length;
        for (String s : words) {
            for (int i = 0; i < size; i++) {
                if (s.equals(sayWords[i])) {
                    returnHash.put(s, true);
                    break;
                } else if (i == sayWords.length - 1)
                    returnHash.put(s, false);
            }
        }
        return returnHash;
    }
}
