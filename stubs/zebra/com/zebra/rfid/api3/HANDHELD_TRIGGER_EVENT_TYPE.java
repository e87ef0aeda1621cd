// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE { HANDHELD_TRIGGER_PRESSED, HANDHELD_TRIGGER_RELEASED }
