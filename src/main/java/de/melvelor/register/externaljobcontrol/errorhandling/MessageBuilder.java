/*
 * Builds localized log Message objects for the external job control driver. Each builder picks an
 * i18n key (one takes the key from the caller), a type of INFO or ERROR, and a String array of
 * arguments. Per-print-unit maps are rendered into bracketed text by iterating indexes from 0 up
 * to maximumNumberMachineUnits, so the unit count read at construction bounds every listing, and
 * units absent from a map appear as 0. Error builders take their argument text from a Throwable's
 * or an event's message.
 */
package de.melvelor.register.externaljobcontrol.errorhandling;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateFormatParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import java.util.Map;

/**
 * Baut die Messages zum Loggen des Registerdrivers.
 */
public class MessageBuilder {

	/**
	 * Copied from the repository's listenable once, in the constructor; later changes to that
	 * listenable do not reach this builder.
	 */
	private final int maximumNumberMachineUnits;
	private static final String EMBEDDED_STARTER = "[";
	private static final String EMBEDDED_ENDER = "]";
	private static final String PRINT_UNIT_SEPARATOR = " ' ";
	private static final String ARGUMENT_SEPARATOR = "; ";

	public MessageBuilder(MachineUnitRepository machineUnitRepository) {

		this.maximumNumberMachineUnits = machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue();
	}

	public Message buildMessageProduceJob(String jobname) {

		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.producejob.message", new String[] { jobname });

		return message;
	}

	/**
	 * Renders one " ' index; angle; position" group per unit from 0 to maximumNumberMachineUnits -
	 * 1, defaulting absent entries to 0 and ignoring keys outside that range. Example with 2
	 * units, angles {0=5} and positions {1=7}: "[ ' 0; 5; 0 ' 1; 0; 7]". With 0 units the result
	 * is "[]".
	 */
	private String createPrintUnitProperties(Map<Integer, Long> cylinderAngels, Map<Integer, Long> traversebarPositions) {

		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);

		for (int i = 0; i < maximumNumberMachineUnits; i++) {

			long angel = 0;
			if (cylinderAngels.containsKey(i)) {

				angel = cylinderAngels.get(i);
			}

			long position = 0;
			if (traversebarPositions.containsKey(i)) {

				position = traversebarPositions.get(i);
			}

			result.append(PRINT_UNIT_SEPARATOR);
			result.append(i);
			result.append(ARGUMENT_SEPARATOR);
			result.append(angel);
			result.append(ARGUMENT_SEPARATOR);
			result.append(position);
		}

		result.append(EMBEDDED_ENDER);

