/*
 * Binds a list of DataVideo items to RecyclerView rows that show only a thumbnail, which Picasso
 * loads from the item's thumbnail URL. A tap on a row builds a web watch address from that item's
 * video id. It hands the address to the system as a view intent, started through the context given
 * to the constructor.
 */
package com.norbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetix.R;
import com.norbetix.model.DataVideo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Video thumbnails; tapping one opens that video by its id in the app that views it.
 */
public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ListViewHolder>
{
    private List<DataVideo> dataVideo;
    private Context context;

    public ListVideoAdapter(List<DataVideo> dataVideo, Context context)
    {
        this.dataVideo = dataVideo;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position)
    {
        // Final so that the click listener below can capture this row's item.
        final DataVideo dVideo = dataVideo.get(position);
        Picasso.get().load(dVideo.getThumbnail()).into(holder.ivThumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_VIEW lets the system choose which installed app handles the watch
                // address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + dVideo.getIdVid()));
                // Starting an activity from a context that is not an Activity needs a new task, so
                // this flag lets the stored context be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return dataVideo.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivThumbnail;

        public ListViewHolder(View itemView)
        {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
