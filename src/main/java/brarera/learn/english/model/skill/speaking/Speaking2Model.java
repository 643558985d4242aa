/*
 * Holds the public fields of a two-person dialogue exercise. analyze must be called once the
 * single-string fields are set. It starts high-priority preloads of both profile images, splits
 * each person's sentences and meanings on "/" into arrays, and counts the lines in total.
 */
package brarera.learn.english.model.skill.speaking;

import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.ui.common.BaseActivity;

public class Speaking2Model extends Model {

    public String firstName;
    public String firstProfile;
    public String secondName;
    public String secondProfile;
    public String firstSentence;
    public String secondSentence;
    public String firstNameMeaning;
    public String secondNameMeaning;
    public String firstSentenceMeaning;
    public String secondSentenceMeaning;
    public String voice;
    public String title;
    public int size;

    public String[] voices;
    public String[] firstSentences;
    public String[] secondSentences;
    public String[] firstSentencesMeaning;
    public String[] secondSentencesMeaning;

    public Speaking2Model() {
    }

    /**
     * Throws if any of the four sentence or meaning strings is null. With firstSentence "a/b" and
     * secondSentence "c", size is 3. tag and id are not read here.
     */
    public void analyze(BaseActivity activity, String tag, int id) {
        //preload the profile images with high priority
        ImageLoader.load(activity, LinkGenerator.polishLink(firstProfile)).highPriority().start();
        ImageLoader.load(activity, LinkGenerator.polishLink(secondProfile)).highPriority().start();

        firstSentences = firstSentence.split("/");
        firstSentencesMeaning = firstSentenceMeaning.split("/");

        secondSentences = secondSentence.split("/");
        secondSentencesMeaning = secondSentenceMeaning.split("/");

        size = firstSentences.length + secondSentences.length;
    }

    /**
     * A plain holder of public string fields, with no behaviour of its own.
     */
    public static class ChatModel {

        public String profile;
        public String name;
        public String text;
        public String meaning;
        public String voice;
    }
}
