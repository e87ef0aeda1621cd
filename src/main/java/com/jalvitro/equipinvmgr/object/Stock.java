/*
 * Holds the descriptive fields of one tagged equipment record without Inventory's check status,
 * date or user. Every field but serial is final, so serial is the only value that can change after
 * creation, through setSerial.
 */
package com.jalvitro.equipinvmgr.object;

import java.io.Serializable;
import java.math.BigDecimal;

public class Stock implements Serializable {

    final public String tagId;
    final public String category;
    final public String device;
    final public String product;
    final public String maker;
    private String serial;
    public String getSerial() {
        return serial;
    }
    public void setSerial(String value) {
        serial = value;
    }

    final public String section;
    final public BigDecimal price;
    final public String storage;
    final public String location;
    final public String locationLevel;
    final public String status;
    final public String memo;

    /**
     * Copies thirteen fields from the Inventory into a new Stock in constructor order; referenced
     * objects such as price are shared, not copied, and the source's inventoryStatus,
     * inventoryDate and inventoryUser are dropped.
     */
    public static Stock valueOf(Inventory source) {

        return new Stock(
                source.tagId, source.category, source.device, source.product, source.maker, source.serial, source.section, source.price, source.storage
                , source.location, source.locationLevel, source.status, source.memo
        );
    }



    public Stock(
            String tagId, String category, String device, String product, String maker, String serial, String section, BigDecimal price
            , String storage, String location, String locationLevel, String status, String memo)
    {
        this.tagId = tagId;
        this.category = category;
        this.device = device;
        this.product = product;
        this.maker = maker;
        this.serial = serial;
        this.section = section;
        this.price = price;
        this.storage = storage;
        this.location = location;
        this.locationLevel = locationLevel;
        this.status = status;
        this.memo = memo;
    }
}
