/*
 * Holds an equipment description with no tag id, serial number or status, every field final and
 * set once by the constructor. It carries the same descriptive fields as Inventory and Stock but
 * keeps no inventory-check state, so an Item cannot be changed after creation.
 */
package com.jalvitro.equipinvmgr.object;

import java.io.Serializable;
import java.math.BigDecimal;

public class Item implements Serializable {

    final public String category;
    final public String device;
    final public String product;
    final public String maker;
    final public String section;
    final public BigDecimal price;
    final public String storage;
    final public String location;
    final public String locationLevel;
    final public String memo;

    public Item(
            String category, String device, String product, String maker, String section, BigDecimal price, String storage,
            String location, String locationLevel, String memo)
    {
        this.category = category;
        this.device = device;
        this.product = product;
        this.maker = maker;
        this.section = section;
        this.price = price;
        this.storage = storage;
        this.location = location;
        this.locationLevel = locationLevel;
        this.memo = memo;
    }
}
