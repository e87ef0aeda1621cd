// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public class RfidStatusEvents {
    public final StatusEventData StatusEventData;

    RfidStatusEvents(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE trigger, Events.BatteryData battery) {
        StatusEventData = new StatusEventData(type, trigger, battery);
    }

    public static class StatusEventData {
        private final STATUS_EVENT_TYPE type;
        public final HandheldTriggerEventData HandheldTriggerEventData;
        public final Events.BatteryData BatteryData;

        StatusEventData(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE trigger, Events.BatteryData battery) {
            this.type = type;
            this.HandheldTriggerEventData = new HandheldTriggerEventData(trigger);
            this.BatteryData = battery;
        }

        public STATUS_EVENT_TYPE getStatusEventType() { return type; }
    }

    public static class HandheldTriggerEventData {
        private final HANDHELD_TRIGGER_EVENT_TYPE event;

        HandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE event) { this.event = event; }

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() { return event; }
    }
}
