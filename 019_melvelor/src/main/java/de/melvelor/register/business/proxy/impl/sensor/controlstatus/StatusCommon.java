/*
 * Base for status holders that each track a single target mode. changed records every mode the
 * sensor reports but passes status words to statusChanged only while that mode equals the target.
 * On a mode switch it first calls targetModeEntered or targetModeLeft, so a subclass can reset
 * before the first status of its mode arrives.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

/**
 * Abstrakte Klasse, die alle Statusklassen erben, die für einen bestimmten Modus stehen.
 */
abstract class StatusCommon implements SensorStatus.Listener
{
    private final Mode targetMode;
    private Mode currentMode;
    private long currentStatus;

    StatusCommon(Mode targetMode)
    {
        this.targetMode = targetMode;
    }

    @Override
    public final void changed(Mode newMode, long newStatus)
    {
        Mode modeBefore = currentMode;
        this.currentMode = newMode;

        // modeBefore is null on the first call, so that call counts as a switch; a null newMode
        // throws NullPointerException here.
        if (!newMode.equals(modeBefore))
        {
            if (newMode.equals(targetMode))
            {
                targetModeEntered();
            }

            if (modeBefore != null)
            {
                if (targetMode.equals(modeBefore))
                {
                    targetModeLeft();
                }
            }
        }

        if (newMode.equals(targetMode))
        {
            this.currentStatus = newStatus;
            statusChanged(newStatus);
        }
    }

    @Override
    public String toString()
    {
        return "Mode: " + currentMode + " Status hex: " + Long.toHexString(currentStatus);
    }

    protected abstract void statusChanged(long newStatus);

    protected abstract void targetModeEntered();

    protected abstract void targetModeLeft();

    protected final boolean isInTargetMode()
    {
        return targetMode.equals(currentMode);
    }
}
