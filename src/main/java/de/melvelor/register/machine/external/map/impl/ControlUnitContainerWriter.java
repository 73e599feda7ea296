package de.melvelor.register.machine.external.map.impl;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class ControlUnitContainerWriter {

	/** Writes the control unit data (set parameter) for all active control units to the MAP client. */
	static void performLoaded(WriteService writeService, MassWriter massWriter, IControlParameterFacade controlParameterFacade, boolean insetterFormatSelectionEnabled, int insetterFormatSelection, IProductionJobContext productionJobContext) {
		// Fallback 1 selects format 1 in the parameter name built per control unit, e.g.
		// "ins_form" + 1 gives "ins_form1".
		int localInsetterFormatSelection = insetterFormatSelectionEnabled ? insetterFormatSelection : 1; // set to default insetter format (1) if inset format selection is not active.
		// Only ACTIVE print units get an entry; inactive units get no write here.
		for (IPrintUnitFacade printUnitFacade : productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			ControlUnitWriter.performLoaded(writeService, massWriter, controlParameterFacade, localInsetterFormatSelection, productionJobContext.getModelElementAccess(), printUnitFacade);
		}
	}
	
	/** Writes the control unit data (reset parameter) for all active control units to the MAP client. */
	static void performReset(WriteService writeService, MassWriter massWriter, IProductionJobContext producionJobContext) {
		// Same ACTIVE filter as performLoaded, so the reset clears the entries the load filled as
		// long as the active set is unchanged.
		for (IPrintUnitFacade printUnitFacade : producionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			ControlUnitWriter.performReset(writeService, massWriter, printUnitFacade);	
		}
	}

}
