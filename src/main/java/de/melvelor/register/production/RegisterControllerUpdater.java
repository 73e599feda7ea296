/*
 * Caches the latest control tuning factors and set values for a length channel and a side channel
 * as they arrive through four listeners, and later writes them into the register-control
 * configuration objects when doUpdate is called. The listeners and doUpdate share one monitor, so
 * a push never interleaves with a half-written update. Set values arrive as ints and are stored
 * divided by 1000. A value that has never been reported stays null, and doUpdate leaves the
 * matching configuration property untouched.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;

import org.apache.log4j.Logger;

class RegisterControllerUpdater {
	private static final Logger logger = Logger.getLogger(RegisterControllerUpdater.class);
	/**
	 * Guards all six cached value fields. Both the listener callbacks and doUpdate lock it, so
	 * they can run on different threads.
	 */
	private final Object monitor;

	private final DomainPrintUnitConfigurationRegisterControl registerControlLength;
	/**
	 * Null until the length tuning-factor listener first fires. It then holds the most recent
	 * factor, which doUpdate applies.
	 */
	private Integer controlTuningFactorLength;

	private final DomainPrintUnitConfigurationRegisterControl registerControlSide;
	private Integer controlTuningFactorSide;

	private final DomainPrintUnitConfigurationRegisterControlSetValues setValuesLength;
	private final DomainPrintUnitConfigurationRegisterControlSetValues setValuesSide;
	/**
	 * These four are the converted set values. Each stays null until its channel's set-value
	 * listener has fired once.
	 */
	private Double setValueFixLength;
	private Double setValueSequentialLength;
	private Double setValueFixSide;
	private Double setValueSequentialSide;

	/**
	 * Obtained through getLengthControlTuningFactorListener for registration elsewhere. Each
	 * change only overwrites the cached factor; nothing reaches the configuration until doUpdate
	 * runs.
	 */
	private final Listenable.Listener<Integer> lengthChannelControlTuningFactorListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer controlTuningFactor) {
			synchronized (monitor) {
				controlTuningFactorLength = controlTuningFactor;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("length channel controlTuningFactor changed to :" + controlTuningFactor);
			}
		}
	};

	private final Listenable.Listener<Integer> sideChannelControlTuningFactorListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer controlTuningFactor) {
			synchronized (monitor) {
				controlTuningFactorSide = controlTuningFactor;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("side channel controlTuningFactor changed to :" + controlTuningFactor);
			}
		}
	};

	private final Listenable.Listener<ChannelSetValues> lengthChannelSetValueListener = new Listenable.Listener<ChannelSetValues>() {
		@Override
		public synchronized void changed(final ChannelSetValues channelSetValue) {
			synchronized (monitor) {
				// Fix and sequential are written under one lock, so doUpdate never pairs a fix
				// value from one notification with a sequential value from another.
				setValueFixLength = microToMilli(channelSetValue.getSetValueFix());
				setValueSequentialLength = microToMilli(channelSetValue.getSetValueSeq());
			}

			if (logger.isDebugEnabled()) {
				logger.debug("length channel process data changed to setValueFixLength:" + setValueFixLength + ", setValueSequentialLength:" + setValueSequentialLength);
			}
		}
	};

	private final Listenable.Listener<ChannelSetValues> sideChannelSetValueListener = new Listenable.Listener<ChannelSetValues>() {
		@Override
		public void changed(final ChannelSetValues channelSetValue) {
			synchronized (monitor) {
				setValueFixSide = microToMilli(channelSetValue.getSetValueFix());
				setValueSequentialSide = microToMilli(channelSetValue.getSetValueSeq());
			}

			if (logger.isDebugEnabled()) {
				logger.debug("side channel process data changed to setValueFixSide:" + setValueFixSide + ", setValueSequentialSide:" + setValueSequentialSide);
			}
		}
	};

	RegisterControllerUpdater(final DomainPrintUnitConfigurationRegisterControl registerControlLength, final DomainPrintUnitConfigurationRegisterControl registerControlSide, final DomainPrintUnitConfigurationRegisterControlSetValues setValuesLength, final DomainPrintUnitConfigurationRegisterControlSetValues setValuesSide) {
		this.registerControlLength = registerControlLength;
		this.registerControlSide = registerControlSide;
		this.setValuesLength = setValuesLength;
		this.setValuesSide = setValuesSide;
		monitor = new Object();
	}

	public Listenable.Listener<Integer> getLengthControlTuningFactorListener() {
		return lengthChannelControlTuningFactorListener;
	}

	public Listenable.Listener<Integer> getSideControlTuningFactorListener() {
		return sideChannelControlTuningFactorListener;
	}

	public Listenable.Listener<ChannelSetValues> getLengthChannelSetValueListener() {
		return lengthChannelSetValueListener;
	}

	public Listenable.Listener<ChannelSetValues> getSideChannelSetValueListener() {
		return sideChannelSetValueListener;
	}

	/**
	 * Copies every cached value that is non-null into its configuration object. Cached values are
	 * not cleared, so repeated calls re-apply the same values until a listener reports new ones.
	 */
	void doUpdate() {
		synchronized (monitor) {
			if (controlTuningFactorLength != null) {
				registerControlLength.setControlTuningFactor(controlTuningFactorLength);
			}

			if (controlTuningFactorSide != null) {
				registerControlSide.setControlTuningFactor(controlTuningFactorSide);
			}

			if (setValueFixLength != null) {
				setValuesLength.setFix(setValueFixLength);
			}

			if (setValueSequentialLength != null) {
				setValuesLength.setSequential(setValueSequentialLength);
			}

			if (setValueFixSide != null) {
				setValuesSide.setFix(setValueFixSide);
			}

			if (setValueSequentialSide != null) {
				setValuesSide.setSequential(setValueSequentialSide);
			}
		}
	}

	/**
	 * The cast comes before the division so the fraction is kept: 1500 gives 1.5 and 250 gives
	 * 0.25, where integer division would give 1 and 0.
	 */
	private double microToMilli(final int valueMicro) {
		return (double) valueMicro / 1000;
	}
}
