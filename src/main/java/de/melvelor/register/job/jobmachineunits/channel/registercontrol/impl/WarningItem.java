/*
 * Warning tolerance item in millimetres, bounded by the given min and max. It reads its initial
 * value from the domain tolerances and writes changes back through the value delegate. Two
 * listeners tie it to other state: register activation switches whether it is enabled, and an
 * alarm change pulls the warning down so it does not stay above the new alarm.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemDoubleImpl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;

import org.apache.log4j.Logger;

public class WarningItem extends ItemDoubleImpl {
	private static final Logger log = Logger.getLogger(WarningItem.class);

	private Listenable.Listener<Boolean> registerActivationListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean isActive) {
			setEnable(isActive);
		}
	};

	private Listenable.Listener<Double> alarmListener = new Listenable.Listener<Double>() {
		@Override
		public void changed(Double alarmValue) {
			// This only lowers the warning. With a warning of 2.0, a new alarm of 1.5 makes the
			// warning 1.5, while a new alarm of 3.0 leaves it at 2.0.
			if (alarmValue < getValue()) {
				try {
					setValue(alarmValue);
				} catch (BusinessException e) {
					log.error(e);
				}
			}
		}
	};

	WarningItem(String identifier,
			DomainPrintUnitConfigurationRegisterControlSetTolerances domainTolerances,
			double min,
			// Minimum value of warning
			double max) {
		// Maximum value of warning
		super(identifier);
		super.setVisible(true);
		super.setEnable(true);
		super.setMin(min);
		super.setMax(max);
		super.setUnitType(UnitType.LENGTH);
		super.setUnitId(LengthUnitID.MM);
		super.setValueDelegate(value -> domainTolerances.setWarning(value));
		super.setInitialValue(domainTolerances.getWarning());
	}

	public Listenable.Listener<Boolean> getRegisterActivationListener() {
		return this.registerActivationListener;
	}

	public Listenable.Listener<Double> getAlarmListener() {
		return this.alarmListener;
	}

}
