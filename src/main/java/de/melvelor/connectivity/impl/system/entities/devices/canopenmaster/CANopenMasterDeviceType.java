/*
 * Turns a CANopen master device node into a CANopenMaster entity with its boxes, and keeps the
 * node mapping for later invalidation. createEntityFromSystemNode scans the node's children and
 * builds a box from each child whose item sub type matches the box sub type given to the
 * constructor. It destroys the other children, then builds the device from its own JDOM element
 * plus those boxes. Every box and the device are registered against their nodes in a registry this
 * instance owns, which is also handed to the configurator factory and used by invalidateEntity.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class CANopenMasterDeviceType implements DeviceType<CANopenMaster> {

    private static final Logger log = Logger.getLogger(CANopenMasterDeviceType.class);
    private final String canopenMasterSubtypeName;
    private final int canopenMasterDeviceSubtype;
    private final int canopenMasterBoxSubtype;
    private final BoxFactory boxFactory = new BoxFactory();
    private final DeviceFactory deviceFactory = new DeviceFactory();
    /**
     * One registry per device type instance; the configurator factory below receives the same
     * instance that createEntityFromSystemNode writes to.
     */
    private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
    private final CANopenMasterConfiguratorFactory configuratorFactory = new CANopenMasterConfiguratorFactory(entityToSystemNodeRegistry);

    public CANopenMasterDeviceType(String name, int subtype, int boxType) {
        this.canopenMasterSubtypeName = name;
        this.canopenMasterDeviceSubtype = subtype;
        this.canopenMasterBoxSubtype = boxType;
    }

    @Override
    public Class<CANopenMaster> getEntityClass() {
        return CANopenMaster.class;
    }

    @Override
    public ConfiguratorFactory getConfiguratorFactory() {
        return configuratorFactory;
    }

    @Override
    public int getSubType() {
        return canopenMasterDeviceSubtype;
    }

    @Override
    public String getSubTypeName() {
        return canopenMasterSubtypeName;
    }

    @Override
    public CANopenMaster createEntityFromSystemNode(SystemNode deviceNode) throws InterruptedException, ConnectivityException {
        log.debug("Getting child nodes as boxes...");
        Set<Box> boxes = new HashSet<Box>();
        int numberOfChildren = deviceNode.getChildCount();
        log.debug("Found " + numberOfChildren + " child nodes");
        for (int i = 0; i < numberOfChildren; i++) {
            SystemNode childNode = deviceNode.getChild(i);
            log.debug("Child node #" + i + " has sub type " + childNode.getItemSubType());
            // Example: children with sub types equal to the box type, some other type, and the box
            // type again yield two boxes and one destroyed node.
            if (childNode.getItemSubType() == canopenMasterBoxSubtype) {
                Box box = boxFactory.createBox(childNode.getAsJDomElement());
                entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(box, childNode);
                boxes.add(box);
            } else {
                childNode.destroy();
            }
        }
        log.debug("Created " + boxes.size() + " boxes from child nodes");
        // The device is created only after the loop so it receives the full box set, and it is
        // registered before the relations that link it to each box.
        CANopenMasterDevice canOpenMasterDevice = deviceFactory.create(deviceNode.getAsJDomElement(), boxes);
        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(canOpenMasterDevice, deviceNode);
        for (Box box : boxes) {
            entityToSystemNodeRegistry.registerEntityRelation(canOpenMasterDevice, box);
        }
        return canOpenMasterDevice;
    }

    @Override
    public void invalidateEntity(CANopenMaster entity) throws InterruptedException, ConnectivityException {
        entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
    }

}
