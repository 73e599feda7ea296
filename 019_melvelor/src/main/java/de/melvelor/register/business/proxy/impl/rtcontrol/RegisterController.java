/*
 * Declares the contract of a register controller. It can be parametrized from the job's model
 * elements, machine properties, control facades and measurement network, and later unparametrized.
 * It can also be switched on or off, put into or out of standby, and initialized, and it exposes
 * its register controls and control unit commands. The interface fixes only signatures and checked
 * exceptions and enforces no call order itself.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;
import java.util.Iterator;

public interface RegisterController {

	/**
	 * Every input is a separate argument, and failures arrive either as business or as machine
	 * exceptions, so callers must handle both checked types.
	 */
	void parametrize(ModelElementAccess mea, JobMachineProperties properties, IPrintUnitContainerFacade printUnitContainerFacade,
			IControlParameterFacade controlParameterService, IGlobalControlServiceFacade globalControlServiceFacade, CompleteMeasurementNetwork completeMeasurementNetwork,
			SensorsWithValidParameterSets sensorsWithValidParameterSets) throws MelvelorBusinessException, MachineException;

	void unparametrize() throws MachineException;

	void switchOn() throws RegisterControllerException;

	void switchOff() throws RegisterControllerException;

	void setStandby(boolean standBy) throws RegisterControllerException;

	void initialize() throws RegisterControllerException;

	RegisterControl getRegisterControl(int index);

	Iterator<ControlUnitCommands> getAllControlUnitCommands();

	Collection<RegisterControl> getRegisterControlls();
}
