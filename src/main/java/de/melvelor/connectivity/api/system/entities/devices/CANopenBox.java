/*
 * Exposes a CANopen box's node id and identity object on top of plain Box.
 */
package de.melvelor.connectivity.api.system.entities.devices;

/**
 * A box behind a CANopen master device of the system configuration.
 */
public interface CANopenBox extends Box {

	int getNodeId();

	CANopenIdentity getCANopenIdentity();
}
