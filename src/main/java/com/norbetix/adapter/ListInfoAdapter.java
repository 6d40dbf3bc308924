/*
 * Binds a list of DataInfo items to item_list rows in a RecyclerView, and opens DetailActivity
 * with the tapped item. onCreateViewHolder inflates a row, and ListViewHolder looks up its four
 * views once. onBindViewHolder then fills them from the item at the given position and sets the
 * click listener. The constructor keeps the caller's list by reference, so the caller and this
 * adapter share it, and getItemCount reads its size on every call.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.activity.DetailActivity;
import com.norbetix.model.DataInfo;
import com.norbetix.utils.DateChange;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListInfoAdapter extends RecyclerView.Adapter<ListInfoAdapter.ListViewHolder>
{
    /**
     * Same list object the caller passed in. Item count and binding both read it directly.
     */
    private List<DataInfo> dataInfo;
    /**
     * Used only to start DetailActivity from a row click.
     */
    private Context context;

    public ListInfoAdapter(List<DataInfo> dataInfo, Context context)
    {
        this.dataInfo = dataInfo;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Parent is passed so the root's layout params from the XML apply, but attachToRoot is
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position)
    {
        DateChange dc = new DateChange();
        final DataInfo dInfo = dataInfo.get(position);
        // Picasso loads the image URL in the background and sets it on the ImageView when it
        // arrives, so binding does not wait for the network.
        Picasso.get().load(dInfo.getGambarBerita()).into(holder.ivGambar);
        holder.tvJudul.setText(dInfo.getJudulBerita());
        holder.tvTgl.setText(dc.changeFormatDate(dInfo.getTglPost()));
        // Turns HTML markup in the body into styled text, so tags are not shown literally.
        holder.tvIsi.setText(Html.fromHtml(dInfo.getIsiBerita()));

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent detailBerita = new Intent(context, DetailActivity.class);
                // DataInfo goes in as a Parcelable. It reads by the position captured at bind
                // time, not the holder's current position.
                detailBerita.putExtra("detail_berita", dataInfo.get(position));
                // NEW_TASK lets startActivity work when context is not an Activity, for example an
                // application context.
                detailBerita.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailBerita);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Read live from the shared list, so it follows whatever the caller has put in it.
        return dataInfo.size();
    }

    /**
     * Caches the findViewById results, so each inflated row looks up its views once rather than on
     * every bind.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivGambar;
        private TextView tvJudul, tvTgl, tvIsi;

        public ListViewHolder(View itemView)
        {
            super(itemView);

            ivGambar = itemView.findViewById(R.id.iv_gambar);
            tvJudul = itemView.findViewById(R.id.tv_judul);
            tvTgl = itemView.findViewById(R.id.tv_tgl);
            tvIsi = itemView.findViewById(R.id.tv_isi);
        }
    }
}
