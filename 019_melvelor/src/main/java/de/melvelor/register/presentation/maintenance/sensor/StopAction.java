/*
 * UI action that runs the selected sensor's cancel-calibrate command and mirrors that command's
 * enabled state. It starts out not enabled, and changed copies in each enabled state it receives.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;
import de.melvelor.commons.i18n.I18N;

import org.apache.log4j.Logger;

/**
 * Stops a running of the calibrate function.
 */
class StopAction extends AbstractAction implements Listenable.Listener<EnabledSupported> {

	/**
	 * Set and cleared by SensorSelector as sensors are selected; performAction requires it to be
	 * non-null.
	 */
	private NoParameterCommand cancelCalibrateCommand;
	private static final Logger LOG = Logger.getLogger(StopAction.class);

	StopAction(ID id) {
		super(id);

		// Not enabled until an enabled state is forwarded through changed.
		getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	void setCancelCalibrateCommand(NoParameterCommand cancelCalibrateCommand) {
		this.cancelCalibrateCommand = cancelCalibrateCommand;
	}

	public void performAction() {
		try {
			cancelCalibrateCommand.execute();
		}
		catch (MachineException e) {
			// A MachineException is logged and shown in a dialog with localized title and text; it
			// is not rethrown.
			LOG.error("Cannot start the calibration, caught exception ", e);
			DialogFactory.showExceptionMessageDialog(I18N.getInstance().getString(
					"de.melvelor.register.presentation.maintenance.error.title"), I18N.getInstance().getString(
					"de.melvelor.register.presentation.maintenance.error.text"), e);
		}
	}

	@Override
	public void changed(EnabledSupported property) {
		// Forwards the command's enabled state unchanged, so the action is enabled exactly when
		// the cancel command is.
		getEnabledSupportedChangeable().change(property);
	}

}
