package com.jalvitro.equipinvmgr.listadapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.object.Inventory;
import com.jalvitro.equipinvmgr.resources.Resources;

import java.util.List;

/**
 * Inventory list adapter.
 */
public class InventoryListAdapter extends ListAdapterBase<Inventory>
{
    /**
     * View layout.
     */
    private static final int LAYOUT = R.layout.list_item_inventory;

    /**
     * Constructor.
     * @param itemList List contents.
     */
    public InventoryListAdapter(List<Inventory> itemList)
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

        // Views are looked up once here and cached in the tag, so recycled rows skip findViewById.
        ViewHolder holder = new ViewHolder();
        holder.vRoot = convertView;
        holder.tvCategory = convertView.findViewById(R.id.tv_category);
        holder.tvDevice = convertView.findViewById(R.id.tv_device);
        holder.tvMaker = convertView.findViewById(R.id.tv_maker);
        holder.tvProduct = convertView.findViewById(R.id.tv_product);
        holder.tvSection = convertView.findViewById(R.id.tv_section);
        holder.tvStorageLocation = convertView.findViewById(R.id.tv_storage_location);
        holder.tvSerial = convertView.findViewById(R.id.tv_serial);

        // ListAdapterBase.getView reads this tag back and passes it to setViewHolderContents, so
        // it must be set.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Set contents of ViewHolder into object.
     * @param objViewHolder The view holder object.
     * @param inventory A inventory object.
     */
    @Override
    protected void setViewHolderContents(Object objViewHolder, Inventory inventory)
    {
        ViewHolder holder = (ViewHolder) objViewHolder;
        holder.tvCategory.setText(inventory.category);
        holder.tvDevice.setText(inventory.device);
        holder.tvMaker.setText(inventory.maker);
        holder.tvProduct.setText(inventory.product);
        holder.tvSection.setText(inventory.section);
        // Storage and location are shown together in one view, joined by a space.
        holder.tvStorageLocation.setText(StringUtil.join(" ", inventory.storage, inventory.location));
        holder.tvSerial.setText(inventory.serial);
        // Background must be set on every bind, both branches included, because recycled rows keep
        // the previous item's background otherwise.
        setBackground(holder.vRoot, inventory.getInventoryStatus());
    }

    /**
     * Set View background corresponding to InventoryStatus.
     * @param vBackground View to set background.
     * @param status InventoryStatus to reference.
     */
    private void setBackground(View vBackground, Inventory.INVENTORY_STATUS status)
    {
        Drawable background;
        switch(status)
        {
            // Only READ items get the ok background; every other status shares the plain one.
            case READ:
                background = Resources.getDrawable(R.drawable.ripple_list_item_ok);
                break;
            default:
                background = Resources.getDrawable(R.drawable.ripple_list_item);
                break;
        }
        vBackground.setBackground(background);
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
