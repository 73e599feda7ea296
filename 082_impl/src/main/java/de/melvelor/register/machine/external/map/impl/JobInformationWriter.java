/*
 * Builds the MAP client job information variable and hands it to a mass writer, either from a
 * loaded production job or as a reset. performLoaded fills in the job name and up to two format
 * sizes in micrometers, which it looks up per print unit through the job's model element access.
 * performReset fills in a name of NUL characters and zero formats. Both create a fresh write
 * variable under the same name and add it to the caller's mass writer instead of writing it
 * themselves.
 */
package de.melvelor.register.machine.external.map.impl;

import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

class JobInformationWriter {

	private static final String MAP_JOB_INFORMATION_VAR_NAME = ".MAP_CLIENT_JOB_INFORMATION";
	/**
	 * Length, in characters, of the blank name written on reset.
	 */
	private static final int NAME_LENGTH = 16;

	private static byte[] getJobName(IProductionJobContext producionJobContext) {
		// Casts the job's name property value to String and converts it with the platform default
		// charset.
		return ((String)producionJobContext.getJobAttributesEntity().getNameProperty().getValue()).getBytes();
	}

	/**
	 * Scans the print units in the order returned and takes the metric format size of the first
	 * unit whose assigned format size is unset or equals the requested one, or 0 when no unit
	 * matches.
	 */
	private static long getFormatSizeMicros(IProductionJobContext producionJobContext, AssignedFormatSize assignedFormatSize) {
		long formatSizeMicros = 0;
		ModelElementAccess modelElementAccess = producionJobContext.getModelElementAccess();
		for (IPrintUnitFacade element : producionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			ValueProvider<AssignedFormatSize> assignedFormatSizeProvider = modelElementAccess.getInstanceAccessForModelElement(AssignedFormatSize.class).getInstanceByKey(element);
			// A unit with no assignment counts as a match, so with units [unset, SECOND] a request
			// for SECOND stops at the first unit.
			if(assignedFormatSizeProvider.getValue() == null || assignedFormatSize.equals(assignedFormatSizeProvider.getValue())) {
				FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) producionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(element).getValue();
				formatSizeMicros = formatSize.getSizeMicrometers();
				break;
			}
		}
		return formatSizeMicros;
	}

	private static long getFormat1(IProductionJobContext producionJobContext) {
		return getFormatSizeMicros(producionJobContext, AssignedFormatSize.FIRST);
	}

	private static long getFormat2(IProductionJobContext productionJobContext) {
		long format2 = 0;
		EnabledCustomUnitInstances enabledCustomUnitInstances = (EnabledCustomUnitInstances) productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance().getValue();
		// The second format is looked up only when both the first and second custom units are
		// enabled; otherwise it stays 0.
		if(enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST_SECOND)) {
			format2 = getFormatSizeMicros(productionJobContext, AssignedFormatSize.SECOND);
		}
		return format2;
	}

	static void performLoaded(WriteService writeService, MassWriter massWriter, IProductionJobContext producionJobContext) {
		JobInformationTransferObject jobInformation = writeService.newWriteVariable(JobInformationTransferObject.class, MAP_JOB_INFORMATION_VAR_NAME);
		jobInformation.setJobName(getJobName(producionJobContext));
		jobInformation.setFormat1(getFormat1(producionJobContext));
		jobInformation.setFormat2(getFormat2(producionJobContext));
		massWriter.addToMassWriter(jobInformation);
	}

	private static byte[] createDefaultName() {
		// Sixteen NUL characters give the reset name a fixed length instead of leaving it empty.
		StringBuilder builder = new StringBuilder(NAME_LENGTH);
		for(int i=0; i<NAME_LENGTH; i++) {
			builder.append('\0');
		}
		return builder.toString().getBytes();
	}

	static void performReset(WriteService writeService, MassWriter massWriter) {
		JobInformationTransferObject jobInformation = writeService.newWriteVariable(JobInformationTransferObject.class, MAP_JOB_INFORMATION_VAR_NAME);
		jobInformation.setJobName(createDefaultName());
		jobInformation.setFormat1(0);
		jobInformation.setFormat2(0);
		massWriter.addToMassWriter(jobInformation);
	}

}
