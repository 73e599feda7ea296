/*
 * Recognises and describes ProCom 60 EKR boxes on a CANopen master. A box matches when its
 * identity is the same product and compares at or above the handler's own identity. It counts as
 * known when its name has the configured prefix and suffix, and as configured when the repository
 * holds an EKR for its node id.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComProduct;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EKRProCom60BoxHandler extends DefaultEntityHandler implements Handler {

	private final CANopenIdentity canOpenIdentity;
	private final ProComProduct proCom;
	private final String description;
	private final String linkAlias;

	public EKRProCom60BoxHandler(CanOpenIdBoxType type, EKRProducts ekrProducts) {
		super(type, CANopenMaster.class);
		this.description = type.getDescription();
		this.linkAlias = type.getLinkAlias();

		this.canOpenIdentity = new CANopenIdentity(Long.decode(type.getVendorId()), Long.decode(type.getProductCode()), Long.decode(type.getRevisionNumber()), Long.decode(type.getSerialNumber()));
		this.proCom = ekrProducts.getProCom();

	}

	@Override
	public String getLinkAlias() {
		return this.linkAlias;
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
		// Accepts a box whose identity compares equal to or greater than the handler's identity.
		return canOpenIdentity.compareTo(canOpenBox.getCANopenIdentity()) <= 0;
	}

	@Override
	public boolean isKnownAndConfiguredBox(Entity entity) {
		// Precondition: the entity is a CANopenBox, or the cast throws.
		CANopenBox canOpenBox = (CANopenBox) entity;

		// The name must have both the prefix and the suffix.
		boolean known = canOpenBox.getName().startsWith(proCom.getBoxEKRProComPrefix()) && canOpenBox.getName().endsWith(proCom.getBoxEKRProComSuffix());
		boolean configured = proCom.getRepository().getEKROverCANopenAddress(canOpenBox.getNodeId()) != null;
		return known && configured;
	}

	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		CANopenBox canOpenBox = (CANopenBox) entity;
		// For example, node 7 gives "Box 7 (EKR Pro 60)".
		return new EntityInfo("Box " + canOpenBox.getNodeId() + " (EKR Pro 60)");
	}

}
