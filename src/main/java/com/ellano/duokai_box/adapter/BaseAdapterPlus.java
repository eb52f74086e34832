/*
 * Gives ListView and Spinner adapters a shared item list, with rows built and filled by subclasses
 * through createView and bindView. Both getView and getDropDownView reuse the convertView when
 * there is one, create a view otherwise, and then bind the item at that position. The add, insert,
 * remove and replace methods change only the list and never call notifyDataSetChanged, so the
 * caller must do so afterwards.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 增强的BaseAdapter
 */
public abstract class BaseAdapterPlus<T> extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater inflater;
    protected Context context;


    /**
     * Keeps a row view and its context so subclasses can look up child views once.
     */
    public static class BaseViewHolder {
        protected View itemView;
        protected Context context;

        public BaseViewHolder(final View itemView) {
            this.itemView = itemView;
            this.context = itemView.getContext();
        }

        @SuppressWarnings("unchecked")
        protected <T extends View> T findView(int id) {
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException at the assignment.
            return (T) itemView.findViewById(id);
        }
    }

    /**
     * Final, so it is never replaced; getItems returns this same list, not a copy.
     */
    protected final List<T> items = new ArrayList<T>();

    public BaseAdapterPlus(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 创建Item View
     */
    protected abstract View createView(int position, ViewGroup parent);

    /**
     * 绑定Item Data
     */
    protected abstract void bindView(View convertView, T item, int position);

    /**
     * A null item is skipped but still reports true. With distinct set, an item equal to one
     * already present is refused and the method returns false. A negative position appends the
     * item, and a position beyond the size throws from List.add.
     */
    public boolean insertItem(int position, T item, boolean distinct) {
        if (item == null) {
            return true;
        }

        if (distinct && containsItem(item)) {
            return false;
        }

        if (position >= 0) {
            items.add(position, item);
        } else {
            items.add(item);
        }
        return true;
    }

    public boolean addItem(T item) {
        return insertItem(-1, item, false);
    }

    /**
     * A null collection is ignored.
     */
    public void addAll(Collection<T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void clear() {
        items.clear();
    }

    public boolean containsItem(T item) {
        return item == null ? false : items.contains(item);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = createView(position, parent);
        }
        bindView(itemView, getItem(position), position);
        return itemView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T getItem(int position) {
        // An out-of-range position gives null here, while getItemAt throws instead.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so getItemById(3) returns the same item as getItem(3).
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = createView(position, parent);
        }
        bindView(itemView, getItem(position), position);
        return itemView;
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    public Context getContext() {
        return context;
    }

    public final T getItemAt(int position) {
        return items.get(position);
    }

    public final T getItemById(long id) {
        return getItem((int) id);
    }

    public List<T> getItems() {
        return items;
    }

    protected <VW extends View> VW inflateView(int resource, ViewGroup root) {
        return (VW) inflater.inflate(resource, root);
    }

    /**
     * With attachToRoot true, LayoutInflater returns the root rather than the inflated view, so
     * the cast must match the root's type.
     */
    protected <VW extends View> VW inflateViewAttached(int resource, ViewGroup root, boolean attachToRoot) {
        final VW view = (VW) inflater.inflate(resource, root, attachToRoot);
        return view;
    }

    public T removeAt(int position) {
        return items.remove(position);
    }

    /**
     * Clears first, so passing null leaves the adapter empty.
     */
    public void replaceAll(Collection<T> data) {
        clear();
        addAll(data);
    }

}
