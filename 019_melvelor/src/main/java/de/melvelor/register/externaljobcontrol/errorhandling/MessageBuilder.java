/*
 * Creates Message objects for external job control events, each with a fixed resource key, an INFO
 * or ERROR type and a string argument array. Per-print-unit maps are rendered as bracketed strings
 * that walk indexes 0 up to MAX_NUMBER_PRINTUNITS - 1. Absent indexes appear as 0 or are left out,
 * and keys outside that range are ignored. The builder keeps no mutable state; every method uses
 * only its argument and the constants.
 */
package de.melvelor.register.externaljobcontrol.errorhandling;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;

import java.util.Map;

public class MessageBuilder {
	/**
	 * Upper bound for every per-unit loop; only indexes below it are rendered.
	 */
	private final int machineUnits = DGCConstants.MAX_NUMBER_PRINTUNITS;

	private static final String EMBEDDED_STARTER = "[";

	private static final String EMBEDDED_ENDER = "]";

	private static final String PRINT_UNIT_SEPARATOR = " ' ";

	private static final String ARGUMENT_SEPARATOR = "; ";

	public Message buildMessageProduceJob(String jobname) {
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.process.producejob.message",
						new String[] { jobname });
		return message;
	}

	/**
	 * Renders each unit as index, angle and position. If machineUnits were 2, angles {0:5} and
	 * positions {1:7} give "[ ' 0; 5; 0 ' 1; 0; 7]".
	 */
	private String createPrintUnitProperties(Map<Integer, Long> cylinderAngels,
		Map<Integer, Long> traversebarPositions) {
		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);
		for (int i = 0; i < machineUnits; i++) {
			// A unit missing from either map is shown with 0 for that value.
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

	/**
	 * The second argument is the combined per-unit string built from both preset maps.
	 */
	public Message buildMessageSaveJobJob(SaveJobParameter saveJobParameter) {
		String printUnitProperties =
				createPrintUnitProperties(saveJobParameter.getProcessInfos().getCylinderPresetAngels(),
						saveJobParameter.getProcessInfos().getTraversbarPresetPositions());
		String[] parameters = { saveJobParameter.getJobName(), printUnitProperties };
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.process.savejob.job.message", parameters);
		return message;
	}

	/**
	 * Renders only the values, in index order. With 3 units, {0:3, 2:9} gives "[3; 0; 9]".
	 */
	private String buildPrintUnitValueResult(Map<Integer, Long> printunitValues) {
		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);
		for (int i = 0; i < machineUnits; i++) {
			long position = 0;
			if (printunitValues.containsKey(i)) {
				position = printunitValues.get(i);
			}
			// Puts the separator before every value except the first, so there is no leading
			// separator.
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
		String result = buildPrintUnitValueResult(cylinderAngels);
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.process.savejob.cylinderangels.message",
						new String[] { saveJobParameter.getJobName(), result });
		return message;
	}

	public Message buildMessageSaveJobTraversebarPositions(SaveJobParameter saveJobParameter) {
		Map<Integer, Long> traversebarPositions = saveJobParameter.getProcessInfos().getTraversbarPresetPositions();
		String result = buildPrintUnitValueResult(traversebarPositions);
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.process.savejob.traversebarpositions.message",
						new String[] { saveJobParameter.getJobName(), result });
		return message;
	}

	/**
	 * The first argument is the fix-colour print unit as a string, and the second lists the active
	 * unit indexes.
	 */
	public Message buildMessageUpdateJob(UpdateJobParameter updateJobParameter) {
		Map<Integer, Boolean> activePrintUnits = updateJobParameter.getActivePrintUnits();
		StringBuilder result = new StringBuilder(EMBEDDED_STARTER);
		boolean firsttime = true;
		// Lists only indexes mapped to true. {0:true, 1:false, 3:true} gives "[0; 3]", and an
		// empty map gives "[]".
		for (int i = 0; i < machineUnits; i++) {
			// The containsKey check keeps absent indexes out; indexes mapped to false are skipped
			// as well.
			if (activePrintUnits.containsKey(i) && activePrintUnits.get(i)) {
				if (!firsttime) {
					result.append(ARGUMENT_SEPARATOR);
				} else {
					firsttime = false;
				}
				result.append(i);
			}
		}
		result.append(EMBEDDED_ENDER);
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.process.updatejob.message",
						new String[] { String.valueOf(updateJobParameter.getFixColorPrintUnit()),
								result.toString() });
		return message;
	}

	/**
	 * The only argument is the validation job's toString text.
	 */
	public Message buildMessageValidationError(IJobValidationTestResult result) {
		Message message =
				new Message(MessageType.INFO, false,
						"melvelor.register.drivers.externaljobcontrol.jobvalidation.jobinvalid",
						new String[] { result.getValidationJob().toString() });

		return message;
	}

	public Message buildErrorMessageLosdingState(Throwable cause) {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.command.loadingstate.exceptionmessage",
						new String[] { cause.getMessage() });
		return message;
	}

	public Message buildErrorMessageDetermineCreaserSetDistanceCorrection(Throwable cause) {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.creasersetdistancecorrection.exception",
						new String[] { cause.getMessage() });
		return message;
	}

	/**
	 * Used when no cause is available; its key takes one argument, filled with an empty string.
	 */
	public Message buildErrorMessageConfigure() {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.command.configure.exceptionmessage",
						new String[] { "" });
		return message;
	}

	/**
	 * Shares its key with the Throwable variant; the argument here is the configure result's name.
	 */
	public Message buildErrorMessageConfigure(String result) {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.command.configurewithcause.exceptionmessage",
						new String[] { result });
		return message;
	}

	public Message buildErrorMessageConfigure(Throwable cause) {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.command.configurewithcause.exceptionmessage",
						new String[] { cause.getMessage() });
		return message;
	}

	/**
	 * The first argument is the event's description and the second is its cause's message, so the
	 * event is expected to carry a cause.
	 */
	public Message buildErrorMessageErrorEvent(ErrorEvent errorEvent) {
		Message message =
				new Message(MessageType.ERROR, false,
						"melvelor.register.drivers.externaljobcontrol.client.exception", new String[] {
								errorEvent.getErrorDescription(), errorEvent.getCause().getMessage() });
		return message;
	}
}
