/*
 * Builds a list of support channel entries from a server JSON array, taking each title and icon
 * from Texts and Drawables and, for the teacher question type, from the user's target and
 * subscription. After parsing, jsonConverter adds default entries for types the server left out,
 * then sorts the whole list with SupportModelComparator. timePassedFromLastChat turns an entry's
 * last message time into a relative label. The types are 1 ticket, 2 question, 3 message, 4 bot
 * and 5 telegram, each derived from the one before.
 */
package brarera.learn.english.model.ticket;

import callback.SupportModelComparator;

import android.text.TextUtils;

import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportModel {
    public static final int SUPPORT_TYPE_TICKET = 1;
    public static final int SUPPORT_TYPE_QUESTION = SUPPORT_TYPE_TICKET + 1;
    public static final int SUPPORT_TYPE_MESSAGE = SUPPORT_TYPE_QUESTION + 1;
    public static final int SUPPORT_TYPE_BOT = SUPPORT_TYPE_QUESTION + 2;
    public static final int SUPPORT_TYPE_TELEGRAM = SUPPORT_TYPE_QUESTION + 3;
    /**
     * Non-final and equal to 6; the default-entry loop covers types 1 to BASE_TYPE - 1, so
     * assigning it changes which types can get a default entry.
     */
    public static int BASE_TYPE = SUPPORT_TYPE_QUESTION + 4;

    /**
     * Puts the newer lastMessageDate first because the arguments are swapped; Integer.compare
     * avoids the overflow that subtracting the dates could hit.
     */
    public static int compareByLastMessageDate(final SupportModel lhs, final SupportModel rhs) {
        return compareLastMessageDates(lhs, rhs);
    }

    /**
     * A linear scan that is true when no model has the given type, which includes an empty list.
     */
    private static boolean isNotInSupportList(final List<SupportModel> models , int type){
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).type == type) {
                return false;
            }
        }
        return true;
    }

    /**
     * Missing keys read as 0 or "" under optInt and optString. Any exception, such as a null entry
     * from optJSONObject for a non-object element, skips the rest of the work, including the
     * default entries and the sort, and returns what was parsed so far.
     */
    public static ArrayList<SupportModel> jsonConverter(final JSONArray jsonArray) {
        final int n = jsonArray.length();
        final ArrayList<SupportModel> converted = new ArrayList<>(n);
        try {
            for (int i = 0; i < n; i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                final SupportModel supportModel = new SupportModel();

                supportModel.type = jsonObject.optInt("type");
                // A server entry of type 2 is dropped unless chat with teacher and payment are
                // both enabled. Every other type is kept, and one with no branch below, such as 5,
                // keeps a null title and icon 0.
                if (supportModel.type != SUPPORT_TYPE_QUESTION || (FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled())) {
                    supportModel.type = jsonObject.optInt("type");
                    if (supportModel.type == SUPPORT_TYPE_TICKET) {
                        supportModel.title = Texts.technicalSupport();
                        supportModel.icon = Drawables.icSupportTicket();
                    } else if (supportModel.type == SUPPORT_TYPE_QUESTION) {
                        // The title joins the question title with the user's target translation,
                        // and the icon is the enabled version only for a gold subscription.
                        supportModel.title = Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();
                        if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                            supportModel.icon = Drawables.icSupportQuestion();
                        } else {
                            supportModel.icon = Drawables.icSupportQuestionDisable();
                        }
                    } else if (supportModel.type == SUPPORT_TYPE_MESSAGE) {
                        supportModel.title = Texts.supportMessageTitle();
                        supportModel.icon = Drawables.icSupportMessage();
                    }else if (supportModel.type == SUPPORT_TYPE_BOT) {
                        supportModel.title = Texts.supportBotTitle();
                        supportModel.icon = Drawables.icSupportBot();
                    }

                    supportModel.lastSeen = jsonObject.optInt("seen");
                    supportModel.from = jsonObject.optString("from");
                    supportModel.newMessageCount = jsonObject.optInt("newMessageCount");
                    final String lastMessage = jsonObject.optString("lastMessage");
                    if (!TextUtils.isEmpty(lastMessage)) {
                        // Only a lastMessage equal to a bare extension becomes the image or voice
                        // label; text such as "a.jpg" is shown as sent.
                        if (lastMessage.equals(".jpg") || lastMessage.equals(".png")) {
                            supportModel.lastMessage = Texts.image();
                        } else if (lastMessage.equals(".mp3") || lastMessage.equals(".wav")) {
                            supportModel.lastMessage = Texts.voice();
                        } else {
                            supportModel.lastMessage = lastMessage;
                        }
                        supportModel.lastMessageDate = jsonObject.optInt("lastMessageDate");
                    } else {
                        // With no last message the entry gets default text and date 0, which
                        // timePassedFromLastChat turns into an empty string.
                        if (supportModel.type == SUPPORT_TYPE_QUESTION) {
                            supportModel.lastMessage = Texts.supportQuestionDefaultMessage();
                        } else {
                            supportModel.lastMessage = Texts.supportDefaultMessage();
                        }
                        supportModel.lastMessageDate = 0;
                    }
                    converted.add(supportModel);
                }
            }

            // Adds a default row for each type from 1 to BASE_TYPE - 1 that the server list did
            // not supply. The rules that do not depend on the list apply to an empty list too.
            for (int i = 1 ; i < BASE_TYPE ; i++) {
                // The && on the question test binds tighter than ||, so this starts false for type
                // 4, for type 3 when it is absent, and for type 2 unless both features are on. The
                // inner loop then clears it whenever an entry of type i already exists. Net
                // effect: types 1 and 5 are added when absent, type 2 only when absent and both
                // features are on, and types 3 and 4 never.
                boolean shouldAdd = !((i == SUPPORT_TYPE_MESSAGE && isNotInSupportList(converted, SUPPORT_TYPE_MESSAGE)) || i == SUPPORT_TYPE_BOT || i == SUPPORT_TYPE_QUESTION && !(FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled()));
                for (int j = 0; j < converted.size(); j++) {
                    if((i == SUPPORT_TYPE_MESSAGE && isNotInSupportList(converted, SUPPORT_TYPE_MESSAGE)) || converted.get(j).type == i || i == SUPPORT_TYPE_BOT || (converted.get(j).type == i || i == SUPPORT_TYPE_QUESTION) && !(FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if(shouldAdd){
                    SupportModel supportModel = new SupportModel();
                    if(i == SUPPORT_TYPE_TICKET){
                        supportModel. title = Texts.technicalSupport();
                        supportModel.icon = Drawables.icSupportTicket();
                    }else if (i == SUPPORT_TYPE_QUESTION) {
                        supportModel.title = Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();
                        if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                            supportModel.icon = Drawables.icSupportQuestion();
                        } else {
                            supportModel.icon = Drawables.icSupportQuestionDisable();
                        }
                    } else if (i == SUPPORT_TYPE_MESSAGE) {
                        supportModel.title = Texts.supportMessageTitle();
                        supportModel.icon = Drawables.icSupportMessage();
                    }else if (i == SUPPORT_TYPE_BOT) {
                        supportModel.title = Texts.supportBotTitle();
                        supportModel.icon = Drawables.icSupportBot();
                    }else if(i == SUPPORT_TYPE_TELEGRAM){
                        supportModel .title = Texts.supportTelegramTitle();
                        supportModel.icon = Drawables.icSupportTelegram();
                    }
                    // Default entries leave from null and set the counts and date to zero, so they
                    // show no elapsed time.
                    supportModel.type = i;
                    supportModel.lastMessageDate = 0;
                    supportModel.newMessageCount = 0;
                    supportModel.lastSeen = 0;
                    if (i == SUPPORT_TYPE_QUESTION) {
                        supportModel.lastMessage = Texts.supportQuestionDefaultMessage();
                    } else {
                        supportModel.lastMessage = Texts.supportDefaultMessage();
                    }

                    converted.add(supportModel);
                }
            }
            // Runs after the default entries are added, so they are ordered together with the
            // server entries.
            Collections.sort(converted, new SupportModelComparator(18));
        } catch (Exception ignored) {

        }

        return converted;
    }

    private static int compareLastMessageDates(final SupportModel lhs, final SupportModel rhs) {
        return Integer.compare(rhs.lastMessageDate, lhs.lastMessageDate);
    }

    /**
     * A last value of 0 marks an entry without messages and yields an empty string. The gap in
     * seconds becomes whole minutes, and a last value in the future clamps to 0. The thresholds
     * are the minutes in 365 days, 30 days, 7 days, one day and one hour, each tested with
     * strictly greater than and floored by integer division. Examples: a 7,200 second gap is 120
     * minutes, giving 2 hours; 119 minutes gives 1 hour; 30 seconds gives 0 minutes, reported as 1
     * because the last branch adds one.
     */
    public static String timePassedFromLastChat(int last, int now) {
        if (last == 0) {
            return "";
        }

        long min = (now - last);
        min /= 60;
        if (min < 0) {
            min = 0;
        }

        if (min > 525600L) {
            return Texts.getLastYears(min / 525600L);
        } else if (min > 43200) {
            return Texts.getLastMonths(min / 43200);
        } else if (min > 10080) {
            return Texts.getLastWeeks(min / 10080);
        } else if (min > 1440) {
            return Texts.getLastDays(min / 1440);
        } else if (min > 60) {
            return Texts.getLastHours(min / 60);
        } else {
            return Texts.getLastMinute((min + 1));
        }
    }

    public String getFrom() {
        return this.from;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public int getLastMessageDate() {
        return this.lastMessageDate;
    }

    public int getLastSeen() {
        return this.lastSeen;
    }

    public int getNewMessageCount() {
        return this.newMessageCount;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public void setLastMessage(final String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageDate(final int lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public void setLastSeen(final int lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setNewMessageCount(final int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    private int type;
    private String title;
    private int icon;
    private String from;
    private String lastMessage;
    private int newMessageCount;
    private int lastSeen;
    private int lastMessageDate;
}
