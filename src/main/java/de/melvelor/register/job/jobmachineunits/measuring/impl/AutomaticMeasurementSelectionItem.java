/*
 * Boolean item for automatic measurement selection that can be used only while both fixed and
 * sequential measurement are supported. Two listeners record those support flags and re-evaluate,
 * but evaluation waits for onInitializingEnd. The value starts from the domain print unit and is
 * written back through the value delegate.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;

import org.apache.log4j.Logger;

public class AutomaticMeasurementSelectionItem extends ItemBooleanImpl {
	private static final Logger log = Logger.getLogger(AutomaticMeasurementSelectionItem.class);

	private boolean startup = false;

	private final boolean defaultActivationAutomaticMeasurementSelection;
	private boolean disabled;

	/**
	 * Primitive and false until its listener fires, so an evaluation before both flags have
	 * arrived disables the item.
	 */
	private boolean fixMeasurementSupported;

	private final Listenable.Listener<Boolean> fixMeasurementSupportedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean newFixMeasurementSupported) {
			fixMeasurementSupported = newFixMeasurementSupported;
			actualizeActivation();
		}
	};

	private boolean seqMeasurementSupported;

	private final Listenable.Listener<Boolean> seqMeasurementSupportedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean newSeqMeasurementSupported) {
			seqMeasurementSupported = newSeqMeasurementSupported;
			actualizeActivation();
		}
	};

	AutomaticMeasurementSelectionItem(
			String identifier,
			DomainJobPrintUnit domainPrintUnit,
			boolean defaultActivationAutomaticMeasurementSelection
	) {
		super(identifier);
		super.setVisible(true);
		super.setEnable(true);
		super.setInitialValue(domainPrintUnit.getAutomaticMeasurementSelection());
		this.defaultActivationAutomaticMeasurementSelection = defaultActivationAutomaticMeasurementSelection;

		super.setValueDelegate(value -> domainPrintUnit.setAutomaticMeasurementSelection(value));
	}

	private void actualizeActivation() {
		if (startup == false) return;

		// With fixed true and sequential false, the item is disabled and set to false. Once both
		// become true, the item is enabled again and reset to the default, but only if it had been
		// disabled.
		if (fixMeasurementSupported && seqMeasurementSupported) {
			if (disabled) {
				super.setEnable(true);
				setValue(defaultActivationAutomaticMeasurementSelection);
				disabled = false;
			}
		} else {
			super.setEnable(false);
			setValue(false);
			disabled = true;
		}
	}

	/**
	 * Logs a BusinessException from the inherited setter instead of letting it escape the
	 * listener.
	 */
	private void setValue(boolean value) {
		try {
			super.setValue(value);
		} catch (BusinessException ex) {
			log.error(ex);
		}
	}

	public Listenable.Listener<Boolean> getFixMeasurementSupportedListener() {
		return fixMeasurementSupportedListener;
	}

	public Listenable.Listener<Boolean> getSeqMeasurementSupportedListener() {
		return seqMeasurementSupportedListener;
	}

	public void onInitializingEnd() {
		startup = true;
		actualizeActivation();
	}

}
