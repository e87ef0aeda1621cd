// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Inventory reads every tag in range, locationing the one tag asked for, each 100 ms while it runs. */
public class Actions {
    private static final long READ_PERIOD_MILLIS = 100;
    private final RFIDReader reader;
    private final Queue<TagData> readTags = new ConcurrentLinkedQueue<>();
    private ScheduledFuture<?> running;
    public final PreFilters PreFilters = new PreFilters();
    public final Inventory Inventory = new Inventory();
    public final TagLocationing TagLocationing = new TagLocationing();

    Actions(RFIDReader reader) { this.reader = reader; }

    public TagData[] getReadTags(int maxTags) {
        List<TagData> tags = new ArrayList<>();
        for (TagData tag; tags.size() < maxTags && (tag = readTags.poll()) != null; ) tags.add(tag);
        return tags.isEmpty() ? null : tags.toArray(new TagData[0]);
    }

    private synchronized void start(Runnable read) throws OperationFailureException {
        if (!reader.isConnected()) throw new OperationFailureException("Reader is not connected");
        stopAll();
        running = reader.thread.scheduleAtFixedRate(() -> {
            read.run();
            if (!readTags.isEmpty()) reader.Events.read();
        }, 0, READ_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }

    synchronized boolean stopAll() {
        if (running == null) return false;
        running.cancel(false);
        running = null;
        readTags.clear();
        return true;
    }

    public class PreFilters {
        /**
         * Does nothing in this stub, whereas the Zebra SDK removes every pre-filter set on the
         * reader.
         */
        public void deleteAll() throws InvalidUsageException, OperationFailureException {
        }
    }

    public class Inventory {
        public void perform() throws InvalidUsageException, OperationFailureException {
            start(() -> reader.device.tagsInRange.forEach((id, tag) -> readTags.add(new TagData(id, tag.rssi, null))));
            if (reader.Events.inventoryStart) reader.Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.INVENTORY_START_EVENT, null, null));
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            if (stopAll() && reader.Events.inventoryStop) reader.Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT, null, null));
        }
    }

    public class TagLocationing {
        /**
         * Ignores tagMask and antennaInfo and matches tagPattern only as an exact tag id, unlike
         * the Zebra SDK, which applies the mask.
         */
        public void Perform(String tagPattern, String tagMask, Object antennaInfo) throws InvalidUsageException, OperationFailureException {
            start(() -> {
                ReaderDevice.TagInRange tag = reader.device.tagsInRange.get(tagPattern);
                if (tag != null) readTags.add(new TagData(tagPattern, tag.rssi, new TagData.LocationInfo(tag.relativeDistance)));
            });
        }

        public void Stop() throws InvalidUsageException, OperationFailureException {
            stopAll();
        }
    }
}
