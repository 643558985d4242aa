/*
 * Holds three public string fields that start as empty strings, so they are not null before
 * assignment.
 */
package brarera.learn.english.model.skill.speaking;

import brarera.learn.english.model.skill.Model;

public class Speaking1Model extends Model {

    public String sentence = "";
    public String sentenceMeaning = "";
    public String sentenceAudioLink = "";

    public Speaking1Model() {
    }
}
