/*
 * Copies the X and Y micrometer coordinates of the three sync-mark set positions into the sync
 * mark SDO object, with position n going to SetPosXn and SetPosYn. With SensorFake.FAKE set,
 * nothing is written.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;

/**
 * Hilfsklasse für die Übertragungslogik von der Setzvorgabe für die Test-Marke zum Synchronisieren
 */

class SyncMarkDefinitionWriter {
    /**
     * Hilfsmethode um das Übertragungsobjekt zu beschreiben
     */
    public static void writeTransferObject(MarkSetPositions source, SyncMarkSDOTransferObject syncMarkSDOTransferObject) {

        if (SensorFake.FAKE) {
            return;
        }
        // Each position is dereferenced without a check, so a null position throws a
        // NullPointerException after the earlier pairs have already been written.
        syncMarkSDOTransferObject.setSetPosX1(source.getSyncMarkSetPosition1().getXMicrometer());
        syncMarkSDOTransferObject.setSetPosY1(source.getSyncMarkSetPosition1().getYMicrometer());

        syncMarkSDOTransferObject.setSetPosX2(source.getSyncMarkSetPosition2().getXMicrometer());
        syncMarkSDOTransferObject.setSetPosY2(source.getSyncMarkSetPosition2().getYMicrometer());

        syncMarkSDOTransferObject.setSetPosX3(source.getSyncMarkSetPosition3().getXMicrometer());
        syncMarkSDOTransferObject.setSetPosY3(source.getSyncMarkSetPosition3().getYMicrometer());
    }
}
