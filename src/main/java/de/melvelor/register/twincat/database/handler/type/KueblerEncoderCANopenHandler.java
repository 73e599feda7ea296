/*
 * Matches CANopen boxes against one Kuebler encoder identity built from the configured vendor id,
 * product code, revision and serial number. A box matches when it is the same product and the
 * configured identity does not compare greater than the box's identity. The node id becomes a
 * print unit number and side or length.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

/**
 * {@link Handler} for Kuebler CAN encoder devices
 */
public class KueblerEncoderCANopenHandler implements Handler {

  private final CANopenIdentity canOpenIdentity;
  private final String description;
  private final String linkAlias;

  public KueblerEncoderCANopenHandler(final CanOpenIdBoxType canOpenIdBoxType) {
    this.description = canOpenIdBoxType.getDescription();
    this.linkAlias = canOpenIdBoxType.getLinkAlias();
    // Long.decode reads decimal, 0x/# hex or leading-zero octal text. Malformed text throws
    // NumberFormatException here, during construction.
    this.canOpenIdentity = new CANopenIdentity(Long.decode(canOpenIdBoxType.getVendorId()), Long.decode(canOpenIdBoxType.getProductCode()), Long.decode(canOpenIdBoxType.getRevisionNumber()), Long.decode(canOpenIdBoxType.getSerialNumber()));
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public EntityInfo getEntityInfo(final Entity entity) {
    // The cast expects a CANopenBox, as isHandlerForEntity requires; any other entity type throws
    // ClassCastException.
    final CANopenBox canOpenBox = (CANopenBox) entity;

    return new EntityInfo("Kuebler CAN Absolute Encoder - Positioning - " + toPrintUnitIdentifier(canOpenBox.getNodeId()));
  }

  @Override
  public String getLinkAlias() {
    return linkAlias;
  }

  @Override
  public boolean isHandlerForEntity(final Entity entity) {
    if (!(entity instanceof CANopenBox)) {
      return false;
    }

    final CANopenBox canOpenBox = (CANopenBox) entity;

    if (!canOpenIdentity.representsSameProductAs(canOpenBox.getCANopenIdentity())) {
      return false;
    }

    // compareTo is reached only after the same-product check.
    return (canOpenIdentity.compareTo(canOpenBox.getCANopenIdentity()) <= 0);
  }

  private String toPrintUnitIdentifier(final Integer nodeId) {
    // Two node ids share a print unit. Node 3 gives (3+1)/2 = 2, and odd means "Print unit 2,
    // length". Node 4 gives 5/2 = 2, and even means "side".
    return "Print unit " + (nodeId + 1) / 2 + ", " + (nodeId % 2 == 0 ? "side" : "length");
  }
}
