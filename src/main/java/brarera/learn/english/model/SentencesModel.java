package brarera.learn.english.model;

import androidx.annotation.NonNull;

import h7.b_2;

/**
 * sentence and location start empty so they are non-null before assignment.
 */
public class SentencesModel {
    @b_2("version")
    public int version;
    @b_2("sentence")
    @NonNull
    public String sentence = "";
    @b_2("location")
    @NonNull
    public String location = "";
    @b_2("priority")
    public int priority;
}
