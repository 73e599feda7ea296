/*
 * Routes insetter-standard channel parameters to the realtime layer. Each of seventeen listeners
 * takes the getValue() of a changed TristateInteger and hands it to one setter on
 * channelRealtime.getInsetterStandardRealtime(). Feedback gain, feedback constant, D portion,
 * motor-com influence and P-level scale each come in a plain and an extended form, and every form
 * has its own listener and setter. Alongside these are listeners for the P influence, P-level
 * limit, measurement gate, lowpass time constants, tacho offset and format. All listeners share
 * the ChannelRealtime from the constructor and are handed out by getters; a RealtimeException from
 * any setter is logged and swallowed.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChannelRealtime;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;

import org.apache.log4j.Logger;

public class InsetterStandardChannelRuntimeWriter {

	private static final Logger logger = Logger.getLogger(GravureChannelRuntimeWriter.class);
	/**
	 * Set only by the constructor, after the listener fields below have been built. The listeners
	 * read it lazily inside changed, so this order causes no problem as long as none of them uses
	 * it during initialization.
	 */
	private ChannelRealtime channelRealtime;

	public InsetterStandardChannelRuntimeWriter(ChannelRealtime channelRealtime) {
		this.channelRealtime = channelRealtime;
	}

	/**
	 * The getInsetterStandardRealtime() lookup is repeated on every change, never cached. Only
	 * RealtimeException is caught; a NullPointerException from a null argument or a null
	 * channelRealtime propagates to the code that fired the change.
	 */
	private final Listener<TristateInteger> fbGainListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger fbGain) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setFbGain(fbGain.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> fbConstListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger fbConst) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setFbConst(fbConst.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> dPortionListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger dPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setDPortion(dPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	/**
	 * Extended variants use setters separate from the plain ones. Changing fbGain leaves
	 * extendedFbGain untouched and the reverse, so each value needs its own change event.
	 */
	private final Listener<TristateInteger> extendedFbGainListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger extendedFbGain) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setExtendedFbGain(extendedFbGain.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> extendedFbConstListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger extendedFbConst) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setExtendedFbConst(extendedFbConst.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> extendedDPortionListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger extendedDPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setExtendedDPortion(extendedDPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	/**
	 * Influence values also pass straight through. pInfluence, motorComInfluence and its extended
	 * form are each written independently of one another.
	 */
	private final Listener<TristateInteger> pInfluenceListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger pInfluence) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setPInfluence(pInfluence.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed", e);
			}
		}
	};
	private final Listener<TristateInteger> motorComInfluenceListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger motorComInfluence) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setMotorComInfluence(motorComInfluence.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	/**
	 * The extended motor-com influence has its own setter, so it is not derived here from the
	 * plain motorComInfluence.
	 */
	private final Listener<TristateInteger> extendedMotorComInfluenceListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger extendedMotorComInfluence) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setExtendedMotorComInfluence(extendedMotorComInfluence.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * Scale and extended scale of the P level are separate writes, and nothing checks them for
	 * consistency before sending.
	 */
	private final Listener<TristateInteger> scalePLevelListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger scalePLevel) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setScalePLevel(scalePLevel.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> extendedScalePLevelListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger extendedScalePLevel) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setExtendedScalePLevel(extendedScalePLevel.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * The limit is passed on as given; this class neither compares it with the scale values nor
	 * clips it.
	 */
	private final Listener<TristateInteger> limitPLevelListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger limitPLevel) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setLimitPLevel(limitPLevel.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * As with every listener here, a failed write leaves only the log entry: nothing is retried
	 * and the event source is not notified.
	 */
	private final Listener<TristateInteger> measurementGateLenListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger measurementGateLen) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setMeasurementGateLen(measurementGateLen.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * The P and N lowpass time constants travel in two separate change events and two setter
	 * calls, so a failure on one does not affect the other.
	 */
	private final Listener<TristateInteger> timeConstantPLowpassListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger timeConstantPLowpass) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setTimeConstantPLowpass(timeConstantPLowpass.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> timeConstantNLowpassListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger timeConstantNLowpass) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setTimeConstantNLowpass(timeConstantNLowpass.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * Reached through getInsetterStandardRealtime(), not through the getInsetterSpecialRealtime()
	 * that the special writer uses for its setter of the same name.
	 */
	private final Listener<TristateInteger> tachoOffsetListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tachoOffset) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setTachoOffset(tachoOffset.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	/**
	 * To add a parameter, create a listener field with its own setter call and this same try/catch
	 * shape, plus a getter below.
	 */
	private final Listener<TristateInteger> insetterFormat1Listener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterFormat1) {
			// set RT value
			try {
				channelRealtime.getInsetterStandardRealtime().setInsetterFormat1(insetterFormat1.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	
	

	/**
	 * Each getter returns its final listener field, so every call yields the same object for a
	 * given writer instance. A writer built on another ChannelRealtime hands out different
	 * listeners.
	 */
	public Listener<TristateInteger> getFbGainListener() {
		return fbGainListener;
	}

	public Listener<TristateInteger> getFbConstListener() {
		return fbConstListener;
	}

	public Listener<TristateInteger> getDPortionListener() {
		return dPortionListener;
	}

	public Listener<TristateInteger> getExtendedFbGainListener() {
		return extendedFbGainListener;
	}

	public Listener<TristateInteger> getExtendedFbConstListener() {
		return extendedFbConstListener;
	}

	public Listener<TristateInteger> getExtendedDPortionListener() {
		return extendedDPortionListener;
	}
	
	public Listener<TristateInteger> getPInfluenceListener() {
		return pInfluenceListener;
	}
	public Listener<TristateInteger> getMotorComInfluenceListener() {
		return motorComInfluenceListener;
	}
	public Listener<TristateInteger> getExtendedMotorComInfluenceListener() {
		return extendedMotorComInfluenceListener;
	}
	public Listener<TristateInteger> getScalePLevelListener() {
		return scalePLevelListener;
	}
	public Listener<TristateInteger> getExtendedScalePLevelListener() {
		return extendedScalePLevelListener;
	}
	
	public Listener<TristateInteger> getLimitPLevelListener() {
		return limitPLevelListener;
	}
	public Listener<TristateInteger> getMeasurementGateLenListener() {
		return measurementGateLenListener;
	}
	public Listener<TristateInteger> getTimeConstantPLowpassListener() {
		return timeConstantPLowpassListener;
	}
	public Listener<TristateInteger> getTimeConstantNLowpassListener() {
		return timeConstantNLowpassListener;
	}
	
	public Listener<TristateInteger> getTachoOffsetListener() {
		return tachoOffsetListener;
	}
	
	public Listener<TristateInteger> getInsetterFormat1Listener() {
		return insetterFormat1Listener;
	}

}
