package de.melvelor.register.machine.component.ekr.api.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;

/**
 * Gemeinsame Beschreibung für alle PROCOM EKRs.
 *
 */
public interface ProComEKR extends CommonEKR<Integer> {

    /**
     * @return Reichweite der Eingänge 1 und 2 des EKR Sensor.
     */
    int getSensorRangeMicrometer();

    /**
     * @return Reichweite des Eingang 3 des EKR Sensor.
     */
    int getSensor3RangeMicrometer();

    /**
     * @return Maximal zulässige Differenz zwischen Regelgröße und Ist-Zustand in Prozent.
     */
    int getMaxRangePercent();

    /**
     * Narrowed to the PROCOM command and feedback types, so callers need no casts. Feedback values
     * here are Integer.
     */
    @Override
    ProComCommands getCommands();

    @Override
    ProComFeedback getFeedback();
}
