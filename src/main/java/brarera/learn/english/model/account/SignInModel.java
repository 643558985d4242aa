/*
 * Restores a signed-in user's data from server JSON into preferences, the local database and
 * AppLoader's static fields. It rebuilds and sets up the study plan and records earned medals as
 * flags. It fills the vocabulary review table with voice links chosen by the stored voice gender.
 * It also either sets defaults for a new account or copies the fields of an existing one, and both
 * account methods save the account to preferences.
 */
package brarera.learn.english.model.account;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.ArraySet;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.studyPlan.CreateStudyPlan;
import brarera.learn.english.model.skill.Gender;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInModel {
    public static void recoverStudyPlan(BaseActivity activity, JSONObject array) {
        // A null, JSON null or empty object means there is no saved plan, so nothing is changed.
        if (array == null || array == JSONObject.NULL || array.toString().equals("{}"))
            return;
        String baseLevel = array.optString("baseLevel");
        // An empty base level leaves any stored value in place.
        if (!TextUtils.isEmpty(baseLevel))
            AppLoader.editor.putString("baseLevel", baseLevel);
        Set<String> weekDay = new ArraySet<>();
        // The comma-separated days become a set, so repeated days collapse into one entry; an
        // empty string yields a set holding one empty entry.
        weekDay.addAll(Arrays.asList(array.optString("weekDay").split(",")));
        AppLoader.editor.putStringSet("weekDays", weekDay);
        // The server value is multiplied by 60 before saving, so 100 is stored as 6000.
        AppLoader.editor.putLong("time study plan created", array.optLong("timeCreated") * 60);
        AppLoader.editor.putString("targetLevel", array.optString("targetLevel"));
        AppLoader.editor.putString("چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟", array.optString("periodTime"));
        AppLoader.editor.putString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", array.optString("timeInDay"));
        // This single apply saves every value put above, and CreateStudyPlan.setup runs only after
        // that.
        AppLoader.editor.putInt("Enable notification", array.optInt("notification")).apply();
        CreateStudyPlan.setup(activity);
    }

    public static void saveMedal(JSONObject array) {
        if (array == null || array == JSONObject.NULL)
            return;

        JSONArray medalArray = array.optJSONArray("medal");
        // A missing medal array gives zero rows, so nothing is written.
        int row = medalArray == null ? 0 : medalArray.length();
        String medalRaw;

        for (int i = 0; i < row; i++) {
            medalRaw = medalArray.opt(i).toString();
            // Each known code sets a flag of 1 under the key of the same name; unknown codes are
            // ignored, and a repeated code writes the same flag again.
            switch (medalRaw) {
                case "a1":
                    AppLoader.editor.putInt("a1", 1).apply();
                    break;
                case "a2":
                    AppLoader.editor.putInt("a2", 1).apply();
                    break;
                case "b1":
                    AppLoader.editor.putInt("b1", 1).apply();
                    break;
                case "b2":
                    AppLoader.editor.putInt("b2", 1).apply();
                    break;
                case "c1":
                    AppLoader.editor.putInt("c1", 1).apply();
                    break;
                case "c2":
                    AppLoader.editor.putInt("c2", 1).apply();
                    break;
                case "f":
                    AppLoader.editor.putInt("f", 1).apply();
                    break;
                case "r":
                    AppLoader.editor.putInt("r", 1).apply();
                    break;
                case "v":
                    AppLoader.editor.putInt("v", 1).apply();
                    break;
                case "p":
                    AppLoader.editor.putInt("p", 1).apply();
                    break;
                case "i":
                    AppLoader.editor.putInt("i", 1).apply();
                    break;
            }
        }
    }

    public static void saveRateKeyLesson(JSONArray array) {
        AppLoader.sql.saveRateKey(array);
    }

    public static void saveVocabBox(JSONArray array) {
        // Null or empty input returns before the writable database is opened.
        if (array == null || array.length() == 0)
            return;
        int row = array.length();
        SQLiteDatabase db = AppLoader.sql.getWritableDatabase();
        String word;
        JSONObject item;
        // One ContentValues is reused for every row; each column is put again on every pass, so no
        // value carries over from the previous word.
        ContentValues values = new ContentValues();

        for (int i = 0; i < row; i++) {
            item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped rather than inserted.
            if (item == null || item == JSONObject.NULL)
                continue;
            word = item.optString("vocab");

            values.put("word", word);
            values.put("level", item.optString("level"));
            values.put("lesson", item.optString("lesson"));
            values.put("meaning", item.optString("mean"));
            values.put("example", item.optString("example"));
            values.put("exampleMeaning", item.optString("exampleMean"));
            values.put("english_meaning", item.optString("explain"));
            values.put("phonetic", item.optString("phonetic"));
            // The lesson must be an integer string; otherwise Integer.parseInt throws and ends the
            // loop, and rows inserted before it stay in the table.
            values.put("image", LinkGenerator.generateImageVocab(item.optString("level"), Integer.parseInt(item.optString("lesson")), item.optString("vocab")));

            // The stored gender name defaults to MIX. MALE uses man voices for both links and
            // FEMALE uses woman voices for both. MIX uses a woman voice for the word and a man
            // voice for the example, and any other Gender constant falls to the man voices in
            // default.
            switch (Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()))) {
                default:
                    values.put("wordVoice", LinkGenerator.generateVocabMan(word));
                    values.put("exampleVoice", LinkGenerator.generateExampleMan(word));
                    break;
                case MALE:
                    values.put("wordVoice", LinkGenerator.generateVocabMan(word));
                    values.put("exampleVoice", LinkGenerator.generateExampleMan(word));
                    break;
                case MIX:
                    values.put("wordVoice", LinkGenerator.generateVocabWoman(word));
                    values.put("exampleVoice", LinkGenerator.generateExampleMan(word));
                    break;
                case FEMALE:
                    values.put("wordVoice", LinkGenerator.generateVocabWoman(word));
                    values.put("exampleVoice", LinkGenerator.generateExampleWoman(word));
                    break;
            }
            db.insert("LeitnerSystem", null, values);
        }
    }

    public static void setupUserInfo(final String account, final String referralCode){
        // A new account starts at the first level, without vip, unverified, at permission 0 and
        // with four keys.
        AppLoader.level = brarera.learn.english.staticField.Arrays.levels[0];
        AppLoader.vip = 0;
        AppLoader.isVerified = 0;
        AppLoader.permission = 0;
        AppLoader.referralCode = referralCode;
        AppLoader.numberKeys = 4;
        AppLoader.account = account;

        AppLoader.editor.putString("account", AppLoader.account).apply();
    }

    public static void updateUserInfo(JSONObject accountPrev){
        if (accountPrev == null)
            return;
        // Unlike LaunchModel.setupInfo, this also copies and saves the account identifier, and a
        // profile other than "ok" leaves AppLoader.profile unchanged.
        AppLoader.account = accountPrev.optString("account");
        AppLoader.level = accountPrev.optString("level");
        AppLoader.vip = accountPrev.optInt("vip");
        String profileRaw = accountPrev.optString("profile");
        if (profileRaw.equals("ok"))
            AppLoader.profile = LinkGenerator.generateProfile();
        AppLoader.extraAccount = accountPrev.optString("extraAccount");
        AppLoader.isVerified = accountPrev.optInt("isVerified");
        AppLoader.sex = accountPrev.optString("sex");
        AppLoader.permission = accountPrev.optInt("permission");
        AppLoader.age = accountPrev.optString("age");
        AppLoader.name = accountPrev.optString("name");
        AppLoader.referralCode = accountPrev.optString("referral");
        AppLoader.numberKeys = accountPrev.optInt("key");

        AppLoader.editor.putString("account", AppLoader.account).apply();
    }
}
