/*
 * Command pair that switches live image feedback on and off.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * LiveImage request, to enable/disable LiveImage feedback.<br/>
 */
public interface RequestLiveImage extends Command {

    void request() throws MachineException;

    /**
     * Unlike request, cancel declares no checked exception.
     */
    void cancel();

}
