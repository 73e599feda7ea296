/*
 * Turns a CANopen slave device node into a CANopenSlave entity together with its boxes, recording
 * which system node backs each entity. createEntityFromSystemNode walks the node's children by
 * index and builds a box from each child whose item sub type equals the box sub type passed to the
 * constructor. It calls destroy on the rest, then builds the device from its own JDOM element and
 * the collected boxes. The device, every box and the device-to-box relations go into a registry
 * owned by this instance. The configurator factory shares that registry, and invalidateEntity
 * passes the entity to it.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenSlave;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.DefaultConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAddressInfoConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceAmsConfigurator;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceBoxScanner;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.properties.DefaultNameConfigurator;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class CANopenSlaveDeviceType implements DeviceType<CANopenSlave> {

    private static final Logger log = Logger.getLogger(CANopenSlaveDeviceType.class);
    private final String canopenSlaveSubtypeName;
    private final int canopenSlaveDeviceSubtype;
    private final int canopenSlaveBoxSubtype;
    private final BoxFactory boxFactory = new BoxFactory();
    private final DeviceFactory deviceFactory = new DeviceFactory();
    private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
    /**
     * Built with the shared registry, the CANopenSlave entity class and the four configurator
     * classes listed, among them DeviceBoxScanner, which sends the ScanBoxes elements to a node.
     */
    private final DefaultConfiguratorFactory configuratorFactory =
            new DefaultConfiguratorFactory(entityToSystemNodeRegistry, CANopenSlave.class,
                    DeviceAddressInfoConfigurator.class,
                    DeviceAmsConfigurator.class,
                    DeviceBoxScanner.class,
                    DefaultNameConfigurator.class);

    public CANopenSlaveDeviceType(String name, int subtype, int boxType) {
        this.canopenSlaveSubtypeName = name;
        this.canopenSlaveDeviceSubtype = subtype;
        this.canopenSlaveBoxSubtype = boxType;
    }

    @Override
    public Class<CANopenSlave> getEntityClass() {
        return CANopenSlave.class;
    }

    @Override
    public ConfiguratorFactory getConfiguratorFactory() {
        return configuratorFactory;
    }

    @Override
    public int getSubType() {
        return canopenSlaveDeviceSubtype;
    }

    @Override
    public String getSubTypeName() {
        return canopenSlaveSubtypeName;
    }

    @Override
    public CANopenSlave createEntityFromSystemNode(SystemNode deviceNode) throws InterruptedException, ConnectivityException {
        log.debug("Getting child nodes as boxes...");
        // A HashSet, so the boxes carry no child order.
        Set<Box> boxes = new HashSet<Box>();
        int numberOfChildren = deviceNode.getChildCount();
        log.debug("Found " + numberOfChildren + " child nodes");
        for (int i = 0; i < numberOfChildren; i++) {
            SystemNode childNode = deviceNode.getChild(i);
            log.debug("Child node #" + i + " has sub type " + childNode.getItemSubType());
            // If no child matches, the set stays empty and the device is still created, with no
            // boxes.
            if (childNode.getItemSubType() == canopenSlaveBoxSubtype) {
                Box box = boxFactory.createBox(childNode.getAsJDomElement());
                entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(box, childNode);
                boxes.add(box);
            } else {
                childNode.destroy();
            }
        }
        log.debug("Created " + boxes.size() + " boxes from child nodes");
        // Created after the loop so it gets the complete box set. It is registered before the
        // relations, so both ends are already mapped when each relation is added.
        CANopenSlaveDevice canOpenSlaveDevice = deviceFactory.create(deviceNode.getAsJDomElement(), boxes);
        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(canOpenSlaveDevice, deviceNode);
        for (Box box : boxes) {
            entityToSystemNodeRegistry.registerEntityRelation(canOpenSlaveDevice, box);
        }
        return canOpenSlaveDevice;
    }

    @Override
    public void invalidateEntity(CANopenSlave entity) throws InterruptedException, ConnectivityException {
        entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
    }

}
