/*
 * Copies a helical-gear influence value onto a transfer object and derives the compensation flag
 * from it.
 */
package de.melvelor.register.machine.component.motion.params.writer;

import de.melvelor.register.machine.component.motion.params.transferobjects.HelicalgearTransferObject;

public class Helicalgear {

    public static void writeTransferObject (final short influence, final HelicalgearTransferObject transferObject) {
        // Any nonzero influence, negative included, turns compensation on; zero turns it off and
        // still writes zero percent.
        transferObject.setHelicalGearCompensationActive(influence != 0);
        transferObject.setHelicalGearInfluenceToLengthRegisterPercent(influence);
    }
}