		return result.toString();
	}

	public Message buildMessageSaveJobJob(SaveJobParameter saveJobParameter) {

		// Both maps come from the same process infos, so this message lists each unit's angle and
		// position together, after the job name.
		String printUnitProperties = createPrintUnitProperties(saveJobParameter.getProcessInfos().getCylinderPresetAngels(), saveJobParameter.getProcessInfos()
		        .getTraversbarPresetPositions());

		String[] parameters = new String[] { saveJobParameter.getJobName(), printUnitProperties };

		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.savejob.job.message", parameters);

		return message;
	}

	public Message buildMessageDeleteJob(String jobname) {

		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.deletejob.message", new String[] { jobname });

		return message;
	}

	/**
	 * Renders the values in unit order, separated by "; ", with 0 for missing units and no
	 * separator before the first value. Example with 3 units and {0=4, 2=9}: "[4; 0; 9]".
	 */
	private String buildPrintUnitValueResult(Map<Integer, Long> printunitValues) {

		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);

		for (int i = 0; i < maximumNumberMachineUnits; i++) {

			long position = 0;
			if (printunitValues.containsKey(i)) {

				position = printunitValues.get(i);
			}

			if (i > 0) {

				result.append(ARGUMENT_SEPARATOR);
			}
			result.append(position);
		}

		result.append(EMBEDDED_ENDER);

		return result.toString();
	}

	public Message buildMessageSaveJobCylinderAngels(SaveJobParameter saveJobParameter) {

		Map<Integer, Long> cylinderAngels = saveJobParameter.getProcessInfos().getCylinderPresetAngels();

		// Uses the same unit-ordered rendering as the traverse-bar message, so the two lists line
		// up index by index.
		String result = buildPrintUnitValueResult(cylinderAngels);

		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.savejob.cylinderangels.message", new String[] {
				saveJobParameter.getJobName(), result });

		return message;
	}

	public Message buildMessageSaveJobTraversebarPositions(SaveJobParameter saveJobParameter) {

		Map<Integer, Long> traversebarPositions = saveJobParameter.getProcessInfos().getTraversbarPresetPositions();

		String result = buildPrintUnitValueResult(traversebarPositions);

		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.savejob.traversebarpositions.message", new String[] {
				saveJobParameter.getJobName(), result });

		return message;
	}

	public Message buildMessageUpdateJob(UpdateJobParameter updateJobParameter) {

		Map<Integer, Boolean> activePrintUnits = updateJobParameter.getActivePrintUnits();

		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);

		// Lists only indexes whose map value is true; firsttime suppresses the separator before
		// the first listed index. Example with 4 units and {0=true, 1=false, 3=true}: "[0; 3]".
		// With no active units the result is "[]".
		boolean firsttime = true;
		for (int i = 0; i < maximumNumberMachineUnits; i++) {

			// containsKey is checked first so that units missing from the map are skipped rather
			// than having a null unboxed.
			if (activePrintUnits.containsKey(i) && activePrintUnits.get(i)) {

				if (firsttime) {

					firsttime = false;
				} else {

					result.append(ARGUMENT_SEPARATOR);
				}

				result.append(i);
			}
		}

		result.append(EMBEDDED_ENDER);

		// The arguments are the fix-color print unit as text, then the active-unit list.
		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.updatejob.message", new String[] {
				String.valueOf(updateJobParameter.getFixColorPrintUnit()), result.toString() });

		return message;
	}

	public Message buildMessageUpdateFormat(UpdateFormatParameter updateFormatParameter) {

		// Both format values are passed as decimal text in micrometers, printer first, then tool.
		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.process.updateformat.message", new String[] {
				String.valueOf(updateFormatParameter.getPrinterFormatMicrometer()), String.valueOf(updateFormatParameter.getToolFormatMicrometer()) });

		return message;
	}

	public Message buildMessageValidationError(IJobValidationTestResult result) {

		// The validation job's toString is the only argument.
		Message message = new Message(MessageType.INFO, false, "melvelor.register.drivers.externaljobcontrol.jobvalidation.jobinvalid", new String[] { result
				.getValidationJob().toString() });

		return message;
	}

	/**
	 * This is the only builder whose i18n key comes from the caller; the job name is its sole
	 * argument.
	 */
	public Message buildErrorMessageDeletingJob(String i18nKey, String jobName) {

		Message message = new Message(MessageType.ERROR, false, i18nKey, new String[] { jobName });

		return message;
	}

	public Message buildErrorMessageLosdingState(Throwable cause) {

		// Throwable.getMessage() may return null, and the argument array then carries that null as
		// it is.
		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.command.loadingstate.exceptionmessage", new String[] { cause
				.getMessage() });

		return message;
	}

	public Message buildErrorMessageDetermineCreaserSetDistanceCorrection(Throwable cause) {

		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.creasersetdistancecorrection.exception", new String[] { cause
				.getMessage() });

		return message;
	}

	/**
	 * Uses its own key. The two overloads below share the with-cause key and differ only in
	 * whether their argument is given text or a Throwable's message.
	 */
	public Message buildErrorMessageConfigure() {

		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.command.configure.exceptionmessage", new String[] { "" });

		return message;
	}

	public Message buildErrorMessageConfigure(String result) {

		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.command.configurewithcause.exceptionmessage",
				new String[] { result });

		return message;
	}

	public Message buildErrorMessageConfigure(Throwable cause) {

		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.command.configurewithcause.exceptionmessage",
				new String[] { cause.getMessage() });

		return message;
	}

	public Message buildErrorMessageErrorEvent(ErrorEvent errorEvent) {

		// Reads getCause() without a check, so the event must carry a cause. The description comes
		// first in the arguments, the cause's message second.
		Message message = new Message(MessageType.ERROR, false, "melvelor.register.drivers.externaljobcontrol.client.exception", new String[] { errorEvent.getErrorDescription(),
				errorEvent.getCause().getMessage() });

		return message;
	}
}
