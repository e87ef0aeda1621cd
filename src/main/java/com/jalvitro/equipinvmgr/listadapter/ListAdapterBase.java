package com.jalvitro.equipinvmgr.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvitro.equipinvmgr.common.ContextListener;

import java.util.List;

/**
 * Abstract class to use instead of adapters. Setting views differ per activities, so additional setting require overriding.
 * @param <T> Class element for list.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter
{
    /**
     * The View inflater.
     */
    protected LayoutInflater inflater;

    /**
     * List contents.
     */
    protected List<T> itemList;

    /**
     * Constructor.
     * @param itemList List contents.
     */
    public ListAdapterBase(List<T> itemList)
    {
        this.itemList = itemList;
        // The inflater comes from the main context held by ContextListener, so it must be set
        // before any adapter is built.
        inflater = (LayoutInflater) ContextListener.getMainContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get convert view as layout.
     * @param parent The parent view group.
     * @return The convert view(not-null).
     */
    protected abstract View getConvertView(ViewGroup parent);

    /**
     * Set contents of ViewHolder into object.
     * @param objViewHolder The view holder object.
     * @param t A item object.
     */
    protected abstract void setViewHolderContents(Object objViewHolder, T t);

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Make a new view only when there is no recycled one.
        if(convertView == null)
        {
            convertView = getConvertView(parent);
        }

        // Every subclass must store its ViewHolder in the view tag, because recycled views are
        // rebound only through that tag.
        setViewHolderContents(convertView.getTag(), itemList.get(position));
        return convertView;
    }

    /**
     * Return whether the position is inner index of itemList.
     * @param position Index to reference.
     * @return true if the position is inner index of itemList.
     */
    private boolean IsInnerPositionOfItemList(int position)
    {
        // Guards getItem and getItemId; getView does not use it, so an out-of-range position there
        // throws.
        return position >= 0 && position < itemList.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        return itemList.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position)
    {
        // Out-of-range positions give null instead of throwing.
        return IsInnerPositionOfItemList(position) ? itemList.get(position) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id; -1 marks an out-of-range position.
        return IsInnerPositionOfItemList(position) ? position : -1;
    }
}
