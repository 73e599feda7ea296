/*
 * Plug-in that builds and publishes the plain job filter model and its options model. The
 * constructor creates both models. connect looks up the Machine and reports success only if one is
 * found, and register publishes both models under their interface names and asks for the UI start
 * level. start then builds the filter structure and entity from the machine's maximum unit count,
 * passes them to the models and starts them. shutdown stops the models in reverse order.
 */
package de.melvelor.register.presentation.model;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.api.filter.structure.PlainJobFilterStructure;
import de.melvelor.register.job.api.filter.structure.PlainJobFilterStructureFactory;
import de.melvelor.register.job.impl.filter.entity.PlainJobFilterEntityFactory;
import de.melvelor.register.job.impl.filter.entity.PlainJobFilterEntityImpl;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterModel;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;
import de.melvelor.register.presentation.model.impl.filter.PlainJobFilterModelImpl;
import de.melvelor.register.presentation.model.impl.filter.PlainJobFilterOptionsModelImpl;

public class PlainJobFilterPlugIn implements IPlugIn {

	/**
	 * The Face used to access the filtered list of all job correlations.
	 */
	private final PlainJobFilterModelImpl plainJobFilterModel;
	/**
	 * The interface to get and set the options for filter process.
	 */
	private final PlainJobFilterOptionsModelImpl plainJobFilterOptionsModel;
	/**
	 * The Face used to get the amount of loaded units.
	 */
	private Machine machine;

	/**
	 * Guards shutdown and is reported by isStarted and canShutdown; it is set only after start has
	 * finished.
	 */
	boolean isStarted = false;

	public PlainJobFilterPlugIn() {
		plainJobFilterModel = new PlainJobFilterModelImpl();
		plainJobFilterOptionsModel = new PlainJobFilterOptionsModelImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// The lookup is by interface name; a null result makes connect return false, and start
		// would then fail, because it dereferences machine.
		machine = (Machine) interfaceManager
				.queryInterface(Machine.class.getName());

		return machine != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public int register(IRegisterInterfaceManager interfaceManager) {
		// Publishes the instances made in the constructor, so consumers can obtain them before
		// start. They only receive their parameters when start runs.
		interfaceManager.registerInterface(
				PlainJobFilterOptionsModel.class.getName(),
				plainJobFilterOptionsModel);
		interfaceManager.registerInterface(
				PlainJobFilterModel.class.getName(), plainJobFilterModel);

		return START_LEVEL_UI;
	}

	public void start() throws Exception {
		final PlainJobFilterStructure plainJobFilterStructure = PlainJobFilterStructureFactory
				.createPlainJobFilterStructure();
		// The maximum unit count is read once, at start; later changes are not forwarded by this
		// method.
		final PlainJobFilterEntityImpl plainJobFilterEntity = PlainJobFilterEntityFactory
				.createEntity(machine.getMachineUnitRepository()
						.getMaximumMachineUnitsListenable()
						.readAdmitNullValue(), plainJobFilterStructure);

		// Both models receive the same entity instance, so options set through one act on the
		// filtering done by the other.
		plainJobFilterModel.setParameter(plainJobFilterStructure,
				plainJobFilterEntity);
		plainJobFilterModel.startup();

		plainJobFilterOptionsModel.setParameter(plainJobFilterEntity);
		plainJobFilterOptionsModel.start();
		// If either model throws during startup, this line is not reached; isStarted stays false
		// and shutdown then does nothing.
		isStarted = true;
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Allows shutdown only after a completed start, matching the guard in shutdown.
	 */
	public boolean canShutdown() {
		return isStarted;
	}

	public void shutdown() {
		// The options model is stopped before the filter model, reversing the start order.
		// Clearing the flag makes a second call do nothing.
		if (isStarted) {
			plainJobFilterOptionsModel.shutdown();
			plainJobFilterModel.shutdown();
			isStarted = false;
		}

	}

}
