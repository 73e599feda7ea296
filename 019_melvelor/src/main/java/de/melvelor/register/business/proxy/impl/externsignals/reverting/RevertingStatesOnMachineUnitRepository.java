/*
 * Connects each external input's reverse-printing signals to the matching machine unit. Start
 * creates one SetRevertingStateOnMachineUnit per unit, subscribes it to the input's supported and
 * signal listenables, and keeps it in a map. Stop takes it back out of the map and unsubscribes
 * both listeners. External inputs are numbered from 1 and machine units from 0, so input 3 pairs
 * with machine unit 2 in both directions.
 */
package de.melvelor.register.business.proxy.impl.externsignals.reverting;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages a cache of {@link SetRevertingStateOnMachineUnit}s.
 */
public class RevertingStatesOnMachineUnitRepository {
    
    private final ExternalSignals externalSignals;
    /**
     * Holds the handler for each machine unit, so that stop can remove the same listener instances
     * that start added.
     */
    private final Map<MachineUnit, SetRevertingStateOnMachineUnit> machineUnitToSignalHandlerMap = 
        new HashMap<MachineUnit, SetRevertingStateOnMachineUnit>();
    
    public RevertingStatesOnMachineUnitRepository(ExternalSignals externalSignals) {
        this.externalSignals = externalSignals;
    }
    
    public void startSettingRevertingStatesOnMachineUnitRepository(MachineUnitRepository machineUnitRepository) {
        for (ExternIn externIn : externalSignals.getAllExternIns()) {
            MachineUnit machineUnit = machineUnitRepository.getMachineUnit(externIn.getIndex() - 1);
            // Inputs with no machine unit at index - 1 get no handler.
            if (machineUnit == null) {
                continue;
            }
            SetRevertingStateOnMachineUnit setRevertingStateOnMachineUnit = 
                new SetRevertingStateOnMachineUnit(machineUnit);
            externIn.getReversePrintingExtern().getSupportedListenable()
                .addListener(setRevertingStateOnMachineUnit.getSupportedListener());
            externIn.getReversePrintingExtern().getSignalListenable()
                .addListener(setRevertingStateOnMachineUnit.getSignalListener());
            machineUnitToSignalHandlerMap.put(machineUnit, setRevertingStateOnMachineUnit);
        }
    }

    public void stopSettingRevertingStatesOnMachineUnitRepository(MachineUnitRepository machineUnitRepository) {
        for (MachineUnit machineUnit : machineUnitRepository.getAllMachineUnits()) {
            SetRevertingStateOnMachineUnit setRevertingStateOnMachineUnit = 
                machineUnitToSignalHandlerMap.remove(machineUnit);
            // Units that start never paired with an input have no handler and are skipped.
            if (setRevertingStateOnMachineUnit == null) {
                continue;
            }
            // Reverses the index shift from start, so machine unit 2 maps back to input 3.
            ExternIn externIn = externalSignals.getExternIn(machineUnit.getIndex() + 1);
            externIn.getReversePrintingExtern().getSupportedListenable()
                .removeListener(setRevertingStateOnMachineUnit.getSupportedListener());
            externIn.getReversePrintingExtern().getSignalListenable()
                .removeListener(setRevertingStateOnMachineUnit.getSignalListener());
        }
    }
}
