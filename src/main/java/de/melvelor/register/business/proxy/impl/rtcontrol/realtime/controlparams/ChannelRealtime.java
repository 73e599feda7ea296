/*
 * Gives access to one channel's three parameter writers: gravure, standard insetter and special
 * insetter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public interface ChannelRealtime {

	public GravureRealtime getGravureRealtime();

	public InsetterStandardRealtime getInsetterStandardRealtime();

	public InsetterSpecialRealtime getInsetterSpecialRealtime();

}
