/*
 * Shows a list of DataAlbum as rows with a cover image loaded by Picasso and an album title, and
 * opens GaleriActivity for the album a user taps. Binding reads the list by position, and each
 * row's click listener is replaced on every bind.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.activity.GaleriActivity;
import com.norbetix.model.DataAlbum;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListAlbumAdapter extends RecyclerView.Adapter<ListAlbumAdapter.ListViewHolder> {

    /**
     * Keeps the list it was given; later changes by the caller appear only after the matching
     * notify call on the adapter.
     */
    private List<DataAlbum> dataAlbum;
    /**
     * Used only to start GaleriActivity from a row click.
     */
    private Context context;

    public ListAlbumAdapter(List<DataAlbum> dataAlbum, Context context) {
        this.dataAlbum = dataAlbum;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_list_album, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        final DataAlbum dataAl = dataAlbum.get(position);

        Picasso.get().load(dataAl.getCoverAlbum()).into(holder.ivAlbum);
        holder.tvAlbum.setText(dataAl.getJudulAlbum());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GaleriActivity.class);
                // DataAlbum goes in as a Parcelable. The position captured at bind time can go
                // stale if items move without a rebind.
                intent.putExtra("detail_galeri", dataAlbum.get(position));
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return dataAlbum.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAlbum;
        private TextView tvAlbum;

        public ListViewHolder(View itemView) {
            super(itemView);
            ivAlbum = itemView.findViewById(R.id.iv_album);
            tvAlbum = itemView.findViewById(R.id.tv_judul_album);
        }
    }
}
