/*
 * Displays a grid or list of DataSlider images and, on tap, opens a dialog with the same image in
 * a PhotoView. Unlike the other adapters, the click listener is attached once per holder in its
 * constructor and looks up the tapped item with getAdapterPosition when the click happens, so it
 * follows the current position rather than the one at bind time.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.norbetix.R;
import com.norbetix.model.DataSlider;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListGaleriAdapter extends RecyclerView.Adapter<ListGaleriAdapter.ListViewHolder> {

    private List<DataSlider> dataGaleri;
    private Context context;

    public ListGaleriAdapter(List<DataSlider> dataGaleri, Context context) {
        this.dataGaleri = dataGaleri;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_galeri, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Binding only loads the image; the click behaviour lives in the holder.
        DataSlider dataGal = dataGaleri.get(position);

        Picasso.get().load(dataGal.getGambar()).into(holder.ivFoto);
    }

    @Override
    public int getItemCount() {
        return dataGaleri.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView ivFoto;

        public ListViewHolder(View itemView) {
            super(itemView);
            ivFoto = itemView.findViewById(R.id.iv_foto);
            // Registered once per holder instead of on each bind, which is why onClick must look
            // the position up itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The dialog is built from the tapped view's context rather than the adapter's stored
            // one.
            Context context = view.getContext();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Inflated with no parent because the dialog supplies the container once setView is
            // called.
            final View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_galeri, null);
            PhotoView imageView = dialogView.findViewById(R.id.imageView);
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
            // during a pending layout; there is no photo to show then.
            int itemPosition = getAdapterPosition();
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            DataSlider dataGal = dataGaleri.get(itemPosition);

            // PhotoView shows the full image with zoom and pan support from that library; the URL
            // is the same one bound in the row.
            Picasso.get().load(dataGal.getGambar()).into(imageView);

            builder.setView(dialogView);
            // A new dialog is built on each tap; nothing keeps a reference, so closing it just
            // discards it.
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
