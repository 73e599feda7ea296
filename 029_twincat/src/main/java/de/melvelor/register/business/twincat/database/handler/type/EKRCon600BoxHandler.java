/*
 * Recognises and names CON 600 EKR boxes attached to a CANopen master. A box matches when the
 * product is supported, its CANopen identity is the same product, and its node id lies in the
 * controller or commander range. The box's name prefix decides whether it counts as known, and it
 * counts as configured only when the repository holds an EKR for the resolved address. Display
 * names combine the prefix for the box's range with its node id.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.register.business.twincat.database.EntityInfo;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EKRCon600BoxHandler extends DefaultEntityHandler implements Handler {

	private final CANopenIdentity canOpenIdentity;
	private final Con600Product con600Product;
	private final String description;
	private final String linkAlias;

	public EKRCon600BoxHandler(CanOpenIdBoxType type, EKRProducts ekrProducts) {
		super(type, CANopenMaster.class);
		this.description = type.getDescription();
		this.linkAlias = type.getLinkAlias();

		// Long.decode accepts decimal, hexadecimal with "0x" or "#", and octal with a leading
		// zero; a malformed string throws NumberFormatException here, when the handler is built.
		this.canOpenIdentity = new CANopenIdentity(Long.decode(type.getVendorId()), Long.decode(type.getProductCode()), Long.decode(type.getRevisionNumber()), Long.decode(type.getSerialNumber()));
		this.con600Product = ekrProducts.getCon600();
	}

	@Override
	public String getLinkAlias() {
		return this.linkAlias;
	}

	@Override
	public String getDescription() {
		return description;
	}

	private boolean isInControllerRange(CANopenBox canOpenBox) {
		return con600Product.isInControllerRange(canOpenBox.getNodeId());
	}

	private boolean isInCommanderRange(CANopenBox canOpenBox) {
		return con600Product.isInCommanderRange(canOpenBox.getNodeId());
	}

	@Override
	public boolean isHandlerForEntity(Entity entity) {
		if (!(entity instanceof CANopenBox)) {
			return false;
		}

		if ( !con600Product.isSupported() ) {
			return false;
		}
		
		CANopenBox canOpenBox = (CANopenBox) entity;

		if (!canOpenIdentity.representsSameProductAs(canOpenBox.getCANopenIdentity())) {
			return false;
		}

		// Either range is enough; a box outside both is not handled even when it is the same
		// product.
		return isInControllerRange(canOpenBox) || isInCommanderRange(canOpenBox);
	}

	@Override
	public boolean isKnownAndConfiguredBox(Entity entity) {

		// Precondition: the entity is a CANopenBox; any other type throws ClassCastException.
		CANopenBox canOpenBox = (CANopenBox) entity;

		boolean con600 = canOpenBox.getName().startsWith(con600Product.getBoxEKRCon600Prefix());
		boolean commander = canOpenBox.getName().startsWith(con600Product.getBoxEKRCommanderPrefix());

		boolean known = (con600 || commander);
		boolean configured = false;

		if (known) {

			int canOpenAddress = -1;
			// A CON 600 name uses the node id directly. A commander name is mapped to its EKR
			// product id. The CON 600 prefix is tested first, so a name matching both is treated
			// as CON 600.
			canOpenAddress = (con600) ? canOpenBox.getNodeId().intValue() : (commander) ? con600Product.getEKRProductCANOpenIDFromCommander(canOpenBox.getNodeId().intValue()) : canOpenAddress;

			// Configured means the repository holds an EKR for the resolved address.
			configured = con600Product.getRepository().getEKROverCANopenAddress(canOpenAddress) != null;
		}

		return known && configured;
	}


	@Override
	public EntityInfo getEntityInfo(Entity entity) {
		CANopenBox canOpenBox = (CANopenBox) entity;
		
		String varName = "";
		// The controller range is checked first. For example, a controller-range box at node 5 is
		// named with the CON 600 prefix followed by "5".
		if (isInControllerRange(canOpenBox)) {
			varName = con600Product.getBoxEKRCon600Prefix() + canOpenBox.getNodeId();
		} else if (isInCommanderRange(canOpenBox)) {
			varName = con600Product.getBoxEKRCommanderPrefix() + canOpenBox.getNodeId();
		} else {
			throw new IllegalArgumentException("Missing range of canopen id for ekr CON 600.");
		}

		return new EntityInfo(varName);
	}

}
