// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public enum STATUS_EVENT_TYPE { HANDHELD_TRIGGER_EVENT, INVENTORY_START_EVENT, INVENTORY_STOP_EVENT, BATTERY_EVENT, DISCONNECTION_EVENT }
