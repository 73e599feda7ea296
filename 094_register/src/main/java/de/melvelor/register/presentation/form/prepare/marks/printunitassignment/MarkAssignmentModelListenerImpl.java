/*
 * Recolours one mark's rendering when mark assignments change. For an event about this mark, it
 * asks the container facade whether any print unit now prints the mark. If one does, the mark
 * takes the ink colour of the event's print unit. If none does, the mark turns gray and its
 * measure sign is hidden. Either way it then fires a change on the shared assignment-changed
 * manager so that other observers can refresh.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobprintedmarks.IMarkAssignmentChanged;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMarkColorChanger;
import de.melvelor.register.presentation.bean.dotmarkfield.SignViewer;

import java.awt.Color;

/**
 * Zeichnet die Marke in der jeweiigen Farbe der ihr zugewiesenen Freigabeeinheit
 */
class MarkAssignmentModelListenerImpl implements Listenable.Listener<IMarkAssignmentChanged> {

	private final RenderingDotMarkColorChanger renderingDotMarkColorChanger;
	private final SignViewer renderingDotMarkMeasureSignSetter;
	private final IMark mark;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final DefaultPropertyManager<Object> assignmentChangedManager;

	MarkAssignmentModelListenerImpl(RenderingDotMarkColorChanger renderingDotMarkColorChanger,
			SignViewer renderingDotMarkMeasureSignSetter, IMark mark,
			IPrintUnitContainerFacade printUnitContainerFacade,
			DefaultPropertyManager<Object> assignmentChangedManager) {
		this.renderingDotMarkColorChanger = renderingDotMarkColorChanger;
		this.renderingDotMarkMeasureSignSetter = renderingDotMarkMeasureSignSetter;
		this.mark = mark;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.assignmentChangedManager = assignmentChangedManager;
	}

	@Override
	public void changed(IMarkAssignmentChanged markAssignmentChanged) {

		// Events for other marks are ignored completely, with no repaint and no change
		// notification.
		if (mark.equals(markAssignmentChanged.getMark())) {

			// The assigned branch builds the colour with Color(int), which reads the value as
			// packed 0xRRGGBB with full opacity, so 0xFF0000 gives opaque red.
			Color color;

			/*
			 * ... wird diese Marke irgendeinem PrintUnitFacade zugewiesen
			 */
			if (this.printUnitContainerFacade.getPrintUnitPrintingMark(markAssignmentChanged
					.getMark()) != null) {
				/* die Farbe bekommen */
				color = new Color(markAssignmentChanged.getPrintUnit().getDruckfarbeValue());
			} else {
				// The sign is only switched off on this branch; when the mark is assigned, its
				// sign visibility is left unchanged here.
				color = Color.GRAY;
				this.renderingDotMarkMeasureSignSetter.viewSign(false);
			}

			this.renderingDotMarkColorChanger.changeColor(color);

			/* Fire the managed modification event */
			this.assignmentChangedManager.getChangeable().change(new Object());

		}

	}

}
