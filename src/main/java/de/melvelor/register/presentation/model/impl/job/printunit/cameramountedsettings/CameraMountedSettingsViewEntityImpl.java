/*
 * Wraps a single option item for the camera's mounted rotation in a named entity. The constructor
 * stores the item and registers it with the EntityImpl base. The getter hands out that same
 * instance under the ItemOptionsTristateable interface, and connect and disconnect forward
 * straight to it.
 */
package de.melvelor.register.presentation.model.impl.job.printunit.cameramountedsettings;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.model.api.job.printunit.cameramountedsettings.CameraMountedSettingsViewEntity;

/**
 * implementation of {@link CameraMountedSettingsViewEntity}
 */
public class CameraMountedSettingsViewEntityImpl extends EntityImpl implements CameraMountedSettingsViewEntity {

	/**
	 * The field is not final, but only the constructor assigns it in this class. connect and
	 * disconnect dereference it, so a null constructor argument makes both throw
	 * NullPointerException.
	 */
	private ItemOptionsTristateableImpl<MountedRotation, IPrintUnitFacade> cameraMountedRotationItem;

	/**
	 * Main constructor
	 *
	 * @param cameraMountedRotationItem
	 */
	public CameraMountedSettingsViewEntityImpl(ItemOptionsTristateableImpl<MountedRotation, IPrintUnitFacade> cameraMountedRotationItem) {
		super("CameraMountedSettingsViewEntity");

		this.cameraMountedRotationItem = cameraMountedRotationItem;
		super.addItem(cameraMountedRotationItem);
	}

	/**
	 * @see CameraMountedSettingsViewEntity#getCameraMountedRotationItem()
	 */
	@Override
	public ItemOptionsTristateable<MountedRotation> getCameraMountedRotationItem() {
		return this.cameraMountedRotationItem;
	}

	/**
	 * Pure delegation to the one item, with no state of its own.
	 */
	public void connect() {
		this.cameraMountedRotationItem.connect();
	}

	public void disconnect() {
		this.cameraMountedRotationItem.disconnect();
	}
}
