/*
 * Builds the control tuning factors child panel that the factory picks for any variant other than
 * RSH. The constructor stores the length and side spinners, reads one layout entry from the layout
 * database, and gives the panel that form layout and a border. Callers fetch the panel and the
 * entry's cell constraints through the SensorChildPanel getters. The spinners appear on the panel
 * only once setComponents is called after construction.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.bmp;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;

/**
 * Panel mit den Regelfaktoren.
 *
 */
public class BmpControlTuningFactorsPanel implements SensorChildPanel {

	/**
	 * Regelfaktorenpanel.
	 */
    private final EPanel bmpControlTuningFactorsPanelPanel;

    /**
     * Constraints der einzelnen Zellen.
     */
    private final CellConstraints cellConstraints;

	/**
	 * Spinner Längenregelung.
	 */
	private final ESpinner lengthControlTuningFactorSpinner;

	/**
	 * Spinner Seitenregelung.
	 */
	private final ESpinner sideControlTuningFactorSpinner;

	/**
	 * Konstruktor.
	 * 
	 * @param layoutDatabase
	 *            Database der Layout Elemente
	 * @param lengthControlTuningFactorSpinner
	 *            Spinner Längenregelung
	 * @param sideControlTuningFactorSpinner
	 *            Spinner Seitenregelung
	 */
	public BmpControlTuningFactorsPanel(final ILayoutDatabase layoutDatabase, final ESpinner lengthControlTuningFactorSpinner,
			final ESpinner sideControlTuningFactorSpinner) {
		// The spinners are only kept here; they are added to the panel in setComponents.
		this.lengthControlTuningFactorSpinner = lengthControlTuningFactorSpinner;
		this.sideControlTuningFactorSpinner = sideControlTuningFactorSpinner;

		this.bmpControlTuningFactorsPanelPanel = new EPanel();

		// Every instance asks for the same fixed key, and both the cell constraints and the form
		// layout below come from this one layout object.
		final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.ControlTuningFactorPanel");
		this.cellConstraints = layout.getCellConstraints();

		// Layout des Panels wird aus der Layout-Datenbank uebernommen
		this.bmpControlTuningFactorsPanelPanel.setLayout(layout.getFormLayout());

		// Border erzeugen
		this.bmpControlTuningFactorsPanelPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
	}

	@Override
	public EPanel getSensorChildPanel() {
		return this.bmpControlTuningFactorsPanelPanel;
	}

	@Override
	public CellConstraints getCellConstraints() {
		return this.cellConstraints;
	}

	@Override
	public void setComponents() {
		// CellConstraints(2, 2) means column 2, row 2 of the form layout set in the constructor,
		// so that layout must be in place before this runs.
		this.bmpControlTuningFactorsPanelPanel.add(this.lengthControlTuningFactorSpinner, new CellConstraints(2, 2));
		// The side spinner sits two columns right of the length spinner in the same row, leaving
		// column 3 free.
		this.bmpControlTuningFactorsPanelPanel.add(this.sideControlTuningFactorSpinner, new CellConstraints(4, 2));
	}

}
