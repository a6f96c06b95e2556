/*
 * Shows the user's chat list in a RecyclerView, binding one card_chat view for each
 * UserWithLastMessage. For each row it checks the shared FavouritesUsers cache to see whether the
 * other user is a favourite. It works out premium state from the VIP finish time, and asks
 * DataBaseLastIdMessageHandler whether the last message is new. It then fills in the name, avatar,
 * message label and time, star icon and card colour. A ChatCardTag holding the user id, favourite
 * id and flags is attached to the card and the star, and the delete icon carries only the user id.
 * All of these can be read back through getTag.
 */
package com.tortatix.cards2.ui.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.cards2.db.DataBaseLastIdMessageHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.model.ChatCardTag;
import com.tortatix.cards2.ui.AllChatsActivity;
import com.tortatix.cards2.ui.R;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.model.Favourites;
import io.swagger.client.model.UserWithLastMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RVAllChatsAdapter extends RecyclerView.Adapter<RVAllChatsAdapter.CardViewHolder> {
    /**
     * Backing list, held by reference rather than copied, so positions index straight into the
     * caller's list.
     */
    List<UserWithLastMessage> chats;

    public RVAllChatsAdapter(List<UserWithLastMessage> chats) {
        this.chats = chats;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself; passing the
        // parent still lets the layout params resolve against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_chat, viewGroup, false);
        CardViewHolder cvh = new CardViewHolder(v);
        return cvh;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder cardViewHolder, final int position) {
        final Integer idUser = chats.get(position).getIdUser();
        // MyId comes from UserIdSharePref and is only used when the favourites cache is still
        // null.
        final Integer MyId = Integer.valueOf(UserIdSharePref.getId());
        final List<Favourites>favouritesID = FavouritesUsers.getIdFavouritesUsers();
        final Integer idUserImage = chats.get(position).getUserIdUserImage();
        final ChatCardTag Tag = new ChatCardTag();
        Tag.setIdUser(idUser);
        // Every cached favourite is compared with this row's user and the loop has no break, so
        // with duplicate entries the last match's favourite id ends up in the tag. Example:
        // entries for users 5 and 9 on the row of user 9 set starCheck to true and copy the second
        // entry's id.
        if (favouritesID != null) {
            boolean starCheck = false;
            for(int i = 0; i < favouritesID.size(); i++){
                if (favouritesID.get(i).getUserToIdUser().getIdUser().equals(idUser)) {
                    starCheck = true;
                    Tag.setIdFavourites(favouritesID.get(i).getIdFavourites());
                }
            }
            Tag.setStateDrawbleCheck(starCheck);
            if (starCheck) {
                cardViewHolder.FavouriteIconImage.setImageResource(R.drawable.button_in_liked);
            }else {
                cardViewHolder.FavouriteIconImage.setImageResource(R.drawable.button_to_liked);
            }
        }else {
            // With no cache, FavouritesUsers is given the current user's id, and on this bind
            // neither the star icon nor the tag's star state is set.
            FavouritesUsers.setIdFavouritesUsers(MyId);
        }
        boolean statePremiumUser = PremiumUsersChecking.checkPremiumTime(chats.get(position).getVipFinishTime());
        Tag.setStatePremiumUser(statePremiumUser);
        // The placeholder is set first, so a recycled card starts from it rather than from the
        // previous user's photo before ImageAccesser is called.
        cardViewHolder.AvaImage.setImageResource(R.drawable.empty_avatar);
        cardViewHolder.NameUser.setText(chats.get(position).getName());
        // The delete icon gets the bare user id. The card and the star share one ChatCardTag
        // instance, so a change made to it through either view is seen through the other.
        cardViewHolder.DeleteChatIconImage.setTag(idUser);
        cardViewHolder.ChatCard.setTag(Tag);
        cardViewHolder.FavouriteIconImage.setTag(Tag);
        Context context = AllChatsActivity.getContext();
        // A new handler is built on every bind and asked whether this chat's last message counts
        // as new; the answer picks which label pair is filled below.
        DataBaseLastIdMessageHandler db = new DataBaseLastIdMessageHandler(context);
        boolean state = db.checkNewMessage(chats.get(position));
        // The stored time is taken as seconds and multiplied by 1000 for Date, then shown as
        // 24-hour time in the device's default zone. For example, 3600 becomes 3,600,000 ms, which
        // shows as 01:00 in UTC.
        String timeLastMessage = new SimpleDateFormat("HH:mm")
                .format(new Date(Long.valueOf(chats.get(position).getLastMessageTime()) * 1000));
        // The pair that matches the state is written and the other one emptied, since views are
        // recycled and it could still hold text from an earlier row.
        if (!state) {
            cardViewHolder.LastMessageTextInfo.setText("Последнее сообщение");
            cardViewHolder.TimeMessageOld.setText(timeLastMessage);
            cardViewHolder.NewMessageTextInfo.setText("");
            cardViewHolder.TimeMessageNew.setText("");
        }else {
            cardViewHolder.NewMessageTextInfo.setText("Новое сообщение!");
            cardViewHolder.TimeMessageNew.setText(timeLastMessage);
            cardViewHolder.LastMessageTextInfo.setText("");
            cardViewHolder.TimeMessageOld.setText("");
        }
        ImageAccesser.setImageAvatar(cardViewHolder.AvaImage, idUserImage, context);
        // The premium check repeats the result already held in statePremiumUser. Other users get
        // the card's default light background back, as a recycled card may still be yellow.
        if(PremiumUsersChecking.checkPremiumTime(chats.get(position).getVipFinishTime())) {
            Integer colorBackgroundUserCard = cardViewHolder.ChatCard.getContext().getResources()
                    .getColor(R.color.colorLightYellow);
            cardViewHolder.ChatCard.setCardBackgroundColor(colorBackgroundUserCard);
        }else {
            cardViewHolder.ChatCard.setCardBackgroundColor(cardViewHolder.ChatCard.getContext().getResources()
                    .getColor(R.color.cardview_light_background));
        }
    }


    @Override
    public int getItemCount() {
        // Row count is the list's size at the time of each call.
        return chats.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the card_chat views found once when the layout is inflated, so each bind skips
     * findViewById; as an inner class it is tied to an adapter instance.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder{
        PorterShapeImageView AvaImage;
        TextView NameUser;
        TextView TimeMessageOld;
        CardView ChatCard;
        ImageView FavouriteIconImage;
        ImageView DeleteChatIconImage;
        TextView LastMessageTextInfo;
        TextView NewMessageTextInfo;
        TextView TimeMessageNew;

        public CardViewHolder(View itemView) {
            super(itemView);
            AvaImage = itemView.findViewById(R.id.PhotoChatUserView);
            NameUser = itemView.findViewById(R.id.NameChatUserView);
            TimeMessageOld = itemView.findViewById(R.id.TimeLastMessageView);
            ChatCard = itemView.findViewById(R.id.cardAllChat);
            FavouriteIconImage = itemView.findViewById(R.id.StarFavouriteChatIconView);
            DeleteChatIconImage = itemView.findViewById(R.id.DeleteChatIconView);
            LastMessageTextInfo = itemView.findViewById(R.id.LastMessage);
            NewMessageTextInfo = itemView.findViewById(R.id.newMessageTextInfo);
            TimeMessageNew = itemView.findViewById(R.id.newMessageTime);
        }
    }
}
