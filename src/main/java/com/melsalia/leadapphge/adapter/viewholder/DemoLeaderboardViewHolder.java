/*
 * RecyclerView holder that looks up the name, demo and office text views once per inflated row, so
 * binding can set them without repeated findViewById calls.
 */
package com.melsalia.leadapphge.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsalia.leadapphge.R;

public class DemoLeaderboardViewHolder extends RecyclerView.ViewHolder {
    public TextView name, demo, office;

    public DemoLeaderboardViewHolder(View view) {
        super(view);
        name = view.findViewById(R.id.tv_name);
        demo = view.findViewById(R.id.tv_demo);
        office = view.findViewById(R.id.tv_office);
    }
}
