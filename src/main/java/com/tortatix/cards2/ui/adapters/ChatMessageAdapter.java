package com.tortatix.cards2.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.ui.R;

import io.swagger.client.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds one row per message of a chat, oldest first: its content and time. The user's own
 * messages (User_idUser equal to the stored id) stand on the right in the turquoise colour, the
 * peer's on the left.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {
    Context context;
    List<Message> messages;

    public ChatMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void add(Message message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void clearAll() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_message, viewGroup, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.Content.setText(message.getContent());
        // Time is in Unix seconds; a message from a push may come without one.
        holder.Time.setText(message.getTime() == null ? ""
                : new SimpleDateFormat("HH:mm").format(new Date(Long.valueOf(message.getTime()) * 1000)));
        boolean mine = String.valueOf(message.getUserIdUser()).equals(UserIdSharePref.getId());
        holder.MessageLayout.setGravity(mine ? Gravity.END : Gravity.START);
        holder.Content.setBackgroundColor(context.getResources()
                .getColor(mine ? R.color.colorTurquoise : R.color.colorWhite));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout MessageLayout;
        TextView Content;
        TextView Time;

        MessageViewHolder(View itemView) {
            super(itemView);
            MessageLayout = itemView.findViewById(R.id.messageLayout);
            Content = itemView.findViewById(R.id.messageContent);
            Time = itemView.findViewById(R.id.messageTime);
        }
    }
}
