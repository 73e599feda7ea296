/*
 * Shows a header line naming the EKR by its one-based number and, when a print unit uses that EKR,
 * the print unit's one-based number as well. The texts come from updateI18NResources and the print
 * unit from reconnect. Both end by rebuilding the label through updateHeader, so the result is
 * correct whichever runs last.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

public class EKRHeaderPanel {

	// container
	private EPanel headerPanel;
	private CellConstraints cellConstraints;
	
	// view
	private ELabel headerLabel;
	
	// facade
	private EKR ekr;
	private IMotorConfigurationFacade motorConfiguration;
	private IPrintUnitContainerFacade printUnitContainer;
	private IPrintUnitFacade printUnit;
	
	EKRHeaderPanel(ILayoutDatabase layoutDatabase) {
		
		ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.HeaderPanel");

		this.headerPanel = new EPanel(layout.getFormLayout());
		this.headerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		this.cellConstraints = layout.getCellConstraints();
	}
	
	EPanel getPanel() {
		return headerPanel;
	}
	
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}
	
	void init(EKR newEkr, IMotorConfigurationFacade newMotorConfiguration,
			IPrintUnitContainerFacade newPrintUnitContainer) {
		
		this.ekr = newEkr;
		this.motorConfiguration = newMotorConfiguration;
		this.printUnitContainer = newPrintUnitContainer;
		
		this.headerLabel = new ELabel();		
		headerPanel.add(this.headerLabel, new CellConstraints(2, 2));
	}

	/**
	 * These stay empty until updateI18NResources runs, so until then the header shows only the
	 * numbers.
	 */
	private String resourceTextEkr = "";
	private String resourceTextUsedInPrintUnit = "";
	
	private void updateHeader() {
		
		// Example: with EKR text T, print unit text U, EKR index 0 and print unit index 2, the
		// label reads T 1 - U 3; with no print unit matched it reads T 1.
		String ekrIndex = (ekr != null) ? String.valueOf(ekr.getIndex() + 1) : "";
		String ekrText = resourceTextEkr + " " + ekrIndex;
		
		String printUnitIndex = (printUnit != null) ? String.valueOf(printUnit.getIndex() + 1) : "";
		
		headerLabel.setText(printUnitIndex.equals("") ?
				ekrText :
				ekrText + " - " + resourceTextUsedInPrintUnit + " " + printUnitIndex);
	}
	
	void updateI18NResources(II18N i18n) {
		
		this.resourceTextEkr = i18n.getString("melvelor.register.production.ekr.ekr60procom");
		this.resourceTextUsedInPrintUnit = i18n.getString("melvelor.register.production.ekr.ekr60usedinprintunit");
		
		updateHeader();
	}
	
	void reconnect() {
		
		// Cleared first, so a print unit matched on an earlier reconnect does not remain after the
		// configuration changes.
		printUnit = null;

		if (Boolean.TRUE.equals(ekr.getEnabledListenable().readAdmitNullValue())) {
			for (IPrintUnitFacade localPrintUnit : printUnitContainer.getAllPrintUnitInstances()) {
				
				// The motor configuration holds a one-based EKR number and 0 never matches, so the
				// EKR with index 1 matches a side whose EKR number is 2.
				int ekrMotorIndex = motorConfiguration.getMotorConfigurationSide(localPrintUnit.getIndex())
						.getEkrIndex();
	
				if (ekrMotorIndex != 0 && ekrMotorIndex == ekr.getIndex() + 1) {
					// There is no break, so if several print units match, the last one in
					// iteration order is kept.
					printUnit = localPrintUnit;
				}
			}
		}
		
		updateHeader();
	}
	
	void disconnect() {
		
		// The header attaches no listeners, so there is nothing to remove.
		if (ekr == null) {
			return;
		}
	}
	
	void dispose() {
		disconnect();
	}
}
