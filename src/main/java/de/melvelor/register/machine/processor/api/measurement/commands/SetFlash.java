/*
 * Command that selects a flash by integer and lists the flash integers on offer.
 */
package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

import java.util.List;

public interface SetFlash extends Command {

    List<Integer> getFlashList();

    /**
     * Can fail with a MachineException.
     */
    void setFlash(int flash) throws MachineException;

}
