/*
 * List adapter that shows a list of strings, marking one selected row with an indicator icon and
 * showing a second icon whose drawable is found from the row's text. getView reuses recycled rows
 * through a ViewHolder kept in each view's tag. The selected index comes from the constructor or
 * from reinitialize.
 */
package com.melsalia.leadapphge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class QuickDateAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> objects = new ArrayList<String>();
    private LayoutInflater layoutInflater;
    // index of the selected item
    int selectedposition = 0;

    /**
     * Leaves context and inflater null, yet getView needs both, and only the three-argument
     * constructor sets them.
     */
    public QuickDateAdapter() {
    }

    public QuickDateAdapter(Context context, ArrayList<String> objects, int selectionposition) {
        this.context = context;
        this.objects = objects;
        this.selectedposition = selectionposition;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sets the selected position
     */
    public void reinitialize(int pos) {
        // Only the index is stored; rows show the change the next time getView runs, such as after
        // notifyDataSetChanged.
        this.selectedposition = pos;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Caches a row's three child views so recycled rows skip findViewById.
     */
    protected class ViewHolder {
        private TextView text1;
        private ImageView ivNotificatinType, leadsIcon;

        public ViewHolder(View view) {
            ivNotificatinType = (ImageView) view.findViewById(R.id.iv_notificatinType);
            leadsIcon = (ImageView) view.findViewById(R.id.leadsIcon);
            text1 = (TextView) view.findViewById(R.id.text1);
        }

    }

    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        ViewHolder viewHolder;

        // A null view means no recycled row is available, so one is inflated and its holder stored
        // as the tag; otherwise the tag already holds the holder made earlier.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.custom_list, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.text1.setText(objects.get(position));

        if (selectedposition == position) {
            viewHolder.ivNotificatinType.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays in the same
            // place.
            viewHolder.ivNotificatinType.setVisibility(View.INVISIBLE);
        }

        // icon drawable is looked up by the lowercased item text
        String leadIconName = objects.get(position).toLowerCase();
        // getIdentifier returns 0 when no drawable has that name; for item text "Abc" it looks up
        // the drawable named "abc".
        int imageResId = context.getResources().getIdentifier(leadIconName, "drawable", context.getPackageName());
        if (imageResId != 0) {
            viewHolder.leadsIcon.setVisibility(View.VISIBLE);
            viewHolder.leadsIcon.setImageDrawable(context.getResources().getDrawable(imageResId));
        } else {
            viewHolder.leadsIcon.setVisibility(View.INVISIBLE);
        }

        return v;
    }
}
