/*
 * Holds the public fields of a speaking exercise and checks which given words appear in the stored
 * "/"-separated list. getSayWords splits saidWords and maps each input word to whether it matches
 * a saved entry exactly.
 */
package brarera.learn.english.depricated.model.skill.speaking;

import brarera.learn.english.model.skill.Model;

import java.util.HashMap;

public class Speaking3Model extends Model {

    public String image;
    public String words;
    public String answer;
    public String saidWords;
    public String audioLink;
    public String imageTeacherProfileLink;

    public Speaking3Model() {
    }

    /**
     * Needs saidWords to be non-null. With saidWords "hi/yes" and input {"yes","no"}, the result
     * is {yes=true, no=false}. If the split yields no entries (saidWords "///"), the inner loop
     * never runs and no word is put. A repeated input word keeps a single key.
     */
    public HashMap<String, Boolean> getSayWords(String[] inputWords) {

        String[] savedWords = saidWords.split("/");
        HashMap<String, Boolean> result = new HashMap<>(5);
        int savedWordsLen = savedWords.length;
        for (String s : inputWords) {
            for (int j = 0; j < savedWordsLen; j++) {
                if (s.equals(savedWords[j])) {
                    result.put(s, true);
                    break;
                } else if (j == savedWords.length - 1) {
                    result.put(s, false);
                }
            }
        }

        return result;
    }
}
