/*
 * Arranges the EKR panels in a fixed grid of six cells and passes lifecycle calls to every panel
 * in the map. init stores the sorted map, initializes each panel with its EKR and applies the
 * current texts. reconnect then rebuilds the grid panel's contents for the current text direction
 * and attaches the panel listeners. The map is the same instance that the form built.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;

public class EKR60PanelGrid {
	
	// container
	private EPanel gridPanel;
	private CellConstraints cellConstraints;
	
	/**
	 * Keyed by EKR and sorted by index; it stays null until init, and updateI18NResources and
	 * disconnect check for that.
	 */
	private SortedMap<EKR, EKR60Panel> ekrPanelMap;

	EKR60PanelGrid(ILayoutDatabase layoutDatabase) {
		
		ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60PanelGrid");

		this.gridPanel = new EPanel(layout.getFormLayout());
		this.cellConstraints = layout.getCellConstraints();
	}
	
	EPanel getPanel() {
		return gridPanel;
	}
	
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}
	
	void init(SortedMap<EKR, EKR60Panel> newEkrPanelMap, IPrintUnitContainerFacade printUnitContainer, 
			IMotorConfigurationFacade motorConfiguration) {
		
		this.ekrPanelMap = newEkrPanelMap;
				
		for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
			entry.getValue().init(entry.getKey(), motorConfiguration, printUnitContainer);
		}
		
		// Applying texts right away means the headers show their labels before the first
		// reconnect.
		updateI18NResources(I18N.getInstance());
	}
	
	void updateI18NResources(II18N i18n) {
		
		if (ekrPanelMap == null) {
			return;
		}
		
		for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
			entry.getValue().updateI18NResources(i18n);
		}
	}
	
	void reconnect(boolean alignedRightToLeft) {
				
		// Clearing first rebuilds the cell assignment from scratch, so a change of text direction
		// takes effect on the next reconnect.
		gridPanel.removeAll();
		
		/*
		 * Assuming that the Keys are sorted in the map, the calculated position
		 * for the panels inside the grid is correct. 
		 */
		Queue<CellConstraints> queue = new LinkedList<CellConstraints>();
		// Cells sit in columns 2, 4 and 6 on rows 2 and 4. Left to right, the third EKR in index
		// order lands at (6,2) and the fourth at (2,4); right to left, the first lands at (6,2)
		// and the third at (2,2).
		if (!alignedRightToLeft) {
			queue.offer(new CellConstraints(2, 2));
			queue.offer(new CellConstraints(4, 2));
			queue.offer(new CellConstraints(6, 2));
				
			queue.offer(new CellConstraints(2, 4));
			queue.offer(new CellConstraints(4, 4));
			queue.offer(new CellConstraints(6, 4));
		} else {
			queue.offer(new CellConstraints(6, 2));
			queue.offer(new CellConstraints(4, 2));
			queue.offer(new CellConstraints(2, 2));
			
			queue.offer(new CellConstraints(6, 4));
			queue.offer(new CellConstraints(4, 4));
			queue.offer(new CellConstraints(2, 4));
		}
				
		// Each panel takes the next cell from the queue, in the map's index order.
		for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
			gridPanel.add(entry.getValue().getPanel(), queue.poll());
		}
	
		// Listeners are attached only after every panel has been placed.
		for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
			entry.getValue().reconnect();
		}
	}
	
	void disconnect() {
		
		if (ekrPanelMap == null) {
			return;
		}
		
		for (Map.Entry<EKR, EKR60Panel> entry : ekrPanelMap.entrySet()) {
			entry.getValue().disconnect();
		}
	}
	
	void dispose() {
		disconnect();
	}
}
