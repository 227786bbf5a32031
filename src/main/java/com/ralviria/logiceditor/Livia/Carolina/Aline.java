/*
 * Shows apps as icon and name in a RecyclerView and sends a tap to the app's store page through
 * Anna.openStore.
 */
package com.ralviria.logiceditor.Livia.Carolina;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.jessica.Juliana;

import java.util.ArrayList;

/**
 * The apps as icon and name; a tap opens the app's store page.
 */
public class Aline extends RecyclerView.Adapter<Aline.Holder> {
    /**
     * Held by reference, so gabrielle's in-place refill shows here once the adapter is notified.
     */
    private final ArrayList<Juliana> apps;
    private final Context context;

    public Aline(ArrayList<Juliana> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here, since RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured as final so the click handler opens the app this row was last bound to.
        final Juliana app = apps.get(position);
        holder.name.setText(app.getAppName());
        Glide.with(context).load(app.getIconPath()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anna.openStore(context, app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Caches the icon and name views so rebinding a recycled row needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appIcon);
            name = (TextView) itemView.findViewById(R.id.appName);
        }
    }
}
