/*
 * Panel holding a single button that runs the database's save action. The constructor looks up the
 * Database service, requires exactly one model under the save ID, and wires the button both ways.
 * A click calls performAction, and the action's enabled-supported property drives the button's
 * visibility and enabled state. The panel's preferred size is fixed at 200 by 140, and it is not
 * opaque.
 */
package de.melvelor.register.presentation.controlparams;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.commons.i18n.I18N;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SaveButtonPanel extends EPanelForTabbedPane {
	private static final Logger LOG = Logger.getLogger(SaveButtonPanel.class);

	private static final long serialVersionUID = 1L;

	private static final int PANEL_WIDTH = 200;

	private static final int PANEL_HEIGHT = 140;

	private final Action saveAction;

	private final EButton saveButton;

	/**
	 * Creates the new SaveButtonPanel with the corresponding save-button.
	 */
	public SaveButtonPanel() {
		Database database = (Database) InterfaceManager.getInstance().queryInterface(Database.class.getName());
		// If zero or several save models exist, this logs a fatal message and throws
		// IllegalStateException, so construction fails instead of binding to one of them.
		Model[] saveActions = database.getAllModels(IDFactory.getInstance().createID("database", "save"));
		if (saveActions.length != 1) {
			String errMsg = "Not exactly one save action found: " + saveActions.length;
			LOG.fatal(errMsg);
			throw new IllegalStateException(errMsg);
		}
		// The single model is cast to Action, so a model of any other type fails here with
		// ClassCastException.
		this.saveAction = (Action) saveActions[0];
		this.saveButton = new EButton(I18N.getInstance().getString("melvelor.register.controlparams.buttons.save"));
		// The tooltip uses the same resource string as the button label.
		this.saveButton.setToolTipText(I18N.getInstance().getString("melvelor.register.controlparams.buttons.save"));
		this.saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SaveButtonPanel.this.saveAction.performAction();
			}
		});
		this.saveAction.getEnabledSupportedListenable().addListener(new Listenable.Listener<EnabledSupported>() {

			@Override
			public void changed(final EnabledSupported property) {
				// Swing components are updated only on the event dispatch thread, so the change is
				// queued there whatever thread reports it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// NOT_SUPPORTED hides the button, and any other value shows it. Only
						// ENABLED makes it clickable, so a supported but disabled action leaves
						// the button visible and disabled.
						SaveButtonPanel.this.saveButton.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
						SaveButtonPanel.this.saveButton.setEnabled(EnabledSupported.ENABLED.equals(property));
					}
				});

			}

		});
		add(this.saveButton);
		setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		setOpaque(false);
	}
}
