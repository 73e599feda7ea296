/*
 * Defines what a register controller offers. parametrize takes the job context, the parameter
 * facades, the measurement network, the sensors with valid parameter sets, the control
 * configuration and a Prevent object, and unparametrize reverses it. switchOn, switchOff and
 * setStandby change the operating state, and the getters expose per-register RegisterControl
 * objects and the control-unit command sets. The plug-in publishes its RTControl under this
 * interface's name.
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

	void parametrize(IProductionJobContext productionJobContext, IControlParameterFacade controlParameterFacade,
			IGlobalControlServiceFacade globalControlServiceFacade,
			CompleteMeasurementNetwork measurementNetwork,
			SensorsWithValidParameterSets sensorsWithValidParameterSets, ControlConfig controlConfig, Prevent prevent) throws MelvelorBusinessException, MachineException;

	void unparametrize() throws MachineException;

	/**
	 * The switching methods report failure through RegisterControllerException, while parametrize
	 * and unparametrize use MachineException.
	 */
	void switchOn() throws RegisterControllerException;

	void switchOff() throws RegisterControllerException;

	void setStandby(boolean isOn) throws RegisterControllerException;

	RegisterControl getRegisterControl(int registerIndex);
	
	Iterator<ControlUnitCommands> getAllControlUnitCommands();

	Collection<RegisterControl> getRegisterControlls();
}
