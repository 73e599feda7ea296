/*
 * Service form that hosts a color chooser panel working on the machine options facade. init looks
 * up the business facade delegate and, only when it exists, applies the layout and adds the
 * chooser panel. When the delegate is missing, contentPanel stays null, and updateI18NResources
 * and dispose then do nothing with it.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.presentation.util.ColorChooserPanel;
import de.melvelor.commons.i18n.II18N;

public class ColorEditorForm extends AbstractForm {
	private static final long serialVersionUID = 1L;

	private ColorChooserPanel contentPanel;

	private IMachineOptionsFacade machineOptionsFacade;

	/**
	 * Key into the layout database; ".ColorChooserPanel" is appended to it to get the chooser
	 * panel's cell.
	 */
	private final static String MAIN_LAYOUT = "presentation.form.service.ColorEditorForm";

	@Override
	public void init() {
		super.init();

		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
		if (businessFacadeDelegate != null) {
			machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();

			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			// The panel receives this form and the machine options facade, so all color editing
			// goes through that facade.
			contentPanel = new ColorChooserPanel(this, machineOptionsFacade);
			iLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".ColorChooserPanel");
			CellConstraints constraints = iLayout.getCellConstraints();
			add(contentPanel, constraints);
			repaint();
		}
	}

	public void updateI18NResources(II18N i18n) {
		if (contentPanel != null) {
			contentPanel.updateI18NResources(i18n);
		}
	}

	public void dispose() {
		if (contentPanel != null) {
			this.remove(contentPanel);
		}
		// Set to null even when nothing was removed, so later i18n updates skip the panel.
		contentPanel = null;
	}

	@Override
	public void disconnect() {

		super.disconnect();
	}

	@Override
	public void reconnect() {
		super.reconnect();
	}
}
