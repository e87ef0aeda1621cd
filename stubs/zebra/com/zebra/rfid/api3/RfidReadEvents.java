// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

/** A read notification: the tags wait in the reader for Actions.getReadTags. */
public class RfidReadEvents {
}
