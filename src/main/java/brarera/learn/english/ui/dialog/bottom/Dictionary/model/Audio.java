/*
 * Holds one audio clip as a type plus its payload, built from JSON or from given values, and
 * writes it back to JSON. Both constructors strip the "data:audio/mp3;base64," prefix, so only the
 * bare payload is kept.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.model;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class Audio {

    private final String data;
    private final AudioType type;

    public Audio(JSONObject jsonObject) {
        try {
            // An unknown type makes fromString throw IllegalArgumentException, which this catch
            // does not handle.
            type = AudioType.fromString(jsonObject.getString("type"));
            data = jsonObject.getString("data").replace("data:audio/mp3;base64,", "");
        } catch (JSONException e) {
            DebugLog.report(e);
            throw null;
        }
    }

    public Audio(AudioType type, String data) {
        this.type = type;
        this.data = data.replace("data:audio/mp3;base64,", "");
    }

    public String getData() {
        return data;
    }

    public AudioType getType() {
        return type;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // toString gives the enum name, which fromString reads back unchanged.
            json.put("type", type.toString());
            json.put("data", data);
        } catch (JSONException e) {
            DebugLog.report(e);
            return null;
        }
        return json;
    }
}
