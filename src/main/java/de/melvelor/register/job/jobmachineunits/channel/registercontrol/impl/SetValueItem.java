/*
 * Numeric item for one register set value that is visible but not enabled. It takes its initial
 * value from the domain set value and writes values back to it through the value delegate.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.item.impl.ItemDoubleImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;

public class SetValueItem extends ItemDoubleImpl{

	
	SetValueItem(
			String identifier,
			DomainPrintUnitConfigurationRegisterControlSetValue domainSetValue)
			{
		super(identifier);
		super.setVisible(true);
		super.setEnable(false);
		super.setValueDelegate(value -> domainSetValue.setSetValue( value ));
		super.setInitialValue( domainSetValue.getSetValue() );
	}

}
