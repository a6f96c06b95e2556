/*
 * Shows the user's discount cards in a RecyclerView, one card layout per Card. Binding writes the
 * name and either a "-N%" discount or the description. It turns the card's stored colour resource
 * id into a background colour, and loads the brand image through ImageAccesser with the context
 * from DiscCardActivity. The delete button is tagged with the card id so it can be read back
 * through getTag.
 */
package com.tortatix.cards2.ui.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.cards2.ui.DiscCardActivity;
import com.tortatix.cards2.ui.R;
import com.tortatix.cards2.utils.ImageAccesser;

import io.swagger.client.model.Brand;
import io.swagger.client.model.Card;

import java.util.List;

public class RVCardAdapter extends RecyclerView.Adapter<RVCardAdapter.CardViewHolder> {

    /**
     * Caller's list, held by reference; adapter positions index straight into it.
     */
    List<Card> cards;

    public RVCardAdapter(List<Card> cards){
        this.cards = cards;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card, viewGroup, false);
        CardViewHolder cvh = new CardViewHolder(v);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        cardViewHolder.companyName.setText(cards.get(i).getName());

        Integer percent = cards.get(i).getPercent();
        String description = cards.get(i).getDescription();
        Integer Color = cards.get(i).getColor();

        // A null percent falls back to the description, shown at text size 16; a percent gets the
        // layout's size 28 back, as the row may be recycled.
        if( percent != null) {
            // For example, a percent of 15 is shown as "-15%".
            cardViewHolder.percent.setText("-" + percent + "%");
            cardViewHolder.percent.setTextSize(28);
        }
        else{
            cardViewHolder.percent.setText(description);
            cardViewHolder.percent.setTextSize(16);
        }
        // The card id stored on the delete button is what getTag returns for that row.
        cardViewHolder.Delbutton.setTag(cards.get(i).getIdCard());
        // Map the stored colour resource id to the colour shown on the card
        switch (Color) {
            // Color must not be null, since switching on a null Integer throws
            // NullPointerException. Several ids map to a different colour: a stored colorPurple is
            // drawn as colorTurquoise, colorPrimary as colorPurple, colorPrimaryDark as colorRed,
            // colorLightYellow as colorOrange, colorMoreLightPurple as colorPink and
            // colorTurquoise as colorYellow. Black, blue, green and grey keep their own colour.
            case R.color.colorBlack:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorBlack);
                break;
            case R.color.colorPurple:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorTurquoise);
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
            case R.color.colorGrey:
                Color = cardViewHolder.cv.getContext().getResources().getColor(R.color.colorGrey);
                break;
        }
        // The resolved colour value, not the resource id, is what the card background receives for
        // every matched case.
        cardViewHolder.cv.setCardBackgroundColor(Color);
        // The brand is optional, so idBrand stays null when the card has no brand, and
        // ImageAccesser receives null. The recycled row's image is cleared first.
        cardViewHolder.brandImage.setImageDrawable(null);
        Integer idBrand = null;
        Brand brand = cards.get(i).getCardIdBrand();
        if(brand != null ) {
            idBrand = brand.getIdBrand();
        }
        // The context comes from DiscCardActivity's static getter rather than from the item view.
        Context context = DiscCardActivity.getContext();
        ImageAccesser.setImageBrand(cardViewHolder.brandImage, context, idBrand);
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
     * Static holder that keeps the card layout's views found once at inflation, so each bind skips
     * findViewById.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        TextView companyName;
        TextView percent;
        ImageButton Delbutton;
        ImageView brandImage;

        CardViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.dis_card);
            companyName = itemView.findViewById(R.id.company_name);
            percent = itemView.findViewById(R.id.percent);
            Delbutton = itemView.findViewById(R.id.DeleteBtn);
            brandImage = itemView.findViewById(R.id.BrandImageView);
        }
    }
}
