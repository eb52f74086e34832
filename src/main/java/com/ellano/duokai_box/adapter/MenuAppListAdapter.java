/*
 * Lists menu entries taken from ad data, each with a title, a subtitle and a logo loaded by Glide.
 * The entry's extra value decides the row type. "device" and "yys" rows show an on/off image read
 * from the preference keys mn_switch_select and mn_yys_select, and both default to off. Tapping a
 * row passes its position and data to the listener set with setListener. The on/off image reflects
 * the preference only when the row is bound, so a caller that changes a preference has to rebind
 * the list to show it.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.AppAdInfo;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.List;

public class MenuAppListAdapter extends RecyclerView.Adapter<MenuAppListAdapter.ViewHolder> {
    private Context context;
    private OnClickListener listener;
    /**
     * Kept by reference from the constructor; its size sets the row count.
     */
    private List<AppAdInfo.DataBeanX.DataBean> ads;

    public MenuAppListAdapter(Context context,List<AppAdInfo.DataBeanX.DataBean> ads) {
        this.context=context;
       this.ads=ads;
    }

    @NonNull
    @Override
    public MenuAppListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_app, parent, false);
        return new MenuAppListAdapter.ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView subtitleText;
        ImageView logoView;
        ImageView deviceIcon;
        ImageView yysIcon;
        ImageView newIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_title);
            subtitleText=itemView.findViewById(R.id.tv_sub_title);
            logoView=itemView.findViewById(R.id.img_logo);
            deviceIcon=itemView.findViewById(R.id.img_device);
            yysIcon=itemView.findViewById(R.id.img_yys);
            newIcon=itemView.findViewById(R.id.img_new);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuAppListAdapter.ViewHolder holder, int position) {
        final AppAdInfo.DataBeanX.DataBean data=ads.get(position);

        holder.titleText.setText(data.getTitle());
        holder.subtitleText.setText(data.getSubhead());
        // extra is compared as a plain string, so only the exact values "device" and "yys" give a
        // row a toggle image.
        final String type=data.getExtra();
        // Shows the device toggle image, gongju_kai when the stored flag is true and gongju_guan
        // otherwise.
        if(type.equals("device")){
            holder.deviceIcon.setVisibility(View.VISIBLE);
          boolean isAdd=SharePreferencesUtils.getInstance().getBoolean("mn_switch_select",false);
          if(isAdd){
              holder.deviceIcon.setImageResource(R.mipmap.gongju_kai);
          }else {
              holder.deviceIcon.setImageResource(R.mipmap.gongju_guan);
          }
        }else {
            // Hidden for every other type, so a recycled row does not keep a toggle image from an
            // earlier entry.
            holder.deviceIcon.setVisibility(View.GONE);

        }
        // The same pattern as above, read from the mn_yys_select preference.
        if(type.equals("yys")){
            holder.yysIcon.setVisibility(View.VISIBLE);
            boolean isAdd=SharePreferencesUtils.getInstance().getBoolean("mn_yys_select",false);
            if(isAdd){
                holder.yysIcon.setImageResource(R.mipmap.gongju_kai);
            }else {
                holder.yysIcon.setImageResource(R.mipmap.gongju_guan);
            }
        }else {
            holder.yysIcon.setVisibility(View.GONE);
        }
        // Decodes the logo at 300×300 with 30-pixel rounded corners, whatever the size of the
        // image view.
        RequestOptions requestOptions=RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300,300);
        Glide.with(context)
                .load(data.getImg())
                .apply(requestOptions)
                .into(holder.logoView);

        // The listener gets the position captured at bind time together with the entry's data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position,data);
            }
        });


    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position, AppAdInfo.DataBeanX.DataBean data);
    }
}
