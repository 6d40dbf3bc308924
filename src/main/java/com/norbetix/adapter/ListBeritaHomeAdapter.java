/*
 * Renders DataInfo news items as rows with an image, a title, a reformatted post date and an HTML
 * body, and opens DetailActivity for the tapped item. Each bind builds a DateChange to convert the
 * date and sets a fresh click listener that reads the item back from the list at the bound
 * position.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.activity.DetailActivity;
import com.norbetix.model.DataInfo;
import com.norbetix.utils.DateChange;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListBeritaHomeAdapter extends RecyclerView.Adapter<ListBeritaHomeAdapter.ListViewHolder> {

    /**
     * Kept as passed in; the caller must notify the adapter after changing it.
     */
    private List<DataInfo> dataBerita;
    private Context context;

    public ListBeritaHomeAdapter(List<DataInfo> dataBerita, Context context) {
        this.dataBerita = dataBerita;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so RecyclerView can attach the row when it places it.
        View view = inflater.inflate(R.layout.item_list_berita, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // A new DateChange is made for every bound row; it converts the raw post date into display
        // text.
        DateChange dateChange = new DateChange();
        final DataInfo dataBer = dataBerita.get(position);

        Picasso.get().load(dataBer.getGambarBerita()).into(holder.ivBerita);
        holder.tvJudul.setText(dataBer.getJudulBerita());
        holder.tvTgl.setText(dateChange.changeFormatDate(dataBer.getTglPost()));
        // Html.fromHtml turns the body's markup into styled text, so tags are rendered rather than
        // shown literally.
        holder.tvIsi.setText(Html.fromHtml(dataBer.getIsiBerita()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // DataInfo goes in as a Parcelable. The extra key "detail_berita" has to match the
                // key DetailActivity reads.
                intent.putExtra("detail_berita", dataBerita.get(position));
                // Needed because the stored context may not be an Activity, in which case starting
                // an activity requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The RecyclerView shows exactly as many rows as the list holds; an empty list shows none.
        return dataBerita.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivBerita;
        private TextView tvJudul, tvTgl, tvIsi;

        public ListViewHolder(View itemView) {
            super(itemView);
            ivBerita = itemView.findViewById(R.id.iv_berita);
            tvJudul = itemView.findViewById(R.id.tv_judul_berita);
            tvTgl = itemView.findViewById(R.id.tv_tgl_berita);
            tvIsi = itemView.findViewById(R.id.tv_isi_berita);
        }
    }
}
