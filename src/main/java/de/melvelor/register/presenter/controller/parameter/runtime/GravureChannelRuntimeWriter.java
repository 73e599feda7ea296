/*
 * Forwards parameter changes to a channel's gravure realtime controls. Each of six listeners
 * receives a changed TristateInteger and passes its getValue() to the matching setter of
 * channelRealtime.getGravureRealtime(). All listeners share the one ChannelRealtime given to the
 * constructor, and callers obtain them through the getters to wire them to their parameter
 * sources. A RealtimeException from a setter is logged and swallowed, so the change event
 * completes and the event source is not told of the failure.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChannelRealtime;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;

import org.apache.log4j.Logger;

public class GravureChannelRuntimeWriter{
	
	private static final Logger logger = Logger.getLogger(GravureChannelRuntimeWriter.class);
	
	/**
	 * Set once by the constructor and read only when a listener fires. Field initializers below
	 * run before the constructor body, so the listeners must not touch this field while they are
	 * being created.
	 */
	private ChannelRealtime channelRealtime;

	public GravureChannelRuntimeWriter(ChannelRealtime channelRealtime) {
		this.channelRealtime = channelRealtime;
	}
	
	/**
	 * Calls getGravureRealtime() again on each change instead of caching its result. Only
	 * RealtimeException is caught: a null argument or a null channelRealtime raises
	 * NullPointerException out of changed to whoever fired the event.
	 */
	private final Listener<TristateInteger> fbGainListener = new Listener<TristateInteger>() {
		@Override public void changed(TristateInteger fbGain) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setFbGain(fbGain.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};	
	private final Listener<TristateInteger> fbConstListener = new Listener<TristateInteger>() {
		@Override public void changed(TristateInteger fbConst) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setFbConst(fbConst.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};	
	private final Listener<TristateInteger> dPortionListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger dPortion) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setDPortion(dPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};	
	private final Listener<TristateInteger> extendedFbGainListener = new Listener<TristateInteger>() {
		@Override public void changed(TristateInteger extendedFbGain) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setExtendedFbGain(extendedFbGain.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};	
	private final Listener<TristateInteger> extendedFbConstListener = new Listener<TristateInteger>() {
		@Override public void changed(TristateInteger extendedFbConst) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setExtendedFbConst(extendedFbConst.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};
	private final Listener<TristateInteger> extendedDPortionListener = new Listener<TristateInteger>() {
		@Override public void changed(TristateInteger extendedDPortion) {
			//set RT value
			try {
				channelRealtime.getGravureRealtime().setExtendedDPortion(extendedDPortion.getValue());
			} catch (RealtimeException e) {
				logger.error("Set realtime value failed ", e);
			}
		}	
	};
	/**
	 * Returns the same listener instance on every call, as do the other getters.
	 */
	public Listener<TristateInteger> getFbGainListener() {
		return fbGainListener;
	}
	public Listener<TristateInteger> getFbConstListener(){
		return fbConstListener;
	}
	public Listener<TristateInteger> getDPortionListener() {
		return dPortionListener;
	}
	public Listener<TristateInteger> getExtendedFbGainListener(){
		return extendedFbGainListener;
	}
	public Listener<TristateInteger> getExtendedFbConstListener() {
		return extendedFbConstListener;
	}
	public Listener<TristateInteger> getExtendedDPortionListener() {
		return extendedDPortionListener;
	}
}
