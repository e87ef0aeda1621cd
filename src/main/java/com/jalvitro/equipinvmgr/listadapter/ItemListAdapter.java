package com.jalvitro.equipinvmgr.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.object.Item;

import java.util.List;

/**
 * Item list adapter.
 */
public class ItemListAdapter extends ListAdapterBase<Item>
{
    /**
     * View layout.
     */
    private static final int LAYOUT = R.layout.list_item_item;

    /**
     * Constructor.
     * @param itemList List contents.
     */
    public ItemListAdapter(List<Item> itemList)
    {
        super(itemList);
    }

    /**
     * Get convert view as layout.
     * @param parent The parent view group.
     * @return The convert view(not-null).
     */
    @Override
    protected View getConvertView(ViewGroup parent)
    {
        // Inflated without attaching to parent so the list view can add it itself.
        View convertView = inflater.inflate(LAYOUT, parent, false);

        // Views are looked up once and cached in the tag, so recycled rows skip findViewById.
        ViewHolder holder = new ViewHolder();
        holder.vRoot = convertView;
        holder.tvCategory = convertView.findViewById(R.id.tv_category);
        holder.tvDevice = convertView.findViewById(R.id.tv_device);
        holder.tvMaker = convertView.findViewById(R.id.tv_maker);
        holder.tvProduct = convertView.findViewById(R.id.tv_product);

        // ListAdapterBase.getView casts this tag back to ViewHolder, so it must be set.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Set contents of ViewHolder into object.
     * @param objViewHolder The view holder object.
     * @param item A item object.
     */
    @Override
    protected void setViewHolderContents(Object objViewHolder, Item item)
    {
        // The tag was set by getConvertView of this adapter, so the cast holds for views this
        // adapter created.
        ViewHolder holder = (ViewHolder) objViewHolder;
        holder.tvCategory.setText(item.category);
        holder.tvDevice.setText(item.device);
        holder.tvMaker.setText(item.maker);
        holder.tvProduct.setText(item.product);
    }

    /**
     * Retains views in list item. For performance, define once and reuse it.
     */
    private static class ViewHolder
    {
        /**
         * Root layout view.
         */
        View vRoot;

        /**
         * Category view.
         */
        TextView tvCategory;

        /**
         * Device view.
         */
        TextView tvDevice;

        /**
         * Maker view.
         */
        TextView tvMaker;

        /**
         * Product view.
         */
        TextView tvProduct;
    }
}
