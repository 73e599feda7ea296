/*
 * Interprets a single status word for one gate as a set of error flags. Several bits are read in a
 * fixed order to give one prioritized mark error, while disturbance, missing double mark and mark
 * size are independent flags. isError combines them. Equality and hashing depend only on the raw
 * word, so two instances built from the same word are interchangeable.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate;

import de.melvelor.register.machine.processor.api.register.feedback.GateStatus;

final class GateStatusImpl implements GateStatus {

    /**
     * Each constant is a single bit of the status word; the value 1 has no name, so a word with
     * only that bit set reaches the UNDEFINED branch of getMarkError.
     */
    private final static int STATUS_ERROR_NO_RGB_DATA = 2;
    private final static int STATUS_ERROR_ABS_ENC_DATA_INVALID = 4;

    private final static int STATUS_ERROR_NO_SYNC_MARK = 8;
    private final static int STATUS_ERROR_NO_MARK = 16;

    private final static int STATUS_ERROR_MARK_ON_TRAILING_GATE_EDGE = 32;
    private final static int STATUS_ERROR_MARK_ON_LEADING_GATE_EDGE = 64;
    private final static int STATUS_ERROR_DISTURBANCE = 128;
    private final static int STATUS_ERROR_NO_DOUBLE_MARK = 256;
    private final static int STATUS_ERROR_MARK_TOO_BIG = 512;
    private final static int STATUS_ERROR_TIME_MISMATCH = 1024;
    private final static int STATUS_ERROR_MARK_TOO_SMALL = 2048;

    private final static int POSITION_DATA_TIMEOUT = 4096;
    private final static int MISSING_DISTRIBUTED_CLOCK_PARTNER = 8192;
    private final static int MISSING_MAKE_READY = 16384;

    /**
     * Raw status word from the status transfer object; it never changes after construction.
     */
    private final int bits;

    public GateStatusImpl(final int bits) {
        this.bits = bits;
    }

    /**
     * A non-zero masked result means the bit is set; every mask here is a single bit below the
     * sign bit, so the comparison with zero is enough.
     */
    private boolean isSet(final int bitMask) {
        return (bits & bitMask) > 0;
    }

    @Override
    public MarkError getMarkError() {
        // Null means no error and is returned only for a word of zero.
        MarkError markError = null;
        if (bits != 0) {
            // The test order sets priority, not the bit order: NO_MARK (16) wins over NO_SYNC_MARK
            // (8) and the leading edge (64) over the trailing edge (32), so a word of 24 yields
            // NO_MARK.
            if (isSet(STATUS_ERROR_NO_RGB_DATA)) {
                markError = MarkError.NO_RGB_DATA;
            } else if (isSet(STATUS_ERROR_ABS_ENC_DATA_INVALID)) {
                markError = MarkError.ABS_ENC_DATA_INVALID;
            } else if (isSet(STATUS_ERROR_NO_MARK)) {
                markError = MarkError.NO_MARK;
            } else if (isSet(STATUS_ERROR_NO_SYNC_MARK)) {
                markError = MarkError.NO_SYNC_MARK;
            } else if (isSet(STATUS_ERROR_MARK_ON_LEADING_GATE_EDGE)) {
                markError = MarkError.MARK_ON_LEADING_GATE_EDGE;
            } else if (isSet(STATUS_ERROR_MARK_ON_TRAILING_GATE_EDGE)) {
                markError = MarkError.MARK_ON_TRAILING_GATE_EDGE;
            } else if (isSet(STATUS_ERROR_TIME_MISMATCH)) {
                markError = MarkError.TIME_MISMATCH;
            } else if (isSet(POSITION_DATA_TIMEOUT)) {
                markError = MarkError.POSITION_DATA_TIMEOUT;
            } else if (isSet(MISSING_DISTRIBUTED_CLOCK_PARTNER)) {
                markError = MarkError.MISSING_DISTRIBUTED_CLOCK_PARTNER;
            } else if (isSet(MISSING_MAKE_READY)) {
                markError = MarkError.MISSING_MAKE_READY;
            } else {
                // Reached for a non-zero word with none of the tested bits set; for example a word
                // of 128, the disturbance bit alone, gives UNDEFINED.
                markError = MarkError.UNDEFINED;
            }
        }
        return markError;
    }

    @Override
    public boolean isDisturbance() {
        return isSet(STATUS_ERROR_DISTURBANCE);
    }

    @Override
    public boolean isNoDoubleMark() {
        return isSet(STATUS_ERROR_NO_DOUBLE_MARK);
    }

    @Override
    public boolean isMarkTooBig() {
        return isSet(STATUS_ERROR_MARK_TOO_BIG);
    }

    @Override
    public boolean isMarkTooSmall() {
        return isSet(STATUS_ERROR_MARK_TOO_SMALL);
    }

    @Override
    public boolean isMarkError() {
        // Any non-zero word yields some mark error, so this is true exactly when the word is
        // non-zero.
        return getMarkError() != null;
    }

    @Override
    public int getUndefinedErrorNumber() {
        int undefinedErrorNumber = 0;
        // Returns the whole word rather than a single bit, and only in the UNDEFINED case; a word
        // of 128 gives 128, and any other case gives 0.
        if (MarkError.UNDEFINED.equals(getMarkError())) {
            undefinedErrorNumber = bits;
        }
        return undefinedErrorNumber;
    }

    @Override
    public boolean isError() {
        // Because isMarkError is already true for every non-zero word, the result equals a
        // non-zero test of the word.
        return isMarkError() || isDisturbance() || isNoDoubleMark() || isMarkTooBig() || isMarkTooSmall();
    }

    @Override
    public int hashCode() {
        // The hash mixes in only the word, matching equals: 31 + bits, so a word of 16 hashes to
        // 47.
        final int prime = 31;
        int result = 1;
        result = prime * result + bits;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so only GateStatusImpl instances
        // can be equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GateStatusImpl other = (GateStatusImpl) obj;
        if (bits != other.bits) {
            return false;
        }
        return true;
    }

}
