/*
 * Holds one speaking exercise and checks which expected words occur in saidWords.
 */
package brarera.learn.english.model.skill.speaking;

import brarera.learn.english.model.skill.Model;

import java.util.HashMap;

public class Speaking3Model extends Model {

    public String answer;
    public String image;
    public String audioLink;
    public String imageTeacherProfileLink;
    public String words;
    public String saidWords;

    /**
     * Each word maps to true if it exactly equals one slash-separated piece of saidWords, else
     * false; repeats share one entry, and a split with no pieces, as for "/", enters no word.
     */
    public HashMap<String, Boolean> getSayWords(String[] words){
        String[] saidWord = saidWords.split("/");
        int sayWordCount = saidWord.length;
        HashMap<String , Boolean> sayWords = new HashMap<>(5);
        for(String word : words){
            for(int i = 0 ; i < sayWordCount ; i++){
                if(word.equals(saidWord[i])){
                    sayWords.put(word , true);
                    break;
                }else if(i == saidWord.length - 1){
                    sayWords.put(word , false);
                }
            }
        }
        return sayWords;
    }
}
