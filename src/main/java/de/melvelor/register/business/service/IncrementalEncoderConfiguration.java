/*
 * Describes one incremental encoder as read-only values: an ID, its EtherCAT slave box,
 * resolution, trigger and three flags. Its source and clock are marker interfaces whose subtypes
 * tell the cases apart.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

public interface IncrementalEncoderConfiguration {
	public int getID();

	public BoxId getEtherCatSlaveAddress();

	public Source getSource();

	public Clock getClock();

	public int getResolutionDigits();

	public Trigger getTrigger();

	public boolean isProxiEdgeLevel();

	public boolean isCountingDirectionCounterClockwise();

	public boolean isFiltered();

	public interface Source {

	}

	public interface Central extends Source {

	}

	/**
	 * Only this source variant names a measured unit, so callers test the Source with instanceof
	 * before casting.
	 */
	public interface Single extends Source {
		public int getMeasuredUnitIndex();

		public boolean isCountingDirectionInvertedByReversePrintingSignal();
	}

	public interface Clock {

	}

	public interface FormatReferred extends Clock {

	}

	public interface PathReferred extends Clock {
		public int getPathPerRevolutionMicrometer();
	}
}
