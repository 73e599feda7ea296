/*
 * Turns a MeasurandNotAvailable feedback into a list of localized lines for the BackDrop panel.
 * updateI18n fills the text fields from the resource keys, and buildErrorList then reads them.
 * This means updateI18n must run before the first build, or the list will hold null entries. For
 * each gate in error, buildErrorList adds a headline line and then lets appendErrorsToList add the
 * cause lines. All three methods synchronize on the instance, so a build never mixes texts from
 * two language updates.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.machine.processor.api.register.feedback.GateStatus;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse zum Erzeugen einer Fehlerliste fuer den BackDrop Panel.
 */
class ErrorListBuilder
{
    /**
     * Common prefix of every resource key used here; each text is looked up as this prefix plus a
     * cause suffix such as "marktoobig".
     */
    private static final String KEY_MARKALARM_CAUSE = "melvelor.register.production.registercontrol.markalarm.cause.";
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

    /**
     * Initialisiert alle lokalisierten Texte.
     */
    synchronized void updateI18n (II18N i18n)
    {
        // The two headlines get no "-" prefix. This keeps them apart from the cause lines below
        // them, which all start with "-".
        localizedHeadlineForMeasuringMark = i18n
                .getString (KEY_MARKALARM_CAUSE + "printunitmarkmissing");
        localizedHeadlineForReferenceMark = i18n.getString (KEY_MARKALARM_CAUSE + "refmarkmissing");
        localizedNoRgbData = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "mark.norgbdata");
        localizedAbsEncDataInvalid = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "absencdatainvalid");
        localizedNoMark = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "mark.nomark");
        localizedDisturbance = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "disturbance");
        localizedNoDoubleMark = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "nodoublemark");
        localizedMarkTooBig = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "marktoobig");
        localizedMarkTooSmall = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "marktoosmall");
        localizedNoSyncMark = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "mark.nosyncmark");
        localizedTimeMismatch = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "timemismatch");
        localizedOnLeadingGateEdge = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "mark.onleadinggateedge");
        localizedOnTrailingGateEdge = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "mark.ontrailinggateedge");
        localizedPositionDataTimeout = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "positiondatatimeout");
        localizedMissingDistributedClockPartner = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "missingdistributedclockpartner");
        localizedMissingMakeReady = "-" + i18n.getString (KEY_MARKALARM_CAUSE + "missingmakeready");
    }

    /**
     * Buildet die lokalisierte ErrorList.
     *
     * @param measureandNotAvailable Die auszuwertende Fehlersumme (QUittungsbyte)
     * @return Die lokalisierte ErrorList.
     */
    synchronized List<String> buildErrorList (MeasurandNotAvailable measureandNotAvailable)
    {
        // A new list is built on each call, so callers own the result. It is empty when neither
        // gate reports an error.
        List<String> errorList = new ArrayList<String> ();

        // Fehler fuer RegisterMark
        if (measureandNotAvailable.getMeasuringMarkGateStatus ().isError ())
        {
            // The measuring mark gate is always listed before the reference mark gate. If a gate
            // is in error but has no mark error, only its headline is added.
            errorList.add (localizedHeadlineForMeasuringMark);
            appendErrorsToList (errorList, measureandNotAvailable.getMeasuringMarkGateStatus ());
        }

        // Fehler fuer ReferenceMark
        if (measureandNotAvailable.getReferenceMarkGateStatus ().isError ())
        {
            errorList.add (localizedHeadlineForReferenceMark);
            appendErrorsToList (errorList, measureandNotAvailable.getReferenceMarkGateStatus ());
        }

        return errorList;
    }

    /**
     * Haengt die lokalisierten Fehler des Gates an die Liste an.
     * 
     * @param errorList Liste der Fehler
     * @param gateStatus Status des Gates
     */
    private synchronized void appendErrorsToList (List<String> errorList, GateStatus gateStatus)
    {
        // Nothing is appended unless the gate flags a mark error, so a gate in error for another
        // reason adds no cause line.
        if (gateStatus.isMarkError ())
        {
            switch (gateStatus.getMarkError ())
            {
            case NO_RGB_DATA:
                 errorList.add (this.localizedNoRgbData);
                 break;
            case ABS_ENC_DATA_INVALID:
                 errorList.add (this.localizedAbsEncDataInvalid);
                 break;
            // NO_MARK can carry one extra detail line. Only the first flag that is true, checked
            // in the order disturbance, no double mark, too big, too small, is added. Example:
            // with disturbance and mark too big both set, the list gets "-" + nomark text and then
            // "-" + disturbance text, but no too-big line.
            case NO_MARK:
            {
                 errorList.add (this.localizedNoMark);
                 if (gateStatus.isDisturbance ())
                     errorList.add (this.localizedDisturbance);
                 else if (gateStatus.isNoDoubleMark ())
                     errorList.add (this.localizedNoDoubleMark);
                 else if (gateStatus.isMarkTooBig ())
                     errorList.add (this.localizedMarkTooBig);
                 else if (gateStatus.isMarkTooSmall ())
                     errorList.add (this.localizedMarkTooSmall);
                 break;
            }
            case NO_SYNC_MARK:
                 errorList.add (this.localizedNoSyncMark);
                 break;
            case TIME_MISMATCH:
                 errorList.add (this.localizedTimeMismatch);
                 break;
            case MARK_ON_LEADING_GATE_EDGE:
                 errorList.add (this.localizedOnLeadingGateEdge);
                 break;
            case MARK_ON_TRAILING_GATE_EDGE:
                 errorList.add (this.localizedOnTrailingGateEdge);
                 break;
            case POSITION_DATA_TIMEOUT:
                 errorList.add (this.localizedPositionDataTimeout);
                 break;
            case MISSING_DISTRIBUTED_CLOCK_PARTNER:
                 errorList.add (this.localizedMissingDistributedClockPartner);
                 break;
            case MISSING_MAKE_READY:
                 errorList.add (this.localizedMissingMakeReady);
                 break;
             case UNDEFINED:
                 // Unmapped error numbers are shown raw and are not localized. Example: an
                 // undefined error number of 255 gives "-Undefined error as hex: ff".
                 errorList.add ("-Undefined error as hex: " + Integer.toHexString (gateStatus.getUndefinedErrorNumber ()));
                 break;
                 
            // Any other mark error value adds no cause line, so the gate shows only its headline.
            default:
                 break;
            }
        }
    }
}
