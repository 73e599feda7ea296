package de.melvelor.register.diagnostics.info.common;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.diagnostics.DiagnosticsException;

import org.apache.log4j.Logger;

/**
 * provides the functionality to reset the persistent maximum values in the automation
 */
public class ResetMaximumValuesImpl {

	private static final Logger log = Logger.getLogger(ResetMaximumValuesImpl.class);
	
	private final static String RESET_VAR_NAME = ".RESET_PERSISTENT_INFO";
	private WriteService writeService;
	private WriteableBool reset;

	/**
	 * Prepare reset by creating the reset variable at the WriteService
	 * @param service the write service to use
	 */
	public void registerAt(WriteService service) {

		this.writeService = service;

		log.debug(ResetMaximumValuesImpl.class.getName()+ "register readservice");

		// Only the variable is created here. Nothing is written until reset is called.
		reset = writeService.newWriteVariable(WriteableBool.class, RESET_VAR_NAME);


		log.debug(ResetMaximumValuesImpl.class.getName()+ "register newWriteVariable");


	}

	/**
	 * Clears only the service. After this, reset throws DiagnosticsException until registerAt is
	 * called again.
	 */
	public void setIsInvalid() {
		writeService = null;
	}


	/**
	 * Performs the reset of the Maximum values in the automation by setting the RESET BOOL to true and false.
	 * @throws DiagnosticsException If service is not registered or the write fails
	 */
	public void reset() throws DiagnosticsException {

		if(writeService != null) {
			
			try {
				// The true value goes out as an acknowledged write before the false one, so the
				// automation receives a true-then-false pulse in that order.
				reset.setValue(true);
				
				MassWriter massWriter = writeService.newMassWriter();
				massWriter.addToMassWriter(reset);
				massWriter.doAcknowledgedMassWrite();

				log.debug(ResetMaximumValuesImpl.class.getName()+ "Reset of maximum values started");

				reset.setValue(false);
				
				// Reuses the same mass writer and variable, now holding false. This write is not
				// acknowledged.
				massWriter.doMassWrite();

				log.debug(ResetMaximumValuesImpl.class.getName()+ "Reset of maximum values finished");

			} catch (ConnectivityException e) {
				e.printStackTrace();
				log.error(ResetMaximumValuesImpl.class.getName()+e.toString());
				// Reported as not connected, whichever of the two writes failed.
				throw new DiagnosticsException("not connected");
			}
		} else {
			throw new DiagnosticsException("not connected");
		}
	}
}
