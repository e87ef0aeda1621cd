// Stand-in for the Zebra RFID reader SDK (com.zebra.rfid.api3): not the real device API.
package com.zebra.rfid.api3;

import java.util.HashMap;
import java.util.Map;

/** Keeps each antenna's settings; what is set is read back. */
public class Antennas {
    private final Map<Integer, AntennaRfConfig> rfConfigs = new HashMap<>();

    public synchronized AntennaRfConfig getAntennaRfConfig(int antenna) throws InvalidUsageException, OperationFailureException {
        AntennaRfConfig config = rfConfigs.get(antenna);
        AntennaRfConfig copy = new AntennaRfConfig();
        if (config != null) copy.transmitPowerIndex = config.transmitPowerIndex;
        return copy;
    }

    public synchronized void setAntennaRfConfig(int antenna, AntennaRfConfig config) throws InvalidUsageException, OperationFailureException {
        AntennaRfConfig copy = new AntennaRfConfig();
        copy.transmitPowerIndex = config.transmitPowerIndex;
        rfConfigs.put(antenna, copy);
    }

    public SingulationControl getSingulationControl(int antenna) throws InvalidUsageException, OperationFailureException {
        return new SingulationControl();
    }

    /**
     * Ignores the control in this stub; the Zebra SDK writes session and inventory state to the
     * reader.
     */
    public void setSingulationControl(int antenna, SingulationControl control) throws InvalidUsageException, OperationFailureException {
    }

    public static class AntennaRfConfig {
        private int transmitPowerIndex;

        public int getTransmitPowerIndex() { return transmitPowerIndex; }

        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }

        /**
         * The RF mode index and Tari are dropped here; the Zebra SDK applies them with
         * setAntennaRfConfig.
         */
        public void setrfModeTableIndex(long index) {
        }

        public void setTari(long tari) {
        }
    }

    public static class SingulationControl {
        public final Action Action = new Action();

        public void setSession(SESSION session) {
        }

        public static class Action {
            public void setInventoryState(INVENTORY_STATE state) {
            }

            public void setSLFlag(SL_FLAG flag) {
            }
        }
    }
}
