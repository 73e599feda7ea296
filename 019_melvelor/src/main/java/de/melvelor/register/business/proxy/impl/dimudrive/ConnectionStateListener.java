/*
 * Connects the drive's parameter and feedback handling to the PLC connection state. On disconnect
 * it takes the write service away from the parametrizer. On connect, and only when the
 * configuration is the enabled variant, it gives the parametrizer the write service and two write
 * variables. It then reads the command, error-cause and feedback codes from PLC variables once and
 * installs them. Last it reads the current feedback value and registers the parametrizer and the
 * drive as listeners on the feedback variable. A ConnectivityException during the reads is logged,
 * and the steps after it are skipped.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.service.DimudriveConfiguration;
import de.melvelor.register.business.service.DimudriveConfigurationEnabled;

import org.apache.log4j.Logger;

class ConnectionStateListener implements Listenable.Listener<PlcConnectionState> {

	/**
	 * Each of these is a PLC variable name. The COMMAND_ and FEEDBACK_ names other than the plain
	 * command and feedback variables hold code values that are read once on connect, not live
	 * states.
	 */
	private final static String COMMAND_VAR_NAME = ".DIMUDRIVE_COMMAND";
	private final static String FEEDBACK_VAR_NAME = ".DIMUDRIVE_FEEDBACK";
	private final static String PARAMETERS_VAR_NAME = ".DIMUDRIVE_PARAMETERS";
	private final static String FEEDBACK_OPERATIONAL = ".DIMUDRIVE_FEEDBACK_OPERATIONAL";
	private final static String FEEDBACK_BUSY = ".DIMUDRIVE_FEEDBACK_BUSY";
	private final static String FEEDBACK_DONE = ".DIMUDRIVE_FEEDBACK_DONE";
	private final static String FEEDBACK_ERROR = ".DIMUDRIVE_FEEDBACK_ERROR";
	private final static String FEEDBACK_CHANGE_NOT_ALLOWED = ".DIMUDRIVE_FEEDBACK_CHANGE_NOT_ALLOWED";
	private final static String FEEDBACK_FORMAT_NOT_ACCEPTED = ".DIMUDRIVE_FEEDBACK_FORMAT_NOT_ACCEPTED";
	private final static String FEEDBACK_CREASER_NOT_ACCEPTED = ".DIMUDRIVE_FEEDBACK_CREASER_NOT_ACCEPTED";
	private final static String COMMAND_RESET = ".DIMUDRIVE_COMMAND_RESET";
	private final static String COMMAND_START = ".DIMUDRIVE_COMMAND_START";

	private static final Logger log = Logger.getLogger(ConnectionStateListener.class);
	
	private final DimudriveConfiguration configuration;
	private final DimudriveImpl dimudrive;


	ConnectionStateListener(DimudriveConfiguration configuration, DimudriveImpl dimudrive) {
		this.configuration = configuration;
		this.dimudrive = dimudrive;
	}

	
	@Override
	public void changed(PlcConnectionState property) {

		final DimudriveParametrizer dimudriveParametrizer = dimudrive
				.getDimudriverParametrizer();

		// Only the write service is withdrawn here. The codes, variables and feedback listeners
		// set on an earlier connect are left as they were.
		if (property instanceof PlcNotConnected) {
			dimudriveParametrizer.setWriteService(null);
		}
		else if (this.configuration instanceof DimudriveConfigurationEnabled) {
			PlcConnected plcConnected = (PlcConnected) property;

			dimudriveParametrizer.setWriteService(plcConnected.getWriteService());

			dimudriveParametrizer
					.setDimudriveParameters((DimudriveParametersTransferObject) (plcConnected
							.getWriteService().newWriteVariable(
									DimudriveParametersTransferObject.class,
									PARAMETERS_VAR_NAME)));

			dimudriveParametrizer
					.setCommandVariable((WriteableUInt) (plcConnected
							.getWriteService().newWriteVariable(
									WriteableUInt.class, COMMAND_VAR_NAME)));

			try {

				// The reset and start codes are read before the error-cause and feedback codes. If
				// one read fails, the objects that follow are never replaced.
				dimudriveParametrizer.setCommands((new Commands(
						(plcConnected.getReadService().doRead(
								ReadableUInt.class,
								COMMAND_RESET)).getValue(),
						(plcConnected.getReadService().doRead(
								ReadableUInt.class,
								COMMAND_START)).getValue())));

				dimudriveParametrizer
						.setErrorCauses(new ErrorCauses(
								plcConnected.getReadService()
										.doRead(ReadableUInt.class,
												FEEDBACK_CHANGE_NOT_ALLOWED)
										.getValue(),
								plcConnected.getReadService()
										.doRead(ReadableUInt.class,
												FEEDBACK_CREASER_NOT_ACCEPTED)
										.getValue(),
								plcConnected.getReadService()
										.doRead(ReadableUInt.class,
												FEEDBACK_FORMAT_NOT_ACCEPTED)
										.getValue()));
				
				// The four feedback codes are operational, busy, done and error, in that order.
				// The same Feedback instance goes to both the drive and the parametrizer, so both
				// interpret the live feedback value with the same codes.
				Feedback feedback = new Feedback(
						plcConnected.getReadService()
						.doRead(ReadableUInt.class,
								FEEDBACK_OPERATIONAL)
						.getValue(),
						plcConnected.getReadService()
						.doRead(ReadableUInt.class,
								FEEDBACK_BUSY)
						.getValue(),
						plcConnected.getReadService()
						.doRead(ReadableUInt.class,
								FEEDBACK_DONE)
						.getValue(),
						plcConnected.getReadService()
						.doRead(ReadableUInt.class,
								FEEDBACK_ERROR)
						.getValue()
				);
				
				dimudrive.setFeedbackConstants(feedback);
				dimudriveParametrizer
						.setFeedback(feedback);

				// The current value is read before the listeners are registered, so the drive has
				// a starting value before any change is reported.
				dimudrive.setCurrentFeedback(plcConnected.getReadService()
						.doRead(ReadableUInt.class, FEEDBACK_VAR_NAME));
				
				// The parametrizer is registered before the drive, on the same feedback variable.
				plcConnected.getReadService().register(
						ReadableUInt.class,
						dimudriveParametrizer,
						FEEDBACK_VAR_NAME);
				
				plcConnected.getReadService().register(
						ReadableUInt.class,
						dimudrive,
						FEEDBACK_VAR_NAME);
			}
			catch (ConnectivityException e) {				
				// Write service and write variables set above stay in place even when the reads
				// failed.
				log.error("Caught exception", e);
			}
		}
	}

}
