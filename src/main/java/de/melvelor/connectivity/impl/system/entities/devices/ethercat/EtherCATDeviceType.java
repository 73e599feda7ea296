/*
 * Turns an EtherCAT device node into an EtherCAT entity with its boxes and records which system
 * node backs each one. createEntityFromSystemNode reads the children in index order and builds an
 * EtherCATBoxImpl from each child whose item sub type equals the box sub type given to the
 * constructor; it destroys the other children. The device is then built from its own JDOM element
 * and the box list. All boxes share one address-to-box map, which lets each box find the box on
 * its previous port, and the device, boxes and relations go into a registry this instance owns.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EtherCATDeviceType implements DeviceType<EtherCAT> {

    private static final Logger log = Logger.getLogger(EtherCATDeviceType.class);
    private final String ethercatSubtypeName;
    private final int ethercatDeviceSubtype;
    private final int ethercatBoxSubtype;
    private final BoxFactory boxFactory = new BoxFactory();
    private final DeviceFactory deviceFactory = new DeviceFactory();
    private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
    private final EtherCATConfiguratorFactory configuratorFactory = new EtherCATConfiguratorFactory(entityToSystemNodeRegistry);

    public EtherCATDeviceType(String name, int subtype, int boxType) {
        this.ethercatSubtypeName = name;
        this.ethercatDeviceSubtype = subtype;
        this.ethercatBoxSubtype = boxType;
    }

    @Override
    public int getSubType() {
        return ethercatDeviceSubtype;
    }

    @Override
    public String getSubTypeName() {
        return ethercatSubtypeName;
    }

    @Override
    public Class<EtherCAT> getEntityClass() {
        return EtherCAT.class;
    }

    @Override
    public ConfiguratorFactory getConfiguratorFactory() {
        return configuratorFactory;
    }

    @Override
    public EtherCAT createEntityFromSystemNode(SystemNode deviceNode) throws InterruptedException, ConnectivityException {
        log.debug("Getting child nodes as boxes ...");
        // Keyed by box address and passed by reference to every box, so entries added later in the
        // loop are visible to boxes built earlier. Example: if a box at 1002 names 1001 as its
        // previous port and the box at 1001 comes later, its getPreviousBox still finds it.
        Map<Integer, EtherCATBoxImpl> mapPortToEtherCATBox = new HashMap<Integer, EtherCATBoxImpl>();
        int numberOfChildren = deviceNode.getChildCount();
        log.debug("Found " + numberOfChildren + " child nodes");
        // An ArrayList, unlike the CANopen types' sets, so the boxes keep child order.
        List<EtherCATBox> boxes = new ArrayList<>();
        for (int i = 0; i < numberOfChildren; i++) {
            SystemNode childNode = deviceNode.getChild(i);
            log.debug("Child node #" + i + " has sub type " + childNode.getItemSubType() + " and name " + childNode.getName());
            if (childNode.getItemSubType() == ethercatBoxSubtype) {
                EtherCATBoxImpl box = boxFactory.createFromJDomRepresentation(childNode.getAsJDomElement(), mapPortToEtherCATBox);
                // A box without an address stays in the list but can never be another box's
                // previous box. A second box with the same address replaces the first in the map.
                if (box.hasAddress()) {
                    Integer address = box.getAddress();
                    log.debug("Child node #" + i + " is EtherCAT box with address " + address);
                    mapPortToEtherCATBox.put(address, box);
                } else {
                    log.debug("Child node #" + i + " is EtherCAT box without address");
                }
                boxes.add(box);
                entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(box, childNode);
            } else {
                childNode.destroy();
            }
        }
        log.debug("Created " + boxes.size() + " boxes from child nodes");
        EtherCATDevice device = deviceFactory.create(deviceNode.getAsJDomElement(), boxes);
        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(device, deviceNode);
        for (EtherCATBox box : boxes) {
            entityToSystemNodeRegistry.registerEntityRelation(device, box);
        }
        return device;
    }

    @Override
    public void invalidateEntity(EtherCAT entity) throws InterruptedException, ConnectivityException {
        entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
    }

}
