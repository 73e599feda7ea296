/*
 * A boolean item for automatic gate tracking that takes its start value from the domain print unit
 * measurement and writes each new value back to it through a value delegate before the value is
 * set. Once its listener is registered on the measuring method item's value, the item's enable
 * state follows the chosen method.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class AutomaticGateTrackingItem extends ItemBooleanImpl {

	private final Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>(){
		@Override
		public void changed(final MeasuringMethod property) {
			// WEB_CYLINDER disables the item and both WEB_WEB variants enable it; any other
			// method, including null, leaves the enable state as it was.
			if (MeasuringMethod.WEB_CYLINDER.equals(property)){
				actualizeEnable(false);
			}else if(MeasuringMethod.WEB_WEB_1.equals(property)){
				actualizeEnable(true);
			}else if(MeasuringMethod.WEB_WEB_2.equals(property)){
				actualizeEnable(true);
			}
		}
	};

	public AutomaticGateTrackingItem(final String identifier,
			final DomainPrintUnitMeasurement domainPrintUnitMeasurement) {
		super(identifier);
		super.setVisible(true);
		super.setEnable(true);

		super.setInitialValue(domainPrintUnitMeasurement.getAutomaticGateTracking());

		final ValueDelegate<Boolean> automaticGateTrackingDelegate = new ValueDelegate<Boolean>() {
			@Override
			public void beforeSettingValue(final Boolean value) {
				domainPrintUnitMeasurement.setAutomaticGateTracking(value);
			}
		};

		super.setValueDelegate(automaticGateTrackingDelegate);
	}

	private void actualizeEnable(final boolean enable){
		super.setEnable(enable);
	}

	public Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {
		return measuringMethodListener;
	}
}
