package brarera.learn.english.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h7.b_2;

public class GrammarModel {

    @b_2("left_text")
    @Nullable
    public String left_text = "";

    @b_2("right_text")
    @Nullable
    public String right_text = "";

    @b_2("url")
    @NonNull
    public String url = "";

    @b_2("image")
    @NonNull
    public String image = "";

    @b_2("title")
    @NonNull
    public String title = "";

    @b_2("text")
    @Nullable
    public String text = "";

    @b_2("cardText")
    @Nullable
    public String cardText = "";

    @b_2("buffer")
    @NonNull
    public String buffer = "";
}
