/*
 * Presents a one-row panel with a material combo box, a label listing the model's selected
 * algorithm types, and a runtime-setup button. On reconnect the panel fills the combo box and an
 * index-to-item map from the materials facade, then attaches its listeners; disconnect detaches
 * exactly those listeners. Selections flow out to ControllerParameterController and
 * RuntimeController. Model changes flow back to set the selected item, the algorithm text, the
 * button caption and the enabled states, built from strings that updateI18NResources caches.
 */
package de.melvelor.register.presentation.form.service.controller.parameter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.IMaterialsFacade;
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
     * Captions for the runtime-setup button; null until updateI18NResources, then swapped by
     * runtimeSetupListener according to the active state.
     */
    private String realtimeSetupEnableString;
    private String realtimeSetupDisableString;

    /**
     * Translated algorithm names read by algorithmTypesListener; they must be loaded by
     * updateI18NResources before the first algorithm change arrives.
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
     * Keys are positions in the combo box, so parameterSetTypeListener can map a model index
     * straight to the item to select.
     */
    private Map<Integer, ParameterSetTypeItem> parameterSetTypsMap;

    private final static Logger log = Logger.getLogger(ParameterSetTypePanel.class);

    /**
     * Only builds the components; the combo box stays empty and nothing is wired until reconnect.
     */
    ParameterSetTypePanel(FormLayout layout, ControllerParameterController controller, ControllerParameterModel model, RuntimeModel runtimeModel, RuntimeController runtimeController, IMaterialsFacade materialFacade) {
        this.controller = controller;
        this.model = model;
        this.runtimeModel = runtimeModel;
        this.runtimeController = runtimeController;
        this.materialFacade = materialFacade;
        this.parameterSetTypsMap = new HashMap<Integer, ParameterSetTypeItem>();
        createPanel(layout);
    }

    public EPanel getPanel() {
        return panel;
    }

    /**
     * Combo box position and item index agree because items are added from position 0 with index 0
     * and both increase together.
     */
    public int getMaterialType() {
        return parameterSetTypeComboBox.getSelectedIndex();
    }

    private void createPanel(FormLayout layout) {
        this.panel = new EPanel();
        panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        panel.setLayout(layout);

        parameterSetTypeLabel = new ELabel();
        algorithmLabel = new ELabel();
        parameterSetTypeComboBox = new EComboBox();
        runtimeSetupButton = new EButton();

        // Row 1 holds every component; the algorithm label spans columns 6 to 9, so the layout
        // must provide at least nine columns.
        panel.add(parameterSetTypeLabel, new CellConstraints(2, 1));
        panel.add(parameterSetTypeComboBox, new CellConstraints(4, 1));
        panel.add(algorithmLabel, new CellConstraints(6, 1, 4, 1));
        panel.add(runtimeSetupButton, new CellConstraints(8, 1));
    }

    /**
     * Clears map and combo box before refilling so that a repeated reconnect starts from scratch;
     * denotations X and Y become items 0 and 1.
     */
    private void createParameterSetTypeItems() {
        parameterSetTypsMap.clear();
        parameterSetTypeComboBox.removeAllItems();
        
        int index = 0;
        // Nothing is caught here: an exception from the facade propagates out of reconnect before
        // addListener runs, leaving no listener attached.
        List<String> parameterTypes = materialFacade.getMaterialDenotations();
        for (String name : parameterTypes) {
            ParameterSetTypeItem parameterSetTypeItem = new ParameterSetTypeItem(index, name);
            parameterSetTypsMap.put(index, parameterSetTypeItem);
            parameterSetTypeComboBox.addItem(parameterSetTypeItem);
            index++;
        }
    }

    /**
     * Filling the combo box comes before addListener, so the items are added while
     * materialActionListener is not registered and adding them cannot send a material to the
     * controller through it.
     */
    public void reconnect() {
        createParameterSetTypeItems();
        addListener();
    }

    /**
     * Undoes addListener with the same listener instances; the loaded items remain.
     */
    public void disconnect() {
        removeListener();
    }

    /**
     * Outgoing events go from the combo box and the button to the controllers; incoming changes
     * come from the material, algorithm-type and runtime-setup listenables of the two models.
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
     * Caches every translated string the listeners need and resets the button caption to the
     * enable text regardless of the current runtime-setup state.
     */
    public void updateI18NResources(II18N i18n) {
        parameterSetTypeLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.parameterset"));
        gravureString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.gravure");
        gravurePIVString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.gravure.piv");
        insetterStandardString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.insetter.standard");
        insetterSpecialString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.insetter.special");
        offsetString = i18n.getString("melvelor.register.service.extended.controllerparams.algorithm.offset");
        realtimeSetupEnableString = i18n.getString("melvelor.register.service.extended.controllerparams.runtimesetup.enable");
        realtimeSetupDisableString = i18n.getString("melvelor.register.service.extended.controllerparams.runtimesetup.disable");

        runtimeSetupButton.setText(realtimeSetupEnableString);
        parameterSetTypeComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.parameterset.tooltip"));
    }

    /**
     * Uses the index stored in the selected item, not its position or text, as the material passed
     * to the controller.
     */
    private final ActionListener materialActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.setMaterial(((ParameterSetTypeItem) ((EComboBox) e.getSource()).getSelectedItem()).getIndex());
        }
    };

    boolean runtime;

    /**
     * Only signals the click to RuntimeController; the button's caption changes when
     * runtimeSetupListener reports the new state.
     */
    private final ActionListener runtimeSetupActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            runtimeController.runtimeSetupSelection();
        }
    };

    /**
     * An active runtime setup locks the combo box and offers the disable caption; an inactive one
     * unlocks it and offers the enable caption.
     */
    private final Listenable.Listener<Boolean> runtimeSetupListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isRealtimeSetup) {
            if (isRealtimeSetup) {
                runtimeSetupButton.setText(realtimeSetupDisableString);
                parameterSetTypeComboBox.setEnabled(false);
            }
            else {
                runtimeSetupButton.setText(realtimeSetupEnableString);
                parameterSetTypeComboBox.setEnabled(true);
            }
        }
    };

    /**
     * Controls only whether the button can be pressed, separately from which caption it shows.
     */
    private final Listenable.Listener<Boolean> runtimeSetupEnabledListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(Boolean isRuntimeSetupEnable) {
            runtimeSetupButton.setEnabled(isRuntimeSetupEnable);
        }
    };

    /**
     * Joins the translated names with ",  ", so [GRAVURE_PIV, INSETTER_STANDARD] yields
     * gravurePIVString, ",  ", insetterStandardString; an empty list leaves the label with no
     * text.
     */
    private final Listenable.Listener<List<Algorithm.AlgorithmType>> algorithmTypesListener = new Listenable.Listener<List<Algorithm.AlgorithmType>>() {

        @Override
        public void changed(List<Algorithm.AlgorithmType> algorithmTypes) {
            String text = "";
            for (Algorithm.AlgorithmType algorithmType : algorithmTypes) {
                // No separator is added for an entry equal to the list's first element.
                if (!algorithmTypes.get(0).equals(algorithmType)) {
                    text = text + ",  ";
                }
                switch (algorithmType) {

                    case GRAVURE:
                        text = text + gravureString;
                        break;

                    case GRAVURE_PIV:
                        text = text + gravurePIVString;
                        break;

                    case INSETTER_STANDARD:
                        text = text + insetterStandardString;
                        break;

                    case INSETTER_SPECIAL:
                        text = text + insetterSpecialString;
                        break;

                    case OFFSET:
                        text = text + offsetString;
                        break;

                    // Any other type is logged and rejected with an IllegalArgumentException
                    // before the label is updated.
                    default:
                        log.error("Value " + algorithmType + " not allowed for Algorithm type");
                        throw new IllegalArgumentException("Value " + algorithmType + " not allowed for Algorithm type");
                }
            }
            algorithmLabel.setText(text);
        }
    };

    /**
     * Looks up the item for the model's index; an index outside the loaded range gives null from
     * the map.
     */
    private final Listenable.Listener<Integer> parameterSetTypeListener = new Listenable.Listener<Integer>() {

        @Override
        public void changed(Integer materialIndex) {
            parameterSetTypeComboBox.setSelectedItem(parameterSetTypsMap.get(materialIndex));
        }
    };
}
