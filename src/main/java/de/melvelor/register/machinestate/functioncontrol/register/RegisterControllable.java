/*
 * Looks up register controls singly by print unit index, or all as a collection.
 */
package de.melvelor.register.machinestate.functioncontrol.register;

import java.util.Collection;

public interface RegisterControllable {

    RegisterControl getRegisterControl(int printUnitIndex);

    Collection<RegisterControl> getRegisterControlls();
    
}
