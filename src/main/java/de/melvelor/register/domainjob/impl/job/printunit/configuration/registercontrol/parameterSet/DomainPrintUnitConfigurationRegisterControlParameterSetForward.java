/*
 * Forward counterpart of the backward view: it maps the forward parameterset number of a
 * register-control record to and from a ControlParameterSet. It holds no copy, so its values stay
 * in step with the register-control configuration's forward parameterset getter and setter.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.parameterSet;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.business.registercontrol.impl.ControlParameterSetImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.persistence.job.generated.RegisterControl;

/**
 * The Class DomainPrintUnitConfigurationRegisterControlParameterSetForward.
 */
public class DomainPrintUnitConfigurationRegisterControlParameterSetForward
		implements DomainPrintUnitConfigurationRegisterControlParameterSet {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The register control. */
	private final RegisterControl registerControl;

	/**
	 * Instantiates a new domain print unit configuration register control parameter set
	 * forward.
	 * 
	 * @param registerControl the register control
	 */
	public DomainPrintUnitConfigurationRegisterControlParameterSetForward(RegisterControl registerControl) {
		this.registerControl = registerControl;
	}

	@Override
	public ControlParameterSet getParameterSet() {
		return new ControlParameterSetImpl((int) registerControl.getControlParametersetForward(), "");
	}

	@Override
	public void setParameterSet(ControlParameterSet parameterSet) {
		// Only the key is stored, and anything else the given set carries is dropped; a null
		// argument fails with a NullPointerException before the record is touched.
		registerControl.setControlParametersetForward(parameterSet.getKey());
	}
}
