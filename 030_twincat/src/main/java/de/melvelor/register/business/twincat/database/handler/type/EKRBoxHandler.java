/*
 * Recognises CANopen boxes by a fixed CANopen identity read from the generated type, and labels
 * them by their node ID.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EKRBoxHandler implements Handler {
	private final CANopenIdentity canOpenIdentity;
	private final String description;
	private final String linkAlias;

	public EKRBoxHandler(final CanOpenIdBoxType entityType) {
		this.description = entityType.getDescription();
		this.linkAlias = entityType.getLinkAlias();

		// Long.decode accepts decimal, 0x or # hex, and leading-zero octal strings, and throws
		// NumberFormatException otherwise, so a malformed type fails at construction.
		this.canOpenIdentity = new CANopenIdentity(
				Long.decode(entityType.getVendorId()), 
				Long.decode(entityType.getProductCode()),
				Long.decode(entityType.getRevisionNumber()),
				Long.decode(entityType.getSerialNumber())
		);
	}

	@Override
	public String getLinkAlias() {
		return this.linkAlias;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public boolean isHandlerForEntity(final Entity entity) {
		if (!(entity instanceof CANopenBox)) {
			return false;
		}

		final CANopenBox canOpenBox = (CANopenBox) entity;
		if (!this.canOpenIdentity.representsSameProductAs(canOpenBox.getCANopenIdentity())) {
			return false;
		}

		// Beyond being the same product, the configured identity must not order after the box's
		// identity under CANopenIdentity's compareTo.
		return this.canOpenIdentity.compareTo(canOpenBox.getCANopenIdentity()) <= 0;
	}

	@Override
	public EntityInfo getEntityInfo(final Entity entity) {
		// Assumes isHandlerForEntity accepted the entity first; an entity that is not a CANopenBox
		// throws ClassCastException here.
		final CANopenBox canOpenBox = (CANopenBox) entity;
		return new EntityInfo("Box " + canOpenBox.getNodeId() + " (EKR Pro 60)");
	}
}
