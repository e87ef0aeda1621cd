// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

public enum ENUM_TRIGGER_MODE { RFID_MODE }
