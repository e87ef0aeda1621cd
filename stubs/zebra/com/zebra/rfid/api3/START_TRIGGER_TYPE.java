// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public enum START_TRIGGER_TYPE { START_TRIGGER_TYPE_IMMEDIATE }
