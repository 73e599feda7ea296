/*
 * Turns a stream of incremental encoder difference packets from one sensor into published gate
 * position correction values. Each packet passed to changed carries a toggle bit and a correction
 * value, and the value is published through the Integer property only when the bit differs from
 * the last one seen, so a repeated packet with the same bit is ignored. The first packet after
 * construction or reset is always published, because the remembered bit starts as null. reset
 * clears that bit and reinitializes the property, and the sensor index only labels log output.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.incencdifference;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;

import org.apache.log4j.Logger;

/**
 * Forwards the gate position correction value whenever the toggle bit of the
 * incoming data changes.
 * 
 */
public class IncEncDifferenceAdapter implements Listenable.Listener<IncEncDifferenceTransferObject> {
	private final Logger logger = Logger.getLogger(IncEncDifferenceAdapter.class);

	private final DefaultPropertyManager<Integer> incEncDifferencePropertyManager = new DefaultPropertyManager<>(IncEncDifferenceAdapter.class.getSimpleName());
	
	private Boolean toggler;
	private final int sensorIndex;
	
	public Listenable<Integer> getIncEncDifferenceListenableMicrometer() {
		return incEncDifferencePropertyManager.getListenable();
	}

	public IncEncDifferenceAdapter(int sensorIndex) {
		this.sensorIndex = sensorIndex;
	}

	@Override
	public void changed(IncEncDifferenceTransferObject incEncDifferenceTransferObject) {
		/* if we have raw data packages coming in it is interesting to see */
		if (logger.isDebugEnabled())
			logger.debug(this + "togglebit " + incEncDifferenceTransferObject.getNewCorrectionValueToggleBit() + ", difference " + incEncDifferenceTransferObject.getGatePositionCorrectionValue());

		Boolean newToggler = incEncDifferenceTransferObject.getNewCorrectionValueToggleBit();

		// Example: packets with bits true, true, false publish the first and third correction
		// values only.
		if (toggler == null || !toggler.equals(newToggler)) {
			if (logger.isDebugEnabled())
				logger.debug(this + "old:" + (toggler == null ? "unknown" : toggler.toString()) + ", new:" + newToggler.toString() + ", propagating difference");
			toggler = newToggler;

			incEncDifferencePropertyManager.getChangeable().change(new Integer(incEncDifferenceTransferObject.getGatePositionCorrectionValue()));
		}
	}

	public void reset() {
		toggler = null;
		incEncDifferencePropertyManager.getChangeable().initialize();
	}
	
	@Override
	public String toString() {
		return (IncEncDifferenceAdapter.class.getSimpleName() + "[" + sensorIndex + "]");
	}
}
