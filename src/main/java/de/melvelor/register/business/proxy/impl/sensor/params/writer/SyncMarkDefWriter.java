/*
 * Copies the X and Y micrometre coordinates of the three sync mark set positions into the six
 * fields of the sync mark definition.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SyncMarkDefTransferObject;

public class SyncMarkDefWriter {
    public static void writeTransferObject(MarkSetPositions markSetPositions, SyncMarkDefTransferObject syncDefTransferObject) {

        // Each position getter is called twice, once per coordinate, and a null position causes a
        // NullPointerException.
        syncDefTransferObject.setSetPosX1( markSetPositions.getSyncMarkSetPosition1().getXMicrometer() );
        syncDefTransferObject.setSetPosY1( markSetPositions.getSyncMarkSetPosition1().getYMicrometer() );

        syncDefTransferObject.setSetPosX2( markSetPositions.getSyncMarkSetPosition2().getXMicrometer() );
        syncDefTransferObject.setSetPosY2( markSetPositions.getSyncMarkSetPosition2().getYMicrometer() );

        syncDefTransferObject.setSetPosX3( markSetPositions.getSyncMarkSetPosition3().getXMicrometer() );
        syncDefTransferObject.setSetPosY3( markSetPositions.getSyncMarkSetPosition3().getYMicrometer() );
    }
}
