/*
 * Builds a one-row form panel that lets the user pick a material parameter set, shows the
 * algorithm types selected in the model, and switches runtime setup on and off. reconnect loads
 * the material names from the materials facade into the combo box and into a parallel index map,
 * then registers the Swing action listeners and the model listeners; disconnect removes the same
 * listener instances. User picks go to ControllerParameterController and RuntimeController. Model
 * changes come back through the listeners and update the selection, the label text, the button
 * text and the enabled states, using translated strings cached by updateI18NResources.
 */
package de.melvelor.register.presentation.form.service.controller.parameter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterController;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimeController;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimeModel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class ParameterSetTypePanel {

    private EPanel panel;
    private ELabel parameterSetTypeLabel;
    private ELabel algorithmLabel;
    private EComboBox parameterSetTypeComboBox;
    private EButton runtimeSetupButton;
    /**
     * Button captions for the two runtime-setup states; they stay null until updateI18NResources
     * runs, and runtimeSetupListener swaps between them.
     */
    private String realtimeSetupEnableString;
    private String realtimeSetupDisableString;
    /**
     * Translated names that algorithmTypesListener joins to build the algorithm label; like the
     * captions, they are filled only by updateI18NResources.
     */
    private String gravureString;
    private String gravurePIVString;
    private String insetterStandardString;
    private String insetterSpecialString;
    private String offsetString;
    private final ControllerParameterController controller;
    private final ControllerParameterModel model;
    private final RuntimeModel runtimeModel;
    private final RuntimeController runtimeController;
    private final IMaterialsFacade materialFacade;
    /**
     * Maps each material index to the item shown at the same position in the combo box, so an
     * index from the model can be turned back into the item to select; it is rebuilt on every
     * reconnect.
     */
    private Map<Integer, ParameterSetTypeItem> parameterSetTypsMap;
    private static final Logger log = Logger.getLogger(ParameterSetTypePanel.class);


    /**
     * The layout becomes the panel's own layout; the combo box stays empty and no listener is
     * attached until reconnect is called.
     */
    ParameterSetTypePanel(FormLayout layout, ControllerParameterController controller, ControllerParameterModel model,
            RuntimeModel runtimeModel, RuntimeController runtimeController, IMaterialsFacade materialFacade) {
        this.controller = controller;
        this.model = model;
        this.runtimeModel = runtimeModel;
        this.runtimeController = runtimeController;
        this.materialFacade = materialFacade;
        parameterSetTypsMap = new HashMap<Integer, ParameterSetTypeItem>();
        createPanel(layout);
    }

    public EPanel getPanel() {
        return panel;
    }

    /**
     * Returns the combo box position, which equals the item index because items are added in order
     * from 0 after the box is emptied; for example the third denotation sits at position 2 and
     * carries index 2.
     */
    public int getMaterialType() {
        return parameterSetTypeComboBox.getSelectedIndex();
    }

    private void createPanel(FormLayout layout) {
        panel = new EPanel();
        panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        panel.setLayout(layout);
        parameterSetTypeLabel = new ELabel();
        algorithmLabel = new ELabel();
        parameterSetTypeComboBox = new EComboBox();
        runtimeSetupButton = new EButton();
        // All components sit in row 1, and the algorithm label spans columns 6 to 9, so the
        // supplied layout needs at least one row and nine columns.
        panel.add(parameterSetTypeLabel, new CellConstraints(2, 1));
        panel.add(parameterSetTypeComboBox, new CellConstraints(4, 1));
        panel.add(algorithmLabel, new CellConstraints(6, 1, 4, 1));
        panel.add(runtimeSetupButton, new CellConstraints(8, 1));
    }

    /**
     * Empties the map and the combo box first so that a repeated reconnect does not append
     * duplicates, then pairs each denotation with its position: denotations A, B, C become items
     * 0, 1 and 2 in both.
     */
    private void createParameterSetTypeItems() {
        parameterSetTypsMap.clear();
        parameterSetTypeComboBox.removeAllItems();
        try {
            String[] parameterTypes = materialFacade.getMaterialDenotations();
            int index = 0;
            ParameterSetTypeItem parameterSetTypeItem;
            for (String name : parameterTypes) {
                parameterSetTypeItem = new ParameterSetTypeItem(index, name);
                parameterSetTypsMap.put(index, parameterSetTypeItem);
                parameterSetTypeComboBox.addItem(parameterSetTypeItem);
                index++;
            }
        } catch (MelvelorBusinessException e) {
            log.error("Error while creating the parameter types" + e);
        }
    }

    /**
     * Items are rebuilt before the listeners are attached, so the combo box is filled while
     * materialActionListener is not registered and filling it does not reach
     * controller.setMaterial through that listener.
     */
    public void reconnect() {
        createParameterSetTypeItems();
        addListener();
    }

    /**
     * Removes the same listener instances that addListener registered and leaves the loaded items
     * in place.
     */
    public void disconnect() {
        removeListener();
    }

    /**
     * Wires two directions: Swing events from the combo box and the button go to the controllers,
     * and the material, algorithm-type and runtime-setup listenables of the two models push their
     * changes back into the components.
     */
    private void addListener() {
        parameterSetTypeComboBox.addActionListener(materialActionListener);
        runtimeSetupButton.addActionListener(runtimeSetupActionListener);
        model.getMaterialListenable().addListener(parameterSetTypeListener);
        model.getSelectedAlgoritmTypesListenable().addListener(algorithmTypesListener);
        runtimeModel.getRuntimeSetupActiveListenable().addListener(runtimeSetupListener);
        runtimeModel.getRuntimeSetupEnableListenable().addListener(runtimeSetupEnabledListener);
    }

    private void removeListener() {
        parameterSetTypeComboBox.removeActionListener(materialActionListener);
        runtimeSetupButton.removeActionListener(runtimeSetupActionListener);
        model.getMaterialListenable().removeListener(parameterSetTypeListener);
        model.getSelectedAlgoritmTypesListenable().removeListener(algorithmTypesListener);
        runtimeModel.getRuntimeSetupActiveListenable().removeListener(runtimeSetupListener);
        runtimeModel.getRuntimeSetupEnableListenable().removeListener(runtimeSetupEnabledListener);
    }

    /**
     * Must run before the model listeners fire, because they build their texts from the strings
     * cached here. The button caption is reset to the enable text whatever the current
     * runtime-setup state is.
     */
    public void updateI18NResources(II18N i18n) {
        parameterSetTypeLabel
                .setText(i18n.getString("melvelor.register.service.extended.controllerparams.parameterset"));
        gravureString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.gravure");
        gravurePIVString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.gravure.piv");
        insetterStandardString = i18n
                .getString("melvelor.register.service.extended.controllerparams.algorithm.insetter.standard");
        insetterSpecialString = i18n
                .getString("melvelor.register.service.extended.controllerparams.algorithm.insetter.special");
        offsetString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.offset");
        realtimeSetupEnableString = i18n
                .getString("melvelor.register.service.extended.controllerparams.runtimesetup.enable");
        realtimeSetupDisableString = i18n
                .getString("melvelor.register.service.extended.controllerparams.runtimesetup.disable");
        runtimeSetupButton.setText(realtimeSetupEnableString);
        parameterSetTypeComboBox
                .setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.parameterset.tooltip"));
    }

    /**
     * Takes the selected item from the event's source combo box and passes its stored index, not
     * its text, to controller.setMaterial.
     */
    private final ActionListener materialActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.setMaterial(((ParameterSetTypeItem) ((EComboBox) e.getSource()).getSelectedItem()).getIndex());
        }
    };

    boolean runtime;
    /**
     * The button keeps no state of its own; it only asks RuntimeController to handle the
     * selection, and the resulting state comes back through runtimeSetupListener.
     */
    private final ActionListener runtimeSetupActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            runtimeController.runtimeSetupSelection();
        }
    };
    /**
     * While runtime setup is active, the button shows the disable caption and the combo box is
     * locked so the material cannot change; when setup ends, both return to the enable state.
     */
    private final Listenable.Listener<Boolean> runtimeSetupListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isRealtimeSetup) {
            if (isRealtimeSetup) {
                runtimeSetupButton.setText(realtimeSetupDisableString);
                parameterSetTypeComboBox.setEnabled(false);
            } else {
                runtimeSetupButton.setText(realtimeSetupEnableString);
                parameterSetTypeComboBox.setEnabled(true);
            }
        }
    };

    /**
     * Only changes whether the button can be pressed; its caption is left to runtimeSetupListener.
     */
    private final Listenable.Listener<Boolean> runtimeSetupEnabledListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isRuntimeSetupEnable) {
            runtimeSetupButton.setEnabled(isRuntimeSetupEnable);
        }
    };

    /**
     * Builds a comma-separated list of translated names; for [GRAVURE, OFFSET] the label reads
     * gravureString, then ",  ", then offsetString. An empty list leaves the label with no text.
     */
    private final Listenable.Listener<List<Algorithm.AlgorithmType>> algorithmTypesListener = new Listenable.Listener<List<Algorithm.AlgorithmType>>() {

        @Override
        public void changed(java.util.List<Algorithm.AlgorithmType> algorithmTypes) {
            String text = "";
            for (Algorithm.AlgorithmType algorithmType : algorithmTypes) {
                // The separator is left out for any entry equal to the first element, so it comes
                // only before later entries that differ from it.
                if (!algorithmTypes.get(0).equals(algorithmType)) {
                    text += ",  ";
                }
                switch (algorithmType) {
                    case GRAVURE:
                        text += gravureString;
                        break;
                    case GRAVURE_PIV:
                        text += gravurePIVString;
                        break;
                    case INSETTER_STANDARD:
                        text += insetterStandardString;
                        break;
                    case INSETTER_SPECIAL:
                        text += insetterSpecialString;
                        break;
                    case OFFSET:
                        text += offsetString;
                        break;
                    // A type that has no translated name is logged and rejected with an
                    // IllegalArgumentException, and the label keeps its previous text.
                    default:
                        log.error("Value " + algorithmType + " not allowed for Algorithm type");
                        throw new IllegalArgumentException("Value " + algorithmType + " not allowed for Algorithm type");
                }
            }
            algorithmLabel.setText(text);
        }
    };

    /**
     * Selects the item stored under the model's index; an index that createParameterSetTypeItems
     * did not load makes the map lookup return null.
     */
    private final Listenable.Listener<Integer> parameterSetTypeListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer materialIndex) {
            parameterSetTypeComboBox.setSelectedItem(parameterSetTypsMap.get(materialIndex));
        }
    };

}
