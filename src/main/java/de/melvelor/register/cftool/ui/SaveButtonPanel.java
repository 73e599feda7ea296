/*
 * Shows one save button that runs the single save action registered in the database model, which
 * is looked up through the interface manager when the panel is built. A listener on that action
 * keeps the button's visibility and enabled state in step with the action's enabled-supported
 * property.
 */
package de.melvelor.register.cftool.ui;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SaveButtonPanel extends EPanelForTabbedPane {
    private static final Logger LOG = Logger.getLogger(SaveButtonPanel.class);

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Panel width.
     */
    private static final int PANEL_WIDTH = 106;

    /**
     * Panel height.
     */
    private static final int PANEL_HEIGHT = 76;

    private final Action saveAction;

    private final EButton saveButton;

    /**
     * Constructor.
     */
    public SaveButtonPanel() {
        // Construction fails with an IllegalStateException, after a fatal log entry, when zero or
        // several models match the "database"/"save" ID.
        Database database = (Database) InterfaceManager.getInstance().queryInterface(Database.class.getName());
        Model[] saveActions = database.getAllModels(IDFactory.getInstance().createID("database", "save"));
        if (saveActions.length != 1) {
            String errMsg = "Not exactly one save action found: " + saveActions.length;
            LOG.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }
        // Assumes the one matching model is an Action; any other model type fails this cast.
        this.saveAction = (Action) saveActions[0];

        saveButton = new EButton(I18N.getInstance().getString("melvelor.general.buttons.save"));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                saveAction.performAction();
            }
        });
        this.saveAction.getEnabledSupportedListenable().addListener(new Listenable.Listener<EnabledSupported>() {
            public void changed(final EnabledSupported property) {
                // The button is updated on the Swing event thread, whichever thread reports the
                // change.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Only NOT_SUPPORTED hides the button, and only ENABLED makes it
                        // clickable, so any other value shows it greyed out.
                        saveButton.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
                        saveButton.setEnabled(EnabledSupported.ENABLED.equals(property));
                    }
                });
            }
        });
        add(saveButton);

        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        // Non-opaque, so the tab's background shows through around the button.
        setOpaque(false);
    }
}
