package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.SafetyLockDialog;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IHmiInformationFacade;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class InfoForm extends AbstractForm implements ActionListener {
	private static final long serialVersionUID = 1L;

	/** Button for safetylock **/
	private EButton safetyLockButton;

	/** Panels */
	private ESeparatorPanel productInfoPanel;
	private ESeparatorPanel hmiComponentPanel;

	/** flag if panels are in init **/
	private boolean isUpdateing;

	/** Components **/
	private ELabel hmiVersionLabel;
	private ELabel hmiVersionValue;

	private ELabel copyrightInfo;

	private IHmiInformationFacade hmiInformationFacade;

	private final String MAIN_LAYOUT = "presentation.form.service.InfoForm";
	/**
	 * These constants are derived from one another, so COMPONENTS_PANEL_INFO_PANEL reads
	 * MAIN_LAYOUT followed by ".ComponentsPanel.InfoPanel".
	 */
	private final String COMPONENTS_PANEL = MAIN_LAYOUT + ".ComponentsPanel";
	private final String COMPONENTS_PANEL_INFO_PANEL = COMPONENTS_PANEL + ".InfoPanel";
	private final String COMPONENTS_PANEL_HMI_PANEL = COMPONENTS_PANEL + ".HMIPanel";

	@Override
	public void init() {
		super.init();

		if (isInitialized()) {

			// Runs first, so getStaticVersionData sees the facade or, if it is missing, leaves the
			// labels empty.
			getBusinessObjects();

			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(createComponentsPanel(), constraints);

			// The button is created with empty text; its title and tooltip come from
			// updateI18NResources below.
			safetyLockButton = new EButton("");
			// Column 4, row 3, aligned to the right and top of the cell.
			add(safetyLockButton, new CellConstraints(4, 3, CellConstraints.RIGHT, CellConstraints.TOP));

			// Attach listener to the button
			safetyLockButton.addActionListener(this);

			// Initialize all components
			if (isInitialized()) {
				// The translated texts go in before the version data. Both need the panels and
				// labels created above.
				updateI18NResources(I18N.getInstance());
				getStaticVersionData();
			}
		}
	}

	/**
	 * Retreives the HMI information facade from the business object.
	 */
	private void getBusinessObjects() {
		// Get the information facade
		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
		if (businessFacadeDelegate != null) {
			// Stays null when the delegate is missing; getStaticVersionData then skips filling the
			// labels.
			hmiInformationFacade = businessFacadeDelegate.getHmiInformationFacade();
		}
	}

	/**
	 * Create main panel with all components to present.
	 */
	private EPanel createComponentsPanel() {
		EPanel result = new EPanel();
		result.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		// The same key gives both the cell constraints used by init and the inner layout of the
		// panel.
		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		productInfoPanel = createProductInfoPanel();
		iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_INFO_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		result.add(productInfoPanel, constraints);

		hmiComponentPanel = createHmiComponentPanel();
		iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_HMI_PANEL);
		constraints = iLayout.getCellConstraints();
		result.add(hmiComponentPanel, constraints);

		return result;
	}

	/**
	 * Creates info panel with copyright information.
	 */
	private ESeparatorPanel createProductInfoPanel() {
		ESeparatorPanel result = new ESeparatorPanel();
		// Zero horizontal lines are requested for this separator panel.
		result.setNumHorizontalLines(0);
		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_INFO_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);

		copyrightInfo = new ELabel();
		// Column 2, row 2, spanning two columns and one row, filling horizontally.
		result.add(copyrightInfo, new CellConstraints(2, 2, 2, 1, CellConstraints.FILL, CellConstraints.TOP));

		return result;
	}

	/**
	 * Creates information block for the HMI software version.
	 */
	private ESeparatorPanel createHmiComponentPanel() {
		ESeparatorPanel result = new ESeparatorPanel();
		result.setNumHorizontalLines(0);
		ILayout iLayout = layoutDatabase.getLayout(COMPONENTS_PANEL_HMI_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		result.setLayout(layout);
		hmiVersionLabel = new ELabel();
		// The caption sits in column 2 and its value in column 3 of the same row.
		result.add(hmiVersionLabel, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.TOP));
		hmiVersionValue = new ELabel();
		result.add(hmiVersionValue, new CellConstraints(3, 2, 1, 1, CellConstraints.FILL, CellConstraints.TOP));

		return result;
	}

	public void updateI18NResources(II18N i18n) {
		// The flag is raised around the text updates; actionPerformed ignores button events while
		// it is true.
		isUpdateing = true;

		updateI18NComponentsPanel(i18n);

		String buttonTitle = i18n.getString("melvelor.settings.safetylock.title");
		String buttonTooltip = i18n.getString("melvelor.settings.safetylock.tooltip");
		safetyLockButton.setText(buttonTitle);
		safetyLockButton.setToolTipText(buttonTooltip);

		isUpdateing = false;
	}

	/**
	 * Updates panel with language specific information.
	 */
	private void updateI18NComponentsPanel(II18N i18n) {
		// The panels and labels must already exist, so this works only after init has built them.
		productInfoPanel.setText(i18n.getString("melvelor.productcomponents.title"));
		hmiComponentPanel.setText(i18n.getString("melvelor.productcomponents.hmi.title"));
		hmiVersionLabel.setText(i18n.getString("melvelor.productcomponents.hmi.software"));
	}

	/**
	 * Fills panels with static information that is read only.
	 */
	private void getStaticVersionData() {
		if (hmiInformationFacade == null) {
			return;
		}
		// For a version v and build date d, the label reads "v built on d".
		hmiVersionValue.setText(hmiInformationFacade.getHmiVersion() + " built on " + hmiInformationFacade.getHmiBuildDate());
		copyrightInfo.setText(hmiInformationFacade.getCopyrightInfo());
	}

	/**
	 * If the button is pressed, a safetylock dialog is activated
	 */
	public void actionPerformed(ActionEvent e) {
		// Only if the pane is not in updateing
		if (!isUpdateing) {

			// The form is the button's action listener, and the source is compared by identity, so
			// only safetyLockButton opens the dialog.
			Object source = e.getSource();

			// If the safetylock button is pressed
			if (source == safetyLockButton) {
				II18N i18n = I18N.getInstance();
				String title = i18n.getString("melvelor.settings.safetylock.title");

				// The button is passed as the dialog's component, along with the same title text
				// the button shows.
				SafetyLockDialog dialog = new SafetyLockDialog((JComponent) source, title);
				dialog.setVisible(true);
			}
		}
	}

	@Override
	public void disconnect() {
		super.disconnect();
	}

	@Override
	public void reconnect() {
		super.reconnect();
		// Re-reads every translated text, so a locale change while disconnected appears after
		// reconnecting.
		updateI18NResources(I18N.getInstance());
	}

	public void dispose() {
		// Removes the listener registered in init, so the form stops receiving button events.
		safetyLockButton.removeActionListener(this);
	}
}
