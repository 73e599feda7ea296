/*
 * Builds a diagnostics form whose only content is an inputs-and-outputs main panel in a single
 * FormLayout cell. The panel exists only after init runs, and the disconnect and reconnect
 * overrides only delegate to the base class.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;

public class InputsOutputsForm extends AbstractForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until init runs.
	 */
	private InputsOutputsMainPanel mainPanel;

	/**
	 * Builds one growing cell of at least 800 by 400 pixels that holds the main panel.
	 */
	@Override
	public void init() {
		// The base setup runs before this form sets its own layout and adds the panel.
		super.init();
		setBackground(Color.RED);
		setLayout(new FormLayout("800px:grow", "400px:grow"));
		mainPanel = new InputsOutputsMainPanel();
		mainPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		add(mainPanel, new CellConstraints().xy(1, 1));
	}

	public void updateI18NResources(II18N i18n) {
	}

	public void dispose() {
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
