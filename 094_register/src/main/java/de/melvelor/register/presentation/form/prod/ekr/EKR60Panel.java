/*
 * Builds one bordered panel for a single EKR out of five subpanels: header, mode, error, positions
 * and edge. The constructor only loads the outer layout, while init creates the subpanels, gives
 * each one the EKR and nests them. The mode panel sits in an intermediate PME panel, and the
 * error, positions and edge panels share an inner panel inside it. updateI18NResources, reconnect,
 * disconnect and dispose forward to every subpanel, and the connected flag stops a second
 * disconnect from reaching them.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

public class EKR60Panel {
	
	// container
	private final EPanel ekrPanel;
	private final CellConstraints cellConstraints;
	
	private final ILayoutDatabase layoutDatabase;
	
	// main grid
	private final ILayout ekrLayout;

	// view
	private EKRHeaderPanel ekrHeaderPanel;
	private EKRPositionsPanel ekrPositionsPanel;
	private EKRModePanel ekrModePanel;
	private EKREdgePanel ekrEdgePanel;
	private EKRErrorPanel ekrErrorPanel;

	// facade
	private EKR ekr;
	
	// true while the subpanel listeners are attached
	private boolean connected;
	
	EKR60Panel(ILayoutDatabase layoutDatabase) {
		
		this.layoutDatabase = layoutDatabase;
		
		// Layouts
		this.ekrLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel");

		// Panels
		this.ekrPanel = new EPanel(ekrLayout.getFormLayout());	//Create the EKR60Panel
		// A one-pixel border on all four sides sets each EKR panel apart from its neighbours in
		// the grid.
		this.ekrPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		// Cell Constraints
		this.cellConstraints = ekrLayout.getCellConstraints();

	}
	
	EPanel getPanel() {
		return ekrPanel;
	}
	
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}
	
	void init(EKR newEkr, IMotorConfigurationFacade motorConfiguration, IPrintUnitContainerFacade printUnitContainer) {
		this.ekr = newEkr;
		// Setting the flag here lets a disconnect that follows init reach the subpanels even if
		// reconnect has not run yet.
		this.connected = true;
		
		// Header Panel
		ILayout iLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.HeaderPanel");
		ekrHeaderPanel = new EKRHeaderPanel(layoutDatabase);
		ekrHeaderPanel.init(ekr, motorConfiguration, printUnitContainer);
		ekrPanel.add(ekrHeaderPanel.getPanel(), ekrHeaderPanel.getCellConstraints());
		
		// Panel containing the mode panel and the positions and error panel
		iLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel");
		// The PME panel takes its form layout and its position from this layout entry, and the
		// subpanels added to it position themselves by their own constraints.
		EPanel pmePanel = new EPanel(iLayout.getFormLayout());
		ekrPanel.add(pmePanel, iLayout.getCellConstraints());
			
			// Mode Panel

			ekrModePanel = new EKRModePanel(layoutDatabase);
			ekrModePanel.init(ekr);
			pmePanel.add(ekrModePanel.getPanel(), ekrModePanel.getCellConstraints());
			
			// Panel containing the positions and error panel
			iLayout = layoutDatabase.getLayout(
					"presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel");
			// The error, positions and edge subpanels share this inner panel, each placed by the
			// constraints from its own layout entry.
			EPanel positionAndErrorPanel = new EPanel(iLayout.getFormLayout());
			pmePanel.add(positionAndErrorPanel, iLayout.getCellConstraints());

				// Error Panel
				
				ekrErrorPanel = new EKRErrorPanel(layoutDatabase);
				ekrErrorPanel.init(ekr);
				positionAndErrorPanel.add(ekrErrorPanel.getPanel(), ekrErrorPanel.getCellConstraints());
				
				// Positions Panel
				
				ekrPositionsPanel = new EKRPositionsPanel(layoutDatabase);
				ekrPositionsPanel.init(ekr);
				positionAndErrorPanel.add(ekrPositionsPanel.getPanel(), ekrPositionsPanel.getCellConstraints());
				
				// Edge Panel
				
				ekrEdgePanel = new EKREdgePanel(layoutDatabase);
				ekrEdgePanel.init(ekr);
				positionAndErrorPanel.add(ekrEdgePanel.getPanel(), ekrEdgePanel.getCellConstraints());
	}
	
	/**
	 * Must follow init, because the subpanels are only created there; before init every subpanel
	 * field is null.
	 */
	void updateI18NResources(II18N i18n) {
		ekrHeaderPanel.updateI18NResources(i18n);
		ekrModePanel.updateI18NResources(i18n);
		ekrEdgePanel.updateI18NResources(i18n);
		ekrPositionsPanel.updateI18NResources(i18n);
		ekrErrorPanel.updateI18NResources(i18n);
	}
	
	/**
	 * Subpanels attach their listeners here, so init has to come first for the same reason.
	 */
	void reconnect() {
		ekrHeaderPanel.reconnect();
		ekrModePanel.reconnect();
		ekrEdgePanel.reconnect();
		ekrPositionsPanel.reconnect();
		ekrErrorPanel.reconnect();
		connected = true;
	}
	
	void disconnect() {
		
		// This returns early before init and after an earlier disconnect, because the connected
		// flag is cleared at the end. A disconnect followed by dispose therefore removes the listeners only once.
		if (!connected) {
			return;
		}
		
		ekrHeaderPanel.disconnect();
		ekrEdgePanel.disconnect();
		ekrModePanel.disconnect();
		ekrPositionsPanel.disconnect();
		ekrErrorPanel.disconnect();
		
		// Only this panel's reference is cleared; the subpanels keep their own EKR, so a later
		// reconnect still attaches their listeners.
		ekr = null;
		connected = false;
	}
	
	/**
	 * disconnect detaches the listeners first, and then each subpanel's dispose runs its own
	 * disconnect as well.
	 */
	void dispose() {
		disconnect();
		ekrHeaderPanel.dispose();
		ekrModePanel.dispose();
		ekrEdgePanel.dispose();
		ekrPositionsPanel.dispose();
		ekrErrorPanel.dispose();
	}
}
