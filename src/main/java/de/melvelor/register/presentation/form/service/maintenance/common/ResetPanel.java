/*
 * A panel holding one button that asks a CommonDiagnosticController to reset its maximum values.
 * The button acts only between reconnect, which stores the controller and attaches the click
 * listener, and disconnect, which detaches it. updateI18NResources sets the button text and
 * tooltip.
 */
package de.melvelor.register.presentation.form.service.maintenance.common;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticController;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResetPanel extends EPanel {
	private static final long serialVersionUID = 1L;

	// view
	private EButton resetButton;

	// controller
	private CommonDiagnosticController controller;		

	public ResetPanel(ILayout layout) {
		init(layout);
	}


	private void init(ILayout layout) {
		setLayout(layout.getFormLayout());
		setBackground(null);
									
		resetButton = new EButton();
		CellConstraints cc = new CellConstraints();
		add(resetButton, cc.xy(1,1));
	}
	
	
	// -----------------------------------------------------------------------------
	
	public void reconnect(CommonDiagnosticController diagnosticController) {
		this.controller = diagnosticController;
		
		// The listener is attached only here, after the controller is stored, so a click can never
		// reach a null controller. disconnect removes this same listener instance, so the two
		// calls should be paired.
		resetButton.addActionListener(resetActionListener);		
	}
	
	public void disconnect() {
		resetButton.removeActionListener(resetActionListener);			
	}
	
	public void updateI18NResources(II18N i18n) {		
		resetButton.setText(i18n.getString("melvelor.register.service.diagnostics.reset"));
		resetButton.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.reset.tooltip"));
	}

	// -----------------------------------------------------------------------------
	
	private ActionListener resetActionListener = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				controller.resetMaximumValues(); 				
			} catch (DiagnosticsEthercatException ex) {
				// Only DiagnosticsEthercatException is caught and shown in a dialog; any other
				// exception propagates from the click handler.
				DialogFactory.showExceptionMessageDialog("Error","An error occurred while reset maximum values", ex); 
			}
		}
	};	

}
