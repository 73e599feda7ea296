/*
 * Maps a motherboard diagnosis system node to a MotherboardDiagnosisDevice entity built only from
 * the node's name and path name, without reading any child nodes. Each instance owns a registry
 * into which created entities are registered and on which invalidateEntity works. The configurator
 * factory is built in the constructor over that same registry, for the MotherboardDiagnosis class
 * with the default name configurator.
 */
package de.melvelor.connectivity.impl.system.entities.devices.motherboarddiag;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.MotherboardDiagnosis;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.DefaultConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.properties.DefaultNameConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

public class MotherboardDiagnosisDeviceType implements DeviceType<MotherboardDiagnosis> {

	private final String motherboardDiagnosisSubtypeName;
	private final int motherboardDiagnosisDeviceSubtype;
	
	/**
	 * A new registry is made per instance, and it is the same object the constructor passes to the
	 * configurator factory.
	 */
	private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
	
	private final DefaultConfiguratorFactory configuratorFactory;

	public MotherboardDiagnosisDeviceType(String motherboardDiagnosisSubtypeName, int motherboardDiagnosisDeviceSubtype) {
		configuratorFactory = new DefaultConfiguratorFactory(entityToSystemNodeRegistry, MotherboardDiagnosis.class, DefaultNameConfigurator.class);
		
		this.motherboardDiagnosisSubtypeName = motherboardDiagnosisSubtypeName;
		this.motherboardDiagnosisDeviceSubtype = motherboardDiagnosisDeviceSubtype;
	}

	@Override
	public int getSubType() {
		return motherboardDiagnosisDeviceSubtype;
	}

	@Override
	public String getSubTypeName() {
		return motherboardDiagnosisSubtypeName;
	}

	/**
	 * Returns the class constant, while the sub type and its name come from the constructor
	 * arguments.
	 */
	@Override
	public Class<MotherboardDiagnosis> getEntityClass() {
		return MotherboardDiagnosis.class;
	}

	@Override
	public MotherboardDiagnosis createEntityFromSystemNode(SystemNode deviceNode) throws InterruptedException, ConnectivityException {
		final MotherboardDiagnosisDevice device = new MotherboardDiagnosisDevice(deviceNode.getName(), deviceNode.getPathName());
		// Registering stores the entity and node pairing in the registry that invalidateEntity
		// later works on.
		entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(device, deviceNode);
		return device;
	}

	@Override
	public void invalidateEntity(MotherboardDiagnosis entity) throws InterruptedException, ConnectivityException {
		entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);		
	}

	@Override
	public ConfiguratorFactory getConfiguratorFactory() {
		return configuratorFactory;
	}

}
