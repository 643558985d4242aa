/*
 * Gson-filled two-person dialogue. analyze must be called before the public fields are read: it
 * splits each speaker's "!"-separated info into name, name meaning and profile, and starts loading
 * both profile images. It also splits each speaker's "/"-separated lines and meanings and the
 * "!"-separated voices, and sets size to the total line count. returnResult is a standalone helper
 * that marks each word of a sentence by comparing an expected and a spoken word list position by
 * position, returning styled HTML text.
 */
package brarera.learn.english.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.connection.ImageLoader;

public class Speaking2Model {
    @SerializedName("title")
    public String title;

    @SerializedName("firstInfo")
    private String firstInfo;
    public String firstProfile;
    public String firstName;
    public String firstNameMeaning;

    @SerializedName("first_person_talk")
    private String firstSentence;
    @SerializedName("first_person_talk_meaning")
    private String firstSentenceMeaning;
    public String[] firstSentences;
    public String[] firstSentencesMeaning;

    @SerializedName("secondInfo")
    private String secondInfo;
    public String secondProfile;
    public String secondName;
    public String secondNameMeaning;

    @SerializedName("second_person_talk")
    private String secondSentence;
    @SerializedName("second_person_talk_meaning")
    private String secondSentenceMeaning;
    public String[] secondSentences;
    public String[] secondSentencesMeaning;

    @SerializedName("voice")
    private String voice;
    public String[] voices;
    public int size;

    /**
     * correct, say and sentence are split on single spaces and compared by index, so one missing
     * word shifts every later word out of line. The front text is written above as a colored
     * heading.
     */
    public static Spanned returnResult(String correct, String say, String front, String sentence) {
        String[] correctSplit = correct.split(" ");
        String[] saySplit = say.split(" ");
        String[] sentenceSplit = sentence.split(" ");
        StringBuilder builder = new StringBuilder(5);
        builder.append("<font color='#A535DE'>").append(front).append("</font>")
                .append("<br>");

        for (int j = 0, l = sentenceSplit.length; j < l; j++) {
            if (correctSplit.length > j && saySplit.length > j && (correctSplit[j].equals(saySplit[j]) || saySplit[j].equals("eee")))
                builder.append("<font color='#000000'>").append(sentenceSplit[j]).append("</font>").append("&nbsp;");
            else
                builder.append("<font color='#E53935'>").append(sentenceSplit[j]).append("</font>").append("&nbsp;");
        }

        // Html.fromHtml turns the markup into a Spanned that a text view can display with the
        // colors applied.
        return Html.fromHtml(builder.toString());
    }

    public void analyze(Context context) {
        // Each info string needs at least three "!"-separated parts in the order name, meaning,
        // profile; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] firstInfoSplit = firstInfo.split("!");
        firstProfile = firstInfoSplit[2];
        firstName = firstInfoSplit[0];
        firstNameMeaning = firstInfoSplit[1];

        String[] secondInfoSplit = secondInfo.split("!");
        secondProfile = secondInfoSplit[2];
        secondName = secondInfoSplit[0];
        secondNameMeaning = secondInfoSplit[1];

        // The profile values are handed to ImageLoader with the argument 2, after the info strings
        // are split.
        ImageLoader.getInstance(context).load(firstProfile, 2);
        ImageLoader.getInstance(context).load(secondProfile, 2);

        firstSentences = firstSentence.split("/");
        firstSentencesMeaning = firstSentenceMeaning.split("/");
        secondSentences = secondSentence.split("/");
        secondSentencesMeaning = secondSentenceMeaning.split("/");
        voices = voice.split("!");
        // The total number of dialogue lines across both speakers: 3 first-speaker lines and 2
        // second-speaker lines give 5.
        size = firstSentences.length + secondSentences.length;
    }

    /**
     * Holds one chat bubble's name, text, meaning, voice and profile.
     */
    public static class ChatModel {
        public String name;
        public String text;
        public String meaning;
        public String voice;
        public String profile;
    }
}
