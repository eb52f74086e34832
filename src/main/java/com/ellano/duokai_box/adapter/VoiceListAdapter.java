/*
 * Shows a list of voice options, each row taking its name and background from its VoiceInfo, and
 * tracks one selected row. The selection is held in selectedPosition and showSelection: the
 * selected row always shows its check icon, and shows its highlight frame only while showSelection
 * is true. Tapping a row selects it, turns the highlight on and reports the position to the
 * OnClickItemListener. The host can also move or hide the selection directly through the two
 * setters, each of which redraws all rows.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.VoiceInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.ViewHolder> {
    private Context context;
    private List<VoiceInfo> voices;
    private List<VoiceInfo> itemVoices = new ArrayList<>();
    private OnClickItemListener listener;
    /**
     * Defaults to 0, so the first row shows the check icon before any tap; its frame stays hidden
     * until showSelection becomes true.
     */
    private int selectedPosition = 0;
    private boolean showSelection;

    public VoiceListAdapter(Context context, List<VoiceInfo> voices) {
        this.context = context;
        this.voices = voices;
    }

    @Override
    public VoiceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_voice_list, parent, false);
        VoiceListAdapter.ViewHolder viewHolder = new VoiceListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VoiceListAdapter.ViewHolder holder, int position) {
        VoiceInfo voiceInfo = voices.get(position);
        holder.nameView.setText(voiceInfo.voiceName);
        holder.backgroundLayout.setBackgroundResource(voiceInfo.voiceBg);
        // Non-selected rows hide both the icon and the frame explicitly, because holders are
        // recycled and may still carry an earlier selection.
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (showSelection) {
                holder.backgroundFrame.setVisibility(View.VISIBLE);
            } else {
                holder.backgroundFrame.setVisibility(View.GONE);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.backgroundFrame.setVisibility(View.GONE);
        }
        // The lambda captures the bind-time position, and that position is what selectItem and the
        // listener receive.
        holder.itemView.setOnClickListener(v -> selectItem(position, v));
    }

    /**
     * Every row is rebound because both the old and the new selected row change. For example,
     * moving from row 0 to row 2 hides row 0's check icon and shows row 2's.
     */
    private void selectItem(int position, View view) {
        selectedPosition = position;
        notifyDataSetChanged();
        showSelection = true;
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView nameView;
        RelativeLayout backgroundLayout;
        FrameLayout backgroundFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.img_sel);
            nameView = itemView.findViewById(R.id.tv_voice);
            backgroundLayout = itemView.findViewById(R.id.rl_voice_bg);
            backgroundFrame = itemView.findViewById(R.id.fl_bg);
        }
    }

    public interface OnClickItemListener {
        void onItemClick(int position);
    }
}
