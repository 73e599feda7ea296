/*
 * Boolean item that is true when a print unit is controlled and is measured with a fixed method
 * (WEB_WEB_1 or WEB_CYLINDER). Callers cannot set it: setValue throws. It changes only through its
 * two listeners, one for the controlled state and one for the measuring method. Each listener
 * stores the latest value and recomputes. Until both have reported, the item keeps its initial
 * false. Once both are known, each update writes the combined result through the inherited setter
 * and logs it at debug level.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import org.apache.log4j.Logger;

/** 
 * This item keeps track if print units are to be fix measured (web-web1 or web-cylinder), printunit controlling is
 * enabled or not. It provides item to externalize this information.
 */
@SuppressWarnings("boxing")
public class FixMeasurementSupportedItem extends ItemBooleanImpl {
	private static final Logger logger = Logger.getLogger(FixMeasurementSupportedItem.class);

	/**
	 * Null until the controlled listener first fires. Recomputation waits for this and for
	 * measuringMethod.
	 */
	private Boolean isControlled;

	private final Listenable.Listener<Boolean> isControlledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean controlled) {
			isControlled = controlled;
			actualize();
		}
	};

	private MeasuringMethod measuringMethod;
	private final Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
		@Override
		public void changed(MeasuringMethod newMeasuringMethod) {
			measuringMethod = newMeasuringMethod;
			actualize();
		}
	};

	private final int printUnitIndex;

	FixMeasurementSupportedItem(String identifier, int printUnitIndex) {
		super(identifier);

		super.setVisible(true);
		super.setEnable(true);
		this.printUnitIndex = printUnitIndex;
		// Value changes have no side effect beyond the item itself.
		super.setValueDelegate(value -> ValueDelegate.doNothing(value));
		super.setInitialValue(false); // boolean is false by default
	}

	private void actualize() {
		// Both inputs must be known; a null from either listener also suspends recomputation
		// again.
		if (isControlled != null && measuringMethod != null) {
			try {
				// Example: controlled = true with WEB_CYLINDER gives true. Controlled = true with
				// any other method gives false. Controlled = false always gives false.
				super.setValue(isControlled && (measuringMethod.equals(MeasuringMethod.WEB_WEB_1)||measuringMethod.equals(MeasuringMethod.WEB_CYLINDER)));
			} catch (BusinessException ex) {
				logger.error(ex);
			}
			if (logger.isDebugEnabled()) {
				logger.debug("PrintUnit[" + printUnitIndex //
						+ "] - fixMeasurementSupported: " + getValueListenable().readAdmitNullValue() //
				);
			}
		}
	}

	/**
	 * Outside writes are rejected, so the value stays derived from the two listeners.
	 */
	@Override
	public void setValue(final Boolean value) throws BusinessException {
		throw new BusinessException("setValue() is not allowed for FixMeasurementSupportedItem!");
	}

	Listenable.Listener<Boolean> getControlledListener() {
		return isControlledListener;
	}

	Listenable.Listener<MeasuringMethod> getMeasuringMethodListener() {
		return measuringMethodListener;
	}
}
