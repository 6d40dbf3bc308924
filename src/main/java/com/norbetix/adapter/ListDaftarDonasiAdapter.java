/*
 * Lists donation entries held as DataInfo, showing title, reformatted post date and HTML body
 * text, without an image. Tapping a row starts DetailDaftarDonasiActivity with that entry as an
 * extra. It follows the same bind-by-position pattern as the news adapter, reusing the same
 * DataInfo fields.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.activity.DetailDaftarDonasiActivity;
import com.norbetix.model.DataInfo;
import com.norbetix.utils.DateChange;

import java.util.List;

public class ListDaftarDonasiAdapter extends RecyclerView.Adapter<ListDaftarDonasiAdapter.ListViewHolder> {

    /**
     * The list passed in is used directly; after the caller changes it, the adapter must be
     * notified before rows update.
     */
    private List<DataInfo> dataDaftar;
    private Context context;

    public ListDaftarDonasiAdapter(List<DataInfo> dataDaftar, Context context) {
        this.dataDaftar = dataDaftar;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_daftar_donasi, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // DateChange converts the raw post date; a new one is built on each bind.
        DateChange dateChange = new DateChange();
        final DataInfo dataDaf = dataDaftar.get(position);

        holder.tvJudul.setText(dataDaf.getJudulBerita());
        holder.tvTgl.setText(dateChange.changeFormatDate(dataDaf.getTglPost()));
        // The body is parsed as HTML so tags become formatting instead of visible text.
        holder.tvIsi.setText(Html.fromHtml(dataDaf.getIsiBerita()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailDaftarDonasiActivity.class);
                // The key "detail_donasi" must match what the detail activity reads; DataInfo goes
                // in as a Parcelable.
                intent.putExtra("detail_donasi", dataDaftar.get(position));
                // Required when context is not an Activity, since starting an activity from such a
                // context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list yields no rows.
        return dataDaftar.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvJudul, tvTgl, tvIsi;

        public ListViewHolder(View itemView) {
            super(itemView);
            tvJudul = itemView.findViewById(R.id.tv_judul);
            tvTgl = itemView.findViewById(R.id.tv_tgl);
            tvIsi = itemView.findViewById(R.id.tv_isi);
        }
    }
}
