// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The connection to one reader. Events reach the listeners from the reader's own thread. */
public class RFIDReader {
    final ReaderDevice device;
    private volatile boolean connected = false;
    final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rfid-reader");
        t.setDaemon(true);
        return t;
    });
    public final Events Events = new Events(this);
    public final Config Config = new Config(this);
    public final Actions Actions = new Actions(this);

    RFIDReader(ReaderDevice device) { this.device = device; }

    /**
     * Connecting here only checks that the device is still in the switched-on list of Readers and
     * sets a flag; unlike the Zebra SDK, no link to hardware is opened and no reader settings are
     * fetched.
     */
    public void connect() throws InvalidUsageException, OperationFailureException {
        if (!Readers.isSwitchedOn(device)) throw new OperationFailureException("Reader " + device.getName() + " is not available");
        connected = true;
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        Actions.stopAll();
        connected = false;
    }

    public boolean isConnected() { return connected; }

    void trigger(HANDHELD_TRIGGER_EVENT_TYPE type) {
        if (connected && Events.handheld) Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, type, null));
    }

    void goAway() {
        if (!connected) return;
        Actions.stopAll();
        if (Events.disconnect) Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.DISCONNECTION_EVENT, null, null));
        connected = false;
    }
}
