/*
 * Turns a fieldbus slave device's system node into a device entity with boxes.
 * createEntityFromSystemNode walks the node's children and hands each child whose item sub type
 * equals boxType to the subclass's createBox. It then passes the collected boxes to the subclass's
 * createDevice. Each box and the device are registered against their nodes in the registry, and
 * each box is then registered as a relation of the device. setParameter supplies the registry and
 * the configurator factory, and has to run before entities are created or invalidated, because
 * both fields start out null.
 */
package de.melvelor.connectivity.impl.system.entities.devices.filedbuscommon;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;

public abstract class SlaveDeviceTypeCommon<T extends Device> implements DeviceType<T> {

	private static final Logger logger = Logger.getLogger(SlaveDeviceTypeCommon.class);
	
	private final String subtypeName;
	private final int subtype;
	private final int boxType;
	private final Class<T> entityClass;
	
	private EntityToSystemNodeRegistry entityToSystemNodeRegistry;
	private ConfiguratorFactory configuratorFactory;
	
	protected SlaveDeviceTypeCommon(final String subtypeName, final int subtype, final int boxType, final Class<T> entityClass) {
		logger.debug("Creating " + subtypeName + " subtype " + subtype + " type " + boxType);
		this.subtypeName = subtypeName;
		this.subtype = subtype;
		this.boxType = boxType;
		this.entityClass = entityClass;
	}
	
	protected void setParameter(final ConfiguratorFactory configuratorFactory, final EntityToSystemNodeRegistry entityToSystemNodeRegistry) {
		this.configuratorFactory = configuratorFactory;
		this.entityToSystemNodeRegistry = entityToSystemNodeRegistry;
	}
	
	@Override
	public Class<T> getEntityClass() {
		return entityClass;
	}

	@Override
	public int getSubType() {
		return subtype;
	}

	@Override
	public String getSubTypeName() {
		return subtypeName;
	}

	/**
	 * Subclasses build a box from a child node's JDOM element; this is called once for each child
	 * whose sub type equals boxType.
	 */
	protected abstract Box createBox(final Element deviceFactoryInput) throws ConnectivityException;
	
	/**
	 * Receives the boxes already built from this device's children. They are registered with their
	 * own nodes before this call, and the device is registered only after it returns.
	 */
	protected abstract T createDevice(final Element deviceFactoryInput, final Collection<Box> boxes) throws ConnectivityException;

	@Override
	public T createEntityFromSystemNode(final SystemNode deviceNode) throws InterruptedException, ConnectivityException {
		if (logger.isDebugEnabled()) logger.debug("Getting child nodes as boxes...");
		Set<Box> boxes = new HashSet<Box>();
		int numberOfChildren = deviceNode.getChildCount();
		if (logger.isDebugEnabled()) logger.debug("Found " + numberOfChildren + " child nodes");
		for (int i=0; i < numberOfChildren; i++) {
			SystemNode childNode = deviceNode.getChild(i);
			if (logger.isDebugEnabled()) logger.debug("Child node #" + i + " has sub type " + childNode.getItemSubType());
			// Example: with boxType 9 and children of sub types 9, 2 and 9, two boxes are created
			// and registered, and destroy is called on the middle child.
			if (childNode.getItemSubType() == boxType) {
				final Box box = createBox(childNode.getAsJDomElement());
				boxes.add(box);
				entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(box, childNode);
			} else { // discard child node if it is of different type than box
				childNode.destroy();
			}
		}
		if (logger.isDebugEnabled()) logger.debug("Created " + boxes.size() + " boxes from child nodes");
		// boxes is a HashSet, so the device receives them in no fixed order rather than in child
		// index order.
		final T slaveDevice = createDevice(deviceNode.getAsJDomElement(), boxes);
		entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(slaveDevice, deviceNode);
		for (final Box box : boxes) {
			entityToSystemNodeRegistry.registerEntityRelation(slaveDevice, box);
		}
		return slaveDevice;
	}

	@Override
	public ConfiguratorFactory getConfiguratorFactory() {
		return configuratorFactory;
	}

	@Override
	public void invalidateEntity(T entity) throws InterruptedException, ConnectivityException {
		entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
	}
	
}
