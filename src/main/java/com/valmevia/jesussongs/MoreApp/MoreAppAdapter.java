/*
 * Binds MoreAppModel entries to rows inflated from more_app_item. Each row shows the entry's name
 * and image, and a tap on the row opens the entry's URL. The list is held by reference, so changes
 * the caller makes to it appear only after the adapter is notified or set again. The context
 * passed in is the one used to start the viewing activity.
 */
package com.valmevia.jesussongs.MoreApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevia.jesussongs.R;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    List<MoreAppModel> list;
    Context context;

    public MoreAppAdapter(List<MoreAppModel> list,Context context) {
        this.list = list;
        this.context =context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView itself does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so that the click listener below can capture the model bound at this position.
        final MoreAppModel moreAppModel = list.get(position);

        holder.textView.setText(moreAppModel.getName());
        holder.imageView.setImageResource(moreAppModel.getImage());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(moreAppModel.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per row, so a rebind only sets text, image and listener.
     */
    static class Holder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;
        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.more_app_image);
            textView = itemView.findViewById(R.id.more_appTxt);
            relativeLayout =itemView.findViewById(R.id.more_pp_relativeLayout);
        }
    }

    public void openApp(String url) {
        // Opens the URL in whatever activity handles ACTION_VIEW for it; the stored context must
        // be able to start activities.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


}
