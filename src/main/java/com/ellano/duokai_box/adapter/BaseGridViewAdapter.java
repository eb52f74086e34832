/*
 * Serves as a base for RecyclerView grid adapters that can put one header view at position 0 above
 * items that subclasses create and bind. Every data index is the adapter position minus one when a
 * header is present. On each bind, the row height is reset to wrap its content, and click and
 * long-click handlers are attached when a listener is set. Under a StaggeredGridLayoutManager, the
 * row at layout position 0 spans all columns.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener itemClickListener;
    /**
     * Public and replaced by reference in setItems, so outside code can change the data directly
     * and must then notify the adapter.
     */
    public List<T> items;
    public LayoutInflater inflater;

    private View headerView;
    public Context context;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public BaseGridViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);

        void onItemLongClick(T item, int position);
    }

    /**
     * Does nothing unless a listener is set. The item and data position are captured at bind time;
     * for the header, the item is null and the position is 0. The long click returns false, so it
     * does not consume the event.
     */
    private void setClickListeners(RecyclerView.ViewHolder holder, T item, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(item, position);
                    return false;
                }
            });
        }
    }

    /**
     * Only the first header is accepted; later calls are ignored until removeHeaderView clears it.
     */
    public void addHeaderView(View headerView) {
        if (this.headerView == null) {
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    public void addItem(T data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(data);
        notifyDataSetChanged();
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Turns a holder into a data index, for example layout position 3 with a header gives 2;
        // the header itself gives -1.
        int position = holder.getLayoutPosition();
        if (headerView != null) {
            position = position - 1;
        }
        return position;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        int headSize = 0;
        if (headerView != null) {
            headSize += 1;

        }
        return items.size() + headSize;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            notifyDataSetChanged();

        }
    }

    public void removeItem(T data) {
        items.remove(data);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Resets the height on every bind so a recycled row does not keep a height set by earlier
        // code.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            setClickListeners(holder, null, position);
            return;
        }
        // With a header, adapter position 4 reads items.get(3).
        int itemPosition = headerView != null ? position - 1 : position;
        T item = items.get(itemPosition);
        bindItem(holder, itemPosition, item);
        setClickListeners(holder, item, itemPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T data);

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Layout position 0 is the header when one exists, or otherwise the first item; in either
        // case it takes the full width of a staggered grid.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * A plain wrapper used only for the header view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
