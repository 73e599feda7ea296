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

import java.util.Arrays;

class JobInformationWriter {

	private static final String MAP_JOB_INFORMATION_VAR_NAME = ".MAP_CLIENT_JOB_INFORMATION";
	
	private static final int NAME_LENGTH = 16;
	
	private static byte[] getJobName(IProductionJobContext producionJobContext) {
		final byte[] bytes = producionJobContext.getJobAttributesEntity().getNameProperty().getValue().getBytes();
		return Arrays.copyOf(bytes, NAME_LENGTH);
	}
	
	private static long getFormatSizeMicros(IProductionJobContext producionJobContext, AssignedFormatSize assignedFormatSize) {
		long formatSizeMicros = 0;
        final ModelElementAccess modelElementAccess = producionJobContext.getModelElementAccess();
		for (IPrintUnitFacade printUnitFacade : producionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			ValueProvider<AssignedFormatSize> assignedFormatSizeProvider = modelElementAccess.getInstanceAccessForModelElement(AssignedFormatSize.class).getInstanceByKey(printUnitFacade);
			if (((assignedFormatSizeProvider.getValue() == null) && AssignedFormatSize.FIRST.equals(assignedFormatSize)) || (assignedFormatSize.equals(assignedFormatSizeProvider.getValue()))) {
				FormatSizeMetricUnits formatSize = producionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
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
		long secondFormatSizeMicros = 0;
		final EnabledCustomUnitInstances enabledCustomUnitInstances = productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance().getValue();
		if (enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST_SECOND)) {
			secondFormatSizeMicros = getFormatSizeMicros(productionJobContext, AssignedFormatSize.SECOND);
		}
		return secondFormatSizeMicros;
	}
	
	/** Writes information about the job to the MAP client. */
	static void performLoaded(WriteService writeService, MassWriter massWriter, IProductionJobContext producionJobContext) {
		final JobInformationTransferObject jobInformation = writeService.newWriteVariable(JobInformationTransferObject.class, MAP_JOB_INFORMATION_VAR_NAME);
		jobInformation.setJobName(getJobName(producionJobContext));
		jobInformation.setFormat1(getFormat1(producionJobContext));
		jobInformation.setFormat2(getFormat2(producionJobContext));
		massWriter.addToMassWriter(jobInformation);
	}
	
	private static byte[] createDefaultName() {
		StringBuilder string = new StringBuilder(NAME_LENGTH);
		for (int i=0; i < NAME_LENGTH; i++) {
			string.append('\u0000');
		}
		return string.toString().getBytes();
	}
	
	/** Writes the reset values for the job information to the MAP client. */
	static void performReset(WriteService writeService, MassWriter massWriter) {
		final JobInformationTransferObject jobInformation = writeService.newWriteVariable(JobInformationTransferObject.class, MAP_JOB_INFORMATION_VAR_NAME);
		jobInformation.setJobName(createDefaultName());
		jobInformation.setFormat1(0);
		jobInformation.setFormat2(0);
		massWriter.addToMassWriter(jobInformation);
	}

}
