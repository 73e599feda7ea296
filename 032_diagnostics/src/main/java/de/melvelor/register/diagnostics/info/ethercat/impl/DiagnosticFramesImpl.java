/*
 * Immutable holder for four frame counters. They are fixed at construction and read back through
 * the DiagnosticFramesStatistic getters, with nothing computed.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticFramesStatistic;

public class DiagnosticFramesImpl implements DiagnosticFramesStatistic {

	private final long lostFrames;

	private final long framesPerSec;

	private final long lostQueuedFrames;

	private final long queuedFramesPerSec;

	public DiagnosticFramesImpl(long lostFrames, long framesPerSec, long lostQueuedFrames,
			long queuedFramesPerSec) {
		this.lostFrames = lostFrames;
		this.framesPerSec = framesPerSec;
		this.lostQueuedFrames = lostQueuedFrames;
		this.queuedFramesPerSec = queuedFramesPerSec;
	}

	/**
	 * The primitive field is autoboxed to Long on return, so none of these four getters can return
	 * null even though the interface type allows it.
	 */
	@Override
	public Long getLostFrames() {
		return lostFrames;
	}

	@Override
	public Long getFramesPerSec() {
		return framesPerSec;
	}

	@Override
	public Long getLostQueuedFrames() {
		return lostQueuedFrames;
	}

	@Override
	public Long getQueuedFramesPerSec() {
		return queuedFramesPerSec;
	}

}
