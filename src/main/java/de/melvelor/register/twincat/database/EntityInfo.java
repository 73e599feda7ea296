package de.melvelor.register.twincat.database;

import de.melvelor.connectivity.api.system.properties.FieldbusAddress;
import de.melvelor.connectivity.api.system.properties.PdoToSyncManagerAssignment;
import de.melvelor.connectivity.api.system.properties.StationNumber;

import java.util.Collection;
import java.util.Collections;

/**
 * Holds information about an entity.
 * 
 */
public class EntityInfo {

	private final String name;

	private final ConfigurationData configurationData;

	private final Collection<PdoToSyncManagerAssignment> assignmentsToActivate;

	private final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate;

	private final StationNumber stationNumber;

	private final FieldbusAddress fieldbusAddress;

	/**
	 * Setups the entity info, with no special information (no modified
	 * assignments, no configuration data and so on).<br>
	 * Be careful to use this constructor as the entity has maybe very special
	 * needs, that should not be ignored (several PDO assignments that needs to
	 * be activated and so one).<br>
	 * That's why we strongly suggest to use the constructor, that does not only
	 * request the name.
	 * 
	 * @param name
	 *            the name of the entity.
	 */
	public EntityInfo(final String name) {
		// Null configuration data ends up as a configuration with no strings.
		this(name, null);
	}

	/**
	 * Setups the entity info with some configuration data, but no special
	 * modifications (like assignment modifications).
	 * 
	 * @param name
	 *            the name of this info.
	 * @param configurationData
	 *            new config data. Can be {@code null}.
	 */
	public EntityInfo(final String name, final ConfigurationData configurationData) {
		// The two null assignment collections become empty lists. Station number and fieldbus
		// address stay null.
		this(name, configurationData, null, null, null, null);
	}

	/**
	 * Constructs a new information for an entity.
	 * 
	 * @param name
	 *            The name of the entity.
	 * @param configurationData
	 *            Holds the configuration (XML data), that implicitly specifies
	 *            how the other parameters is detected. Can be {@code null}.
	 * @param assignmentsToActivate
	 *            The definitions to be activated. Can be {@code null}.
	 * @param assignmentsToDeactivate
	 *            The definitions to be deactivated. Can be {@code null}.
	 * @param stationNumber
	 *            Address used by the master to address the slave, that is
	 *            configured in the slave but required 'offline' in the
	 *            connectivity master. Can be {@code null}.
	 * @param fieldbusAddress
	 *            Address used by the network to identify the normal address of
	 *            the slave. Can be {@code null}
	 */
	@SuppressWarnings("PMD.ConstructorShouldDoInitialization")
	public EntityInfo(final String name, final ConfigurationData configurationData, final Collection<PdoToSyncManagerAssignment> assignmentsToActivate, final Collection<PdoToSyncManagerAssignment> assignmentsToDeactivate, final StationNumber stationNumber, final FieldbusAddress fieldbusAddress) {
		this.name = name;
		// A missing configuration is replaced by one with no strings. getConfigurationData
		// therefore never returns null, and its elements are simply empty.
		this.configurationData = configurationData != null ? configurationData : new ConfigurationData(new String[] {});

		// Null collections become immutable empty lists, so callers can iterate without a null
		// check. Collections that are passed in are kept as given, not copied.
		this.assignmentsToActivate = assignmentsToActivate != null ? assignmentsToActivate : Collections.emptyList();
		this.assignmentsToDeactivate = assignmentsToDeactivate != null ? assignmentsToDeactivate : Collections.emptyList();

		// Neither field has a fallback, so both may be null and callers must check them.
		this.stationNumber = stationNumber;
		this.fieldbusAddress = fieldbusAddress;
	}

	public String getName() {
		return this.name;
	}

	public ConfigurationData getConfigurationData() {
		return this.configurationData;
	}

	public Collection<PdoToSyncManagerAssignment> getAssignmentsToActivate() {
		return this.assignmentsToActivate;
	}

	public Collection<PdoToSyncManagerAssignment> getAssignmentsToDeactivate() {
		return this.assignmentsToDeactivate;
	}

	/**
	 * May return null.
	 */
	public StationNumber getStationNumber() {
		return this.stationNumber;
	}

	/**
	 * May return null.
	 */
	public FieldbusAddress getFieldbusAddress() {
		return this.fieldbusAddress;
	}

	@Override
	public String toString() {
		return "[" + EntityInfo.class.getSimpleName() + "(name=" + this.name + ", configurationData=" + this.configurationData + ", assignmentsToActivate=" + this.assignmentsToActivate + ", assignmentsToDeactivate=" + this.assignmentsToDeactivate + ", stationNumber=" + this.stationNumber + ", fieldbusAddress=" + this.fieldbusAddress + ")]";
	}
}
