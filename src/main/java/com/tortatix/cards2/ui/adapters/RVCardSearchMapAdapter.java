/*
 * Fills the result list of a map user search, one card_map_search row for each UserWithCards. Each
 * row shows the user's name, avatar, a favourite star and a premium background. It also shows only
 * the first of the user's cards. That first card gives the badge text, the description and a
 * colour, which sets both the description's text colour and a matching badge drawable. The
 * favourite star is decided from the shared FavouritesUsers cache; when that cache is null,
 * FavouritesUsers is given the current user's id instead. The card view is tagged with the user id
 * and the chat icon with a ChatCardTag.
 */
package com.tortatix.cards2.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.model.ChatCardTag;
import com.tortatix.cards2.ui.R;
import com.tortatix.cards2.ui.SearchUserMapActivity;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.model.Card;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.UserWithCards;

import java.util.List;

public class RVCardSearchMapAdapter extends RecyclerView.Adapter<RVCardSearchMapAdapter.CardViewHolder> {

    /**
     * Caller's list, held by reference; adapter positions index straight into it.
     */
    List<UserWithCards> users;

    public RVCardSearchMapAdapter(List<UserWithCards> users){
        this.users = users;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_map_search, viewGroup,
                false);
        CardViewHolder uvh = new CardViewHolder(v);
        return uvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        final List<Card> Cards = users.get(i).getCards();
        final Integer idUser = users.get(i).getIdUser();
        final Integer idUserImage = users.get(i).getUserIdUserImage();
        // Premium state from the VIP finish time goes into the tag; the card background below is
        // chosen from the same finish time.
        final boolean statePremiumUser = PremiumUsersChecking.checkPremiumTime(users.get(i).getVipFinishTime());
        final Integer MyId = Integer.valueOf(UserIdSharePref.getId());
        final List<Favourites>favouritesID = FavouritesUsers.getIdFavouritesUsers();
        // Only the user id and premium flag are set on this tag; it gets no favourite id or star
        // state.
        final ChatCardTag Tag = new ChatCardTag();
        Tag.setIdUser(idUser);
        Tag.setStatePremiumUser(statePremiumUser);
        // The star is reset to empty_pic first because rows are recycled; only a match in the
        // cache turns it into the liked icon, and without a cache it stays empty on this bind.
        cardViewHolder.CheckFavouriteStar.setImageResource(R.drawable.empty_pic);
        if (favouritesID != null) {
            // Every entry is checked with no break; a duplicate match just sets the same icon
            // again.
            for(int iAll = 0; iAll < favouritesID.size(); iAll++){
                if (favouritesID.get(iAll).getUserToIdUser().getIdUser().equals(idUser)) {
                    cardViewHolder.CheckFavouriteStar.setImageResource(R.drawable.button_in_liked);
                }
            }
        }else {
            // MyId is the id from UserIdSharePref, used only on this branch.
            FavouritesUsers.setIdFavouritesUsers(MyId);
        }
        // The placeholder is set first, so a recycled row starts from it rather than from the
        // previous user's photo before ImageAccesser is called.
        cardViewHolder.AvaImage.setImageResource(R.drawable.empty_avatar);
        cardViewHolder.NameUser.setText(users.get(i).getName());
        Drawable Background = null;
        // Only the first card is shown, so getCards() must hold at least one card or get(0) throws
        // IndexOutOfBoundsException.
        Integer Color = Cards.get(0).getColor();
        Integer Percent = Cards.get(0).getPercent();
        String Description = Cards.get(0).getDescription();
        if(Percent != null) {
            // The spaces pad the badge text, so a percent of 20 becomes "  -20%  ". With no
            // percent the badge gets spaces only, so it shows blank space in place of a number.
            cardViewHolder.Percent.setText("  -" + Percent + "%  ");
        }else{
            cardViewHolder.Percent.setText("            ");
        }
        // Map the stored colour resource id to the text colour and percent badge background
        switch (Color) {
            // Color must not be null, since switching on a null Integer throws. Each case picks a
            // text colour and the badge drawable named after that colour. For example, a stored
            // colorPrimary gives colorPurple text and the purple badge, and colorTurquoise gives
            // colorYellow and the yellow badge. An id with no case leaves Background null.
            case R.color.colorBlack:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorBlack);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_black);
                break;
            case R.color.colorPurple:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorTurquoise);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_turquoise);
                break;
            case R.color.colorBlue:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorBlue);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_blue);
                break;
            case R.color.colorGreen:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorGreen);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_green);
                break;
            case R.color.colorPrimary:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorPurple);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_purple);
                break;
            case R.color.colorPrimaryDark:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorRed);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_red);
                break;
            case R.color.colorLightYellow:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorOrange);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_orange);
                break;
            case R.color.colorMoreLightPurple:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorPink);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_pink);
                break;
            case R.color.colorTurquoise:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorYellow);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_yellow);
                break;
            case R.color.colorGrey:
                Color = cardViewHolder.UserCard.getContext().getResources().getColor(R.color.colorGrey);
                Background = cardViewHolder.UserCard.getContext().getResources().getDrawable(R.drawable
                        .shape_map_percent_background_grey);
                break;
        }
        // A null Background removes any drawable the recycled badge had.
        cardViewHolder.Percent.setBackground(Background);
        // The mapped colour goes to the description text, not to the card, and the description is
        // shown whether or not there is a percent.
        cardViewHolder.Discription.setTextColor(Color);
        cardViewHolder.Discription.setText(Description);
        // The card carries the plain user id, while the chat icon carries the ChatCardTag; each
        // can be read back through getTag.
        cardViewHolder.UserCard.setTag(idUser);
        cardViewHolder.ChatIconImage.setTag(Tag);
        // The context comes from SearchUserMapActivity's static getter rather than from the item
        // view.
        Context context = SearchUserMapActivity.getContext();
        ImageAccesser.setImageAvatar(cardViewHolder.AvaImage, idUserImage, context);
        Integer lastPremiumTime = users.get(i).getVipFinishTime();
        // Premium users get the light yellow card and all others white, set on every bind so a
        // recycled card doesn't keep the other colour.
        if(PremiumUsersChecking.checkPremiumTime(lastPremiumTime)) {
            Integer colorBackgroundUserCard = cardViewHolder.UserCard.getContext().getResources()
                    .getColor(R.color.colorLightYellow);
            cardViewHolder.UserCard.setCardBackgroundColor(colorBackgroundUserCard);
        }else{
            Integer colorBackgroundUserCard = cardViewHolder.UserCard.getContext().getResources()
                    .getColor(R.color.colorWhite);
            cardViewHolder.UserCard.setCardBackgroundColor(colorBackgroundUserCard);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the list's size at the time of each call.
        return users.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static holder that keeps the card_map_search views found once at inflation, so each bind
     * skips findViewById.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder{
        PorterShapeImageView AvaImage;
        TextView Percent;
        TextView NameUser;
        TextView Discription;
        CardView UserCard;
        ImageView ChatIconImage;
        ImageView CheckFavouriteStar;

        CardViewHolder(View itemView) {
            super(itemView);
            AvaImage = itemView.findViewById(R.id.PhotoView);
            Percent = itemView.findViewById(R.id.PercentTextView);
            NameUser = itemView.findViewById(R.id.NameUserView);
            Discription = itemView.findViewById(R.id.DiscriptionView);
            UserCard = itemView.findViewById(R.id.cardSearchMap);
            ChatIconImage = itemView.findViewById(R.id.ChatIconView);
            CheckFavouriteStar = itemView.findViewById(R.id.imageStarCheckFavouriteSearchMap);
        }
    }
}
