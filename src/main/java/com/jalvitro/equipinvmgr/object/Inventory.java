/*
 * Holds one tagged equipment record: final descriptive fields fixed at construction, plus three
 * mutable inventory-check fields (status, date, user) changed through setters. toStock hands the
 * descriptive fields to Stock.valueOf, which leaves the inventory-check state behind. The nested
 * INVENTORY_STATUS enum maps between numeric ids, display names and string values, and falls back
 * to UNREAD when a lookup finds no match.
 */
package com.jalvitro.equipinvmgr.object;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Inventory implements Serializable {

    final public String tagId;
    final public String category;
    final public String device;
    final public String product;
    final public String maker;
    final public String serial;
    final public String section;
    final public BigDecimal price;
    final public String storage;
    final public String location;
    final public String locationLevel;
    final public String status;
    final public String memo;

    private INVENTORY_STATUS inventoryStatus;
    private Date inventoryDate;
    private String inventoryUser;

    public INVENTORY_STATUS getInventoryStatus() { return inventoryStatus; }
    public void setInventoryStatus(INVENTORY_STATUS value) { inventoryStatus = value; }
    public Date getInventoryDate() { return inventoryDate; }
    public void setInventoryDate(Date value) { inventoryDate = value; }
    public String getInventoryUser() { return inventoryUser; }
    public void setInventoryUser(String value) { inventoryUser = value; }


    public Inventory(
            String tagId, String category, String device, String product, String maker, String serial, String section, BigDecimal price
            , String storage, String location, String locationLevel, String status, String memo
            , INVENTORY_STATUS inventoryStatus, Date inventoryDate, String inventoryUser)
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
        this.inventoryStatus = inventoryStatus;
        this.inventoryDate = inventoryDate;
        this.inventoryUser = inventoryUser;
    }

    /**
     * Gives a Stock with the same tagId, serial and other descriptive fields; inventoryStatus,
     * inventoryDate and inventoryUser are not carried over.
     */
    public Stock toStock() {

        return Stock.valueOf(this);

    }

    public enum INVENTORY_STATUS {

        /**
         * NONE has a negative id and an empty display name, so getValue returns an empty string
         * for it.
         */
        NONE(-1, ""),
        READ(1, "読取済"),
        UNREAD(0, "未読取")
        ;

        private final int id;
        public int getId() { return id; }

        private final String displayName;
        public String getDisplayName() {return displayName; }

        /**
         * Non-negative ids become their decimal string, so READ gives "1" and UNREAD gives "0";
         * NONE's -1 gives "".
         */
        public String getValue() { return id >= 0 ? String.valueOf(id) : ""; }

        INVENTORY_STATUS(int id, String displayName){

            this.id = id;
            this.displayName = displayName;
        }

        /**
         * Overloads the enum's built-in valueOf(String); an id with no match, such as 5, returns
         * UNREAD rather than null or NONE.
         */
        public static INVENTORY_STATUS valueOf(int id) {

            for (INVENTORY_STATUS status: INVENTORY_STATUS.values()){

                if (status.getId() == id)
                    return status;

            }
            return UNREAD;
        }

        /**
         * An empty string returns NONE; null or an unknown name returns UNREAD, because equals is
         * called on each constant's name and never on the argument.
         */
        public static INVENTORY_STATUS valueOfName(String displayName) {

            for (INVENTORY_STATUS status: INVENTORY_STATUS.values()){

                if (status.getDisplayName().equals(displayName))
                    return status;

            }
            return UNREAD;
        }

        /**
         * Builds a new list in declaration order: NONE's empty name first, then READ's and
         * UNREAD's.
         */
        public static List<String> getDisplayNames() {

            List<String> values = new ArrayList<>();
            for (INVENTORY_STATUS status: values()){
                values.add(status.getDisplayName());
            }
            return values;
        }
    }
}
