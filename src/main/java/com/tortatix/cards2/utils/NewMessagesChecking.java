/*
 * Tracks whether any chat has new messages and shows that on the chat button of whichever screen
 * is in front. newMessagesStateCheck sets the shared static flag by asking the last-message
 * database about each chat, and setState sets it directly. setChatsIcons then reads the flag and
 * the top activity of the running task to choose the icon. The buttons are static fields on the
 * three activities, so the icon update needs that screen's button to be set.
 * getMessagesToPriorityNew orders chats newest first.
 */
package com.tortatix.cards2.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.tortatix.cards2.R;
import com.tortatix.cards2.db.DataBaseLastIdMessageHandler;
import com.tortatix.cards2.ui.AllChatsActivity;
import com.tortatix.cards2.ui.DiscCardActivity;
import com.tortatix.cards2.ui.SearchUserMapActivity;

import io.swagger.client.model.UserWithLastMessage;

import java.util.List;

public class NewMessagesChecking {

    /**
     * Shared between the check and the icon update; setChatsIcons reflects only the last value
     * written.
     */
    private static boolean messagesState = false;

    public static void newMessagesStateCheck(List<UserWithLastMessage> mUserWithLastMessages , Context context) {
        DataBaseLastIdMessageHandler db = new DataBaseLastIdMessageHandler(context);
        // Reset first so an empty list leaves the flag false.
        messagesState = false;

        for(int i=0;i<mUserWithLastMessages.size();i++) {
            // Stops at the first chat that reports new messages; later chats are not checked.
            messagesState = db.checkNewMessage(mUserWithLastMessages.get(i));
            if(messagesState) {
                break;
            }
        }
    }

    public static void setChatsIcons(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just the topmost task; its top activity decides which button is changed.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        if(messagesState) {
            // Maps the class name to 0, 1 or 2; any other screen stays -1 and no icon changes.
            // E.g. AllChatsActivity in front gives 1, which picks the "down" variant of the
            // message icon to match that screen's selected look.
            int whatActivity = -1;
            switch (taskInfo.get(0).topActivity.getClassName()) {
                case "com.tortatix.cards2.ui.DiscCardActivity":
                    whatActivity = 0;
                    break;
                case "com.tortatix.cards2.ui.AllChatsActivity":
                    whatActivity = 1;
                    break;
                case "com.tortatix.cards2.ui.SearchUserMapActivity":
                    whatActivity = 2;
                    break;
            }

            switch (whatActivity) {
                case 0:
                    DiscCardActivity.ChatButton.setImageResource(R.drawable.message_chat_icon);
                    break;
                case 1:
                    AllChatsActivity.ChatButton.setImageResource(R.drawable.message_chat_icon_down);
                    break;
                case 2:
                    SearchUserMapActivity.ChatButton.setImageResource(R.drawable.message_chat_icon);
                    break;
            }
        } else {
            // Without new messages each screen gets its plain chat icon, and AllChatsActivity
            // again gets its selected variant.
            switch (taskInfo.get(0).topActivity.getClassName()) {
                case "com.tortatix.cards2.ui.DiscCardActivity":
                    DiscCardActivity.ChatButton.setImageResource(R.drawable.main_page_chats);
                    break;
                case "com.tortatix.cards2.ui.AllChatsActivity":
                    AllChatsActivity.ChatButton.setImageResource(R.drawable.main_page_chats_selected);
                    break;
                case "com.tortatix.cards2.ui.SearchUserMapActivity":
                    SearchUserMapActivity.ChatButton.setImageResource(R.drawable.main_page_chats);
                    break;
            }
        }
    }

    /**
     * Writes the flag, then refreshes the icon at once.
     */
    public static void setState(boolean st , Context context) {
        messagesState = st;
        setChatsIcons(context);
    }

    /**
     * Bubble sort in place by getLastMessageTime, largest first; a swap happens only when the next
     * time is larger, so equal times keep their order. E.g. [5, 9, 7] becomes [9, 5, 7], then [9,
     * 7, 5]. Returns the same list it was given.
     */
    public static List<UserWithLastMessage> getMessagesToPriorityNew(List<UserWithLastMessage> mUserWithLastMessages) {
        for (int i = mUserWithLastMessages.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                int l = mUserWithLastMessages.get(j).getLastMessageTime(); // поточний елемент
                int m = mUserWithLastMessages.get(j + 1).getLastMessageTime(); // наступний елемент
                if (l < m) {
                    UserWithLastMessage temp = mUserWithLastMessages.get(j);
                    mUserWithLastMessages.set(j , mUserWithLastMessages.get(j + 1));
                    mUserWithLastMessages.set(j + 1 , temp);
                }
            }
        }
        return mUserWithLastMessages;
    }
}
