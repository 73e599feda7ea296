/*
 * Builds one MAP client data entry per print unit and queues it on a shared MassWriter without
 * sending it. performLoaded reads the unit's assigned format, running direction and length/side
 * control parameter sets, plus an insetter format length for insetter algorithms, then fills the
 * entry. performReset queues zeroes for the same entry. Each entry is addressed by the unit index
 * plus one. The caller must send the MassWriter afterwards; MAPInterfaceManager does so with
 * doAcknowledgedMassWrite.
 */
package de.melvelor.register.machine.external.map.impl;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitEntity;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

class ControlUnitWriter {

	private static final String MAP_CLIENT_CONTROL_UNIT_DATA_VAR_NAME = ".MAP_CLIENT_CONTROL_UNIT_DATA";

	private static ControlUnitTransferObject newWriteVariable(WriteService writeService, int varIndex) {
		// Each call creates a fresh transfer object for the single variable name; only the index
		// array picks which unit's element it addresses.
		return writeService.newWriteVariable(ControlUnitTransferObject.class, MAP_CLIENT_CONTROL_UNIT_DATA_VAR_NAME, new int[]{varIndex});	
	}
	
	private static ControlParameterSet getControlParameterSet(boolean foreward, PrintUnitRegisterControlEntity printUnitRegisterControlEntity) {
		ControlParameterSet controlParameterSet;
		// Callers pass true only when the cylinder runs FORWARD; any other direction uses the
		// backward set. The value is read with readAdmitNullValue, so it may be null.
		if (foreward) {
			controlParameterSet = printUnitRegisterControlEntity.getControlParameterSetForwardItem().getValueListenable().readAdmitNullValue();
		}
		else {
			controlParameterSet = printUnitRegisterControlEntity.getControlParameterSetBackwardItem().getValueListenable().readAdmitNullValue();
		}
		return controlParameterSet;
	}

	/** Writes the current parameter for the control unit to the MAP client. */
	static void performLoaded(WriteService writeService, MassWriter massWriter, IControlParameterFacade controlParameterFacade, int insetterFormatSelection, ModelElementAccess modelElementAccess, IPrintUnitFacade printUnitFacade) {
		final PrintUnitEntity printUnitEntity = printUnitFacade.getPrintUnitEntity();
		
		final ControlUnitTransferObject controlUnitStateTransferObject = newWriteVariable(writeService, printUnitFacade.getIndex() + 1); // + 1: MAP index starts with 1

        ValueProvider<AssignedFormatSize> assignedFormatSizeProvider = modelElementAccess.getInstanceAccessForModelElement(AssignedFormatSize.class).getInstanceByKey(printUnitFacade);
        // A missing assignment (null) counts as the first format, so only an explicit SECOND gives
        // true.
        final boolean secondFormatUsed = (assignedFormatSizeProvider.getValue() == null) ? false : assignedFormatSizeProvider.getValue().equals(AssignedFormatSize.SECOND);

        final boolean foreward = printUnitEntity.getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().getValue().equals(RunningDirections.FORWARD);
        // Length and side channels use the same running direction, so both sets come from the same
        // direction's items.
        final ControlParameterSet controlParameterSetLength = getControlParameterSet(foreward, printUnitEntity.getChannelLengthEntity().getRegisterControlEntity());
        final ControlParameterSet controlParameterSetSide = getControlParameterSet(foreward, printUnitEntity.getChannelSideEntity().getRegisterControlEntity());

        // Stays 0 for every non-insetter algorithm, and that 0 is what gets written.
        int insetterFormatLength = 0;
	    if (printUnitFacade.getControlAlgorithmID().equals(AlgorithmID.INSETTER_STANDARD) || printUnitFacade.getControlAlgorithmID().equals(AlgorithmID.INSETTER_SPECIAL)) {
            // Get the parameter set for the selected format.
            AlgorithmID algorithmID = controlParameterFacade.getControlAlgorithmID(printUnitFacade.getIndex());
            final String parameterNamePrefix;
		    // The prefix follows the algorithm ID reported by the control parameter facade for
		    // this unit index. Any value other than INSETTER_STANDARD uses "ins1_form".
		    if (algorithmID.equals(AlgorithmID.INSETTER_STANDARD)) {
		        parameterNamePrefix = "ins_form";
            }
		    else {
		        parameterNamePrefix = "ins1_form";
		    }
            // The raw set is looked up by the length channel's parameter set key, so the side set
            // plays no part in the insetter value.
            IRawParameterSet rawControlParameterSet = controlParameterFacade.getControlParameterSet(printUnitFacade.getIndex(), algorithmID, controlParameterSetLength.getKey());
            // The parameter name is the prefix followed by the selection number. For example,
            // INSETTER_STANDARD with selection 2 reads "ins_form2", and the default selection 1
            // reads "ins_form1".
            insetterFormatLength = rawControlParameterSet.get(parameterNamePrefix + insetterFormatSelection);
        }

		controlUnitStateTransferObject.setSecondFormatUsed(secondFormatUsed);
		// MAP index of parameter set starts with 1. So we have to add 1.
		controlUnitStateTransferObject.setParametersetNumberLength((short)(controlParameterSetLength.getKey() + 1));
		// Example: a side set key of 0 is written as 1 and a key of 4 as 5.
		controlUnitStateTransferObject.setParametersetNumberSide((short)(controlParameterSetSide.getKey() + 1));
		controlUnitStateTransferObject.setInsetterFormatLength((short)insetterFormatLength);

		// Only queued here; nothing reaches the client until the caller sends the mass writer.
		massWriter.addToMassWriter(controlUnitStateTransferObject);
	}

	/** Writes the reset values for this control unit to the MAP client. */
	static void performReset(WriteService writeService, MassWriter massWriter, IPrintUnitFacade printUnitFacade) {
		final ControlUnitTransferObject controlUnitStateTransferObject = newWriteVariable(writeService, printUnitFacade.getIndex() + 1); // + 1: MAP index starts with 1 
		// Clears all four fields of this unit's element, using the same index rule as
		// performLoaded so both address the same slot.
		controlUnitStateTransferObject.setSecondFormatUsed(false);
		controlUnitStateTransferObject.setParametersetNumberLength((short)0);
		controlUnitStateTransferObject.setParametersetNumberSide((short)0);
		controlUnitStateTransferObject.setInsetterFormatLength((short)0);
		massWriter.addToMassWriter(controlUnitStateTransferObject);
	}

}
