/*
 * Immutable event naming a slave address and whether it is NEW or UPDATE; EtherCatStatusImpl sends
 * NEW on a slave's first report and UPDATE for later ones.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;

public class DiagnosticSlaveChangedImpl implements DiagnosticSlaveChanged {

    private final int slaveAdress;
    private final State state;

    DiagnosticSlaveChangedImpl(int slaveAdress, State state) {
        this.slaveAdress = slaveAdress;
        this.state = state;
    }

    @Override
    public int getSlaveAdress() {
        return slaveAdress;
    }

    @Override
    public State getState() {
        return state;
    }
}
