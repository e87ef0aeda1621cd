// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events {
    private final RFIDReader reader;
    private final List<RfidEventsListener> listeners = new CopyOnWriteArrayList<>();
    boolean disconnect, handheld, battery, inventoryStart, inventoryStop, tagRead;

    Events(RFIDReader reader) { this.reader = reader; }

    public void addEventsListener(RfidEventsListener listener) { listeners.add(listener); }

    public void removeEventsListener(RfidEventsListener listener) { listeners.remove(listener); }

    public void setReaderDisconnectEvent(boolean enable) { disconnect = enable; }

    public void setHandheldEvent(boolean enable) { handheld = enable; }

    public void setBatteryEvent(boolean enable) { battery = enable; }

    public void setInventoryStartEvent(boolean enable) { inventoryStart = enable; }

    public void setInventoryStopEvent(boolean enable) { inventoryStop = enable; }

    public void setTagReadEvent(boolean enable) { tagRead = enable; }

    /**
     * The argument is ignored in this stub, and no tag data ever rides with a read event; in the
     * Zebra SDK this setting decides whether each read event carries its tag data.
     */
    public void setAttachTagDataWithReadEvent(boolean enable) {
    }

    void status(RfidStatusEvents event) {
        reader.thread.execute(() -> { for (RfidEventsListener l : listeners) l.eventStatusNotify(event); });
    }

    void read() {
        if (tagRead) reader.thread.execute(() -> { for (RfidEventsListener l : listeners) l.eventReadNotify(new RfidReadEvents()); });
    }

    public static class BatteryData {
        private final int level;
        private final boolean charging;

        BatteryData(int level, boolean charging) {
            this.level = level;
            this.charging = charging;
        }

        public int getLevel() { return level; }

        public boolean getCharging() { return charging; }
    }
}
