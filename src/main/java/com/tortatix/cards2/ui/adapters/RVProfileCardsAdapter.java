/*
 * Lists the discount cards shown on a user's profile, one card_profile_user item per Card. Binding
 * writes the card name and either a "-N%" discount or the description. It turns the card's stored
 * colour resource id into a background colour, and loads the brand image through ImageAccesser
 * using ProfileUserActivity's static context. These rows set no tags and have no delete button.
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

import com.tortatix.cards2.ui.ProfileUserActivity;
import com.tortatix.cards2.ui.R;
import com.tortatix.cards2.utils.ImageAccesser;

import io.swagger.client.model.Brand;
import io.swagger.client.model.Card;

import java.util.List;

public class RVProfileCardsAdapter extends RecyclerView.Adapter<RVProfileCardsAdapter.CardViewHolder> {

    /**
     * Caller's list, held by reference; adapter positions index straight into it.
     */
    List<Card> cards;

    public RVProfileCardsAdapter(List<Card> cards){
        this.cards = cards;
    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_profile_user, viewGroup, false);
        CardViewHolder cvh = new CardViewHolder(v);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        // The card's own name is written to the brand-name field.
        cardViewHolder.BrandName.setText(cards.get(i).getName());

        Integer Percent = cards.get(i).getPercent();
        String Description = cards.get(i).getDescription();
        Integer Color = cards.get(i).getColor();

        // A null percent shows the description at size 16; a percent gets the layout's size 28
        // back, as the row may be recycled.
        if( Percent != null)
        {
            // For example, a percent of 7 is shown as "-7%".
            cardViewHolder.Percent.setText("-" + Percent + "%");
            cardViewHolder.Percent.setTextSize(28);
        }
        else {
            cardViewHolder.Percent.setTextSize(16);
            cardViewHolder.Percent.setText(Description);
        }

        // Map the stored colour resource id to the colour shown on the card
        switch (Color) {
            // Color must not be null, since switching on a null Integer throws
            // NullPointerException. Several ids map to a different colour: a stored colorPrimary
            // is drawn as colorPurple, colorPrimaryDark as colorRed, colorLightYellow as
            // colorOrange, colorMoreLightPurple as colorPink, colorTurquoise as colorYellow and
            // colorPurple as colorTurquoise. Black, blue, green and grey keep their own colour.
            case R.color.colorBlack:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorBlack);
                break;
            case R.color.colorBlue:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorBlue);
                break;
            case R.color.colorGreen:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorGreen);
                break;
            case R.color.colorPrimary:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorPurple);
                break;
            case R.color.colorPrimaryDark:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorRed);
                break;
            case R.color.colorLightYellow:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorOrange);
                break;
            case R.color.colorMoreLightPurple:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorPink);
                break;
            case R.color.colorTurquoise:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorYellow);
                break;
            case R.color.colorPurple:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorTurquoise);
                break;
            case R.color.colorGrey:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorGrey);
                break;
        }
        // The resolved colour value, not the resource id, is what the card background receives for
        // every matched case.
        cardViewHolder.cv.setCardBackgroundColor(Color);
        // The brand may be missing, and then a null id is passed to ImageAccesser. The recycled
        // row's image is cleared first.
        cardViewHolder.BrandImage.setImageDrawable(null);
        Integer idBrand = null;
        Brand brand = cards.get(i).getCardIdBrand();
        if(brand != null ) {
            idBrand = brand.getIdBrand();
        }
        // The context comes from ProfileUserActivity's static getter rather than from the item
        // view.
        Context context = ProfileUserActivity.getContext();
        ImageAccesser.setImageBrand(cardViewHolder.BrandImage, context, idBrand);
    }

    @Override
    public int getItemCount() {
        // Row count is the list's size at the time of each call.
        return cards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Static holder that keeps the profile card views found once at inflation, so each bind skips
     * findViewById.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        TextView Percent;
        TextView BrandName;
        ImageView BrandImage;

        CardViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.profile_dis_card);
            Percent = itemView.findViewById(R.id.profile_percent);
            BrandName = itemView.findViewById(R.id.profile_brand_name);
            BrandImage = itemView.findViewById(R.id.BrandImageProfileCard);
        }
    }
}
