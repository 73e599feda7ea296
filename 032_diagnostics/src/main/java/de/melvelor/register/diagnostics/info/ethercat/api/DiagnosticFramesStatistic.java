package de.melvelor.register.diagnostics.info.ethercat.api;

/**
 * Read-only counters, split into direct Tx/RT frames and queued LRW/LWR/LRD frames.
 */
public interface DiagnosticFramesStatistic {
	/**
	 * Lost tx or RT frames
	 **/
	Long getLostFrames();

	/**
	 * Tx or RT frames per second
	 **/
	Long getFramesPerSec();

	/**
	 * Lost LRW, LWR or LRD frames
	 **/
	Long getLostQueuedFrames();

	/**
	 * Frames per second
	 **/
	Long getQueuedFramesPerSec();
}
