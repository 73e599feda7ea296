/*
 * Forwards insetter-special channel parameters to the realtime layer. Each of eleven listeners
 * takes the getValue() of a changed TristateInteger and passes it to one setter of
 * channelRealtime.getInsetterSpecialRealtime(). All listeners read the single ChannelRealtime
 * handed to the constructor, and callers obtain them through the getters to attach them to their
 * parameter sources. A failed write surfaces as a RealtimeException, which is logged and not
 * rethrown, so the caller that fired the change never learns that the value did not reach the
 * realtime side.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChannelRealtime;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;

import org.apache.log4j.Logger;

public class InsetterSpecialChannelRuntimeWriter {

	private static final Logger logger = Logger.getLogger(GravureChannelRuntimeWriter.class);
	/**
	 * Assigned only in the constructor, which runs after the listener fields are initialized. The
	 * listeners therefore dereference it only inside changed, when it is already set.
	 */
	private ChannelRealtime channelRealtime;

	public InsetterSpecialChannelRuntimeWriter(ChannelRealtime channelRealtime) {
		this.channelRealtime = channelRealtime;
	}

	/**
	 * Each change triggers a fresh getInsetterSpecialRealtime() lookup before the setter call, so
	 * the value goes to whatever object that getter returns at that moment. Exceptions other than
	 * RealtimeException escape changed, such as a NullPointerException for a null argument.
	 */
	private final Listener<TristateInteger> levelInfluenceListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger levelInfluence) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setLevelInfluence(levelInfluence.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};

		/**
		 * Same pattern as the listener above. The D-portion, D-deadband and D-limit listeners each
		 * write one separate value, so setting all three takes three independent change events,
		 * and a failure in one does not stop the others.
		 */
		private final Listener<TristateInteger> insetterDPortionListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterDPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterDPortion(insetterDPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	private final Listener<TristateInteger> insetterDDeadbandListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterdDeadband) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterDDeadband(insetterdDeadband.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> insetterDLimitListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterdLimit) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterDLimit(insetterdLimit.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	/**
	 * The P group mirrors the D group: portion, deadband and limit each go to their own setter,
	 * and any RealtimeException is logged for that value alone.
	 */
	private final Listener<TristateInteger> insetterPPortionListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterPPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterPPortion(insetterPPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> insetterPDeadbandListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterPDeadband) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterPDeadband(insetterPDeadband.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> insetterPLimitListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterPLimit) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterPLimit(insetterPLimit.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	private final Listener<TristateInteger> niveauIPortionListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger niveauIPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setNiveauIPortion(niveauIPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> niveauPPortionListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger niveauPPortion) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setNiveauPPortion(niveauPPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	/**
	 * No range check or conversion is done here; the value goes to the setter exactly as
	 * getValue() returns it.
	 */
	private final Listener<TristateInteger> tachoOffsetListener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tachoOffset) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setTachoOffset(tachoOffset.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	private final Listener<TristateInteger> insetterFormat1Listener = new Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger insetterFormat1) {
			// set RT value
			try {
				channelRealtime.getInsetterSpecialRealtime().setInsetterFormat1(insetterFormat1.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}
	};
	
	

	/**
	 * Getters hand out the final listener fields, so repeated calls yield the identical object,
	 * which a caller can rely on when matching a listener it registered earlier.
	 */
	public Listener<TristateInteger> getLevelInfluenceListener() {
		return levelInfluenceListener;
	}

	public Listener<TristateInteger> getInsetterDPortionListener() {
		return insetterDPortionListener;
	}
	public Listener<TristateInteger> getInsetterDDeadbandListener() {
		return insetterDDeadbandListener;
	}
	public Listener<TristateInteger> getInsetterDLimitListener() {
		return insetterDLimitListener;
	}
	
	public Listener<TristateInteger> getInsetterPPortionListener(){
		return insetterPPortionListener;
	}
	public Listener<TristateInteger> getInsetterPDeadbandListener() {
		return insetterPDeadbandListener;
	}
	public Listener<TristateInteger> getInsetterPLimitListener() {
		return insetterPLimitListener;
	}
	public Listener<TristateInteger> getNiveauIPortionListener() {
		return niveauIPortionListener;
	}
	public Listener<TristateInteger> getNiveauPPortionListener() {
		return niveauPPortionListener;
	}
	public Listener<TristateInteger> getTachoOffsetListener() {
		return tachoOffsetListener;
	}
	
	public Listener<TristateInteger> getInsetterFormat1Listener() {
		return insetterFormat1Listener;
	}

}
