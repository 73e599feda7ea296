/*
 * Holds the presetting and referencing controllers and hands them out; dispose releases those that
 * are MultiplePositioningControllerImpl instances.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.register.presetting.MultiplePositioningController;
import de.melvelor.register.presetting.MultiplePositioningControllers;

class MultiplePositioningControllersImpl implements MultiplePositioningControllers
{
	private final MultiplePositioningController multipleReferencingController;
	private final MultiplePositioningController multiplePresettingController;

	/**
	 * The presetting controller comes first, the referencing controller second, though the fields
	 * are declared the other way round.
	 */
	MultiplePositioningControllersImpl(MultiplePositioningController multiplePresettingController, MultiplePositioningController multipleReferencingController)
	{
		this.multiplePresettingController = multiplePresettingController;
		this.multipleReferencingController = multipleReferencingController;
	}

	@Override
	public MultiplePositioningController getMultiplePresettingController()
	{
		return multiplePresettingController;
	}

	@Override
	public MultiplePositioningController getMultipleReferencingController()
	{
		return multipleReferencingController;
	}

	/**
	 * The instanceof checks let other controller implementations pass untouched; referencing is
	 * released before presetting.
	 */
	void dispose()
	{
		if (multipleReferencingController instanceof MultiplePositioningControllerImpl) {
			((MultiplePositioningControllerImpl) multipleReferencingController).dispose();
		}
		if (multiplePresettingController instanceof MultiplePositioningControllerImpl) {
			((MultiplePositioningControllerImpl) multiplePresettingController).dispose();
		}
	}
}
