/*
 * Feeds a RecyclerView from a List of MyData, inflating cat_item for each row and filling its
 * title and description. Every bind gives the title a fresh random opaque colour, and the click
 * listener set up in MyViewHolder passes the row position and that colour to the Callback given to
 * the constructor.
 */
package com.nortaria.change_life_spells.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaria.change_life_spells.R;
import com.nortaria.change_life_spells.data.MyData;

import java.util.List;
import java.util.Random;

/**
 * Binds MyData rows to cat_item views. A row click reports its position and its title colour to
 * the Callback.
 */
public class CatAdapter extends RecyclerView.Adapter<CatAdapter.MyViewHolder> {

    private final List<MyData> mCatList;
    private final Callback mCallback;

    public CatAdapter(List<MyData> mCatList, Callback mCallback) {
        this.mCatList = mCatList;
        this.mCallback = mCallback;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        MyData mData = mCatList.get(i);
        myViewHolder.cattitle.setText(mData.getCatname());
        myViewHolder.description.setText(mData.getDesc());

        // Each channel is drawn from 0 to 255 with alpha fixed at 255, so a row gets a new colour
        // every time it is rebound, for example after scrolling away and back.
        Random rnd = new Random();

        int maxRange = 256;
        int red = rnd.nextInt(maxRange);
        int green = rnd.nextInt(maxRange);
        int blue = rnd.nextInt(maxRange);

        int color = Color.argb(maxRange - 1, red, green, blue);
        myViewHolder.cattitle.setTextColor(color);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mCatList.size();
    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is only
     * reused for the same position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface Callback {
        void onItemClick(int position, int color);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cattitle, description;

        public MyViewHolder(View view) {
            super(view);
            cattitle = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);

            // Reads the colour from the title at click time, so the callback gets the colour
            // currently shown; clicks while the holder has no adapter position are dropped.
            view.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    CatAdapter catAdapter = (CatAdapter) getBindingAdapter();
                    if (catAdapter != null) {
                        catAdapter.mCallback.onItemClick(getAdapterPosition(), cattitle.getCurrentTextColor());
                    }
                }
            });
        }
    }
}
