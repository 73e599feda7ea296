/*
 * Plug-in that builds the absolute encoder models and conditions and registers them as one data
 * source. connect fetches the machine, the data source manager and the encoder repository. start
 * must come after a successful connect. It creates the repository, wraps its two maps in a data
 * source and registers it. shutdown disposes the repository only if start completed.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

import java.util.Map;

public class PlugIn implements IPlugIn {

	private boolean isStarted;
	private ModelAndConditionRepository modelAndConditionRepository;

	private DataSourceManager dataSourceManager;
	private AbsoluteEncoderRepository absoluteEncoderRepository;
	private Machine machine;

	public boolean canShutdown() {
		return isStarted;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		dataSourceManager = (DataSourceManager) interfaceMgr.queryInterface(DataSourceManager.class.getName());
		absoluteEncoderRepository = (AbsoluteEncoderRepository) interfaceMgr
				.queryInterface(AbsoluteEncoderRepository.class.getName());
		// The encoder repository is not part of this check, so connect can succeed when it is
		// absent.
		return (dataSourceManager != null) && (machine != null);
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		return 100;
	}

	public void shutdown() {
		// The guard keeps dispose from running on a repository that start never created.
		if (isStarted)
			modelAndConditionRepository.dispose();
		isStarted = false;
	}

	public void start() throws Exception {
		modelAndConditionRepository = new ModelAndConditionRepository(absoluteEncoderRepository, machine);
		Map<String, Model[]> idModelMap = modelAndConditionRepository.getIdModelMap();
		Map<String, Condition[]> idConditionMap = modelAndConditionRepository.getIdConditionMap();
		DataSourceImpl dataSource = new DataSourceImpl(idModelMap, idConditionMap);
		dataSourceManager.registerDataSource(dataSource);
		// Set only after registration returns, so if construction or registration throws, the
		// plug-in stays not started.
		isStarted = true;
	}
}
