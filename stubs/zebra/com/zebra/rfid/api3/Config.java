// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.concurrent.TimeUnit;

public class Config {
    /** How long a status answer takes over the radio link. */
    static final long LINK_DELAY_MILLIS = 500;
    private final RFIDReader reader;
    public final Antennas Antennas = new Antennas();

    Config(RFIDReader reader) { this.reader = reader; }

    /**
     * These setters do nothing in this stub, whereas the SDK applies them to the reader.
     */
    public void setBeeperVolume(BEEPER_VOLUME volume) throws InvalidUsageException, OperationFailureException {
    }

    public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean isBlocking) throws InvalidUsageException, OperationFailureException {
    }

    public void setStartTrigger(StartTrigger trigger) throws InvalidUsageException, OperationFailureException {
    }

    public void setStopTrigger(StopTrigger trigger) throws InvalidUsageException, OperationFailureException {
    }

    /**
     * The answers come back as status events; only the battery is reported here. As a device answers
     * over its radio link, the answer comes later on the reader's own thread, not within this call.
     */
    public void getDeviceStatus(boolean battery, boolean power, boolean temperature) throws InvalidUsageException, OperationFailureException {
        if (!reader.isConnected()) throw new OperationFailureException("Reader is not connected");
        if (battery) reader.thread.schedule(() -> {
            if (!reader.isConnected() || !reader.Events.battery) return;
            Events.BatteryData data = new Events.BatteryData(reader.device.batteryLevel, reader.device.charging);
            reader.Events.status(new RfidStatusEvents(STATUS_EVENT_TYPE.BATTERY_EVENT, null, data));
        }, LINK_DELAY_MILLIS, TimeUnit.MILLISECONDS);
    }
}
