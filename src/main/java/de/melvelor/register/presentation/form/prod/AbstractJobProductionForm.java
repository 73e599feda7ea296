/*
 * Base for job forms that follow the machine state and the production lifecycle. getFacadeObjects
 * looks up the state processor and the production manager. reconnect registers this form with
 * both, and disconnect removes it. A machine state change stores the new state and calls
 * updateValues; a production start initialises the form if needed and then updates its values.
 * reconnect and disconnect dereference both objects, so getFacadeObjects must have found them
 * first.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.form.AbstractJobBusinessForm;
import de.melvelor.register.production.ProductionManager;

/**
 * Form which has control macines
 */
public abstract class AbstractJobProductionForm extends AbstractJobBusinessForm implements MachineStateListener {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * the abstractMachineStateProcessor.
	 */
	protected MachineStateProcessor abstractMachineStateProcessor;

	/** the current machine state. */
	protected MachineState currentState;

	/**
	 * Set by getFacadeObjects; its production state listenable feeds productionStateListener.
	 */
	private ProductionManager productionManager;

	/**
	 * Listener that initializes and updates the form when production is started.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

		// Only a started state acts; every other production state is ignored.
		public void changed(final ProductionManager.ProductionState productionState) {
			if (productionState instanceof ProductionManager.ProductionStateStarted) {
				if (!isInitialized()) {
					// init if the form has not been initialized yet
					init();
				}
				// Checked again after init, so updateValues runs only when the form reports itself
				// initialised.
				if (isInitialized()) {
					updateValues();
				}
			}
		}
	};

	/**
	 * Gets the facade objects.
	 * 
	 * @return true if all facade objects were found
	 */
	@Override
	protected boolean getFacadeObjects() {
		abstractMachineStateProcessor = (MachineStateProcessor) this.getInterfaceManager().queryInterface(
				MachineStateProcessor.class.getName());

		productionManager = (ProductionManager) this.getInterfaceManager().queryInterface(
				ProductionManager.class.getName());

		// False unless both interfaces were found.
		return abstractMachineStateProcessor != null && productionManager != null;
	}

	@Override
	public void reconnect() {
		super.reconnect();
		// The listener is a single final instance, so disconnect removes the same object that is
		// added here.
		productionManager.getProductionStateListenable().addListener(productionStateListener);
		abstractMachineStateProcessor.addListener(this);
	}

	@Override
	public void disconnect() {
		super.disconnect();
		productionManager.getProductionStateListenable().removeListener(productionStateListener);
		abstractMachineStateProcessor.removeListener(this);
	}

	/**
	 * Final, so subclasses react through updateValues alone; the old state is not used.
	 */
	public final void changeMachineState(MachineState oldMachineState, MachineState newState) {
		currentState = newState;
		updateValues();
	}

	/**
	 * Looked up on each call rather than stored in a field.
	 */
	protected IProductionJobContext getProductionJobContext() {
		return (IProductionJobContext) getInterfaceManager().queryInterface(IProductionJobContext.class.getName());
	}

}
