/*
 * Builds the measuring positions child panel holding the gate position and gate position per
 * impression spinners, used for any variant other than RSH. It still reads its layout database
 * entry, but keeps only that entry's cell constraints. The panel itself uses a FlowLayout with
 * fixed gaps. setComponents adds the two spinners after construction, and the getters expose the
 * panel and the stored constraints.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.FlowLayout;

/**
 * Messpositionspanel.
 *
 */
public class BmpMeasuringPositionsPanel implements SensorChildPanel {

	/**
	 * Messpositionspanel.
	 */
    private final EPanel bmpMeasuringPositionsPanel;

    /**
     * Constraints der einzelnen Zellen.
     */
    private final CellConstraints cellConstraints;

	/**
	 * Spinner Messgeschw.
	 */
	private final ESpinner gatePositionSpinner;

	/**
	 * Spinner Messposition.
	 */
	private final ESpinner gatePositionPerImpressionSpinner;

	/**
	 * Konstruktor.
	 * 
	 * @param layoutDatabase
	 *            Database der Layout Elementen
	 * @param gatePositionSpinner
	 *            Spinner Messgeschw.
	 * @param gatePositionPerImpressionSpinner
	 *            Spinner Messposition
	 */
	public BmpMeasuringPositionsPanel(final ILayoutDatabase layoutDatabase,
			final ESpinner gatePositionSpinner, final ESpinner gatePositionPerImpressionSpinner) {
		// Only two spinners arrive here; the factory passes no gate width spinner to this panel.
		this.gatePositionSpinner = gatePositionSpinner;
		this.gatePositionPerImpressionSpinner = gatePositionPerImpressionSpinner;

		this.bmpMeasuringPositionsPanel = new EPanel();

		// Only the cell constraints of this entry are used; its form layout is not applied to the
		// panel.
		final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.MeasuringPositionsPanel");
		this.cellConstraints = layout.getCellConstraints();

		// FlowLayout mit festen Abstaenden statt des Layouts aus der Layout-Datenbank
		final FlowLayout flowLayout = new FlowLayout();
		// 12 pixels between neighbouring spinners and 8 pixels between rows if they wrap;
		// FlowLayout also applies these gaps at the panel edges.
		flowLayout.setHgap(12);
		flowLayout.setVgap(8);
		this.bmpMeasuringPositionsPanel.setLayout(flowLayout);

		// Border erzeugen
		this.bmpMeasuringPositionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
	}

	@Override
	public EPanel getSensorChildPanel() {
		return this.bmpMeasuringPositionsPanel;
	}

	@Override
	public CellConstraints getCellConstraints() {
		return this.cellConstraints;
	}

	@Override
	public void setComponents() {
		// With the FlowLayout, the spinners line up in the order they are added, so the gate
		// position spinner comes first. The cell positions given do not set their place.
		this.bmpMeasuringPositionsPanel.add(this.gatePositionSpinner, new CellConstraints(2, 1));
		this.bmpMeasuringPositionsPanel.add(this.gatePositionPerImpressionSpinner, new CellConstraints(4, 1));
	}

}
