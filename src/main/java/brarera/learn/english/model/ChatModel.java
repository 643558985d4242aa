package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.AppLoader;
import brarera.learn.english.schedule.date.PersianDate;

import java.util.ArrayList;

public class ChatModel {
    public boolean changeSender;
    public boolean isExistNoRead;
    @SerializedName("message")
    public String message;
    @SerializedName("message_from")
    public String messageFrom;
    @SerializedName("date")
    public String date;

    /**
     * Appends a message sent by the current account, stamped with the current date.
     */
    public static void insertChat(ArrayList<ChatModel> chats, String message) {
        ChatModel chatModel = new ChatModel();
        // With no chats already present, changeSender is always true. Otherwise it is
        // true only when the last chat came from someone else.
        if (chats.size() > 0)
            chatModel.changeSender = !chats.get(chats.size() - 1).messageFrom.equals(AppLoader.account);
        else
            chatModel.changeSender = true;
        chatModel.isExistNoRead = false;
        chatModel.messageFrom = AppLoader.account;
        chatModel.date = PersianDate.standardFormatDate();
        chatModel.message = message;
        chats.add(chatModel);
    }

    /**
     * Marks only the last chat unread when isChangeSupport is set. It flags each chat whose sender
     * differs from the one before. Flags are only ever set here, never cleared.
     */
    public static void setGraphicParam(ArrayList<ChatModel> chats, boolean isChangeSupport) {
        int size = chats.size();
        for (int i = 0; i < size; i++) {
            ChatModel chat = chats.get(i);
            if (i == chats.size() - 1 && isChangeSupport) { // show no read in last chat
                chats.get(i).isExistNoRead = true;
            }
            // if last chat's sender is differ perv chat then change
            if (i > 0 && !chats.get(i - 1).messageFrom.equals(chat.messageFrom))
                chats.get(i).changeSender = true;
        }
    }
}
