/*
 * Handles EtherCAT boxes whose identity matches the configured product and is not below it in
 * CANopenIdentity order. Each box keeps its own name. Handlers can be sorted by their configured
 * identity.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.Named;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

/**
 * {@link Handler} for EtherCAT devices with leave unmodified configuration pattern
 */
public class LeaveUnmodifiedEtherCatBoxHandler implements Handler, Comparable<LeaveUnmodifiedEtherCatBoxHandler> {

  private final CanOpenIdBoxType type;
  private final CANopenIdentity canOpenIdentity;

  public LeaveUnmodifiedEtherCatBoxHandler(final CanOpenIdBoxType canOpenIdBoxType) {
    this.type = canOpenIdBoxType;
    // Long.decode takes decimal, hex (0x or #) or octal text. Malformed values throw
    // NumberFormatException when the handler is built.
    this.canOpenIdentity = new CANopenIdentity(Long.decode(canOpenIdBoxType.getVendorId()), Long.decode(canOpenIdBoxType.getProductCode()), Long.decode(canOpenIdBoxType.getRevisionNumber()), Long.decode(canOpenIdBoxType.getSerialNumber()));
  }

  @Override
  public boolean isHandlerForEntity(final Entity entity) {
    if (!(entity instanceof EtherCATBox)) {
      return false;
    }

    final EtherCATBox etherCATBox = (EtherCATBox) entity;

    if (!canOpenIdentity.representsSameProductAs(etherCATBox.getCANopenIdentity())) {
      return false;
    }

    // A box matches when it is the same product and its identity is greater than or equal to the
    // configured one.
    return (canOpenIdentity.compareTo(etherCATBox.getCANopenIdentity()) <= 0);
  }

  @Override
  public EntityInfo getEntityInfo(final Entity device) {
    // The entity must implement Named; otherwise the cast throws ClassCastException. The name
    // passes through unchanged.
    return new EntityInfo(((Named) device).getName());
  }

  @Override
  public String getDescription() {
    return type.getDescription();
  }

  @Override
  public String getLinkAlias() {
    return type.getLinkAlias();
  }

  @Override
  public int compareTo(final LeaveUnmodifiedEtherCatBoxHandler o) {
    // Sorting handlers orders them by their configured identity only; description and link alias
    // play no part.
    return canOpenIdentity.compareTo(o.canOpenIdentity);
  }
}
