/*
 * Shows each DataSlider's image in an item_slider_home row of a RecyclerView, loading it with
 * Picasso; no other field is bound and rows have no click handling. The list is kept by reference,
 * so its current size is always the item count.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.model.DataSlider;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListSliderHomeAdapter extends RecyclerView.Adapter<ListSliderHomeAdapter.ListViewHolder>
{
    private List<DataSlider> dataSlider;
    private Context context;

    public ListSliderHomeAdapter(List<DataSlider> dataSlider, Context context)
    {
        this.dataSlider = dataSlider;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated against parent for its layout params but not attached, since RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_home, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position)
    {
        DataSlider dSlider = dataSlider.get(position);
        // Picasso fetches the URL in the background, so a recycled row gets the image for its new
        // position once it loads.
        Picasso.get().load(dSlider.getGambar()).into(holder.ivSlider);
    }

    @Override
    public int getItemCount()
    {
        return dataSlider.size();
    }

    /**
     * Holds the single ImageView so each row looks it up once, not on every bind.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivSlider;

        public ListViewHolder(View itemView)
        {
            super(itemView);
            ivSlider = itemView.findViewById(R.id.iv_slider);
        }
    }
}
