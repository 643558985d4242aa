/*
 * Builds the rows of a support list from a JSON array and fills in fixed rows for certain missing
 * types. The server rows come first. Each gets a title and icon by its type, its unread count and
 * a last-message preview, and question rows are dropped unless both teacher chat and payment are
 * enabled in FeatureManager. A second pass adds placeholder rows for the types still absent. The
 * whole list is then sorted newest last-message first. timePassedFromLastChat turns two second
 * timestamps into a relative-time label, and returns "" for a last time of 0.
 */
package brarera.learn.english.depricated.model.ticket;

import android.text.TextUtils;

import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportModel {

    public static final int SUPPORT_TYPE_TICKET = 1;
    public static final int SUPPORT_TYPE_QUESTION = 2;
    public static final int SUPPORT_TYPE_MESSAGE = 3;
    /**
     * The type constants are 1 ticket, 2 question, 3 message, 4 bot and 5 telegram. BASE_TYPE is
     * 6, so the fill loop covers 1 to 5.
     */
    public static final int SUPPORT_TYPE_BOT = SUPPORT_TYPE_QUESTION + 2;
    public static final int SUPPORT_TYPE_TELEGRAM = SUPPORT_TYPE_QUESTION + 3;
    //exclusive upper bound of the support types
    public static int BASE_TYPE = SUPPORT_TYPE_QUESTION + 4;
    private String from;
    private String lastMessage;
    private int type;
    private int lastMessageDate;
    private int newMessageCount;
    private String title;
    private int icon;
    private int lastSeen;

    public SupportModel() {
    }

    /**
     * Linear scan. It returns true for an empty list.
     */
    private static boolean isNotInSupportList(List<SupportModel> supportList, int type) {

        for (int i = 0; i < supportList.size(); i++) {

            if (supportList.get(i).type == type)
                return false;
        }
        return true;
    }

    /**
     * Any exception stops the work and returns the rows built so far, which may then be unsorted.
     */
    public static ArrayList<SupportModel> jsonConverter(JSONArray jsonArray) {

        int size = jsonArray.length();
        ArrayList<SupportModel> list = new ArrayList<>(size);

        try {
            for (int i = 0; i < size; i++) {

                JSONObject object = jsonArray.optJSONObject(i);
                SupportModel model = new SupportModel();

                model.type = object.optInt("type");

                if (model.type == SUPPORT_TYPE_QUESTION && (!(FeatureManager.isChatWithTeacherEnabled()&&FeatureManager.isPaymentEnabled())))
                    continue;

                model.type = object.optInt("type");

                // A server row whose type is outside 1 to 4, such as 5, keeps a null title and an
                // icon of 0.
                if (model.type == SUPPORT_TYPE_TICKET) {
                    model.title = Texts.technicalSupport();
                    model.icon = Drawables.icSupportTicket();

                } else if (model.type == SUPPORT_TYPE_QUESTION) {
                    model.title = Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();

                    if (AccountManager.getSubscriptionModel().isSubscriptionGold())
                        model.icon = Drawables.icSupportQuestion();
                    else
                        model.icon = Drawables.icSupportQuestionDisable();

                } else if (model.type == SUPPORT_TYPE_MESSAGE) {
                    model.title = Texts.supportMessageTitle();
                    model.icon = Drawables.icSupportMessage();

                } else if (model.type == SUPPORT_TYPE_BOT) {
                    model.title = Texts.supportBotTitle();
                    model.icon = Drawables.icSupportBot();
                }

                model.lastSeen = object.optInt("seen");
                model.from = object.optString("from");
                model.newMessageCount = object.optInt("newMessageCount");

                String message = object.optString("lastMessage");
                if (!TextUtils.isEmpty(message)) {
                    // Unlike ChatModel, this tests for exact equality. A preview of ".png" shows
                    // the image label, while "a.png" is shown as is.
                    if (message.equals(".jpg") || message.equals(".png"))
                        model.lastMessage = Texts.image();
                    else if (message.equals(".mp3") || message.equals(".wav"))
                        model.lastMessage = Texts.voice();
                    else
                        model.lastMessage = message;

                    model.lastMessageDate = object.optInt("lastMessageDate");
                } else {

                    // A row with an empty last message gets a default preview and date 0. That
                    // date sorts it last and makes timePassedFromLastChat return "".
                    if (model.type == SUPPORT_TYPE_QUESTION) {
                        model.lastMessage = Texts.supportQuestionDefaultMessage();
                    } else {
                        model.lastMessage = Texts.supportDefaultMessage();
                    }
                    model.lastMessageDate = 0;
                }

                list.add(model);
            }

            // Taken case by case, a placeholder is added for ticket if it is absent, for question
            // only if it is absent and both features are on, and for telegram if it is absent.
            // Message and bot are never added: an absent message type fails the first test, and a
            // present one matches list.get(j).type == i.
            for (int i = 1; i < BASE_TYPE; i++) {

                // This initial value alone decides the outcome when the list is empty, because the
                // inner loop does not run.
                boolean add = !((i == SUPPORT_TYPE_MESSAGE && isNotInSupportList(list, SUPPORT_TYPE_MESSAGE))
                        || i == SUPPORT_TYPE_BOT
                        || (i == SUPPORT_TYPE_QUESTION && !(FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled())));

                for (int j = 0; j < list.size(); j++) {

                    if ((i == SUPPORT_TYPE_MESSAGE && isNotInSupportList(list, SUPPORT_TYPE_MESSAGE))
                            || list.get(j).type == i
                            || (i == SUPPORT_TYPE_BOT)
                            || ((list.get(j).type == i || i == SUPPORT_TYPE_QUESTION) && (!(FeatureManager.isChatWithTeacherEnabled()&&FeatureManager.isPaymentEnabled())))
                    ) {
                        add = false;
                        break;
                    }
                }

                if (add) {
                    SupportModel model = new SupportModel();
                    if (i == SUPPORT_TYPE_TICKET) {
                        model.title = Texts.technicalSupport();
                        model.icon = Drawables.icSupportTicket();

                    } else if (i == SUPPORT_TYPE_QUESTION) {
                        model.title = Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();

                        if (AccountManager.getSubscriptionModel().isSubscriptionGold())
                            model.icon = Drawables.icSupportQuestion();
                        else
                            model.icon = Drawables.icSupportQuestionDisable();

                    } else if (i == SUPPORT_TYPE_MESSAGE) {
                        model.title = Texts.supportMessageTitle();
                        model.icon = Drawables.icSupportMessage();

                    } else if (i == SUPPORT_TYPE_BOT) {
                        model.title = Texts.supportBotTitle();
                        model.icon = Drawables.icSupportBot();
                    } else if (i == SUPPORT_TYPE_TELEGRAM) {
                        // The telegram row uses the Telegram title and icon on the international
                        // network, and the Bale ones otherwise.
                        if (FeatureManager.isInternationalNetwork()) {
                            model.title = Texts.supportTelegramTitle();
                            model.icon = Drawables.icSupportTelegram();
                        } else {
                            model.title = Texts.supportBaleTitle();
                            model.icon = Drawables.icSupportBale();
                        }

                    }

                    model.type = i;
                    // Placeholders have date 0 and no unread count, so the descending sort puts
                    // them below every row with a real date.
                    model.lastMessageDate = 0;
                    model.newMessageCount = 0;
                    model.lastSeen = 0;

                    if (i == SUPPORT_TYPE_QUESTION) {
                        model.lastMessage = Texts.supportQuestionDefaultMessage();
                    } else {
                        model.lastMessage = Texts.supportDefaultMessage();
                    }

                    list.add(model);
                }
            }

            // Collections.sort is stable, so rows with equal dates, such as the placeholders at 0,
            // keep their insertion order.
            Collections.sort(list, SupportModel::compareByLastMessageDate);
        } catch (Exception ignore) {
            // do nothing
        }

        return list;
    }

    /**
     * The arguments are swapped, which gives a descending order: larger, newer dates first.
     */
    private static int compareByLastMessageDate(SupportModel o1, SupportModel o2) {
        return Integer.compare(o2.getLastMessageDate(), o1.getLastMessageDate());
    }

    /**
     * Both arguments are in seconds. A negative gap is treated as 0 minutes.
     */
    public static String timePassedFromLastChat(int last, int now) {

        if (last == 0) {
            return "";
        } else {

            // The division is done in int before widening to long, so whole minutes are truncated.
            long minutes = (now - last) / 60;

            if (minutes < 0)
                minutes = 0;

            // The thresholds are minutes in 365 days, 30 days, 7 days, 1 day and 1 hour, and each
            // test is strictly greater. A gap of 90000 seconds is 1500 minutes, which exceeds
            // 1440, so getLastDays(1) is returned.
            if (minutes > 525600)
                // last year
                return Texts.getLastYears(minutes / 525600);
            else if (minutes > 43200)
                // last month
                return Texts.getLastMonths(minutes / 43200);
            else if (minutes > 10080)
                // last week
                return Texts.getLastWeeks(minutes / 10080);
            else if (minutes > 1440)
                // last day
                return Texts.getLastDays(minutes / 1440);
            else if (minutes > 60)
                // last hour
                return Texts.getLastHours(minutes / 60);
            else
                // last minute
                return Texts.getLastMinute(minutes + 1);
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getType() {
        return type;
    }

    public int getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(int lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(int lastSeen) {
        this.lastSeen = lastSeen;
    }
}
