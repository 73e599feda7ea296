/*
 * Keeps the plane in step with the business facade when a dot mark's set position changes. The
 * listener reacts only to the X and Y set-position properties and reads the changed mark's index
 * from the event. It then finds the renderer showing that mark and replaces it with a freshly
 * built one, because a PlainDotMarkRenderer's coordinates are fixed at construction. The renderer
 * map passed in is changed in place, so other holders of the same map see the new key.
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

/**
 * 
 * Updates the position of the {@link PlainDotMarkRenderer} which is assigned to
 * a {@link IMark}.
 * 
 * 
 */
class PositionGUIUpdater {
	private static final Logger logger = Logger
			.getLogger(PositionGUIUpdater.class);

	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	private final IPartialMarkFieldFacade partialMarkFieldFacade;
	private final Plane plane;

	PositionGUIUpdater(Map<PlainDotMarkRenderer, IMark> plainDotMarks,
			IPartialMarkFieldFacade partialMarkFieldFacade, Plane plane) {
		this.plainDotMarks = plainDotMarks;
		this.partialMarkFieldFacade = partialMarkFieldFacade;
		this.plane = plane;
	}

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> businessFacadePropertyChangedListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {
		@Override
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			String propertyName = facadeChangedEvent.getPropertyName();
			if (propertyName
					.equals("partialdotmarkfield.setpos-x-mm")
					|| propertyName
							.equals("partialdotmarkfield.setpos-y-mm")) {
				logger.debug("setPosX or setPosY changed");
				logger.debug("dotmark index - old:"
						+ facadeChangedEvent.getOldValue() + " new:"
						+ facadeChangedEvent.getNewValue());
				// The new value carries the zero-based mark index; the facade numbers marks from
				// one, so index 4 looks up mark 5.
				int dotMarkindex = (Integer) facadeChangedEvent.getNewValue();
				// index differences among GUI and Facade
				IMark selectedMark = partialMarkFieldFacade
						.getMarkById(dotMarkindex + 1);
				PlainDotMarkRenderer selectedPlainDotMarkRenderer = null;
				for (Map.Entry<PlainDotMarkRenderer, IMark> mapEntry : plainDotMarks
						.entrySet()) {
					// Matching is done by scanning the entries because the map is keyed by
					// renderer, not by mark.
					if (mapEntry.getValue().equals(selectedMark)) {
						logger.debug("x:"
								+ selectedMark.getSetPosXMm()
								+ " y:"
								+ selectedMark.getSetPosYMm());
						selectedPlainDotMarkRenderer = mapEntry.getKey();
						break;
					}
				}
				// A mark with no renderer on the plane is ignored.
				if (selectedPlainDotMarkRenderer == null) {
					return;
				}
				// switch old GUI with new GUI position
				plane
						.getPlaneConfigurator()
						.removeGeometricObject(selectedPlainDotMarkRenderer);
				// The old key is removed before the new renderer is put, otherwise the map would
				// keep a stale renderer for the same mark.
				plainDotMarks.remove(selectedPlainDotMarkRenderer);
				IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) partialMarkFieldFacade
						.getMarkDetails();
				IDefaultAssignmentMarksToPrintUnits assignment = partialMarkFieldFacade
						.getDefaultAssignmentMarksToPrintUnits();
				// The replacement keeps the old renderer's selection state and uses the same axes
				// affinity as the editor form.
				PlainDotMarkRenderer plainDotMarkRenderer = GeometricObjectsFactory
						.createPlainDotMarkRenderer(markDetailsDot, assignment,
								selectedMark, selectedPlainDotMarkRenderer
										.isSelected(),
								DotMarkFieldEditorDetailsForm.EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
				plane.getPlaneConfigurator().addGeometricObject(
						plainDotMarkRenderer);
				plainDotMarks.put(plainDotMarkRenderer, selectedMark);
			}
		}
	};

	Listenable.Listener<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedListener() {
		return businessFacadePropertyChangedListener;
	}
}
