/*
 * Value object for one EKR that holds its fixed configuration values and the command bundle,
 * feedback bundle and connectivity built for it. It also carries an enabled property whose value
 * is fixed at construction. The public getters serve the EKR interface. The package-private ones
 * give EKRManager the concrete connectivity and FeedbackImpl that it wires together. Identity
 * rests on the index alone.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.Commands;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.Feedback;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;

class EKRImpl implements EKR {

	private final int index;
	private final int canOpenAddress;
	private final int sensorRangeMicrometer;
	private final int sensor3RangeMicrometer;
	private final int maxRangePercent;

	private final EKRConnectivity ekrConnectivity;
	private final CommandsImpl ekrCommands;
	private final FeedbackImpl ekrFeedback;

	/**
	 * Holds the supported flag given at construction; only the read side is exposed and nothing
	 * here changes it afterwards, so EKRManager.start and shutdown read the same value.
	 */
	private final DefaultPropertyManager<Boolean> enabledPropertyManager;

	EKRImpl(int ekrIndex, boolean supported, int canOpenAddress, int sensorRangeMicrometer, int sensor3RangeMicrometer,
			int maxRangePercent, EKRConnectivity ekrConnectivity, CommandsImpl ekrCommands, FeedbackImpl ekrFeedback) {
		this.index = ekrIndex;
		this.canOpenAddress = canOpenAddress;
		this.sensorRangeMicrometer = sensorRangeMicrometer;
		this.sensor3RangeMicrometer = sensor3RangeMicrometer;
		this.maxRangePercent = maxRangePercent;
		this.ekrConnectivity = ekrConnectivity;
		this.ekrCommands = ekrCommands;
		this.ekrFeedback = ekrFeedback;

		// toString runs here, after index and canOpenAddress are assigned, so the manager gets a
		// name such as EKRImpl[2, 5] for index 2 and address 5; moved above those assignments it
		// would read EKRImpl[0, 0].
		enabledPropertyManager = new DefaultPropertyManager<>(toString());
		enabledPropertyManager.getChangeable().change(supported);
	}

	EKRConnectivity getEKRConnectivity() {
		return ekrConnectivity;
	}

	FeedbackImpl getFeedbackImpl() {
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
	public int getSensor3RangeMicrometer() {
		return sensor3RangeMicrometer;
	}

	@Override
	public int getMaxRangePercent() {
		return maxRangePercent;
	}

	@Override
	public Commands getCommands() {
		return ekrCommands;
	}

	@Override
	public Feedback getFeedback() {
		return ekrFeedback;
	}

	/**
	 * Derived from the index only, matching equals; index 3 gives 31 * 1 + 3 = 34.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		return result;
	}

	/**
	 * Two instances with the same index are equal even if their address or ranges differ; because
	 * the classes must match exactly, a subclass instance never equals an EKRImpl.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EKRImpl other = (EKRImpl) obj;
		if (index != other.index)
			return false;
		return true;
	}

	/**
	 * Only the commands are disposed here; the connectivity is shut down separately by EKRManager.
	 */
	void dispose() {
		ekrCommands.dispose();
	}

	@Override
	public String toString() {
		return EKRImpl.class.getSimpleName() + "[" + index + ", " + canOpenAddress + "]";
	}
}
