/*
 * Lets a caller choose a control tuning factor for a channel and turns it into a customer
 * controller weight written through a ControlWeightWriter. The allowed factors come from
 * ControlTuningFactors, and their lowest value, highest value and step size are published once as
 * a model listenable. parametrize stores the default weight, sets the enabled state and resets the
 * published factor to the default. setControlTuningFactor then derives the weight from that stored
 * default and publishes the chosen factor only after the write succeeds.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.ControlTuningFactors;
import de.melvelor.register.machine.processor.api.register.commands.ControlTuningFactorsModel;
import de.melvelor.register.machine.processor.api.register.commands.ControlTuningFactorsModelImpl;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;

import java.util.SortedSet;

import org.apache.log4j.Logger;

class SetControlTuningFactorImpl extends AbstractCommand implements SetControlTuningFactor
{
	private static final Logger logger = Logger.getLogger(SetControlTuningFactorImpl.class);

	private final int channelIndex;
	private final ControlWeightWriter setControllerWeightWriter;
	private final Changeable<Integer> controlTuningFactorChangeable;
	private final DefaultPropertyManager<ControlTuningFactorsModel> controlTuningFactorsModelProperty; 
	private final SortedSet<Integer> controlTuningFactors;

	private int defaultCustomerWeight;

	SetControlTuningFactorImpl(int index, ControlWeightWriter setControlWeightWriter, Changeable<Integer> tuningFactorChangeable, boolean enabled)
	{
		super.changeableEnabledSupported.change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		this.channelIndex = index;
		this.setControllerWeightWriter = setControlWeightWriter;
		this.controlTuningFactorChangeable = tuningFactorChangeable;
		this.controlTuningFactors = ControlTuningFactors.getControlTuningFactorsSet();
		// first() and last() throw NoSuchElementException on an empty SortedSet, so construction
		// needs at least one allowed factor.
		ControlTuningFactorsModelImpl controlTuningFactorsModel = new ControlTuningFactorsModelImpl(
				controlTuningFactors.first(),
				controlTuningFactors.last(),
				ControlTuningFactors.getControlTuningFactorsStepSize());
		this.controlTuningFactorsModelProperty = new DefaultPropertyManager<ControlTuningFactorsModel>(ControlTuningFactors.class.getSimpleName()+"-Gravure");
		this.controlTuningFactorsModelProperty.getChangeable().change(controlTuningFactorsModel);
	}
	
	@Override
	public void setControlTuningFactor(Integer controlTuningFactor) throws MachineException
	{
		// Two gates apply: this command's own enabled state here, and the writer's separate
		// enabled flag, which throws its own MachineException when it is off.
		if (!super.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED))
		{
			throw new MachineException("Command " + this + " is disabled.");
		}
		if (!controlTuningFactors.contains(controlTuningFactor))
		{
			throw new MachineException(this + " Control tuning factor " + controlTuningFactor + " is not in list " + controlTuningFactors);
		}
		try {
			// Integer division truncates toward zero. A default of 100 with factor 12 gives 100 -
			// 2 = 98, and factor 14 also gives 98.
			int customerWeight = defaultCustomerWeight - controlTuningFactor / 5;
			logger.debug(this + " setting customerWeight to " + customerWeight + " from controlTuningFactor " + controlTuningFactor);
			setControllerWeightWriter.writeControlWeightCustomer(customerWeight);
			// Reached only after the write has returned, so listeners never see a factor whose
			// weight was not written.
			controlTuningFactorChangeable.change(controlTuningFactor);
		} catch (ConnectivityException exception) {
			throw new MachineException(exception);
		}
	}

	void parametrize(boolean active, int defaultCustomerWeight)
	{
		this.defaultCustomerWeight = defaultCustomerWeight;
		super.changeableEnabledSupported.change(active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		// Only the published factor is reset here. No weight is written.
		controlTuningFactorChangeable.change(ControlTuningFactors.getDefaultControlTuningFactor());
	}

	@Override
	public String toString()
	{
		return SetControlTuningFactor.class.getName() + "[" + channelIndex + "]";
	}

	public Listenable<ControlTuningFactorsModel> getControlTuningFactorsModelListenable() {
		return controlTuningFactorsModelProperty.getListenable();
	}

}
