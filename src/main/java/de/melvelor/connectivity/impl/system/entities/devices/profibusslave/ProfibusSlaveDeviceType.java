package de.melvelor.connectivity.impl.system.entities.devices.profibusslave;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.ProfibusSlave;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Connects a {@link ProfibusSlave} with its {@link Box}es.
 */
public class ProfibusSlaveDeviceType implements DeviceType<ProfibusSlave> {
  /** {@link Logger} for this class. */
  private static final Logger log = Logger.getLogger(ProfibusSlaveDeviceType.class);

  /** Type this matches. */
  private final String profibusSlaveSubtypeName;

  /**
   * DeviceGroupType compares this with a node's ItemSubType to choose this type.
   */
  private final int profibusSlaveDeviceSubtype;

  /**
   * Child nodes with this subtype become boxes; all other children are destroyed.
   */
  private final int profibusSlaveBoxSubtype;

  /** Creates {@link Box}es from the corresponding {@link SystemNode}s. */
  private final BoxFactory boxFactory = new BoxFactory();

  private final DeviceFactory deviceFactory = new DeviceFactory();

  /** Maps the entities to the system nodes in the BTDS. */
  private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();

  /** {@link ConfiguratorFactory} for objects of this type. */
  private final ConfiguratorFactory configuratorFactory = new ProfibusSlaveConfiguratorFactory(entityToSystemNodeRegistry);

  /**
   * Creates a device type for the given sub type name, device sub type and box sub type.
   */
  public ProfibusSlaveDeviceType(final String name, final int subtype, final int boxType) {
    log.debug("Creating " + name + " subtype " + subtype + " type " + boxType);
    profibusSlaveSubtypeName = name;
    profibusSlaveDeviceSubtype = subtype;
    profibusSlaveBoxSubtype = boxType;
  }

  /** @return the 'ProfibusSlave' type's entity class. */
  @Override
  public Class<ProfibusSlave> getEntityClass() {
    return ProfibusSlave.class;
  }

  /** @return the 'ProfibusSlave' type's subtype. */
  @Override
  public int getSubType() {
    return profibusSlaveDeviceSubtype;
  }

  /** @return the 'ProfibusSlave' type's name. */
  @Override
  public String getSubTypeName() {
    return profibusSlaveSubtypeName;
  }

  /**
   * Create a 'ProfibusSlave' type with its boxes from a {@link SystemNode}.
   * {@inheritDoc}
   */
  @Override
  public ProfibusSlave createEntityFromSystemNode(final SystemNode deviceNode) throws InterruptedException,
      ConnectivityException {
    log.debug("Getting child nodes as boxes...");
    // A set, so boxes that are equal collapse into one, and box order is not kept.
    final Set<Box> boxes = new HashSet<>();
    int numberOfChildren = deviceNode.getChildCount();
    log.debug("Found " + numberOfChildren + " child nodes");
    for (int i = 0; i < numberOfChildren; i++) {
      SystemNode childNode = deviceNode.getChild(i);

      log.debug("Child node #" + i + " has sub type " + childNode.getItemSubType());
      if (childNode.getItemSubType() == profibusSlaveBoxSubtype) {
        final Box box = boxFactory.createBox(childNode.getAsJDomElement());
        boxes.add(box);
        entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(box, childNode);
      } else {
        // Children that are not boxes are destroyed, not just skipped, so building the entity
        // changes the system tree.
        childNode.destroy();
      }
    }
    log.debug("Created " + boxes.size() + " boxes from child nodes");
    // The device is created only after all boxes exist, so it receives the full set. It is
    // registered only after creation.
    final ProfibusSlaveDevice profibusSlaveDevice = deviceFactory.create(deviceNode.getAsJDomElement(), boxes);
    entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(profibusSlaveDevice, deviceNode);
    // Each box is recorded as related to the device, so the registry used by invalidateEntity
    // knows the device's boxes.
    for (final Box box : boxes) {
      entityToSystemNodeRegistry.registerEntityRelation(profibusSlaveDevice, box);
    }
    return profibusSlaveDevice;
  }

  @Override
  public ConfiguratorFactory getConfiguratorFactory() {
    return configuratorFactory;
  }

  @Override
  public void invalidateEntity(final ProfibusSlave entity) throws InterruptedException, ConnectivityException {
    entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
  }
}
