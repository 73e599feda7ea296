/*
 * Exposes the backward control parameter set of a register-control record as a
 * ControlParameterSet. The wrapped record is the only state, so reads and writes go straight to it
 * and meet those made through the register-control configuration's own backward parameterset
 * accessors.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.parameterSet;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.business.registercontrol.impl.ControlParameterSetImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.persistence.job.generated.RegisterControl;

/**
 * The Class DomainPrintUnitConfigurationRegisterControlParameterSetBackward.
 */
public class DomainPrintUnitConfigurationRegisterControlParameterSetBackward
		implements DomainPrintUnitConfigurationRegisterControlParameterSet {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The register control. */
	private final RegisterControl registerControl;

	/**
	 * Instantiates a new domain print unit configuration register control parameter set
	 * backward.
	 * 
	 * @param registerControl the register control
	 */
	public DomainPrintUnitConfigurationRegisterControlParameterSetBackward(RegisterControl registerControl) {
		this.registerControl = registerControl;
	}

	@Override
	public ControlParameterSet getParameterSet() {
		// Each call builds a new object from the stored number narrowed to int, with an empty
		// second argument, so changing the returned object does not touch the record.
		return new ControlParameterSetImpl((int) registerControl.getControlParametersetBackward(), "");
	}

	@Override
	public void setParameterSet(ControlParameterSet parameterSet) {
		registerControl.setControlParametersetBackward(parameterSet.getKey());
	}
}
