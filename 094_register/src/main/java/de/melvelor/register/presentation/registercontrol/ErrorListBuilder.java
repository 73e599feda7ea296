/*
 * Converts a MeasurandNotAvailable cause into localized display lines. updateI18n must run first
 * to fill the cached texts; until then those fields are null, and buildErrorList adds those nulls
 * to the list. For each gate reporting an error, measuring mark first and then reference mark, the
 * list gets one headline followed by zero to two detail lines from appendErrorsToList. All methods
 * are synchronized on the builder, so a language switch cannot interleave with building a list.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.register.machine.processor.api.register.feedback.GateStatus;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;
import de.melvelor.commons.i18n.II18N;

import java.util.ArrayList;
import java.util.List;

class ErrorListBuilder {
    /**
     * Concatenates to a prefix ending in ".cause.", to which each text key suffix is appended.
     */
    private static final String KEY_MARKALARM_CAUSE = "melvelor.register.production.registercontrol.markalarm" + ".cause.";
    private String localizedHeadlineForMeasuringMark;
    private String localizedHeadlineForReferenceMark;
    private String localizedNoRgbData;
    private String localizedAbsEncDataInvalid;
    private String localizedNoMark;
    private String localizedDisturbance;
    private String localizedNoDoubleMark;
    private String localizedMarkTooBig;
    private String localizedMarkTooSmall;
    private String localizedNoSyncMark;
    private String localizedTimeMismatch;
    private String localizedOnLeadingGateEdge;
    private String localizedOnTrailingGateEdge;
    private String localizedPositionDataTimeout;
    private String localizedMissingDistributedClockPartner;
    private String localizedMissingMakeReady;

    synchronized void updateI18n(II18N i18n) {
        localizedHeadlineForMeasuringMark = i18n.getString(KEY_MARKALARM_CAUSE + "printunitmarkmissing");
        localizedHeadlineForReferenceMark = i18n.getString(KEY_MARKALARM_CAUSE + "refmarkmissing");
        // Detail texts get a leading '-' character while the two headlines do not, which separates
        // the items from the headline they belong to.
        localizedNoRgbData = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "mark.norgbdata");
        localizedAbsEncDataInvalid = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "absencdatainvalid");
        localizedNoMark = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "mark.nomark");
        localizedDisturbance = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "disturbance");
        localizedNoDoubleMark = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "nodoublemark");
        localizedMarkTooBig = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "marktoobig");
        localizedMarkTooSmall = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "marktoosmall");
        localizedNoSyncMark = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "mark.nosyncmark");
        localizedTimeMismatch = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "timemismatch");
        localizedOnLeadingGateEdge = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "mark.onleadinggateedge");
        localizedOnTrailingGateEdge = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "mark.ontrailinggateedge");
        localizedPositionDataTimeout = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "positiondatatimeout");
        localizedMissingDistributedClockPartner = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "missingdistributedclockpartner");
        localizedMissingMakeReady = '-' + i18n.getString(KEY_MARKALARM_CAUSE + "missingmakeready");
    }

    /**
     * Returns a new list on every call. If neither gate reports an error, the list is empty.
     */
    synchronized List<String> buildErrorList(MeasurandNotAvailable cause) {
        List<String> errorList = new ArrayList<>();
        // Example: measuring gate in error with NO_MARK and disturbance set, reference gate fine,
        // gives [measuring headline, "-" + no-mark text, "-" + disturbance text].
        if (cause.getMeasuringMarkGateStatus().isError()) {
            errorList.add(localizedHeadlineForMeasuringMark);
            appendErrorsToList(errorList, cause.getMeasuringMarkGateStatus());
        }

        if (cause.getReferenceMarkGateStatus().isError()) {
            errorList.add(localizedHeadlineForReferenceMark);
            appendErrorsToList(errorList, cause.getReferenceMarkGateStatus());
        }
        return errorList;
    }

    private synchronized void appendErrorsToList(List<String> list, GateStatus gateStatus) {
        // A gate that reports isError but not isMarkError contributes only its headline.
        if (gateStatus.isMarkError()) {
            switch (gateStatus.getMarkError()) {
                case NO_RGB_DATA:
                    list.add(localizedNoRgbData);
                    break;

                case ABS_ENC_DATA_INVALID:
                    list.add(localizedAbsEncDataInvalid);
                    break;

                // NO_MARK is the only case that can add two lines: the no-mark text plus at most
                // one detail.
                case NO_MARK:
                    list.add(localizedNoMark);

                    // The details are checked in order disturbance, no double mark, too big, too
                    // small. Only the first one set is added, even if several flags are true.
                    if (gateStatus.isDisturbance()) {
                        list.add(localizedDisturbance);
                        break;
                    }

                    if (gateStatus.isNoDoubleMark()) {
                        list.add(localizedNoDoubleMark);
                        break;
                    }

                    if (gateStatus.isMarkTooBig()) {
                        list.add(localizedMarkTooBig);
                        break;
                    }

                    if (gateStatus.isMarkTooSmall()) {
                        list.add(localizedMarkTooSmall);
                        break;
                    }

                    break;

                case NO_SYNC_MARK:
                    list.add(localizedNoSyncMark);
                    break;

                case TIME_MISMATCH:
                    list.add(localizedTimeMismatch);
                    break;

                case MARK_ON_LEADING_GATE_EDGE:
                    list.add(localizedOnLeadingGateEdge);
                    break;

                case MARK_ON_TRAILING_GATE_EDGE:
                    list.add(localizedOnTrailingGateEdge);
                    break;

                case POSITION_DATA_TIMEOUT:
                    list.add(localizedPositionDataTimeout);
                    break;

                case MISSING_DISTRIBUTED_CLOCK_PARTNER:
                    list.add(localizedMissingDistributedClockPartner);
                    break;

                case MISSING_MAKE_READY:
                    list.add(localizedMissingMakeReady);
                    break;

                // Error numbers without a mapping are shown unlocalized in hex, e.g. 255 gives
                // "-Undefined error as hex: ff" and -1 gives "-Undefined error as hex: ffffffff".
                case UNDEFINED:
                    list.add("-Undefined error as hex: " + Integer.toHexString(gateStatus.getUndefinedErrorNumber()));
                    break;

                // Enum constants not listed above add no line.
                default:
                    break;
            }
        }
    }
}
