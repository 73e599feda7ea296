/*
 * Connects each external input's reverse-printing signals to the machine unit at the matching
 * index, and later disconnects them. startSetting… looks up the unit for every extern input,
 * creates a SetRevertingStateOnMachineUnit for it, registers the handler's two listeners on the
 * input's supported and signal listenables, and stores the handler in the map keyed by unit.
 * stopSetting… walks all units of the machine, removes each unit's handler from the map and
 * detaches its listeners from the extern input one index higher. Only the map links the two
 * methods, so stop can detach exactly the listener instances that start registered.
 */
package de.melvelor.register.business.proxy.impl.externsignals.reverting;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;

import java.util.HashMap;
import java.util.Map;

public class RevertingStatesOnMachineUnitRepository
{
	private final ExternalSignals externalSignals;
	
	/**
	 * Keyed by unit so that stop can find the listener objects that start attached; put replaces
	 * any earlier entry for the same unit.
	 */
	private final Map<MachineUnit, SetRevertingStateOnMachineUnit> machineUnitToSignalHandlerMap =
		new HashMap<MachineUnit, SetRevertingStateOnMachineUnit>();

	public RevertingStatesOnMachineUnitRepository(ExternalSignals externalSignals)
	{
		this.externalSignals = externalSignals;
	}

	public void startSettingRevertingStatesOnMachineUnitRepository(Machine machine)
	{
		for(ExternIn externIn : externalSignals.getAllExternIns())
		{
			// extern inputs are numbered from 1, machine units from 0
			MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(externIn.getIndex() - 1);
			// An input without a unit, for example extern input 5 when getMachineUnit(4) returns
			// null, gets no handler and no map entry.
			if(machineUnit == null)
			{
				continue;
			}
			
			SetRevertingStateOnMachineUnit setRevertingStateOnMachineUnit = new SetRevertingStateOnMachineUnit(machineUnit);
			
			externIn.getReversePrintingExtern().getSupportedListenable().addListener(setRevertingStateOnMachineUnit.getSupportedListener());
			externIn.getReversePrintingExtern().getSignalListenable().addListener(setRevertingStateOnMachineUnit.getSignalListener());
			
			machineUnitToSignalHandlerMap.put(machineUnit, setRevertingStateOnMachineUnit);
		}
	}

	public void stopSettingRevertingStatesOnMachineUnitRepository(Machine machine)
	{		
		MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
		for(MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter))
		{
			SetRevertingStateOnMachineUnit setRevertingStateOnMachineUnit = 
				machineUnitToSignalHandlerMap.remove(machineUnit);
			
			// A unit that start never wired has no entry and is skipped, so only the inputs that
			// were wired are touched.
			if(setRevertingStateOnMachineUnit == null)
			{
				continue;
			}
			
			// Reverses the shift made in start: unit 0 maps back to extern input 1.
			ExternIn externIn = externalSignals.getExternIn(machineUnit.getIndex() + 1);
			externIn.getReversePrintingExtern().getSupportedListenable().removeListener(setRevertingStateOnMachineUnit.getSupportedListener());
			externIn.getReversePrintingExtern().getSignalListenable().removeListener(setRevertingStateOnMachineUnit.getSignalListener());
		}
	}
}
