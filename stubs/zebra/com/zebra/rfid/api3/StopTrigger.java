// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public class StopTrigger {
    /**
     * Ignored in this stub; the SDK keeps the type.
     */
    public void setTriggerType(STOP_TRIGGER_TYPE type) {
    }
}
