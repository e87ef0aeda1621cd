// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public class TagData {
    private final String tagId;
    private final short peakRssi;
    public final LocationInfo LocationInfo;

    TagData(String tagId, short peakRssi, LocationInfo locationInfo) {
        this.tagId = tagId;
        this.peakRssi = peakRssi;
        this.LocationInfo = locationInfo;
    }

    public String getTagID() { return tagId; }

    public short getPeakRSSI() { return peakRssi; }

    public boolean isContainsLocationInfo() { return LocationInfo != null; }

    public static class LocationInfo {
        private final short relativeDistance;

        LocationInfo(int relativeDistance) { this.relativeDistance = (short) relativeDistance; }

        public short getRelativeDistance() { return relativeDistance; }
    }
}
