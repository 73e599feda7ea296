/*
 * Immutable snapshot of four frame counters read from one PLC structure; EtherCatStatusImpl builds
 * one for the current frame statistics and another for the maximum values.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;

public class DiagnosticFramesImpl implements DiagnosticFramesStatistic {

    private final long lostFrames;
    private final long framesPerSec;
    private final long lostQueuedFrames;
    private final long queuedFramesPerSec;

    public DiagnosticFramesImpl(long lostFrames, long framesPerSec, long lostQueuedFrames, long queuedFramesPerSec) {
        this.lostFrames = lostFrames;
        this.framesPerSec = framesPerSec;
        this.lostQueuedFrames = lostQueuedFrames;
        this.queuedFramesPerSec = queuedFramesPerSec;
    }

    /**
     * The stored primitive long is autoboxed on return, so this getter and the other three never
     * return null even though the interface declares Long.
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
