/*
 * Boolean item that is true when a print unit is controlled in the length channel or the side
 * channel. It is read-only to callers: setValue is overridden to throw. Its value changes only
 * through the two listeners it hands out, which record the latest channel state and recompute.
 * Until both listeners have reported at least once, the item keeps its initial false. After that,
 * every report sets the value to the OR of the two channels and logs the combination at debug
 * level.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;

import org.apache.log4j.Logger;

/** 
 * This item keeps track if the a print unit is controlled at all, ie. in any channel or direction. It provides item
 * to externalize this information.
 */
@SuppressWarnings("boxing")
class ControlledItem extends ItemBooleanImpl {
	private static final Logger logger = Logger.getLogger(ControlledItem.class);

	/**
	 * Null means the length channel has not reported yet. This keeps the item from deciding on
	 * only one channel.
	 */
	private Boolean lengthActive;

	private final Listenable.Listener<Boolean> lengthActiveListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean active) {
			lengthActive = active;
			actualize();
		}
	};

	private Boolean sideActive;
	private final Listenable.Listener<Boolean> sideActiveListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean active) {
			sideActive = active;
			actualize();
		}
	};

	private final int printUnitIndex;

	ControlledItem(final String identifier, final int printUnitIndex) {
		super(identifier);

		super.setVisible(true);
		super.setEnable(true);
		this.printUnitIndex = printUnitIndex;
		// Value changes need no side effect elsewhere, so the delegate is a no-op.
		super.setValueDelegate(value -> ValueDelegate.doNothing(value));
		super.setInitialValue(false); // boolean is false by default
	}

	private void actualize() {
		// Example: lengthActive = false and sideActive still null leaves the value at false. When
		// sideActive becomes true, the value becomes true.
		if (lengthActive != null && sideActive != null) {
			try {
				// Calls the inherited setter directly, since this class's own setValue always
				// throws.
				super.setValue(lengthActive || sideActive);
			} catch (BusinessException ex) {
				logger.error(ex);
			}
			if (logger.isDebugEnabled()) {
				logger.debug("PrintUnit[" + printUnitIndex //
						+ "] - controlled: " + getValueListenable().readAdmitNullValue() //
						+ ", lengthActive: " + lengthActive //
						+ ", sideActive: " + sideActive //
				);
			}
		}
	}

	/**
	 * Blocks outside writes so that the value always follows the two channel listeners.
	 */
	@Override
	public void setValue(final Boolean value) throws BusinessException {
		throw new BusinessException("setValue() is not allowed for ControlledItem!");
	}

	Listenable.Listener<Boolean> getLengthActiveListener() {
		return lengthActiveListener;
	}

	Listenable.Listener<Boolean> getSideActiveListener() {
		return sideActiveListener;
	}
}
