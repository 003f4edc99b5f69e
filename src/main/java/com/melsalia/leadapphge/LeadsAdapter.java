/*
 * Binds a list of Lead objects to RecyclerView rows that show a substatus icon, a name line and an
 * address line. Row taps go to the ClickListener passed to the constructor, with the adapter
 * position, so the caller decides what a tap opens. The call icon appears when either phone number
 * is non-empty and opens a dialog whose rows start the dialer with that number. The list is held
 * by reference and may be null, in which case the adapter reports no rows.
 */
package com.melsalia.leadapphge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsalia.leadapphge.model.Lead;

import java.util.List;

public class LeadsAdapter  extends RecyclerView.Adapter<LeadsAdapter.MyViewHolder> {
    public ClickListener clickListener;
    public List<Lead> leadList;
    Dialog dialog;
    public RestAPI restMapService;
    public Context context;

    public interface ClickListener {
        void  onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, address;
        public ImageView iv_callbutton;
        public ImageView substatus_icon;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            address = (TextView) view.findViewById(R.id.address);
            iv_callbutton = (ImageView) view.findViewById(R.id.iv_call);
            substatus_icon = (ImageView) view.findViewById(R.id.img_substatus);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener receives whatever getAdapterPosition returns. For a row pending removal
            // that is RecyclerView.NO_POSITION (-1).
            clickListener.onItemClick(getAdapterPosition());
        }
    }
    public LeadsAdapter(List<Lead> dataList, ClickListener clickListener, Context context) {
        this.clickListener = clickListener;
        this.leadList = dataList;
        this.context = context;
        restMapService = Helper.getMapService(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leads_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Lead lead = leadList.get(position);

        // A null substatus and any code not listed both get ld_new, the same icon as code 0.
        if(lead.getSubstatus() != null) {
            switch (lead.getSubstatus()) {
                case 0:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ld_new));
                    break;
                case 11:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cb));
                    break;
                case 13:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ni_new));
                    break;
                case 12:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.nh_new));
                    break;
                case 20:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.hp));
                    break;
                case 19:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dnc_new));
                    break;

                default:
                    holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ld_new));
                    break;
            }
        }
        else
        {
            holder.substatus_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ld_new));
        }




        // A null job type, or one whose first entry is 0, takes this branch. An empty array goes
        // to the else branch. Here the name appears only when both parts are non-null, and
        // otherwise the title is blank.
        if(lead.getJob_type() == null || (lead.getJob_type().length > 0 && lead.getJob_type()[0] == 0)) {
            if (lead.getFirst_name()!= null && lead.getLast_name() != null)
                holder.title.setText(lead.getFirst_name() + " " + lead.getLast_name());
            else
                holder.title.setText("");
            holder.address.setText(lead.getAddress1() + " " + lead.getAddress2() + " " + lead.getCity() + " " + lead.getState() + " " + lead.getZip());
        } else {
            // A null or empty first name gives a blank title. When both names are non-null, the
            // next setText overrides this value, so this text only stays when the last name is
            // null.
            holder.title.setText(lead.getFirst_name() == null || lead.getFirst_name().isEmpty() ? "" : lead.getFirst_name() + " " + lead.getLast_name());
            if(lead.getFirst_name()!= null && lead.getLast_name() != null)
                holder.title.setText(lead.getFirst_name() + " " + lead.getLast_name());
            holder.address.setText(lead.getAddress1() + " " + lead.getAddress2() + " " + lead.getCity() + " " + lead.getState() + " " + lead.getZip());
        }

        // INVISIBLE instead of GONE keeps the icon's space, so rows line up whether or not a
        // number exists.
        if ((lead.getPhone2() != null && !lead.getPhone2().isEmpty())||(lead.getPhone1() != null && !lead.getPhone1().isEmpty()))
            holder.iv_callbutton.setVisibility(View.VISIBLE);
        else
            holder.iv_callbutton.setVisibility(View.INVISIBLE);

        // Set on every bind, so a recycled holder's listener always uses the lead currently bound
        // to it.
        holder.iv_callbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(lead.getPhone1(),lead.getPhone2());
            }
        });


    }

    @Override
    public int getItemCount() {

        Log.d("LEadlist",String.valueOf(leadList));
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        if(leadList== null)
        return 0;
        else
            return leadList.size();
    }

    /**
     * Each call builds a new dialog and replaces the dialog field. A null or empty number hides its
     * row.
     */
    public void showDialog(final String phone1, final String phone2){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.call_item);

        TextView tv_call_one = (TextView) dialog.findViewById(R.id.tv_call_one);
        TextView tv_call_two = (TextView) dialog.findViewById(R.id.tv_call_two);
        tv_call_one.setText(phone1);
        tv_call_two.setText(phone2);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A row is hidden only when its number is null or empty. With both empty the dialog shows
        // just the close icon.
        if(TextUtils.isEmpty(phone1))
            tv_call_one.setVisibility(View.GONE);
        if(TextUtils.isEmpty(phone2))
            tv_call_two.setVisibility(View.GONE);

        tv_call_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone1));
                context.startActivity(intent);
            }
        });
        tv_call_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phone2));
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}
