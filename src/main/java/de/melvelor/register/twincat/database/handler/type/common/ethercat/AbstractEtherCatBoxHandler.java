package de.melvelor.register.twincat.database.handler.type.common.ethercat;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.connectivity.api.system.properties.StationNumber;
import de.melvelor.register.twincat.database.ConfigurationData;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.handler.type.Handler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Contains common functionality for all handlers for EtherCAT boxes.
 */
public abstract class AbstractEtherCatBoxHandler implements Handler, Comparable<AbstractEtherCatBoxHandler> {

    private final CANopenIdentity canOpenIdentity;
    private final String[] configurationXmlStrings;
    private final String description;
    private final String linkAlias;

    protected AbstractEtherCatBoxHandler(final CanOpenIdBoxType type) {
        this.configurationXmlStrings = type.getConfigurationXmlString();
        this.description = type.getDescription();
        this.linkAlias = type.getLinkAlias();
        // Long.decode accepts decimal, 0x/# hex and leading-zero octal text. A malformed value
        // throws NumberFormatException here, so the handler is never built.
        this.canOpenIdentity = new CANopenIdentity(Long.decode(type.getVendorId()),
                Long.decode(type.getProductCode()),
                Long.decode(type.getRevisionNumber()),
                Long.decode(type.getSerialNumber()));
    }

    /**
     * Creates a name for an EtherCAT box.
     *
     * @param etherCATBox the box
     * @return the name
     */
    protected abstract String createName(EtherCATBox etherCATBox);

    public boolean isHandlerForEntity(final Entity entity) {
        if (!(entity instanceof EtherCATBox)) return false;
        EtherCATBox etherCATBox = (EtherCATBox) entity;
        if (!this.canOpenIdentity.representsSameProductAs(etherCATBox.getCANopenIdentity())) return false;
        // Only boxes of the same product whose identity is not below this handler's identity, in
        // CANopenIdentity order, are accepted.
        return this.canOpenIdentity.compareTo(etherCATBox.getCANopenIdentity()) <= 0;
    }

    public final EntityInfo getEntityInfo(final Entity entity) {
        // The cast is unchecked, so a non-EtherCATBox throws ClassCastException. Callers must have
        // passed isHandlerForEntity first.
        EtherCATBox etherCATBox = (EtherCATBox) entity;
        Collection<PdoToSyncManagerAssignment> assignmentsToActivate = new ArrayList<PdoToSyncManagerAssignment>();
        Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate = new ArrayList<PdoToSyncManagerAssignment>();
        // Subclass hooks fill both lists. By default they stay empty, so EntityInfo gets empty
        // collections rather than null.
        supplyPdoToSyncManagagerAssignmentChanges(etherCATBox, assignmentsToActivate, assignmentsToDeactivate);
        // Both manipulators are null unless a subclass overrides the matching supply method.
        StationNumber stationNumber = supplyStationNumberManipulator(etherCATBox);
        FieldbusAddress fieldbusAddress = supplyFieldbusAddressManipulator(etherCATBox);
        return new EntityInfo(createName(etherCATBox), new ConfigurationData(this.configurationXmlStrings),
                assignmentsToActivate, assignmentsToDeactivate, stationNumber, fieldbusAddress);
    }

    public final String getLinkAlias() {
        return this.linkAlias;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Orders handlers by their CANopen identity.
     */
    public final int compareTo(AbstractEtherCatBoxHandler o) {
        // This uses the same identity ordering that isHandlerForEntity checks against.
        return this.canOpenIdentity.compareTo(o.canOpenIdentity);
    }

    /**
     * Creates a formatted box name.
     *
     * @param name     the base name
     * @param function the function
     * @param location the location
     * @param port     the port
     * @return the formatted name
     */
    protected String createFormattedName(String name, String function, String location, int port) {
        // createFormattedName("X", null, "Left", 2) gives "X - Unknown function - Left - Port 2".
        // A null location gives "Unassigned".
        StringBuffer buf = new StringBuffer(name);
        buf.append(" - ");
        buf.append(function == null ? "Unknown function" : function);
        buf.append(" - ");
        buf.append(location == null ? "Unassigned" : location);
        buf.append(" - Port ");
        buf.append(port);
        return buf.toString();
    }

    /**
     * Supplies the pdo to sync manager assignments which are to be activated or deactivated.
     * Does nothing by default.
     *
     * @param etherCATBox               the box to be updated
     * @param assignmentsToActivate   collection pdo to sync manager assignments which are to be activated
     * @param assignmentsToDeactivate collection pdo to sync manager assignments which are to be deactivated
     */
    protected void supplyPdoToSyncManagagerAssignmentChanges(EtherCATBox etherCATBox,
                                                             Collection<PdoToSyncManagerAssignment> assignmentsToActivate, Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate) {
    }

    /**
     * Supplies a station number manipulator for the specified EtherCAT box.
     *
     * @param etherCATBox the box
     * @return the station number or <code>null</code> if no station number is needed.
     */
    protected StationNumber supplyStationNumberManipulator(EtherCATBox etherCATBox) {
        return null;
    }

    /**
     * Supplies a fieldbus address manipulator for the specified EtherCAT box.
     *
     * @param etherCATBox the box
     * @return the fieldbus address or <code>null</code> if no fieldbus address is needed.
     */
    protected FieldbusAddress supplyFieldbusAddressManipulator(EtherCATBox etherCATBox) {

        return null;
    }
}
