/*
 * Holds three arrow key mode codes. The constructor reads them from controller variables, one read
 * per code, and the getters hand them out unchanged. The fields are final, so the codes stay as
 * read for the lifetime of the instance.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Mode codes read once from the control at construction. ArrowKeysModeAdapter compares incoming
 * values against them. A failed read throws and no instance is created.
 */
public class ArrowKeysModeConstants {

    private final short setValueCmdMode;
    private final short motorCmdMode;
    private final short insetterLevelCmdMode;

    /**
     * Each read passes an empty index array, which addresses the variable without an element
     * index. The three reads run in field order.
     */
    public ArrowKeysModeConstants(ReadService readService) throws ConnectivityException {
        this.setValueCmdMode = readService.doRead(ReadableInt.class,
                ".INPUT_ARROW_KEYS_MODE_SET_VALUE_CMD", new int[0]).getValue();
        this.motorCmdMode = readService.doRead(ReadableInt.class,
                ".INPUT_ARROW_KEYS_MODE_MOTOR_CMD", new int[0]).getValue();
        this.insetterLevelCmdMode = readService.doRead(ReadableInt.class,
                ".INPUT_ARROW_KEYS_MODE_INS_LEVEL_CMD", new int[0]).getValue();
    }

    public short getSetValueCmdMode() {
        return setValueCmdMode;
    }

    public short getMotorCmdMode() {
        return motorCmdMode;
    }

    public short getInsetterLevelCmdMode() {
        return insetterLevelCmdMode;
    }
}
