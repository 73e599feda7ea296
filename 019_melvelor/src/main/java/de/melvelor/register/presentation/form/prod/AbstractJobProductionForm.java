/*
 * Ties a production form to the machine and the production manager. getFacadeObjects looks both up
 * through the interface manager. reconnect then subscribes the form to production-state changes
 * and to machine-state changes, and disconnect removes both subscriptions. A machine-state change
 * stores the new state and refreshes the values. A production start initializes the form if needed
 * and refreshes it.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.presentation.form.AbstractJobBusinessForm;
import de.melvelor.register.production.ProductionManager;

/**
 * Abstract job business form for production. It follows the machine state
 * and the production state and updates its values on changes.
 * 
 */
public abstract class AbstractJobProductionForm extends AbstractJobBusinessForm implements
		MachineStateListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by getFacadeObjects; reconnect and disconnect need it to be non-null.
	 */
	protected Machine machine;

	/**
	 * Holds the last state passed to changeMachineState; it stays null until the first state
	 * change arrives.
	 */
	protected MachineState currentState;

	private ProductionManager productionManager;

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
			@Override
			public void changed(ProductionManager.ProductionState productionState) {
				if (productionState instanceof ProductionManager.ProductionStateStarted) {
					// The form may not be set up yet when a production starts, so it initializes
					// itself here.
					if (!isInitialized()) {
						init();
					}
					// The flag is checked again because init may leave the form uninitialized;
					// values are only updated once it is initialized.
					if (isInitialized()) {
						updateValues();
					}	
				}
			}
		};

	/**
	 * Constructor
	 */
	public AbstractJobProductionForm() {
		super();
	}

	@Override
	protected boolean getFacadeObjects() {
		machine = (Machine) getInterfaceManager().queryInterface(
				Machine.class.getName());
		productionManager = (ProductionManager) getInterfaceManager()
				.queryInterface(ProductionManager.class.getName());
		// Returns true only when both lookups succeed.
		return machine != null && productionManager != null;
	}

	@Override
	public void reconnect() {
		super.reconnect();

		// Register our listener
		productionManager.getProductionStateListenable().addListener(
				productionStateListener);
		machine.addListener(this);
	}

	@Override
	public void disconnect() {
		super.disconnect();

		// Unregister our listener
		productionManager.getProductionStateListenable().removeListener(
				productionStateListener);
		machine.removeListener(this);
	}


	/**
	 * {@inheritDoc}
	 */
	public final void changeMachineState(MachineState oldMachineState,
			MachineState newState) {
		// The state is stored before updateValues runs, so any read of currentState during the
		// update sees the new state.
		this.currentState = newState;
		updateValues();
	}

	/**
	 * Method to retrieve the production job context.
	 * 
	 * @return the production job context
	 */
	protected IProductionJobContext getProductionJobContext() {

		IProductionJobContext productionJobContext;
		// The context is not cached; it is looked up again on every call.
		productionJobContext = (IProductionJobContext) getInterfaceManager()
				.queryInterface(IProductionJobContext.class.getName());
		return productionJobContext;
	}
}
