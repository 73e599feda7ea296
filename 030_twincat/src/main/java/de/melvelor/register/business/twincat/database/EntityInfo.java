/*
 * Bundles what the database knows about one entity: its name, its configuration XML, the
 * PDO-to-sync-manager assignments to activate and to deactivate, a station number and a fieldbus
 * address. The two shorter constructors chain into the full one, passing null for everything they
 * lack. The full constructor swaps null configuration and assignment arguments for empty defaults,
 * so those three getters never return null, while the station number and fieldbus address can stay
 * null.
 */
package de.melvelor.register.business.twincat.database;

import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.connectivity.api.system.properties.StationNumber;

import java.util.Collection;
import java.util.Collections;

public class EntityInfo {
	
	private final String name;
	private final ConfigurationData configurationData;
	private final Collection<PdoToSyncManagerAssignment> assignmentsToActivate;
	private final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate;
	private final StationNumber stationNumber;
	private final FieldbusAddress fieldbusAddress;

	/**
	 * Name only: no configuration, no assignments and no addresses.
	 */
	public EntityInfo(final String name) {
		this(name, null);
	}

	public EntityInfo(final String name, final ConfigurationData configuration) {
		this(name, configuration, null, null, null, null);
	}

	public EntityInfo(final String name, final ConfigurationData configuration,
			final Collection<PdoToSyncManagerAssignment> assignmentsToActivate,
			final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate,
			final StationNumber stationNumber, final FieldbusAddress fieldbusAddress) {
		this.name = name;
		// An empty array, so getConfigurationXmlElements yields an empty list instead of failing.
		this.configurationData = configuration != null ? configuration : new ConfigurationData(new String[0]);
		// The collections are stored as given, not copied, so a caller that keeps its reference
		// can still change what the getters return.
		this.assignmentsToActivate = assignmentsToActivate != null ? assignmentsToActivate : Collections.<PdoToSyncManagerAssignment>emptyList();
		this.assignmentsToDeactivate = assignmentsToDeactivate != null ? assignmentsToDeactivate : Collections.<PdoToSyncManagerAssignment>emptyList();
		this.stationNumber = stationNumber;
		this.fieldbusAddress = fieldbusAddress;

	}

	public String getName() {
		return name;
	}

	public ConfigurationData getConfigurationData() {
		return configurationData;
	}

	public Collection<PdoToSyncManagerAssignment> getAssignmentsToActivate() {
		return assignmentsToActivate;
	}

	public Collection<PdoToSyncManagerAssignment> getAssignmentsToDeactivate() {
		return assignmentsToDeactivate;
	}

	public StationNumber getStationNumber() {
		return stationNumber;
	}

	public FieldbusAddress getFieldbusAddress() {
		return fieldbusAddress;
	}

	@Override
	public String toString() {
		return "[EntityInfo(name=" + name + ", configurationData=" + configurationData + ", assignmentsToActivate=" + assignmentsToActivate + ", assignmentsToDeactivate=" + assignmentsToDeactivate + ", stationNumber=" + stationNumber + ", fieldbusAddress=" + fieldbusAddress + ")]";
	}
}
