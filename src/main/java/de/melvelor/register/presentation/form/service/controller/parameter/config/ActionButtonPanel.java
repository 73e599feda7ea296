/*
 * Shows copy, paste and save buttons for controller parameters and binds them to a
 * ControllerParameterController and ControllerParameterModel supplied at reconnect time. Each
 * click hands a Task to HourGlassExecutor, and the task calls the controller when it executes. The
 * model's three enabled listenables switch the buttons on and off, so the model decides when each
 * action is available. The components are built once in the constructor, while the controller and
 * model can be replaced on each reconnect.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterController;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionButtonPanel {

    private EPanel mainPanel;
    private EButton copyButton;
    private EButton pasteButton;
    private EButton saveButton;
    /**
     * Set only by reconnect and null before it, so addListener and removeListener must not run
     * before the first reconnect.
     */
    private ControllerParameterController controller;
    private ControllerParameterModel model;


    public ActionButtonPanel(FormLayout layout) {
        createPanel(layout);
    }

    /**
     * Stores the new controller and model before addListener, because addListener registers on
     * whatever model the field holds.
     */
    public void reconnect(ControllerParameterController paramController, ControllerParameterModel paramModel) {
        this.controller = paramController;
        this.model = paramModel;
        addListener();
    }

    /**
     * Unregisters from the model currently held; calling it after reconnect has swapped in another
     * model would leave the old model with these listeners.
     */
    public void disconnect() {
        removeListener();
    }

    public EPanel getPanel() {
        return mainPanel;
    }

    private void createPanel(FormLayout layout) {
        mainPanel = new EPanel();
        mainPanel.setBackground(MelvelorColor.getFormBackgroundColor());
        mainPanel.setOpaque(true);
        mainPanel.setLayout(layout);
        copyButton = new EButton();
        pasteButton = new EButton();
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
        // Paste starts disabled and becomes usable only when the model's paste listenable reports
        // true.
        pasteButton.setEnabled(false);
        mainPanel.add(copyButton, new CellConstraints(2, 1));
        mainPanel.add(pasteButton, new CellConstraints(4, 1));
        mainPanel.add(saveButton, new CellConstraints(6, 1));
    }

    /**
     * Although public, it depends on the model set by reconnect, and removeListener reuses these
     * same listener instances to undo it.
     */
    public void addListener() {
        copyButton.addActionListener(copyActionListener);
        pasteButton.addActionListener(pasteActionListener);
        saveButton.addActionListener(saveActionListener);
        model.getCopyEnabledListenable().addListener(copyEnabledListener);
        model.getPasteEnabledListenable().addListener(pasteEnabledListener);
        model.getSaveEnabledListenable().addListener(saveEnabledListener);
    }

    public void removeListener() {
        copyButton.removeActionListener(copyActionListener);
        pasteButton.removeActionListener(pasteActionListener);
        saveButton.removeActionListener(saveActionListener);
        model.getCopyEnabledListenable().removeListener(copyEnabledListener);
        model.getPasteEnabledListenable().removeListener(pasteEnabledListener);
        model.getSaveEnabledListenable().removeListener(saveEnabledListener);
    }

    public void updateI18NResources(II18N i18n) {
        copyButton.setText(i18n.getString("melvelor.register.service.extended.controllerparams.copy"));
        copyButton.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.copy.tooltip"));
        pasteButton.setText(i18n.getString("melvelor.register.service.extended.controllerparams.paste"));
        pasteButton.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.paste.tooltip"));
        saveButton.setText(i18n.getString("melvelor.register.service.extended.controllerparams.save"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.save.tooltip"));
    }

    /**
     * The controller field is read when the task executes, not when the button is clicked, so a
     * reconnect in between sends the call to the new controller.
     */
    private final ActionListener copyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    controller.copyUnit();
                }
            });
        }
    };
    private final ActionListener pasteActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            HourGlassExecutor.scheduleTask(new Task() {

                @Override
                public void exec() {
                    controller.pasteUnits();
                }
            });
        }
    };
    /**
     * Of the three actions, only save catches failures: an exception from saveData is shown in an
     * error dialog instead of escaping the task.
     */
    private final ActionListener saveActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            HourGlassExecutor.scheduleTask(new Task() {
                @Override
                public void exec() {
                    try {
                        controller.saveData();
                    } catch (Exception ex) {
                        DialogFactory.showExceptionMessageDialog("Error",
                                "An error occurred while saving controller parameters", ex);
                    }
                }
            });
        }
    };

    /**
     * Each enabled listener copies a model Boolean onto its button, so the button states follow
     * the model rather than this panel.
     */
    private final Listenable.Listener<Boolean> copyEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean copyIsEnabled) {
            copyButton.setEnabled(copyIsEnabled);
        }
    };

    private final Listenable.Listener<Boolean> pasteEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean pasteIsEnabled) {
            pasteButton.setEnabled(pasteIsEnabled);
        }
    };

    private final Listenable.Listener<Boolean> saveEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean saveIsEnabled) {
            saveButton.setEnabled(saveIsEnabled);
        }
    };
}
