/*
 * Holds one course's key, type, titles and description, and builds its levels from a JSON array.
 * getLevels returns null until setLevels has been given a non-empty array.
 */
package brarera.learn.english.model.language;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseModel {
    public static final String DEFAULT = "g";

    private String key;
    private String type;
    private String titleOriginal;
    private String title;
    private String description;
    private LevelModel[] levelModels;

    /**
     * The title comes before titleOriginal in the argument order, though the fields are declared
     * the other way round; levels are not set here.
     */
    public CourseModel(String key, String type, String title, String titleOriginal, String description){
        this.key = key;
        this.type = type;
        this.titleOriginal = titleOriginal;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public LevelModel[] getLevels() {
        return levelModels;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public String getType() {
        return type;
    }

    public void setLevels(JSONArray objectJSONArray) {
        // A null or empty array returns early and keeps any earlier levels, so getLevels may still
        // return null.
        if(objectJSONArray == null || objectJSONArray.toString().equals("[]"))
            return;

        levelModels = new LevelModel[objectJSONArray.length()];

        for(int i = 0; i < objectJSONArray.length(); i++){
            JSONObject levelObject = objectJSONArray.optJSONObject(i);
            // Missing keys fall back to org.json defaults: an empty string for text and 0 for both
            // counts.
            LevelModel levelModel = new LevelModel(
                    levelObject.optString("key"),
                    levelObject.optString("title"),
                    levelObject.optString("translation"),
                    levelObject.optInt("numberOfLessons"),
                    levelObject.optInt("numberOfLearners")
            );
            levelModels[i] = levelModel;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
