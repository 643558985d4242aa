/*
 * Builds one multiple-choice question from a JSON object: its type, variant, text, optional hint,
 * and two to four options, with the marked option's index kept as the answer.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.models;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class QuestionModel {

    private final QuestionType type;
    private QuestionVariant variant;
    private final String question, hint;
    private final ArrayList<String> options;
    private int correctAnswerIndex;

    /**
     * If type, variant, question, chooseA or chooseB is missing, the JSONException is logged and
     * construction fails with a NullPointerException.
     */
    public QuestionModel(JSONObject args) {
        try {
            type = QuestionType.fromString(args.getString("type"));
            variant = QuestionVariant.fromString(args.getString("variant"));

            question = args.getString("question");
            // Without a help key the hint is null.
            hint = args.optString("help", null);

            options = new ArrayList<>();
            options.add(args.getString("chooseA"));
            options.add(args.getString("chooseB"));

            // C and D are added only when present and non-empty, so the list holds two to four
            // options in A to D order.
            String C = args.optString("chooseC", "");
            if (!C.isEmpty())
                options.add(C);
            String D = args.optString("chooseD", "");
            if (!D.isEmpty())
                options.add(D);

            // the correct option is marked by a leading '\u012b', which is stripped here
            correctAnswerIndex = 0;
            // Only the first option that starts with the marker counts, and the answer stays 0
            // when none does. A marked chooseC gives index 2, and replace strips every marker from
            // that text.
            for (int i = 0; i < options.size(); i++)
                if (options.get(i).charAt(0) == '\u012b') {
                    options.set(i, options.get(i).replace("\u012b", ""));
                    correctAnswerIndex = i;
                    break;
                }
        } catch (JSONException e) {
            DebugLog.logException(e);
            throw null;
        }
    }

    public int getCorrectAnswerIndex() {
        return correctAnswerIndex;
    }

    public String getHint() {
        return hint;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public QuestionType getType() {
        return type;
    }

    public QuestionVariant getVariant() {
        return variant;
    }
}
