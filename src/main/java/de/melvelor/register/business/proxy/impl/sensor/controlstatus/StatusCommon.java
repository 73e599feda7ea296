/*
 * Base for per-mode status views. It tracks the sensor's current mode, calls the entered and left
 * hooks on transitions into and out of its target mode, and forwards the status to statusChanged
 * only while in that mode.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

abstract class StatusCommon implements SensorStatusImpl.Listener {

    private final Mode targetMode;

    private Mode currentMode;

    private long currentStatus;

    StatusCommon(final Mode mode) {
        this.targetMode = mode;
    }

    public final void changed(final Mode newMode, final long newStatus) {
        final Mode modeBefore = currentMode;

        currentMode = newMode;

        // On the first call modeBefore is null, so entering the target mode then still counts as a
        // transition.
        if (!newMode.equals(modeBefore)) {
            if (newMode.equals(targetMode)) {
                targetModeEntered();
            }

            if (modeBefore != null) {
                if (targetMode.equals(modeBefore)) {
                    targetModeLeft();
                }
            }
        }

        // Runs after targetModeEntered, so a subclass that resets its status there, to -1 as
        // StatusCalibration does, sees the first status as a change.
        if (newMode.equals(targetMode)) {
            this.currentStatus = newStatus;

            statusChanged(newStatus);
        }
    }

    @Override
    public String toString() {
        return "Mode: " + currentMode + " Status hex: " + Long.toHexString(currentStatus);
    }

    protected abstract void statusChanged(long newStatus);

    protected abstract void targetModeEntered();

    protected abstract void targetModeLeft();

    protected final boolean isInTargetMode() {
        return targetMode.equals(currentMode);
    }
}
