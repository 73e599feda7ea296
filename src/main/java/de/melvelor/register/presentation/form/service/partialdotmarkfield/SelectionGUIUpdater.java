/*
 * Keeps the selected flags of the dot-mark renderers in step with a selection: on each change it
 * clears every renderer in the map, then selects the first PlainDotMarkRenderer in the new
 * selection.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.Collection;
import java.util.Map;

class SelectionGUIUpdater implements Listenable.Listener<Collection<GeometricObject>> {
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;

	SelectionGUIUpdater(Map<PlainDotMarkRenderer, IMark> plainDotMarks) {
		this.plainDotMarks = plainDotMarks;
	}

	@Override
	public void changed(Collection<GeometricObject> aT) {
		for (PlainDotMarkRenderer plainDotmarkRenderer : plainDotMarks.keySet()) {
			plainDotmarkRenderer.setSelected(false);
		}
		// Only the first match is marked. For a selection of a line, then dotA, then dotB, only
		// dotA ends up selected.
		for (GeometricObject geometric : aT) {
			if (geometric instanceof PlainDotMarkRenderer) {
				PlainDotMarkRenderer pdmr = (PlainDotMarkRenderer) geometric;
				pdmr.setSelected(true);
				break;
			} else {
				continue;
			}
		}
	}
	
}
