package de.melvelor.register.machine.component.ekr.api.common;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Beschreibung für die Rückmeldungen von EKR.
 *
 * @param <T> Typ der Regelgröße, welche die EKR dem Register vorgibt.
 */
public interface EKRCommonFeedback<T extends Number> {

    /**
     * Mode reported by the EKR. UNKNOWN is the fallback when the reported mode matches none of the
     * others. Edges one and two use the controlled-variable type T, but edge three and the motor
     * position below are always Integer. A CON600 (T = Double) therefore still reports those two
     * as Integer.
     */
    public enum EKRMode {
        /**
         * Voreingestellter Wert, falls der aktuelle Modus nicht gefunden werden kann.
         */
        UNKNOWN,

        /**
         * Manueller Modus. Das Register wird über den Compensator geregelt, wobei die EKR den Motor nicht bewegt.
         */
        MANUAL,

        /**
         * Automatik Modus. Das Register wird per Sensor geregelt.
         */
        AUTOMATIC,

        /**
         * Mittenmodus. Der Motor bleibt stehen und tut gar nichts.
         */
        SERVO_CENTER
    };

    /**
     * @return Fehler vorhanden?
     */
    Listenable<Boolean> getErrorListenable();

    /**
     * @return Maximal zulässige Differenzregelgröße überschritten?
     */
    Listenable<Boolean> getPositionThresholdExeededListenable();

    /**
     * @return Aktuell gesetzter Modus.
     */
    Listenable<EKRMode> getModeListenable();

    /**
     * @return Eingang 1 aktiv?
     */
    Listenable<Boolean> getEdgeOneActiveListenable();

    /**
     * @return Eingang 2 aktiv?
     */
    Listenable<Boolean> getEdgeTwoActiveListenable();

    /**
     * @return Eingang 3 aktiv?
     */
    Listenable<Boolean> getEdgeThreeActiveListenable();

    /**
     * @return Mittlere Regelung aktiv?
     */
    Listenable<Boolean> getMidwayActiveListenable();

    /**
     * @return Regelgröße für Eingang 1.
     */
    Listenable<T> getEdgeOnePositionListenable();

    /**
     * @return Regelgröße für Eingang 2.
     */
    Listenable<T> getEdgeTwoPositionListenable();

    /**
     * @return Regelgröße für Eingang 3.
     */
    Listenable<Integer> getEdgeThreePositionListenable();

    /**
     * @return Aktuelle Motorposition.
     */
    Listenable<Integer> getMotorPositionListenable();
}
