package de.melvelor.connectivity.impl.system.entities.devicegroup;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devicegroup.DeviceGroup;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.connectivity.impl.system.configurator.ConfiguratorFactory;
import de.melvelor.connectivity.impl.system.configurator.EntityToSystemNodeRegistry;
import de.melvelor.connectivity.impl.system.entities.UniqueEntityType;
import de.melvelor.connectivity.impl.system.entities.devices.DeviceType;
import de.melvelor.connectivity.impl.system.twincatwrapper.SystemNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/** Handles the parent {@link DeviceGroup} which in turn has child objects that handle the devices. */
public class DeviceGroupType implements UniqueEntityType<DeviceGroup> {
  /** The device factories for the child nodes. */
  private final Collection<DeviceType<? extends Device>> deviceTypes;
  /** The mapping between entities and {@link SystemNode}s, thus accessible objects. */
  private final EntityToSystemNodeRegistry entityToSystemNodeRegistry = new EntityToSystemNodeRegistry();
  /** The internal {@link ConfiguratorFactory} to use to access devices. */
  private final ConfiguratorFactoryImpl configuratorFactory;

  /**
   * Constructor.
   *
   * @param deviceTypes The child types
   */
  public DeviceGroupType(final Collection<DeviceType<? extends Device>> deviceTypes) {
    // A copy, so duplicate types collapse and later changes to the caller's collection do not
    // affect subtype lookups here.
    this.deviceTypes = new HashSet<DeviceType<? extends Device>>(deviceTypes);
    // The factory receives the caller's collection as passed, not the set built above.
    configuratorFactory = new ConfiguratorFactoryImpl(entityToSystemNodeRegistry, deviceTypes);
  }

  @Override
  public ConfiguratorFactory getConfiguratorFactory() {
    return configuratorFactory;
  }

  @Override
  public String getPathInSystemManager() {
    return "TIID";
  }

  @Override
  public Class<DeviceGroup> getEntityClass() {
    return DeviceGroup.class;
  }

  /**
   * Create a device group.
   * {@inheritDoc}
   */
  @Override
  public DeviceGroup createEntityFromSystemNode(final SystemNode deviceGroupNode)
      throws InterruptedException, ConnectivityException {
    // Address infos come from the node's XML description, and devices come from its child nodes.
    // Both are built before registration, so if either fails, nothing is registered.
    final Map<Class<? extends Device>, Collection<AddressInfo>> deviceClassToAddressInfosMap = createDeviceClassToAddressInfosMap(deviceGroupNode);
    final Collection<Device> devices = createDevices(deviceGroupNode);
    final DeviceGroup deviceGroup = new DeviceGroupImpl(deviceClassToAddressInfosMap, devices);
    // invalidateEntity relies on this registration to find the group's node again.
    entityToSystemNodeRegistry.registerEntityAndSystemNodeCombination(deviceGroup, deviceGroupNode);
    return deviceGroup;
  }

  @Override
  public void invalidateEntity(final DeviceGroup entity) throws InterruptedException, ConnectivityException {
    entityToSystemNodeRegistry.invalidateEntityAndChildren(entity);
  }

  /** Returns a Map from Device class to a list of address infos. */
  private Map<Class<? extends Device>, Collection<AddressInfo>> createDeviceClassToAddressInfosMap(
      final SystemNode deviceGroupNode) throws InterruptedException, ConnectivityException {
	  // Expects DeviceGrpDef and FoundDevices to be present; if one is missing, getChild returns
	  // null and the chain throws. ItemSubType must parse as an int.
	  @SuppressWarnings("unchecked")
    final List<Element> deviceElements = deviceGroupNode.getAsJDomElement().getChild("DeviceGrpDef").getChild("FoundDevices").getChildren("Device");
    final Map<Class<? extends Device>, Collection<AddressInfo>> result = new HashMap<Class<? extends Device>, Collection<AddressInfo>>();
    for (final Element deviceElement : deviceElements) {
      final int subType = Integer.parseInt(deviceElement.getChildText("ItemSubType"));
      // An element whose subtype matches no type is skipped here, as createDevices skips a child
      // with an unknown subtype.
      for (final DeviceType deviceType : deviceTypes) {
        if (deviceType.getSubType() == subType) {
          final Class<? extends Device> deviceClass = deviceType.getEntityClass();
          // Lists are created on demand, so a class with no found devices has no key rather than
          // an empty list. Each list keeps the XML order.
          if (!result.containsKey(deviceClass)) {
            result.put(deviceClass, new LinkedList<AddressInfo>());
          }
          result.get(deviceClass).add(new AddressInfoImpl(deviceElement.getChild("AddressInfo")));
        }
      }
    }
    return result;
  }

  /** @return All supported Devices for this DeviceGroup. */
  private Collection<Device> createDevices(final SystemNode deviceGroupNode) throws InterruptedException, ConnectivityException {
    final Collection<Device> devices = new ArrayList<Device>();
    int childCount = deviceGroupNode.getChildCount();
    for(int i = 0; i < childCount; i++) {
    	SystemNode deviceNode = deviceGroupNode.getChild(i);
      // A child with an unknown subtype is skipped, so the rest of the group is still created.
      final DeviceType<?> deviceType = getDeviceTypeForSubType(deviceNode.getItemSubType());
      if (deviceType == null) {
        continue;
      }
      devices.add(deviceType.createEntityFromSystemNode(deviceNode));
    }
    return devices;
  }

  /** @return the {@link DeviceType} for a given subtype of a device, or null if none matches. */
  private DeviceType<?> getDeviceTypeForSubType(final int subType) {
    // The first match wins. Set iteration order is not fixed, so if two types share a subtype, the
    // one chosen can vary.
    for (final DeviceType<?> deviceType : deviceTypes) {
      if (deviceType.getSubType() == subType) {
        return deviceType;
      }
    }
    return null;
  }
}
