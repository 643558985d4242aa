package brarera.learn.english.ui.skill.speaking.topic.result;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingAdapter;

import java.util.HashMap;

/**
 * The topic words after grading: a word the learner said is green, a missed one red.
 */
public class TopicSpeakingResultAdapter extends TopicSpeakingAdapter {

    private final HashMap<String, Boolean> sayWords;

    public TopicSpeakingResultAdapter(HashMap<String, Boolean> sayWords) {
        super(sayWords.keySet().toArray(new String[0]));
        this.sayWords = sayWords;
    }

    @Override
    protected int getWordColor(int position) {
        return Boolean.TRUE.equals(sayWords.get(words[position])) ? Colors.greenDark() : Colors.red2();
    }
}
