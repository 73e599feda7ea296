/*
 * Creates and hands out the business facades. The materials, units and HMI information facades are
 * built in the constructor. The machine options and application parameters facades are only
 * created by init, which needs a configuration facade. So init must run before
 * getMachineOptionsFacade or getApplicationParametersFacade, which otherwise return null.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.VersionsDataModel;

public class BusinessFacadeDelegate implements IBusinessFacadeDelegate {

	private IMachineOptionsFacade machineOptionsFacade;
	private final IMaterialsFacade materialsFacade;

	private final IUnitsFacade unitsFacade;

	private final IHmiInformationFacade hmiInformationFacade;
	private IApplicationParametersFacade applicationParametersFacade;

	public BusinessFacadeDelegate() {
		materialsFacade = new MaterialsFacade();
		unitsFacade = new UnitsFacade();
		hmiInformationFacade = new HmiInformationFacade(VersionsDataModel.getInstance());
	}

	@Override
	public IMachineOptionsFacade getMachineOptionsFacade() {
		return machineOptionsFacade;
	}

	@Override
	public IHmiInformationFacade getHmiInformationFacade() {
		return hmiInformationFacade;
	}

	/**
	 * Each call creates new instances of both facades, so references obtained before a repeated
	 * call keep pointing at the old ones.
	 */
	public void init(final IConfigurationFacade configurationFacade) {
		applicationParametersFacade = new ApplicationParametersFacade();
		machineOptionsFacade = new MachineOptionsFacade(configurationFacade);
	}

	public void dispose() {
		// NOOP
	}

	@Override
	public IMaterialsFacade getMaterialFacade() {
		return materialsFacade;
	}

	@Override
	public IUnitsFacade getUnitsFacade() {
		return unitsFacade;
	}

	@Override
	public IApplicationParametersFacade getApplicationParametersFacade() {
		return applicationParametersFacade;
	}

}
