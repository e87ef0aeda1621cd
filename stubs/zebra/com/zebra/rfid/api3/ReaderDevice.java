// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named handheld reader: what is in range, its battery and its trigger are set by a run or a test. */
public class ReaderDevice {
    private final String name;
    private final RFIDReader reader;
    final Map<String, TagInRange> tagsInRange = new ConcurrentHashMap<>();
    volatile int batteryLevel = 100;
    volatile boolean charging = false;

    ReaderDevice(String name) {
        this.name = name;
        this.reader = new RFIDReader(this);
    }

    public String getName() { return name; }

    public RFIDReader getRFIDReader() { return reader; }

    /** relativeDistance: 0 (far) to 100 (at the antenna), as locationing reports it. */
    public void putTag(String tagId, short rssi, int relativeDistance) {
        tagsInRange.put(tagId, new TagInRange(rssi, relativeDistance));
    }

    public void removeTag(String tagId) { tagsInRange.remove(tagId); }

    public void setBattery(int level, boolean charging) {
        this.batteryLevel = level;
        this.charging = charging;
    }

    public void pressTrigger() { reader.trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED); }

    public void releaseTrigger() { reader.trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED); }

    static class TagInRange {
        final short rssi;
        final int relativeDistance;

        TagInRange(short rssi, int relativeDistance) {
            this.rssi = rssi;
            this.relativeDistance = relativeDistance;
        }
    }
}
