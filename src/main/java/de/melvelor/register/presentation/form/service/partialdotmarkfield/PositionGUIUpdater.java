/*
 * Redraws a dot mark on the plane after its set x or y position changes in the facade. For those
 * two property names, the event's new value is read as a zero-based mark index and the mark is
 * fetched by index plus one. The renderer for that mark is found in the shared map, then removed
 * from the plane and the map. A new renderer with the same selection state is created and added to
 * both, so the map always keys the renderer currently shown. Events with other property names are
 * ignored.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.presentation.bean.geometry.Plane;

import java.util.Map;

import org.apache.log4j.Logger;

class PositionGUIUpdater {
	private static final Logger logger = Logger.getLogger(PositionGUIUpdater.class);

	/**
	 * This map is changed here by replacing keys, so every holder of the same map object sees the
	 * new renderer.
	 */
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final IPartialMarkFieldFacade partialMarkFieldFacade;
	private final Plane plane;

	PositionGUIUpdater(Map<PlainDotMarkRenderer, IMark> plainDotMarks, IPartialMarkFieldFacade partialMarkFieldFacade, Plane plane) {
		this.plainDotMarks = plainDotMarks;
		this.partialMarkFieldFacade = partialMarkFieldFacade;
		this.plane = plane;
	}

	/** GUI representation of dot marks changes place on remove and add. */
	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> businessFacadePropertyChangedListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {

		@Override
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			String name = facadeChangedEvent.getPropertyName();
			if (name.equals("partialdotmarkfield.setpos-x-mm") || name.equals("partialdotmarkfield.setpos-y-mm")) {
				logger.debug("setPosX or setPosY changed");
				logger.debug("dotmark index - old:" + facadeChangedEvent.getOldValue() + " new:" + facadeChangedEvent.getNewValue());
				// For these properties the new value is the mark index, not the coordinate. Index
				// 0 maps to mark id 1.
				Integer index = (Integer) facadeChangedEvent.getNewValue();
				IMark dotMark = partialMarkFieldFacade.getMarkById(index + 1); // starts with 1, not with zero

				PlainDotMarkRenderer plainDotMarkRenderer = null;
				// A linear search that stops at the first matching entry. If getMarkById yields
				// null, no entry matches and the method returns below.
				for (Map.Entry<PlainDotMarkRenderer, IMark> dotMarkEntry : plainDotMarks.entrySet()) {
					if (dotMarkEntry.getValue().equals(dotMark)) {
						logger.debug("x:" + dotMark.getSetPosXMm() + " y:" + dotMark.getSetPosYMm());
						plainDotMarkRenderer = dotMarkEntry.getKey();
						break;
					}

				}
				// A mark without a renderer on the plane is not redrawn.
				if (plainDotMarkRenderer == null)
					return;

				// The old renderer has to leave the map explicitly, because the renderer object is
				// the key and the new one is a different key. It is still read afterwards for its
				// selection state.
				plane.getPlaneConfigurator().removeGeometricObject(plainDotMarkRenderer);
				plainDotMarks.remove(plainDotMarkRenderer);
				IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) partialMarkFieldFacade.getMarkDetails();
				IDefaultAssignmentMarksToPrintUnits assignment = partialMarkFieldFacade.getDefaultAssignmentMarksToPrintUnits();

				// Passing the old renderer's selection state keeps a selected dot mark selected
				// after the redraw.
				PlainDotMarkRenderer plainDotMark =
					GeometricObjectsFactory.createPlainDotMarkRenderer(
						markDetailsDot,
						assignment,
						dotMark,
						plainDotMarkRenderer.isSelected(),
						DotMarkFieldEditorDetailsForm.EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
				plane.getPlaneConfigurator().addGeometricObject(plainDotMark);
				plainDotMarks.put(plainDotMark, dotMark);

			}
		}
	};
	Listenable.Listener<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedListener() {
		return this.businessFacadePropertyChangedListener;
	}
}
