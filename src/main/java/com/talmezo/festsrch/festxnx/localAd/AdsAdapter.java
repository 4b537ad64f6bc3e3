/*
 * Binds a list of more-apps records to rows of adapter_more_app_item. onCreateViewHolder inflates
 * a row and keeps its name TextView in a ViewHolder. onBindViewHolder fills that view from the
 * record at the position and sets a click that passes the record's package name to
 * CommandAppUtil.command.
 */
package com.talmezo.festsrch.festxnx.localAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.MoreApp_Data;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.utils.CommandAppUtil;

import java.util.List;

/**
 * One row per app of the more-apps data: its name; a tap opens its store page.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept as passed and read directly by getItemCount and onBindViewHolder, so a null list fails
     * on the first layout pass.
     */
    private final List<MoreApp_Data> apps;

    public AdsAdapter(Context context, List<MoreApp_Data> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's root parameters are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below captures the record bound now; when the holder is rebound it
        // gets a new listener.
        final MoreApp_Data app = apps.get(position);
        holder.name.setText(app.getApp_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandAppUtil.command(context, app.getApp_packageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.more_app_name);
        }
    }
}
