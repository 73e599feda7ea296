/*
 * Collects the running job's register settings, sends them to the external job control as a single
 * configure command and reports whether it succeeded. The format size comes from the model
 * instance keyed by the fix-colour print unit, and the creaser format comes from the machine.
 * Preset cylinder angles and traversebar positions are gathered per print-unit index, and the
 * design offset comes from a slave backside unit. Any non-success result or driver exception
 * becomes an error message on the message producer. setParameter must run before configure,
 * because configure uses all three injected collaborators.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigure;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigureStructure;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class ProcessCommandConfigureImpl implements ProcessCommandConfigure {
	private static final Logger logger = Logger.getLogger(ProcessCommandConfigureImpl.class);

	private JobCommandConfigure jobCommandConfigure;

	private MessageBuilder messageBuilder;

	private MessageProducer messageProducer;

	/**
	 * Stores the collaborators that configure calls on every run; until this is called they are
	 * null.
	 */
	void setParameter(JobCommandConfigure newJobCommandConfigure, MessageBuilder newMessageBuilder,
			MessageProducer newMessageProducer) {
		jobCommandConfigure = newJobCommandConfigure;
		messageBuilder = newMessageBuilder;
		messageProducer = newMessageProducer;
	}

	@Override
	public boolean configure(JobAttributes runningJobFacade, JobMachineProperties machineFacade,
		ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitsContainerFacade) {
		// Becomes true only on a SUCCESS result; every other path leaves it false.
		boolean ok = false;
		final IPrintUnitFacade masterUnit = printUnitsContainerFacade.getFixColourPrintUnitFacade();
		final FormatSizeMetricUnits formatSize =
				(FormatSizeMetricUnits) modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
						.getInstanceByKey(masterUnit).getValue();

		final long creaserFormatSizeMicrometer = machineFacade.getCreaserFormatMicrometer();

		// The capacity only reserves space and the list starts empty. add(index, value) needs
		// index <= size, so the units must come in ascending index order without gaps. Indices 0,
		// 1, 2 work, but a first unit with index 1 throws IndexOutOfBoundsException.
		List<Long> presetAngles = new ArrayList<Long>(DGCConstants.MAX_NUMBER_PRINTUNITS);
		for (IPrintUnitFacade printUnitFacade : printUnitsContainerFacade.getAllPrintUnitInstances()) {
			presetAngles.add(printUnitFacade.getIndex(), printUnitFacade.getPresetAngelOfCylinder());
		}
		List<Long> presetPositions = new ArrayList<Long>(DGCConstants.MAX_NUMBER_PRINTUNITS);
		for (IPrintUnitFacade printUnitFacade : printUnitsContainerFacade.getAllPrintUnitInstances()) {
			presetPositions.add(printUnitFacade.getIndex(), printUnitFacade.getPresetPositionOfTraversebar());
		}
		// Stays 0 when no unit has the SLAVE role; with several slaves, the last one iterated
		// wins.
		int designOffsetSideMircrometer = 0;
		for (IPrintUnitFacade printUnitFacade : printUnitsContainerFacade.getAllPrintUnitInstances()) {
			if (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
				double designOffsetsideMM =
						printUnitFacade.getConfigurationSide().getRegisterControlConfiguration()
								.getBacksidePrintunitParameter().getDesignOffsetMm();
				// Converts millimetres to micrometres and truncates toward zero, e.g. 0.0125 mm
				// gives 12.5 and then 12.
				designOffsetSideMircrometer = Double.valueOf(designOffsetsideMM * 1000).intValue();
			}
		}

		JobCommandConfigureStructure jobCommandConfigureStructure =
				new JobCommandConfigureStructure(runningJobFacade.getName(), formatSize.getSizeMicrometers(),
						creaserFormatSizeMicrometer, designOffsetSideMircrometer, presetAngles, presetPositions);

		try {
			// The driver call can throw ExternalJobControlExeception, which the catch below turns
			// into a message instead of letting it escape.
			JobCommandConfigure.JobCommandConfigureResult jobCommandResultConfigure = jobCommandConfigure.configure(jobCommandConfigureStructure);
			logger.debug("Result of external job configuring " + jobCommandResultConfigure);
			switch (jobCommandResultConfigure) {
			case SUCCESS:
				ok = true;
				break;
			// These three rejections share one message that carries the result's name from
			// toString.
			case FORMAT_LOCKED:
			case FORMAT_NOT_ALLOWED:
			case FORMAT_NOT_CALCULATED:
				Message message = messageBuilder.buildErrorMessageConfigure(jobCommandResultConfigure.toString());
				messageProducer.addMessage(message);
				break;
			// Any other result constant gets a message with no cause text and is logged as an
			// error.
			default:
				logger.error("Unknown value for JobCommandResultConfigure " + jobCommandResultConfigure);
				Message errorMessage = messageBuilder.buildErrorMessageConfigure();
				messageProducer.addMessage(errorMessage);
			}
		} catch (ExternalJobControlExeception exception) {
			logger.error(exception.getMessage(), exception);
			Message errorMessage = messageBuilder.buildErrorMessageConfigure(exception);
			messageProducer.addMessage(errorMessage);
		}
		return ok;
	}
}
