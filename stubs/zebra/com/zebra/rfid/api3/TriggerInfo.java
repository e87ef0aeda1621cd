// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public class TriggerInfo {
    public final StartTrigger StartTrigger = new StartTrigger();
    public final StopTrigger StopTrigger = new StopTrigger();
}
