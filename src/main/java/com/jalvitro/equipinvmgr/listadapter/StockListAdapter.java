package com.jalvitro.equipinvmgr.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.object.Stock;

import java.util.List;

/**
 * Stock list adapter.
 */
public class StockListAdapter extends ListAdapterBase<Stock>
{
    /**
     * View layout.
     */
    private static final int LAYOUT = R.layout.list_item_stock;

    /**
     * Constructor.
     * @param itemList List contents.
     */
    public StockListAdapter(List<Stock> itemList)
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
        holder.tvSection = convertView.findViewById(R.id.tv_section);
        holder.tvStorageLocation = convertView.findViewById(R.id.tv_storage_location);
        holder.tvSerial = convertView.findViewById(R.id.tv_serial);

        // ListAdapterBase.getView casts this tag back to ViewHolder, so it must be set.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Set contents of ViewHolder into object.
     * @param objViewHolder The view holder object.
     * @param stock A stock object.
     */
    @Override
    protected void setViewHolderContents(Object objViewHolder, Stock stock)
    {
        ViewHolder holder = (ViewHolder) objViewHolder;
        holder.tvCategory.setText(stock.category);
        holder.tvDevice.setText(stock.device);
        holder.tvMaker.setText(stock.maker);
        holder.tvProduct.setText(stock.product);
        holder.tvSection.setText(stock.section);
        // Storage and location share one view, joined by a space.
        holder.tvStorageLocation.setText(StringUtil.join(" ", stock.storage, stock.location));
        // Serial comes from a getter on Stock rather than a field, unlike the other columns.
        holder.tvSerial.setText(stock.getSerial());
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

        /**
         * Section view.
         */
        TextView tvSection;

        /**
         * StorageLocation view.
         */
        TextView tvStorageLocation;

        /**
         * Serial view.
         */
        TextView tvSerial;
    }
}
