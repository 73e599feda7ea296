/*
 * Defines the controller contract that the plug-in publishes under this interface's name, backed
 * by its RTControl instance. Callers parametrize the controller with job context, facades,
 * measurement network and machine settings. They then switch it on or off, or put it in standby,
 * and afterwards initialize it to rest and unparametrize it. The switching methods report failure
 * through RegisterControllerException, while the parameter methods use machine and business
 * exceptions.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

import java.util.Collection;
import java.util.Iterator;

public interface RegisterController {

	/**
	 * @pre parametrize aufgerufen
	 */
	void switchOn() throws RegisterControllerException;

	/**
	 * Must precede initialize, as that method's precondition states.
	 */
	void switchOff() throws RegisterControllerException;

	void setStandby(boolean standby) throws RegisterControllerException;

	/**
	 * Setze alle Controller auf Ruhe.
	 * 
	 * @pre switchOff aufgerufen
	 */
	void initialize() throws RegisterControllerException;

	/**
	 * Looks up a single register control by its index; the other two getters return all of them.
	 */
	RegisterControl getRegisterControl(int index);

	Iterator<ControlUnitCommands> getAllControlUnitCommands();

	Collection<RegisterControl> getRegisterControlls();

	/**
	 * Fails with MelvelorBusinessException for configuration problems and with MachineException
	 * for machine access.
	 */
	void parametrize(IProductionJobContext runningJobContext,
			IControlParameterFacade controlParameterFacade,
			IGlobalControlServiceFacade machineConfigurationFacade, CompleteMeasurementNetwork measurementNetwork,
			SensorsWithValidParameterSets sensorsWithValidParameterSets,
			ControlConfig controlConfig, Prevent machinePrevent)
			throws MelvelorBusinessException, MachineException;

	/**
	 * Reverses parametrize and can fail only with a machine access error, not with a configuration
	 * error.
	 */
	void unparametrize() throws MachineException;
	
}
