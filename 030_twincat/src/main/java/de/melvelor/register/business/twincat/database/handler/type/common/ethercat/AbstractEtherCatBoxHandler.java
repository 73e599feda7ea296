/*
 * Serves as a base for handlers that recognise EtherCAT boxes by their CANopen identity and build
 * the EntityInfo for them. The constructor copies the configuration strings, the description, the
 * link alias and the decoded identity numbers from a generated type record. isHandlerForEntity
 * then matches a box against that identity. getEntityInfo builds the result by calling the
 * subclass name factory and three overridable hooks. Handlers compare by identity, using the same
 * ordering that isHandlerForEntity applies.
 */
package de.melvelor.register.business.twincat.database.handler.type.common.ethercat;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.connectivity.api.system.properties.StationNumber;
import de.melvelor.register.business.twincat.database.ConfigurationData;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.business.twincat.database.handler.type.Handler;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractEtherCatBoxHandler implements Handler, Comparable<AbstractEtherCatBoxHandler> {

	private final CANopenIdentity canOpenIdentity;
	private final String[] configurationXmlStrings;
	private final String description;
	private final String linkAlias;

	protected AbstractEtherCatBoxHandler(CanOpenIdBoxType type) {
		this.configurationXmlStrings = type.getConfigurationXmlString();
		this.description = type.getDescription();
		this.linkAlias = type.getLinkAlias();
		// Long.decode accepts decimal, hex with 0x or # prefix, or octal with a leading zero, so
		// each id string may be written in any of these forms; a malformed string throws
		// NumberFormatException and construction fails.
		this.canOpenIdentity = new CANopenIdentity(
				Long.decode(type.getVendorId()),
				Long.decode(type.getProductCode()),
				Long.decode(type.getRevisionNumber()),
				Long.decode(type.getSerialNumber()));
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.twincat.database.handler.type.Handler#isHandlerForEntity(de.melvelor.connectivity.api.system.configuration.Entity)
	 */
	public boolean isHandlerForEntity(Entity entity) {

		if (!(entity instanceof EtherCATBox))
			return false;

		EtherCATBox etherCATBox = (EtherCATBox) entity;
		// A box of a different product is rejected first; only when the product matches does the
		// ordering check below decide.
		if (!this.canOpenIdentity.representsSameProductAs(etherCATBox.getCANopenIdentity()))
			return false;
		// Rejects boxes whose identity sorts below this handler's, so within one product a handler
		// applies to its own identity and to those ordered after it.
		if (this.canOpenIdentity.compareTo(etherCATBox.getCANopenIdentity()) > 0)
			return false;

		return true;
	}

	/** {@inheritDoc} */
	public final EntityInfo getEntityInfo(Entity entity) {

		// The cast throws ClassCastException for any entity that is not an EtherCATBox, so callers
		// must pass only entities for which isHandlerForEntity returned true.
		EtherCATBox box = (EtherCATBox) entity;

		final Collection<PdoToSyncManagerAssignment> assignmentsToActivate = new ArrayList<PdoToSyncManagerAssignment>();
		final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate = new ArrayList<PdoToSyncManagerAssignment>();
		// The hooks run in this order: assignment changes fill the two empty lists, then the
		// station number, then the fieldbus address; with the default hooks the lists stay empty
		// and both values are null.
		this.supplyPdoToSyncManagagerAssignmentChanges(box, assignmentsToActivate, assignmentsToDeactivate);

		final StationNumber stationNumber = this.supplyStationNumberManipulator(box);
		final FieldbusAddress fieldbusAddress = this.supplyFieldbusAddressManipulator(box);

		return new EntityInfo(
				createName(box),
				new ConfigurationData(this.configurationXmlStrings),
				assignmentsToActivate,
				assignmentsToDeactivate,
				stationNumber,
				fieldbusAddress);
	}

	protected abstract String createName(EtherCATBox box);

	/** {@inheritDoc} */
	public final String getLinkAlias() {
		return this.linkAlias;
	}

	/** {@inheritDoc} */
	public final String getDescription() {
		return this.description;
	}

	/** {@inheritDoc} */
	public final int compareTo(AbstractEtherCatBoxHandler o) {
		// Uses the same identity ordering that isHandlerForEntity applies when it rejects lower
		// identities.
		return this.canOpenIdentity.compareTo(o.canOpenIdentity);
	}

	// --------------------------------------------------------------------------

	protected void supplyPdoToSyncManagagerAssignmentChanges(
			EtherCATBox ethercatBox,
			Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
			Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate) {
		// does nothing by default.
		// Implementing classes may override this if they want to.
	}

	/**
	 * Returning null means no station number is passed into the EntityInfo.
	 */
	protected StationNumber supplyStationNumberManipulator(EtherCATBox etherCATBox) {
		return null;
	}

	protected FieldbusAddress supplyFieldbusAddressManipulator(EtherCATBox etherCATBox) {
		return null;
	}

	// --------------------------------------------------------------------------

	protected String createFormattedName(String name, String function, String location, int port) {
		// Joins four parts with " - " and substitutes placeholders for a null function or
		// location; for example, name EL1008, a null function, location Cab1 and port 3 give
		// "EL1008 - Unknown function - Cab1 - Port 3". A null name throws NullPointerException
		// from the StringBuffer constructor.
		StringBuffer buf = new StringBuffer(name)
				.append(" - ")
				.append(function == null ? "Unknown function" : function)
				.append(" - ")
				.append(location == null ? "Unassigned" : location)
				.append(" - ")
				.append("Port ")
				.append(port);
		return buf.toString();
	}

}
