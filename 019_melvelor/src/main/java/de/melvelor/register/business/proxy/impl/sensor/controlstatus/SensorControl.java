/*
 * Declares the write side of sensor control: a mode request, and a command word changed by masks
 * built from the bit values below.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

interface SensorControl {
    enum GotoMode {
        IDLE(1),
        OPERATIONAL(2),
        /**
         * 0x82 is OPERATIONAL's 0x2 with bit 0x80 added.
         */
        OPERATIONAL_SIMULATION(0x82),
        CALIBRATION(4);

        /**
         * Narrowed to short in the constructor; every listed value fits.
         */
        final short index;

        GotoMode(int index) {
            this.index = (short) index;
        }
    }

    int CMD_PARAMETER_UPDATE = 0x1;
    int CMD_AMR_START = 0x4;
    int CMD_AMR_CANCEL = 0x8;
    int CMD_CAM_ILLU_SETTINGS_UPDATE = 0x100;
    int CMD_MARKFIELD_UPDATE = 0x200;
    int CMD_GATE_TRACKING_START = 0x400;
    int CMD_GATE_TRACKING_STOP = 0x800;
    int CMD_BRIGHTNESS_START = 0x1000;
    int CMD_BRIGHTNESS_STOP = 0x2000;
    int CMD_SET_ZERO_POSITION_Y = 0x10000;
    int CMD_FORMAT_COUNTER_RESET = 0x40000;
    int CMD_SCOPE_DATA_REQUEST = 0x100000;
    int CMD_BMP_SCALE_FACTOR = 0x200000;
    int CMD_SET_REF_POSITION_X = 0x400000;
    /**
     * These calibration values reuse low bits of the group above, such as 0x1, within the same
     * command word.
     */
    int CMD_START_CALIBATE_ONE = 0x1;
    int CMD_START_CALIBATE_TWO = 0x2;
    int CMD_PAPER_CALIBRATION = 0x10;
    int CMD_CANCEL_CALIBRATE = 0x80;

    void setGotoMode(GotoMode mode) throws SensorException;

    void setCommandBits(int mask) throws SensorException;

    void clearCommandBits(int mask) throws SensorException;
}
