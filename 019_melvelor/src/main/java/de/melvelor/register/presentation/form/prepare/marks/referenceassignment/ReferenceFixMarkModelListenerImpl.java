/*
 * Shows or hides the fix-reference sign on one mark's dot whenever the measured-marks assignment
 * changes. Each instance is bound to one mark and one print unit. changed() walks the event's
 * entries and acts only on fix-reference entries that come from its own print unit. For each of
 * these it reads the currently assigned fix reference mark, sets the sign by comparing that mark
 * with its own, and then fires the shared reference-selection manager so that dependent parts
 * recalculate and repaint.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentChanged;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.presentation.bean.dotmarkfield.SignViewer;

import org.apache.log4j.Logger;

class ReferenceFixMarkModelListenerImpl implements Listenable.Listener<IMeasuredMarksAssignmentChanged> {
	private static final Logger logger = Logger.getLogger(ReferenceFixMarkModelListenerImpl.class);
	/**
	 * Sign setter for this dot; viewSign(true) shows the fix-reference marking and viewSign(false)
	 * hides it.
	 */
	private final SignViewer renderingDotMarkFixSignSetter;

	private final IMark mark;
	private final IPrintUnitFacade printUnitFacade;
	/**
	 * Shared manager whose changeable is fired with a fresh, empty Object after each matching
	 * entry; the payload carries no data, only the fact that something changed.
	 */
	private final DefaultPropertyManager<Object> referenceSelectionChangedManager;

	ReferenceFixMarkModelListenerImpl(final SignViewer renderingDotMarkFixSignSetter, final IMark mark, final IPrintUnitFacade printUnitFacade, final DefaultPropertyManager<Object> referenceSelectionChangedManager) {
		this.renderingDotMarkFixSignSetter = renderingDotMarkFixSignSetter;
		this.printUnitFacade = printUnitFacade;
		this.mark = mark;
		this.referenceSelectionChangedManager = referenceSelectionChangedManager;
	}

	@Override
	public void changed(final IMeasuredMarksAssignmentChanged measuredMarksAssignmentChanged) {
		// The guard keeps the string concatenation below from running when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("");
			logger.debug("markfacade:" + mark.getMarkFieldId() + ", mark:" + mark.getMarkId());
			logger.debug("Changed getMeasuredMarkType():" + measuredMarksAssignmentChanged.getMeasuredEntries() + ", printUnit:" + measuredMarksAssignmentChanged.getPrintUnit());
		}

		// Die Referenzberechnung ist von den Messwerten abhängig. Es sind alle Fälle zu behandeln
		// aber nur die relevant sind, auf die auch tatsächlich dieser containerFacade
		// referenziert.
		for (final IMeasuredMarksAssignmentChanged.MeasuredMarkEntry measuredMarkEntry : measuredMarksAssignmentChanged.getMeasuredEntries()) {
			// The print-unit check does not depend on the entry, so an event from another print
			// unit changes nothing. An event with two fix-reference entries runs the body twice
			// and fires two change notifications.
			if (measuredMarkEntry.getMeasuredMarkType().equals(MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.FIX_REFERENCE_MARK) && printUnitFacade.equals(measuredMarksAssignmentChanged.getPrintUnit())) {
				final IMark fixReferenceMark = measuredMarksAssignmentChanged.getPrintUnit().getMeasuredMarksAssignmentProperty().getFixReferenceMarkAssignmentProperty().getAssignedMark();
				// The assigned mark is read from the print unit, not from the entry. The sign is
				// shown only when this listener's mark equals the assigned one, so every other
				// dot's listener hides its sign.
				renderingDotMarkFixSignSetter.viewSign(mark.equals(fixReferenceMark));

				// und last but not least: alles neu rechnen
				// (und neu painten)
				referenceSelectionChangedManager.getChangeable().change(new Object());
			}
		}
	}
}
