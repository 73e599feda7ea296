/*
 * Service form that builds one ColorChooserPanel, wired to the machine-options facade, and places
 * it using layout entries looked up by key. The panel exists only if the business facade delegate
 * is found during init, and I18N updates are passed on to it.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.presentation.util.ColorChooserPanel;

public class ColorEditorForm extends AbstractForm {
	private static final long serialVersionUID = 1L;
	private ColorChooserPanel contentPanel;
	private IMachineOptionsFacade machineOptionsFacade;
	private static final String MAIN_LAYOUT = "presentation.form.service.ColorEditorForm";

	@Override
	public void init() {
		super.init();
		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
		// Without the delegate nothing is built and contentPanel stays null; updateI18NResources
		// checks for that case.
		if(businessFacadeDelegate != null) {
			machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);
			contentPanel = new ColorChooserPanel(this, machineOptionsFacade);
			// The panel's cell constraints come from a child key of the form's own layout key,
			// formed by appending ".ColorChooserPanel".
			iLayout = layoutDatabase.getLayout(MAIN_LAYOUT + ".ColorChooserPanel");
			CellConstraints constraints = iLayout.getCellConstraints();
			add(contentPanel, constraints);
			repaint();
		}
	}

	public void updateI18NResources(II18N i18n) {
		if(null != contentPanel) {
			contentPanel.updateI18NResources(i18n);
		}
	}

	/**
	 * Clearing the reference after removal makes later updateI18NResources calls skip the panel.
	 */
	public void dispose() {
		remove(contentPanel);
		contentPanel = null;
	}

	@Override
	public void disconnect() {
		super.disconnect();
	};

	@Override
	public void reconnect() {
		super.reconnect();
	};
}
