/*
 * Parses one lesson JSON object into public fields plus a SkillModel array built from its "skills"
 * entries. Progress is then derived from those skills: maximumRate counts the rated skills and
 * sumOfRates counts the rated skills that already have a positive rate. SkillModel also fills
 * placeholder text in its three descriptions by swapping color tokens from Colors and the skill
 * name into them. Both rate methods walk the skills array the constructor filled.
 */
package brarera.learn.english.model.skill;

import brarera.learn.english.staticField.Colors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonModel extends Model {

    public String language;
    public String course;
    public String level;
    public int lesson;
    public String key;
    public String name;
    public String point;
    public boolean isFinal;
    public String background;
    public String icon;
    public SkillModel[] skills;

    public LessonModel(JSONObject lessonObject){

        language = lessonObject.optString("language");
        course = lessonObject.optString("course");
        level = lessonObject.optString("level");
        lesson = lessonObject.optInt("lesson");
        // Missing fields join as empty text and a missing lesson number as 0, so an object holding
        // only language "en" gives the key en___0.
        key = language + "_" + course + "_" + level + "_" + lesson; // 'key' is like en_g_ResA_8
        name = lessonObject.optString("name");
        point = lessonObject.optString("point");
        // optBoolean yields false when "final" is absent, so a lesson is not final by default.
        isFinal = lessonObject.optBoolean("final");
        background = lessonObject.optString("backgroundImageLink");
        icon = lessonObject.optString("lessonIconImageLink");

        // A missing "skills" array gives null, so the next line throws.
        JSONArray skillsObject = lessonObject.optJSONArray("skills");
        int length = skillsObject.length();
        this.skills = new SkillModel[length];
        // One SkillModel is built per index, and a non-object entry passes null to SkillModel,
        // whose first optString call then throws.
        for(int i = 0; i < length; i++)
            this.skills[i] = new SkillModel(skillsObject.optJSONObject(i));
    }

    /**
     * Counts the skills that take part in rating. Skills without "hasRating" in the JSON count,
     * since it defaults to true.
     */
    public int maximumRate(){
        int result = 0;

        // A lesson with an empty skills array gives 0 here and also in sumOfRates.
        for(SkillModel skills : this.skills)
            if(skills.hasRating)
                result++;

        return result;
    }

    /**
     * Counts rated skills with rate above 0, so the result never exceeds maximumRate(). Example: 4
     * skills, 3 rated, 2 with rate 1 gives 2 of 3.
     */
    public int sumOfRates(){
        int result = 0;

        // Each qualifying skill adds 1 whatever its rate, so a rate of 5 counts the same as 1; the
        // result is a count of scored skills, not a total.
        for(SkillModel skills : this.skills)
            if(skills.hasRating && skills.rate > 0)
                result++;

        return result;
    }

    /**
     * Built from one entry of a lesson's "skills" array, where missing strings become "", missing
     * numbers 0 and a missing isFree false.
     */
    public static class SkillModel{
        public final static String VOCAB_SKILL = "v";
        public final static String VOCAB_ALPHABET_SKILL = "va";
        public final static String VOCAB_DIGRAPH_SKILL = "vd";
        public final static String LISTENING_SKILL = "l";
        public final static String MORE_EXERCISES_SKILL = "me";
        public final static String GRAMMAR_SKILL = "g";
        public final static String READING_SKILL = "r";
        public final static String SPECKING_SKILL = "s";
        public final static String FINAL_SKILL = "f";


        public String name;
        public String defaultDescription;
        public String activeDescription;
        public String inactiveDescription;
        public String image;
        public boolean isFree;

        public int key;
        public int rate;
        public int type;
        public int duration;
        public String skillKey;

        public boolean hasRating;


        public SkillModel(JSONObject skillObject){

            this.name = skillObject.optString("name");
            this.defaultDescription = skillObject.optString("defaultDescription");
            this.activeDescription = skillObject.optString("activeDescription");
            this.inactiveDescription = skillObject.optString("inactiveDescription");
            this.image = skillObject.optString("imageLink");
            this.isFree = skillObject.optBoolean("isFree");
            this.key = skillObject.optInt("key");
            this.rate = skillObject.optInt("rate");
            this.type = skillObject.optInt("type");
            this.duration = skillObject.optInt("duration");
            this.skillKey = skillObject.optString("skillKey");
            // An absent flag means the skill is rated.
            this.hasRating = skillObject.optBoolean("hasRating", true);

        }

        /**
         * Colors are substituted before "name". Every occurrence of the text "name" is replaced,
         * including inside longer words and inside the inserted color text.
         */
        public String getFinalActiveDescription(){
            return activeDescription.replace("Color.finalTitleColored", Colors.finalTitleColored())
                    .replace("Color.congrats", Colors.congrats()).replace("name", name);
        }

        public String getFinalDefaultDescription(){
            // Only the passed-title color token is substituted here, so a Color.congrats token in
            // the default text stays as written.
            return defaultDescription.replace("Color.finalTitlePassed", Colors.finalTitlePassed())
                    .replace("name", name);
        }

        public String getFinalInactiveDescription(){
            // Uses the uncolored title token, and, as in the other two methods, "name" is replaced
            // after the color so the skill name is inserted last.
            return inactiveDescription.replace("Color.finalTitleNoColored", Colors.finalTitleNoColored())
                    .replace("name", name);
        }
    }

}
