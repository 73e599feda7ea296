/*
 * Reads the prevent settings and publishes them as two listenable properties: whether prevent is
 * enabled and, only when it is, which adjustment kind is used.
 */
package de.melvelor.register.machine.impl.prevent;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.persistence.settings.api.IParameterSet;

public class PreventImpl implements Prevent {

	private final DefaultPropertyManager<Boolean> enabledProperty = new DefaultPropertyManager<Boolean>(PreventImpl.class.getName() + "-Enabled");// NOCHECKSTYLE
	private final DefaultPropertyManager<Adjustment> adjustmentProperty = new DefaultPropertyManager<Prevent.Adjustment>(PreventImpl.class.getName() + "-Adjustment");// NOCHECKSTYLE

	public void configure(IParameterSet preventConfiguration) {
		// prevent
		enabledProperty.getChangeable().change(preventConfiguration.get("prevent_enable") == 1);
		
		Adjustment adjustment;
		// Reads back the enabled value just published, so the adjustment is parsed only when
		// prevent_enable is 1.
		if (enabledProperty.getListenable().<Boolean>readAdmitNullValue()) {
			int adjustmentValue = preventConfiguration.get("adjustment");
			// The mapping is 0 to Spindle, 1 to Pilot and 2 to Cylinder. Any other value throws,
			// and at that point the enabled property has already been set to true while the
			// adjustment keeps its earlier value.
			if (adjustmentValue == 0) {
				adjustment = Prevent.Adjustment.Spindle;
			} else if (adjustmentValue == 1) {
				adjustment = Prevent.Adjustment.Pilot;
			} else if (adjustmentValue == 2) {
				adjustment = Prevent.Adjustment.Cylinder;
			}
			else {
				throw new IllegalArgumentException("Value " + adjustmentValue + " for Prevent.adjustment unknown.");
			}
		} else {
			// When prevent is disabled, listeners receive null rather than a stale adjustment.
			adjustment = null;
		}
		adjustmentProperty.getChangeable().change(adjustment);
		
	}

	@Override
	public Listenable<Adjustment> getAdjustmentListenable() {
		return adjustmentProperty.getListenable();
	}

	@Override
	public Listenable<Boolean> getEnabledListenabled() {
		return enabledProperty.getListenable();
	}
	
	
	
}
