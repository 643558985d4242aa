package brarera.learn.english.model;

import androidx.annotation.NonNull;

import h7.b_2;

/**
 * name starts empty so it is non-null before assignment.
 */
public class UsesKeyBookModel {
    @b_2("name")
    @NonNull
    public String name = "";
    @b_2("season")
    public int season;
}
