/*
 * Exposes an absolute encoder's parameterless parametrize and preset commands, its mount point and
 * its plc index.
 */
package de.melvelor.register.machine.component.absoluteencoder.api;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

public interface AbsoluteEncoder {
    public NoParameterCommand getParametrizeCommand();

    public NoParameterCommand getPresetCommand();

    public MountPoint getMountPoint();

    public int getPlcIndex();
}
