/*
 * Reads three arrow-keys mode codes from the controller once, at construction, and keeps them for
 * comparison. ChannelProcessDataReader.getArrowKeysMode matches a channel's raw mode against them.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class ArrowKeysModeConstants {

    private final short setValueCmdMode;
    private final short motorCmdMode;
    private final short insetterLevelCmdMode;

    /**
     * Each doRead is a separate controller read. If any of them throws ConnectivityException the
     * object is never built, so a caller never sees a partly filled instance.
     */
    public ArrowKeysModeConstants(ReadService readService)
            throws ConnectivityException {
        this.setValueCmdMode = readService.doRead(ReadableInt.class, ".INPUT_ARROW_KEYS_MODE_SET_VALUE_CMD")
                .getValue();
        this.motorCmdMode = readService.doRead(ReadableInt.class, ".INPUT_ARROW_KEYS_MODE_MOTOR_CMD")
                .getValue();
        this.insetterLevelCmdMode = readService.doRead(ReadableInt.class,
                ".INPUT_ARROW_KEYS_MODE_INS_LEVEL_CMD").getValue();
    }

    public short getSetValueCmdMode() {
        return this.setValueCmdMode;
    }

    public short getMotorCmdMode() {
        return this.motorCmdMode;
    }

    public short getInsetterLevelCmdMode() {
        return this.insetterLevelCmdMode;
    }
}
