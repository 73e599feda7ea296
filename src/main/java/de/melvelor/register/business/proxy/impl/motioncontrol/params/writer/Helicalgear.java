/*
 * Copies a helical gear influence percentage into a transfer object, switching compensation on
 * exactly when the percentage is nonzero.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.HelicalgearTransferObject;

public class Helicalgear {


    public static void writeTransferObject(short influence,
            HelicalgearTransferObject transferObject) {

        // The active flag is derived, not passed in: an influence of 0 turns compensation off, and
        // any other value, negative ones included, turns it on.
        transferObject.setHelicalGearCompensationActive(influence != 0);
        transferObject.setHelicalGearInfluenceToLengthRegisterPercent(influence);

    }

}
