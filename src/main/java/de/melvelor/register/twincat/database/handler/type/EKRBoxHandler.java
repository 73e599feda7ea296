/*
 * Recognises CANopen boxes by a vendor, product, revision and serial identity parsed from its
 * configured type, and reports them by node id. isHandlerForEntity accepts a box of the same
 * product whose identity does not order below the configured one; getEntityInfo relies on that
 * check having passed.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.register.twincat.database.EntityInfo;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EKRBoxHandler implements Handler {

	private final CANopenIdentity canOpenIdentity;
	private final String description;
	private final String linkAlias;

	public EKRBoxHandler(CanOpenIdBoxType type) {
		this.description = type.getDescription();
		this.linkAlias = type.getLinkAlias();
		// Long.decode accepts decimal, 0x or # hex and leading-zero octal; malformed text throws
		// NumberFormatException here, at construction.
		this.canOpenIdentity = new CANopenIdentity(
				Long.decode(type.getVendorId()),
				Long.decode(type.getProductCode()), 
				Long.decode(type.getRevisionNumber()), 
				Long.decode(type.getSerialNumber()));
	}
	
	@Override
	public String getLinkAlias() {
		return linkAlias;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		if (!(entity instanceof CANopenBox)) {
			return false;
		}

		CANopenBox canOpenBox = (CANopenBox) entity;
		if (!canOpenIdentity.representsSameProductAs(canOpenBox.getCANopenIdentity())) {
			return false;
		}

		// A positive compareTo means the box identity orders below the configured one, so that box
		// is rejected.
		if (canOpenIdentity.compareTo(canOpenBox.getCANopenIdentity()) > 0) {
			return false;
		}

		return true;
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		// Unchecked cast: passing an entity that is not a CANopenBox throws ClassCastException.
		CANopenBox canOpenBox = (CANopenBox) entity;
		
		return new EntityInfo("Box " + canOpenBox.getNodeId() + " (EKR Pro 60)");
	}
}
