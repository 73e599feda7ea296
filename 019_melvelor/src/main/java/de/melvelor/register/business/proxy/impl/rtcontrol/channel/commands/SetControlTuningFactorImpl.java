/*
 * Turns a chosen control tuning factor into a customer control weight, writes that weight through
 * a ControlWeightWriter, and then publishes the factor on a Changeable. The allowed factors come
 * from ControlTuningFactors as a sorted set. The set's smallest and largest values and the step
 * size build a model, which is published once on a property for listeners. parametrize sets the
 * default weight that the factor is subtracted from and the enabled state, and resets the
 * published factor to the default. It does not parametrize the writer, so the writer must be
 * enabled separately or writes are rejected.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.register.ControlTuningFactors;
import de.melvelor.register.machine.functioncontrol.register.commands.SetControlTuningFactor;

import java.util.SortedSet;

import org.apache.log4j.Logger;

class SetControlTuningFactorImpl extends AbstractCommand implements SetControlTuningFactor {

	private final static Logger logger = Logger.getLogger(SetControlTuningFactorImpl.class);
	
	private final int channelIndex;
	private final ControlWeightWriter setControllerWeightWriter;
	private final Changeable<Integer> controlTuningFactorChangeable;
	
	private final DefaultPropertyManager<ControlTuningFactorsModel> controlTuningFactorsModelProperty;
	private final SortedSet<Integer> controlTuningFactors;
	/**
	 * The base weight; only parametrize sets it, so it is 0 before then.
	 */
	private int defaultCustomerWeight;
	
	SetControlTuningFactorImpl( 
			int channelIndex,
			ControlWeightWriter setControllerWeightWriter,
			Changeable<Integer> controlTuningFactorChangeable,  
			boolean enabled)  {
		super.changeableEnabledSupported.change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED); 
		this.channelIndex = channelIndex;
		this.setControllerWeightWriter = setControllerWeightWriter;
		this.controlTuningFactorChangeable = controlTuningFactorChangeable;

		// first() and last() below throw NoSuchElementException if this set is empty.
		controlTuningFactors = ControlTuningFactors.getControlTuningFactorsSet();

		ControlTuningFactorsModelImpl controlTuningFactorsModel = new ControlTuningFactorsModelImpl(
				controlTuningFactors.first(),
				controlTuningFactors.last(),
				ControlTuningFactors.getControlTuningFactorsStepSize()); 

		controlTuningFactorsModelProperty = new DefaultPropertyManager<ControlTuningFactorsModel>(
				ControlTuningFactors.class.getSimpleName() + "-Gravure");
		controlTuningFactorsModelProperty.getChangeable().change(controlTuningFactorsModel);
	}

	

	@Override
	public void setControlTuningFactor(Integer controlTuningFactor) throws MachineException {
		EnabledSupported enabledSupported = super.getEnabledSupportedListenable().readAdmitNullValue();
		if (!enabledSupported.equals(EnabledSupported.ENABLED)) {
			throw new MachineException("Command " + this +" is disabled.");
		}
		
		// Membership is tested exactly, so a value between two steps of the set is rejected.
		if (!controlTuningFactors.contains(controlTuningFactor)) {
			throw new MachineException(this +" Control tuning factor "+controlTuningFactor + " is not in list "+controlTuningFactors);
		}
		
		try {
			// Integer division truncates toward zero. For example, with a default weight of 100
			// and a factor of 23, 23 / 5 is 4, so the written weight is 96.
			int customerWeight = defaultCustomerWeight - (controlTuningFactor / 5);
			logger.debug(this +" " + "setting customerWeight to "+customerWeight+" from controlTuningFactor "+controlTuningFactor);
			setControllerWeightWriter.writeControlWeightCustomer(customerWeight);
			// The factor is published only after the write returned. If the write throws,
			// listeners keep the previous factor.
			controlTuningFactorChangeable.change(controlTuningFactor);
			
		} catch (ConnectivityException e) {
			throw new MachineException(e);
		}
	}
	
	void parametrize(boolean enabled, int defaultControllerWeight) {
		defaultCustomerWeight = defaultControllerWeight;
		
		super.changeableEnabledSupported.change(
				enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED); 
		
		// Only publishes the default factor; no weight is written here.
		controlTuningFactorChangeable.change(ControlTuningFactors.getDefaultControlTuningFactor());

	}

	
	@Override
	public String toString() {
		return SetControlTuningFactor.class.getName() + "["+channelIndex+"]";
	}



	@Override
	public Listenable<ControlTuningFactorsModel> getControlTuningFactorsModelListenable() {
		return controlTuningFactorsModelProperty.getListenable();
	}

	

}
