// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lists the readers that are switched on. A run or a test switches readers on and off. */
public class Readers {
    private static final List<ReaderDevice> switchedOn = new CopyOnWriteArrayList<>();

    public Readers(Context context, ENUM_TRANSPORT transport) {
    }

    /**
     * Context and transport are ignored in this stub; the SDK uses the transport to choose which
     * readers it finds.
     */
    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        return new ArrayList<>(switchedOn);
    }

    /**
     * This stub never calls the handler, while the SDK calls it when a reader appears or
     * disappears.
     */
    public static void attach(RFIDReaderEventHandler eventHandler) {
    }

    public void Dispose() {
    }

    /** Device side: a reader named so is switched on and can be found and connected. */
    public static ReaderDevice switchOn(String name) {
        ReaderDevice device = new ReaderDevice(name);
        switchedOn.add(device);
        return device;
    }

    /** Device side: the reader goes away; a connected one reports DISCONNECTION_EVENT. */
    public static void switchOff(ReaderDevice device) {
        switchedOn.remove(device);
        device.getRFIDReader().goAway();
    }

    public static void switchOffAll() {
        for (ReaderDevice device : switchedOn) switchOff(device);
    }

    static boolean isSwitchedOn(ReaderDevice device) { return switchedOn.contains(device); }

    public interface RFIDReaderEventHandler {
        void RFIDReaderAppeared(ReaderDevice device);
        void RFIDReaderDisappeared(ReaderDevice device);
    }
}
