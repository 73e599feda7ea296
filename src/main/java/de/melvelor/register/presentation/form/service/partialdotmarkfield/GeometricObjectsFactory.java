/*
 * Builds the renderers placed on the dot mark plane, turning millimetre values into view
 * coordinates by multiplying them with preZoom.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.presentation.bean.dotmark.ComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

import java.awt.Color;

/**
 * A factory producing all necessary components for the {@link Plane} it self.
 * 
 * 
 */
class GeometricObjectsFactory {

	/**
	 * View units per millimetre, applied to every size and position built here.
	 */
	static int preZoom = 20;

	static GeometricObject createCoordinatesFieldRenderer(
			MeasurementArea mart,
			ModelToViewAxesAffinity modelToViewAxesAffinity) {
		// The field is a square whose side is the larger measurement area side, e.g. 300 by 450 mm
		// gives 450 × 20 = 9000 view units per side.
		double size = Math.max(mart.getMaxWidthMm(), mart.getMaxLengthMm());
		GeometricObject coordinatesFieldRenderer = new CoordinatesFieldRenderer(
				size * preZoom, size * preZoom, modelToViewAxesAffinity);
		return coordinatesFieldRenderer;
	}

	static PlainDotMarkRenderer createPlainDotMarkRenderer(
			IMarkDetailsDot markDetailsDot,
			IDefaultAssignmentMarksToPrintUnits assignment, IMark mark,
			boolean isSelected,
			ModelToViewAxesAffinity modelToViewAxesAffinity) {
		Renderer syncMarcSign = null;
		if (mark.isSyncMark()) {
			syncMarcSign = ComponentFactory.createSelfRenderingSyncSign(
					markDetailsDot, mark, preZoom);
		}
		// Mark ids are one-based and assignment indices zero-based, so the id is lowered by one
		// here and the label shows the index raised by one.
		int printUnitIndex = assignment.getAssignmentMarkToPrintUnit(mark
				.getMarkId() - 1);
		double radius = markDetailsDot.getDiameterMm().getValue() / 2.0;
		// The label is offset from the dot: with diameter 4 mm (radius 2) at set position (10,
		// 10), it starts at ((10 − 1) × 20, (10 − 4) × 20) = (180, 120) with size 2 × 2 × 20 = 80,
		// while the dot is centred at (200, 200) with radius 40.
		Renderer printUnitSign = ComponentFactory.createStringRenderer(
				Integer.toString(printUnitIndex + 1), (mark.getSetPosXMm() - radius / 2.0)
						* preZoom, (mark.getSetPosYMm() - radius - radius) * preZoom,
				(float) (radius + radius) * preZoom,
				modelToViewAxesAffinity, 1);
		PlainDotMarkRenderer plainDotMarkRenderer = new PlainDotMarkRenderer(
				mark.getSetPosXMm() * preZoom, mark.getSetPosYMm() * preZoom,
				(markDetailsDot.getDiameterMm().getValue() / 2.0)
						* preZoom, Color.LIGHT_GRAY, syncMarcSign, printUnitSign,
				isSelected);
		return plainDotMarkRenderer;
	}

}
