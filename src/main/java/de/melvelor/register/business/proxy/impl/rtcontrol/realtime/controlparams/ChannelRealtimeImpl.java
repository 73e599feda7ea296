/*
 * Bundles the three parameter writers of one channel. It returns them through their interface
 * types and starts or shuts them down together.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

class ChannelRealtimeImpl implements ChannelRealtime {

	private final GravureRealtimeImpl gravureRealtime;
	private final InsetterStandardRealtimeImpl insetterStandardRealtime;
	private final InsetterSpecialRealtimeImpl insetterSpecialRealtime;

	ChannelRealtimeImpl(GravureRealtimeImpl gravureRealtime, InsetterStandardRealtimeImpl insetterStandardRealtime,
			InsetterSpecialRealtimeImpl insetterSpecialRealtime) {
		this.gravureRealtime = gravureRealtime;
		this.insetterStandardRealtime = insetterStandardRealtime;
		this.insetterSpecialRealtime = insetterSpecialRealtime;
	}

	@Override
	public GravureRealtime getGravureRealtime() {
		return this.gravureRealtime;
	}

	@Override
	public InsetterStandardRealtime getInsetterStandardRealtime() {
		return this.insetterStandardRealtime;
	}

	@Override
	public InsetterSpecialRealtime getInsetterSpecialRealtime() {
		return this.insetterSpecialRealtime;
	}

	/**
	 * Starts the gravure writer first, then the standard insetter, then the special insetter.
	 */
	void start() {
		this.gravureRealtime.start();
		this.insetterStandardRealtime.start();
		this.insetterSpecialRealtime.start();
	}

	/**
	 * Shuts down in the same order as start, not reversed, unlike ControlUnitRealtimeImpl.
	 */
	void shutdown() {
		this.gravureRealtime.shutdown();
		this.insetterStandardRealtime.shutdown();
		this.insetterSpecialRealtime.shutdown();
	}

}
