/*
 * Immutable input for MotorController. It holds the motor type code, two timeouts, target window,
 * range flag, min and max positions, reference switch position, box identifier and nested EL2521
 * driver parameters. Everything is set once in the constructor.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.domain.config.BoxId;

public class MotorControllerParameter {
    /**
     * Integer code translated by MotorController.determineMotorType, where only -1 to 8 are
     * accepted; nothing here checks the range.
     */
    private final int motorType;
    private final short reverseDirectionTimeout;
    private final short enableDelayTimeout;
    private final int targetWindow;
    private final boolean rangeEnable;
    /**
     * Min and max are stored as given; no ordering between them is enforced here.
     */
    private final int minPosition;
    private final int maxPosition;
    private final int referenceSwitchPosition;
    private final BoxId boxId;
    /**
     * Passed on to MotorDriverEl2521, which reads its getters, so a null here fails only when the
     * transfer object is written.
     */
    private final MotorDriverEl2521Parameter motorDriverEl2521Parameter;

    public MotorControllerParameter(final int motorType, final short reverseDirectionTimeout, final short enableDelayTimeout, final int targetWindow,
        final boolean rangeEnable, final int minPosition, final int maxPosition, final int referenceSwitchPosition, final BoxId boxId,
        final MotorDriverEl2521Parameter motorDriverEl2521Parameter) {
        this.motorType = motorType;
        this.reverseDirectionTimeout = reverseDirectionTimeout;
        this.enableDelayTimeout = enableDelayTimeout;
        this.targetWindow = targetWindow;
        this.rangeEnable = rangeEnable;
        this.minPosition = minPosition;
        this.maxPosition = maxPosition;
        this.referenceSwitchPosition = referenceSwitchPosition;
        this.boxId = boxId;
        this.motorDriverEl2521Parameter = motorDriverEl2521Parameter;
    }

    public int getMotorType() {
        return this.motorType;
    }

    public int getTargetWindow() {
        return this.targetWindow;
    }

    public boolean isRangeEnable() {
        return this.rangeEnable;
    }

    public int getMinPosition() {
        return this.minPosition;
    }

    public int getMaxPosition() {
        return this.maxPosition;
    }

    public int getReferenceSwitchPosition() {
        return this.referenceSwitchPosition;
    }

    public BoxId getBoxId() {
        return this.boxId;
    }

    public MotorDriverEl2521Parameter getMotorDriverEl2521Parameter() {
        return this.motorDriverEl2521Parameter;
    }

    public short getReverseDirectionTimeout() {
        return this.reverseDirectionTimeout;
    }

    public short getEnableDelayTimeout() {
        return this.enableDelayTimeout;
    }
}
