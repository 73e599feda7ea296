/*
 * Builds a production form that shows one panel for each enabled EKR, laid out in a grid. init
 * loads the form layout, creates an EKR60Panel for each enabled EKR in a map sorted by index, and
 * hands that map to an EKR60PanelGrid, which is placed in the form. getFacadeObjects must have
 * supplied the repository, the motor configuration and the job context before init runs. reconnect
 * refreshes the texts and then lets the grid place the panels; disconnect and dispose pass down to
 * the grid.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

public class EKR60Form extends AbstractBusinessForm {

	private static final long serialVersionUID = 1692109649994337471L;
	
	// view
	private EKR60PanelGrid ekr60PanelGrid;
	
	// context
	private IJobContext jobContext;

	// facade
	private IMotorConfigurationFacade motorConfigurationFacade;
	private EKRRepository ekrRepository;

	@Override
	public void init() {

		super.init();

		// Fill Form with the layout which was loaded from database
		ILayout iLayout = super.layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm");
		FormLayout mainLayout = iLayout.getFormLayout();
		super.setLayout(mainLayout);
		
		// Fill the Map with EKRs and EKRPanels
		Comparator<EKR> comparator = new Comparator<EKR>() {
			
			@Override
			public int compare(EKR ekrOne, EKR ekrTwo) {
				// Orders EKRs by ascending index, so the map iterates in index order, and the grid
				// assigns cells in that order.
				return ekrOne.getIndex() < ekrTwo.getIndex() ? -1 : 1;
			}
		};
		
		SortedMap<EKR, EKR60Panel> ekrPanelMap = new TreeMap<EKR, EKR60Panel>(comparator);
		
		for (EKR ekr : ekrRepository.getEKRList()) {
			// Only EKRs whose enabled value reads true get a panel, so disabled ones never appear
			// in the grid.
			if ((Boolean) ekr.getEnabledListenable().readAdmitNullValue()) {
				EKR60Panel ekr60Panel = new EKR60Panel(layoutDatabase);
				ekrPanelMap.put(ekr, ekr60Panel);
			}
		}
		
		ekr60PanelGrid = new EKR60PanelGrid(layoutDatabase);
		// The grid initializes each panel with its EKR here, but the panels are only added to the
		// grid panel on reconnect.
		ekr60PanelGrid.init(ekrPanelMap, jobContext.getPrintUnitContainerFacade(), motorConfigurationFacade);
		
		/*
		 * Define Anchor for the panel's position inside it's main grid.
		 */
		CellConstraints.Alignment horizontalAlignment = isAlignedRightToLeft() ? CellConstraints.RIGHT : CellConstraints.LEFT;

		// A right-to-left form anchors the grid to the right of its cell and any other form
		// anchors it to the left; both are anchored to the top.
		super.add(ekr60PanelGrid.getPanel(), new CellConstraints(ekr60PanelGrid.getCellConstraints().gridX,
				ekr60PanelGrid.getCellConstraints().gridY, horizontalAlignment, CellConstraints.TOP));
	}

	@Override
	public void reconnect() {

		super.reconnect();

		// Texts are refreshed before the grid reconnects, so the headers rebuilt during reconnect
		// use the current language strings.
		updateI18NResources(I18N.getInstance());

		ekr60PanelGrid.reconnect(isAlignedRightToLeft());
	}

	@Override
	public void disconnect() {

		super.disconnect();

		ekr60PanelGrid.disconnect();
	}

	public void updateI18NResources(II18N i18n) {

		ekr60PanelGrid.updateI18NResources(i18n);
	}

	public void dispose() {

		// The grid's dispose disconnects a second time, and each EKR60Panel ignores that call once
		// its connected flag is cleared.
		disconnect();

		ekr60PanelGrid.dispose();
	}

	@Override
	protected boolean getFacadeObjects() {

		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		ekrRepository = (EKRRepository) interfaceManager.queryInterface(EKRRepository.class.getName());
		motorConfigurationFacade = (IMotorConfigurationFacade) interfaceManager
				.queryInterface(IMotorConfigurationFacade.class.getName());
		jobContext = (IJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());

		// Returns true only when both the EKR repository and the motor configuration facade were
		// found.
		return (ekrRepository != null) && (motorConfigurationFacade != null);
	}
}
