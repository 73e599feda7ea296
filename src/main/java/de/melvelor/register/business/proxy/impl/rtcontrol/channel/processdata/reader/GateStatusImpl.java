/*
 * Interprets one gate's status word as error flags. getMarkError picks a single mark error by a
 * fixed priority, while the disturbance, double-mark and mark-size flags are read on their own.
 * isMarkError, getUndefinedErrorNumber and isError are all built on getMarkError, which is
 * recomputed on each call.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader;

import de.melvelor.register.machine.functioncontrol.register.feedback.GateStatus;

class GateStatusImpl implements GateStatus {

    /**
     * Bit 0x0001 has no constant, so a word with only that bit set yields MarkError.UNDEFINED.
     */
    private static final int STATUS_ERROR_NO_RGB_DATA = 0x0002;
    private static final int STATUS_ERROR_ABS_ENC_DATA_INVALID = 0x0004;
    private static final int STATUS_ERROR_NO_SYNC_MARK = 0x0008;
    private static final int STATUS_ERROR_NO_MARK = 0x0010;
    private static final int STATUS_ERROR_MARK_ON_TRAILING_GATE_EDGE = 0x0020;
    private static final int STATUS_ERROR_MARK_ON_LEADING_GATE_EDGE = 0x0040;
    private static final int STATUS_ERROR_DISTURBANCE = 0x0080;
    private static final int STATUS_ERROR_NO_DOUBLE_MARK = 0x0100;
    private static final int STATUS_ERROR_MARK_TOO_BIG = 0x0200;
    private static final int STATUS_ERROR_TIME_MISMATCH = 0x0400;
    private static final int STATUS_ERROR_MARK_TOO_SMALL = 0x0800;
    private static final int POSITION_DATA_TIMEOUT = 0x1000;
    private static final int MISSING_DISTRIBUTED_CLOCK_PARTNER = 0x2000;
    private static final int MISSING_MAKE_READY = 0x4000;

    /**
     * The raw word is stored as given; nothing masks or validates it.
     */
    private final int bits;

    /**
     * Constructs the gate status from DWord bit field.
     */
    public GateStatusImpl(int bits) {
        this.bits = bits;
    }

    /**
     * Every mask is positive and below the sign bit, so a non-zero AND result is always greater
     * than zero.
     */
    private boolean isSet(int bitMask) {
        return (this.bits & bitMask) > 0;
    }

    /**
     * Returns null for a zero word. Otherwise it returns the first set flag in this order: no RGB
     * data, absolute encoder invalid, no mark, no sync mark, leading edge, trailing edge, time
     * mismatch, position timeout, missing clock partner, missing make-ready. The order does not
     * follow bit value: 0x0018 has both no-sync-mark and no-mark set and yields NO_MARK. A word
     * with only unchecked bits, such as 0x0080, yields UNDEFINED.
     */
    public MarkError getMarkError() {

        MarkError markError = null;
        if (this.bits != 0) {
            if (isSet(STATUS_ERROR_NO_RGB_DATA)) {
                markError = MarkError.NO_RGB_DATA;
            } else {
                if (isSet(STATUS_ERROR_ABS_ENC_DATA_INVALID)) {
                    markError = MarkError.ABS_ENC_DATA_INVALID;
                } else {
                    if (isSet(STATUS_ERROR_NO_MARK)) {
                        markError = MarkError.NO_MARK;
                    } else {
                        if (isSet(STATUS_ERROR_NO_SYNC_MARK)) {
                            markError = MarkError.NO_SYNC_MARK;
                        } else {
                            if (isSet(STATUS_ERROR_MARK_ON_LEADING_GATE_EDGE)) {
                                markError = MarkError.MARK_ON_LEADING_GATE_EDGE;
                            } else {
                                if (isSet(STATUS_ERROR_MARK_ON_TRAILING_GATE_EDGE)) {
                                    markError = MarkError.MARK_ON_TRAILING_GATE_EDGE;
                                } else {
                                    if (isSet(STATUS_ERROR_TIME_MISMATCH)) {
                                        markError = MarkError.TIME_MISMATCH;
                                    } else {
                                        if (isSet(POSITION_DATA_TIMEOUT)) {
                                            markError = MarkError.POSITION_DATA_TIMEOUT;
                                        } else {
                                            if (isSet(MISSING_DISTRIBUTED_CLOCK_PARTNER)) {
                                                markError = MarkError.MISSING_DISTRIBUTED_CLOCK_PARTNER;
                                            } else {
                                                if (isSet(MISSING_MAKE_READY)) {
                                                    markError = MarkError.MISSING_MAKE_READY;
                                                } else {
                                                    markError = MarkError.UNDEFINED;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return markError;
    }

    public boolean isDisturbance() {
        return isSet(STATUS_ERROR_DISTURBANCE);
    }

    public boolean isNoDoubleMark() {
        return isSet(STATUS_ERROR_NO_DOUBLE_MARK);
    }

    public boolean isMarkTooBig() {
        return isSet(STATUS_ERROR_MARK_TOO_BIG);
    }

    public boolean isMarkTooSmall() {
        return isSet(STATUS_ERROR_MARK_TOO_SMALL);
    }

    /**
     * Any non-zero word gives a non-null mark error, so this is true exactly when the word is
     * non-zero.
     */
    public boolean isMarkError() {
        return getMarkError() != null;
    }

    /**
     * Returns the whole word, not a single bit, when the mark error is UNDEFINED, and 0 otherwise;
     * for 0x0080 it returns 128.
     */
    public int getUndefinedErrorNumber() {
        int undefinedErrorNumber = 0;
        if (MarkError.UNDEFINED.equals(getMarkError())) {
            undefinedErrorNumber = this.bits;
        }
        return undefinedErrorNumber;
    }

    /**
     * isMarkError is already true for every non-zero word, so the result equals bits != 0.
     */
    public boolean isError() {
        return isMarkError() || isDisturbance() || isNoDoubleMark() || isMarkTooBig()
                || isMarkTooSmall();
    }
}
