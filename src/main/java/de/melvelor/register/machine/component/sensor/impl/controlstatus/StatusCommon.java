/*
 * Tracks the sensor mode reported by SensorStatusImpl and passes status values to a subclass only
 * while a chosen target mode is current. changed records the mode and calls targetModeEntered or
 * targetModeLeft when the mode switches into or out of the target. Then, only in the target mode,
 * it hands the status to statusChanged.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.api.Mode;

/**
 * Encapsulates common functionality for the classes
 * {@link de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusIdle}
 * and {@link de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational}.
 */
abstract class StatusCommon implements SensorStatusImpl.Listener {

    private final Mode targetMode;

    private Mode currentMode;

    private long currentStatus;


    StatusCommon(final Mode targetMode) {

        this.targetMode = targetMode;
    }


    /**
     * At most one hook runs per call: entering needs the new mode to be the target, leaving needs
     * the old one to be, and the two modes differ. On the first call modeBefore is null, so only
     * entering is possible. Example with target IDLE: a switch from IDLE to OPERATIONAL calls
     * targetModeLeft and skips statusChanged.
     */
    public final void changed(final Mode newMode, final long newStatus) {
        final Mode modeBefore = currentMode;
        this.currentMode = newMode;
        if (!newMode.equals(modeBefore)) {
            if (newMode.equals(targetMode)) {
                // Enter target mode
                targetModeEntered();
            }
            if (modeBefore != null && targetMode.equals(modeBefore)) {
                // Leaving target mode
                targetModeLeft();
            }
        }

        // Notify subclasses only if in target mode
        if (newMode.equals(targetMode)) {
            currentStatus = newStatus;

            statusChanged(newStatus);
        }
    }

    @Override
    public String toString() {
        // currentStatus here holds the last target-mode status only for this string.
        return "Mode: " + currentMode + " Status hex: " + Long.toHexString(currentStatus);
    }


    protected abstract void statusChanged(long newStatus);


    protected abstract void targetModeEntered();


    protected abstract void targetModeLeft();


    /**
     * False before the first notification, because currentMode is still null.
     */
    protected final boolean isInTargetMode() {
        return targetMode.equals(this.currentMode);
    }
}
