/*
 * Supplies the rows of a spinner of ViewType entries, and the closed spinner and its dropdown are
 * drawn the same way because both go through getCustomView. Each row shows the entry's view name,
 * and its icon is picked by list position, not by the entry's content. Positions 1 to 6 each get a
 * fixed drawable, while position 0 and any later position keep whatever image the row layout
 * defines. Reordering the list passed in therefore changes which entry shows which icon.
 */
package com.melsalia.leadapphge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalia.leadapphge.model.ViewType;

import java.util.List;

public class CustomSpinner extends ArrayAdapter<ViewType> {

    /**
     * Kept so getCustomView can reach the inflater service and drawable resources.
     */
    private Context context;
    /**
     * The same list handed to super, so the positions the spinner asks for are valid indexes into
     * it.
     */
    private List<ViewType> objects;

    public CustomSpinner(Context context, int resource, List<ViewType> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * convertView is not reused: a new row is inflated on every call, so no state carries over
     * from an earlier row.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.viewtype_item, parent, false);
        TextView names = (TextView) row.findViewById(R.id.spinner_title);
        ImageView image = (ImageView) row.findViewById(R.id.spinner_image);
        names.setText(objects.get(position).getViewName());

        if(position==0){
            // the first entry has no icon

        }else if(position==1){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.nh_new));
        }else if(position==2){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.hp));
        }else if(position==3){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.cb));
        }else if(position==4){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.ni_new));
        }else if(position==5){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.ld_new));
        }else if(position==6){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.dnc_new));
        }

        return row;
    }
}
