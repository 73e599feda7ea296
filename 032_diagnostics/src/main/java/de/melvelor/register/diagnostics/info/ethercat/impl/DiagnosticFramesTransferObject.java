/*
 * Package-private contract giving the four frame counters as primitive longs.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

interface DiagnosticFramesTransferObject {

	long getLostFrames();

	long getFramesPerSec();

	long getLostQueuedFrames();

	long getQueuedFramesPerSec();
}
