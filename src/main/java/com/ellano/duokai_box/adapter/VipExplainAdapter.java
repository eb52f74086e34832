/*
 * Lists VIP features from a list of string keys, turning each key into a localized name and a
 * mipmap icon. Binding walks an if-else chain that compares the key at the row's position against
 * ten fixed keys and sets the matching string resource and image. The list is supplied once in the
 * constructor and read by both the item count and binding.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;

import java.util.List;

public class VipExplainAdapter extends RecyclerView.Adapter<VipExplainAdapter.ViewHolder> {

    private Context context;
    /**
     * Each element is expected to be one of the keys tested in onBindViewHolder, and the order of
     * this list decides the order of the rows.
     */
    private List<String> items;
    private OnClickListener listener;

    public VipExplainAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VipExplainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates the row without attaching it to the parent, because RecyclerView adds the row
        // itself.
        View view = inflater.inflate(R.layout.vips_item, parent, false);
        VipExplainAdapter.ViewHolder viewHolder = new VipExplainAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VipExplainAdapter.ViewHolder holder, int position) {
        // Keys are compared exactly and case-sensitively with equals, so elements must be
        // non-null. A key matching no branch leaves both the name and the icon untouched.
        String key = items.get(position);
        if (key.equals("wxdk")) {
            holder.nameView.setText(context.getString(R.string.wuxian_duokai));
            holder.iconView.setImageResource(R.mipmap.tubiao_duok);
        } else if (key.equals("mgg")) {
            holder.nameView.setText(context.getString(R.string.no_ads));
            holder.iconView.setImageResource(R.mipmap.tubiao_mgg);
        } else if (key.equals("zmkjfs")) {
            holder.nameView.setText(context.getString(R.string.zhuomian_short));
            holder.iconView.setImageResource(R.mipmap.tubiao_zhuom);
        } else if (key.equals("xndw")) {
            holder.nameView.setText(context.getString(R.string.xuni_location));
            holder.iconView.setImageResource(R.mipmap.tubiao_xndw);
        } else if (key.equals("ghtb")) {
            holder.nameView.setText(context.getString(R.string.exchange_logo));
            holder.iconView.setImageResource(R.mipmap.tubiao_ghtb);
        } else if (key.equals("wxspxz")) {
            holder.nameView.setText(context.getString(R.string.video_download));
            holder.iconView.setImageResource(R.mipmap.tubiao_spxz);
        } else if (key.equals("kfyxfw")) {
            holder.nameView.setText(context.getString(R.string.kefu_youxian));
            holder.iconView.setImageResource(R.mipmap.tubiao_kefu);
        } else if (key.equals("yys")) {
            holder.nameView.setText(context.getString(R.string.app_lock));
            holder.iconView.setImageResource(R.mipmap.tubiao_yys);
        } else if (key.equals("mnjx")) {
            holder.nameView.setText(context.getString(R.string.moni_jixing));
            holder.iconView.setImageResource(R.mipmap.tubiao_mnjx);
        } else if (key.equals("hbpt")) {
            holder.nameView.setText(context.getString(R.string.poster_pintu));
            holder.iconView.setImageResource(R.mipmap.tubiao_hbpt);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the name text view and the icon view, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvVipName);
            layout = itemView.findViewById(R.id.rl_vip);
            iconView = itemView.findViewById(R.id.item_app_icon);
        }

    }

    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
