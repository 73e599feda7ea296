/*
 * Holds one unit's fixed configuration plus its reader and feedback, and derives an enabled flag
 * once at construction from two addresses. The package-private getters hand the reader and
 * feedback to the manager that wires them, while callers outside see only the EKR getters.
 * Equality and hash code rest on the index alone.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRFeedback;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRReader;

class EKRImpl implements EKR {

	private final int index;
	private final int canOpenAddress;
	private final int sensorRangeMicrometer;
	private final int maxRangePercent;
	private final EKRReader ekrReader;
	private final EKRFeedbackImpl ekrFeedback;
	private final DefaultPropertyManager<Boolean> enabledPropertyManager;

	/**
	 * The adapter address is not stored; it only feeds the enabled flag.
	 */
	EKRImpl(final int ekrIndex, final int ekrCanOpenAdapterAddress, final int canOpenAddress, final int sensorRangeMicrometer,
			final int maxRangePercent, final EKRReader ekrReader, final EKRFeedbackImpl ekrFeedback) {
		this.index = ekrIndex;
		this.canOpenAddress = canOpenAddress;
		this.sensorRangeMicrometer = sensorRangeMicrometer;
		this.maxRangePercent = maxRangePercent;
		this.ekrReader = ekrReader;
		this.ekrFeedback = ekrFeedback;

		// The manager is named by toString, which reads index and canOpenAddress, so those fields
		// must be assigned before this line.
		this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(this.toString());
		// Enabled only when both addresses are nonzero: adapter 5 with node 0 gives false, so the
		// manager later skips this unit.
		this.enabledPropertyManager.getChangeable().change(ekrCanOpenAdapterAddress != 0 && canOpenAddress != 0);
	}
	
	EKRReader getEKRReader() {
		return ekrReader;
	}

	EKRFeedbackImpl getFeedback() {
		return ekrFeedback;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledPropertyManager.getListenable();
	}

	@Override
	public int getCANopenAddress() {
		return canOpenAddress;
	}

	@Override
	public int getSensorRangeMicrometer() {
		return sensorRangeMicrometer;
	}

	@Override
	public int getMaxRangePercent() {
		return maxRangePercent;
	}
	
	@Override
	public EKRFeedback getEKRFeedback() {
		return ekrFeedback;
	}

	/**
	 * Hashes only the index, matching equals; index 2 gives 31 * 1 + 2 = 33.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EKRImpl other = (EKRImpl) obj;
		if (index != other.index) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return EKRImpl.class.getSimpleName() + "[" + index + ", " + canOpenAddress + "]";
	}
}
