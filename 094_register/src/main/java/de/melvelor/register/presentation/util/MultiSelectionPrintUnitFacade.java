/*
 * Reads and writes one print-unit setting across every print unit selected in a button panel, with
 * the setting chosen by an integer method id. The panel's ListSelectionModel supplies the selected
 * indexes, and getActivePrintUnitFacade turns each index into a print unit facade from the edit
 * job context. Two switches then read or write the matching property on that facade.
 * getValueObject and setValueObject must agree on what each id means. They share the same id space
 * with getOptions, which supplies choice lists for a few ids.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.business.PrintUnitOptions;
import de.melvelor.register.job.business.PrintUnitOptionsImpl;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.register.ControlTuningFactors;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeButtonPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Holds no copies of values; every read and write goes straight to the print unit facades resolved
 * on each call. The result therefore reflects the job context as it is at that moment.
 */
public class MultiSelectionPrintUnitFacade implements IMultiSelectionPrintUnitFacade {
    static final Logger log = Logger.getLogger(MultiSelectionPrintUnitFacade.class);

    /**
     * Taken from the button panel once, so selection indexes here are the panel's button indexes
     * and not print unit positions.
     */
    private ListSelectionModel selectionModel;
    /**
     * Source of all print units. Index lookups walk its ALL list in its own order.
     */
    private IPrintUnitContainerFacade printUnitContainerFacade;
    private PrintUnitOptions printUnitOptions;
    private IMachineOptionsFacade machineOptionsFacade;
    /**
     * When true, inactive units are left out of the index count, so index n means the n-th active
     * unit and not the n-th unit overall.
     */
    private final boolean ignoreInactivePrintUnits;
    private EPrintUnitFacadeButtonPanel printUnitButtonPanel;

    public MultiSelectionPrintUnitFacade(EPrintUnitFacadeButtonPanel printUnitButtonPanel,
            boolean ignoreInactivePrintUnits) {
        this.printUnitButtonPanel = printUnitButtonPanel;
        selectionModel = printUnitButtonPanel.getSelectionModel();
        this.ignoreInactivePrintUnits = ignoreInactivePrintUnits;

        // speichere die notwendigen Facaden
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();

        // Both facades are read from the interface manager only here. They must be registered
        // before this object is built, and later changes to the registrations are not seen.
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr
                .queryInterface(IBusinessFacadeDelegate.NAME);
        machineOptionsFacade = bd.getMachineOptionsFacade();

        IEditJobContext editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
        printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();

        // Shared options singleton that provides the choice lists for ids 0, 1, 3 and 34.
        printUnitOptions = PrintUnitOptionsImpl.getInstance();
    }

    /**
     * Checks the selected print units, if the requested value is the same. If
     * all are the same it returns false, else true.
     */
    public boolean isTristate(int methodId) {
        // Compares each selected unit's value with the first non-null value, using equals. For
        // values "A", "A", "B" the third unit differs, so the method returns true at once. If a
        // facade cannot be resolved, it returns false.
        boolean isTristate = false;
        Object value = null;
        // With an empty selection both bounds are -1, so the loop runs once with i = -1 and the
        // check below skips it.
        for (int i = selectionModel.getMinSelectionIndex(); i <= selectionModel.getMaxSelectionIndex(); i++) {
            if (selectionModel.isSelectedIndex(i) && i >= 0) {
                IPrintUnitFacade puFacade = getActivePrintUnitFacade(i);
                if (puFacade == null) {
                    log.error("print unit facade not available");
                    return isTristate;
                }
                // A null value is never stored as the reference. If the first units return null,
                // the next unit's value becomes the reference instead, so null values are not
                // compared.
                if (value != null) {
                    Object valueObject = getValueObject(puFacade, methodId);
                    if (!value.equals(valueObject)) {
                        isTristate = true;
                        return isTristate;
                    }
                } else {
                    value = getValueObject(puFacade, methodId);
                }
            }
        }
        return isTristate;
    }

    /**
     * Collects the distinct options of all print units for the given method.
     */
    public Object[] getAllValueOptions(int methodId) {
        // A Vector is used so that contains() can drop duplicates by equals while keeping the
        // order in which options first appear.
        Vector<Object> allOptions = new Vector<Object>();
        Vector options;
        Object elem;

        // Runs once for every possible unit slot from the machine options, not only for the
        // selected units.
        for (int i = 0; i < machineOptionsFacade.getMaxPrintUnitCount(); i++) {
            options = getOptions(methodId, i);
            for (int j = 0; j < options.size(); j++) {
                elem = options.elementAt(j);
                if (!allOptions.contains(elem)) {
                    allOptions.addElement(elem);
                }
            }

        }
        return allOptions.toArray();
    }

    /**
     * Returns the option list for the given method, or null if the method has
     * no option list.
     */
    public Vector getOptions(int methodId, int puIndex) {
        // Returns null for every id except 0, 1, 3, 4 and 34. Colour names for id 4 come from the
        // machine options, not from the print unit options.
        Vector options = null;
        try {
            switch (methodId) {
                case 0:
                    options = printUnitOptions.getBahnfuehrungen();
                    break;
                case 1:
                    options = printUnitOptions.getTrocknerOptions();
                    break;
                case 3:
                    options = printUnitOptions.getLaufrichtungen();
                    break;
                case 4:
                    options = machineOptionsFacade.getColorNames();
                    break;
                case 34:
                    options = printUnitOptions.getMountedRotationOptions();
                    break;
                default:
                    break;
            }
        } catch (MelvelorBusinessException e) {
            log.error("Caught exception", e);
        }

        return options;
    }

    public Object getSelectedValueObject(int methodId) {
        Object obj = null;

        // Only the lowest selected index is read, so with several units selected this shows the
        // first unit's value. Callers can use isTristate to find out whether the units differ.
        int index = selectionModel.getMinSelectionIndex();
        if (index != -1) {
            IPrintUnitFacade puFacade = getActivePrintUnitFacade(index);
            if (puFacade != null) {
                obj = getValueObject(puFacade, methodId);
            }
        }

        return obj;
    }

    /**
     * Walks every button in the panel, not just the selected ones, and resolves each button index
     * through the same mapping used for selections.
     */
    public void updateImpulseProperty() {
        for (int i = 0; i < printUnitButtonPanel.getActualButtonCount(); i++) {
            EPrintButton button = (EPrintButton) printUnitButtonPanel.getButtonAtIndex(i);
            if (button != null) {
                // Buttons are matched to facades through the same id and active-unit mapping
                // used elsewhere.
                IPrintUnitFacade puf = getActivePrintUnitFacade(i);
                if (puf == null) {
                    log.error("print unit facade not available");
                    continue;
                }
                // May read null when no measuring method is set.
                MeasuringMethod mp = (MeasuringMethod) puf.getMeasuringMethodProperty().getMeasuringMethodListenable()
                        .readAdmitNullValue();
                // Calling equals on the constant makes a null method give false rather than throw.
                button.setImpulse(MeasuringMethod.WEB_CYLINDER.equals(mp));
            }
        }

    }

    /**
     * This method invokes the right setLength or setSide method depending on
     * the methodId.
     */
    public void setSelectedValueObject(int methodId, Object obj) {

        // loope durch alle ausgewählten Druckwerke
        ListSelectionModel model = selectionModel;

        // Applies the same value to every selected unit one after another. A unit that cannot be
        // resolved is skipped without a log entry.
        for (int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++) {
            if (model.isSelectedIndex(i) && i >= 0) {
                // get the matching print unit facade
                IPrintUnitFacade puFacade = getActivePrintUnitFacade(i);

                // set the values
                if (puFacade != null) {
                    // A failure on one unit is logged and the loop goes on, so the units processed
                    // before and after it still get the value.
                    try {
                        setValueObject(puFacade, methodId, obj);
                    } catch (BusinessException exception) {
                        Logger.getLogger("").error("", exception);
                    }

                }
            }
        }
    }

    /**
     * The caller must pass obj as the type the chosen id casts to: String, Boolean, Double,
     * Integer or MeasuringMethod. Any other type throws ClassCastException, and that is not caught
     * here or in setSelectedValueObject.
     */
    private void setValueObject(IPrintUnitFacade puFacade, int methodId, Object obj) throws BusinessException {
        // holt die beiden ControlConfigurations
        RegisterControlConfiguration registerControlConfigurationLength = puFacade.getConfigurationLength()
                .getRegisterControlConfiguration();
        RegisterControlConfiguration registerControlConfigurationSide = puFacade.getConfigurationSide()
                .getRegisterControlConfiguration();

        // Ids that getValueObject can read but that have no case here fall to the default and are
        // only logged. These are 21, 22, 24 to 28, 31, 32 and 35 to 38.
        switch (methodId) {
            case 0:
                puFacade.setDruckwerk((String) obj);
                break;
            case 1:
                puFacade.setTrockner((String) obj);
                break;
            case 2:
                Boolean b = (Boolean) obj;
                puFacade.setKuehlwalze(b);
                break;
            case 3:
                puFacade.setLaufrichtung((String) obj);
                break;
            case 4:
                String colorName;
                RgbColor rgb;
                colorName = (String) obj;
                // The RGB lookup runs before anything is written. If it fails, neither the name
                // nor the colour value changes, so the two always stay consistent.
                try {
                    rgb = machineOptionsFacade.getRGBColor(colorName);
                    puFacade.setDruckfarbeName(colorName);
                    puFacade.setDruckfarbeValue(rgb.getRgbValue());
                } catch (MelvelorBusinessException e) {
                    log.error("Caught exception", e);
                }
                break;
            case 8:
                registerControlConfigurationLength.setActive((Boolean) obj);
                break;
            case 9:
                registerControlConfigurationSide.setActive((Boolean) obj);
                break;
            case 10:
                registerControlConfigurationLength.getSetValues().setFixMm((Double) obj);
                break;
            case 11:
                registerControlConfigurationSide.getSetValues().setFixMm((Double) obj);
                break;
            case 12:
                registerControlConfigurationLength.getSetValues().setSequentialMm((Double) obj);
                break;
            case 13:
                registerControlConfigurationSide.getSetValues().setSequentialMm((Double) obj);
                break;
            case 14:
                registerControlConfigurationLength.getTolerances().setWarningMm((Double) obj);
                break;
            case 15:
                registerControlConfigurationSide.getTolerances().setWarningMm((Double) obj);
                break;
            case 16:
                registerControlConfigurationLength.getTolerances().setAlarmMm((Double) obj);
                break;
            case 17:
                registerControlConfigurationSide.getTolerances().setAlarmMm((Double) obj);
                break;
            case 18:
                puFacade.setAutomatischeTornachfuehrung((Boolean) obj);
                break;
            case 19:
                puFacade.setNutzenProZylinderumfang((Integer) obj);
                break;
            case 20:
                puFacade.setDruckfarbeValue((Integer) obj);
                break;
            case 23:
                puFacade.setMesserProZylinderumfang((Integer) obj);
                break;
            case 29:
                puFacade.getMeasuringMethodProperty().setMeasuringMethod((MeasuringMethod) obj);
                break;
            case 30:
                // One flag drives both channels, which matches the read side for id 30. There a
                // unit counts as true only when both channels are true.
                puFacade.getConfigurationLength().getRegisterControlConfiguration().setAutomaticMeasurandSelection((Boolean) obj);
                puFacade.getConfigurationSide().getRegisterControlConfiguration().setAutomaticMeasurandSelection((Boolean) obj);
                break;
            case 33:
                puFacade.setCylinderDistanceFromZeroLineMicrometer((Integer) obj);
                break;
            case 34:
                puFacade.setMountedRotation((String) obj);
                break;
            // Ids 41 to 44 reset the tuning factor to the default only when the parameter set
            // actually changes. If the old value is 2, writing 2 does nothing, while writing 3
            // stores 3 and resets the tuning factor.
            case 41:
                RegisterControlConfiguration lengthConfiguration = puFacade.getConfigurationLength().getRegisterControlConfiguration();
                Integer newValue = ((Integer) obj).intValue();
                Integer oldValue = lengthConfiguration.getControlParameterSetForward();
                if (!oldValue.equals(newValue)) {
                    lengthConfiguration.setControlParameterSetForward(newValue);
                    lengthConfiguration.setControlTuningFactor(ControlTuningFactors.getDefaultControlTuningFactor());
                }
                break;
            case 42:
                lengthConfiguration = puFacade.getConfigurationLength().getRegisterControlConfiguration();
                newValue = ((Integer) obj).intValue();
                oldValue = lengthConfiguration.getControlParameterSetBackward();
                if (!oldValue.equals(newValue)) {
                    lengthConfiguration.setControlParameterSetBackward(newValue);
                    lengthConfiguration.setControlTuningFactor(ControlTuningFactors.getDefaultControlTuningFactor());
                }
                break;
            case 43:
                RegisterControlConfiguration sideConfiguration = puFacade.getConfigurationSide().getRegisterControlConfiguration();
                newValue = ((Integer) obj).intValue();
                oldValue = sideConfiguration.getControlParameterSetForward();
                if (!oldValue.equals(newValue)) {
                    sideConfiguration.setControlParameterSetForward(newValue);
                    sideConfiguration.setControlTuningFactor(ControlTuningFactors.getDefaultControlTuningFactor());
                }
                break;
            case 44:
                sideConfiguration = puFacade.getConfigurationSide().getRegisterControlConfiguration();
                newValue = ((Integer) obj).intValue();
                oldValue = sideConfiguration.getControlParameterSetBackward();
                if (!oldValue.equals(newValue)) {
                    sideConfiguration.setControlParameterSetBackward(newValue);
                    sideConfiguration.setControlTuningFactor(ControlTuningFactors.getDefaultControlTuningFactor());
                }
                break;
            // Ids 5 to 7 and any id outside the handled set only produce this log entry and change
            // nothing.
            default:
                log.error("Unknown methodId " + methodId);
                break;
        }
    }

    /**
     * Both channel configurations are fetched before the switch, whether or not the chosen id uses
     * them. Boolean, Integer and Double results are boxed, so isTristate can compare them with
     * equals.
     */
    private Object getValueObject(IPrintUnitFacade puFacade, int methodId) {
        // hole die entsprechenden registerControlConfiguration
        RegisterControlConfiguration registerControlConfigurationLength = puFacade.getConfigurationLength()
                .getRegisterControlConfiguration();
        RegisterControlConfiguration registerControlConfigurationSide = puFacade.getConfigurationSide()
                .getRegisterControlConfiguration();

        Object obj = null;
        switch (methodId) {
            case 0:
                obj = puFacade.getDruckwerk();
                break;
            case 1:
                obj = puFacade.getTrockner();
                break;
            case 2:
                obj = Boolean.valueOf(puFacade.isKuehlwalze());
                break;
            case 3:
                obj = puFacade.getLaufrichtung();
                break;
            case 4:
                obj = puFacade.getDruckfarbeName();
                break;
            case 8:
                obj = Boolean.valueOf(registerControlConfigurationLength.isActive());
                break;
            case 9:
                obj = Boolean.valueOf(registerControlConfigurationSide.isActive());
                break;
            case 10:
                obj = new Double(registerControlConfigurationLength.getSetValues().getFixMm());
                break;
            case 11:
                obj = new Double(registerControlConfigurationSide.getSetValues().getFixMm());
                break;
            case 12:
                obj = new Double(registerControlConfigurationLength.getSetValues().getSequentialMm());
                break;
            case 13:
                obj = new Double(registerControlConfigurationSide.getSetValues().getSequentialMm());
                break;
            case 14:
                obj = new Double(registerControlConfigurationLength.getTolerances().getWarningMm());
                break;
            case 15:
                obj = new Double(registerControlConfigurationSide.getTolerances().getWarningMm());
                break;
            case 16:
                obj = new Double(registerControlConfigurationLength.getTolerances().getAlarmMm());
                break;
            case 17:
                obj = new Double(registerControlConfigurationSide.getTolerances().getAlarmMm());
                break;
            case 18:
                obj = Boolean.valueOf(puFacade.getAutomatischeTornachfuehrung());
                break;
            case 19:
                obj = Integer.valueOf(puFacade.getImpressionsPerCylinder());
                break;
            case 20:
                obj = Integer.valueOf(puFacade.getDruckfarbeValue());
                break;
            case 21:
                obj = Boolean.valueOf(registerControlConfigurationLength.isActivateable());
                break;
            case 22:
                obj = Boolean.valueOf(registerControlConfigurationSide.isActivateable());
                break;
            case 23:
                obj = Integer.valueOf(puFacade.getKnivesPerCylinder());
                break;
            case 24:
                obj = Boolean.valueOf(puFacade.isFixColour());
                break;
            case 25:
                obj = Boolean.valueOf(puFacade.isImpressionsRatioEnabled());
                break;
            case 26:
                obj = Boolean.valueOf(puFacade.isKnivesPerCylinderEnabled());
                break;
            case 27:
                obj = registerControlConfigurationLength.getTolerances().getRangeMm();
                break;
            case 28:
                obj = registerControlConfigurationSide.getTolerances().getRangeMm();
                break;
            case 29:
                obj = puFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().readAdmitNullValue();
                break;
            // True only when both the length and the side channel have automatic measurand
            // selection turned on. This is the reverse of case 30 in setValueObject, which writes
            // the same flag to both channels.
            case 30:
                obj = puFacade.getConfigurationLength().getRegisterControlConfiguration().isAutomaticMeasurandSelection() &&
                        puFacade.getConfigurationSide().getRegisterControlConfiguration().isAutomaticMeasurandSelection();
                break;
            case 31:
                obj = Boolean.valueOf(puFacade.isRotatingDirectionEnabled());
                break;
            case 32:
                obj = Boolean.valueOf(puFacade.isAutomatischeTornachfuerungAllowed());
                break;
            case 33:
                obj = puFacade.getCylinderDistanceFromZeroLineMicrometer();
                break;
            case 34:
                obj = puFacade.getMountedRotation();
                break;
            case 35:
                obj = Integer.valueOf(puFacade.getImpressionsPerCylinderMin());
                break;
            case 36:
                obj = Integer.valueOf(puFacade.getImpressionsPerCylinderMax());
                break;
            case 37:
                obj = Integer.valueOf(puFacade.getKnivesPerCylinderMin());
                break;
            case 38:
                obj = Integer.valueOf(puFacade.getKnivesPerCylinderMax());
                break;
            case 41:
                obj = puFacade.getConfigurationLength().getRegisterControlConfiguration().getControlParameterSetForward();
                break;
            case 42:
                obj = puFacade.getConfigurationLength().getRegisterControlConfiguration().getControlParameterSetBackward();
                break;
            case 43:
                obj = puFacade.getConfigurationSide().getRegisterControlConfiguration().getControlParameterSetForward();
                break;
            case 44:
                obj = puFacade.getConfigurationSide().getRegisterControlConfiguration().getControlParameterSetBackward();
                break;

            // Unknown ids return null after a warning. To isTristate they then look like unset
            // values.
            default:
                log.warn("Unknown methodId " + methodId);
                break;
        }
        return obj;
    }

    /**
     * Liefert die PrintUnitFacade zum angegebenen Index. Hat das ViewModel eine
     * Id, wird diese als Nummer verwendet. Inaktive Druckwerke werden bei
     * ignoreInactivePrintUnits übersprungen. Wird keine passende gefunden, wird
     * 'null' geliefert.
     */
    private IPrintUnitFacade getActivePrintUnitFacade(int number) {
        // Counts only the units that pass the active filter, so the result is the activeNumber-th
        // unit among them, counting from zero.
        IPrintUnitFacade activePrintUnit = null;
        // Zähler, der immer dann erhöht wird, wenn ein Druckwerk gezählt wird
        int counter = 0;
        int activeNumber = number;

        // A non-empty view model id is treated as a 1-based unit number and replaces the panel
        // index. An id of "3" gives activeNumber 2, and a non-numeric id makes parseInt throw
        // NumberFormatException.
        PUViewModel puViewModel = printUnitButtonPanel.getViewModel(activeNumber);
        String puId = puViewModel.getId();
        if (puId != null && puId.length() > 0) {
            int puID = Integer.parseInt(puId);
            activeNumber = puID - 1;
        }
        // Treffe Unterscheidung um an PrintUnitFacade zu kommen
        for (IPrintUnitFacade tempPu : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            // Filtern der PrintUnitFacade nach Wunschanforderung
            if (tempPu.isActive() || !ignoreInactivePrintUnits) {
                // Suppose inactive units are ignored and the units are A (active), B (inactive)
                // and C (active). For activeNumber 1, A is counter 0, B is skipped, and C matches
                // as counter 1. For activeNumber 2 nothing matches, so the result is null.
                if (counter == activeNumber) {
                    activePrintUnit = tempPu;
                    break;
                }

                counter++;
            }
        }
        return activePrintUnit;
    }

    /**
     * Checks every unit in the container, whether selected or not and whether active or not.
     */
    public boolean hasAnyComponentRotatingDirection() {
        for (IPrintUnitFacade tempPu : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            if (tempPu.isRotatingDirectionEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if at least one selected print unit has the rotating
     *         direction enabled
     */
    public boolean isRotationEnabledOnLessThanOnePrintUnits() {
        // Despite its name, returns true as soon as any selected unit has the rotating direction
        // enabled. With no selection it returns false.
        boolean rotationEnabled = false;
        for (IPrintUnitFacade printUnit : getSelectedPrintUnits()) {
            if (printUnit.isRotatingDirectionEnabled()) {
                rotationEnabled = true;
                break;
            }
        }
        return rotationEnabled;
    }

    public boolean isRotationEnabledOnAllPrintUnits() {
        // Starts at true, so an empty selection reports true, and it stops at the first unit
        // without a rotating direction.
        boolean rotationEnabled = true;
        for (IPrintUnitFacade printUnit : getSelectedPrintUnits()) {
            if (!printUnit.isRotatingDirectionEnabled()) {
                rotationEnabled = false;
                break;
            }
        }

        return rotationEnabled;
    }

    /**
     * Same all-units test for the length channel's active flag, so an empty selection also yields
     * true here.
     */
    public boolean isLengthChannelActiveOnAllPrintUnits() {
        boolean active = true;
        for (IPrintUnitFacade printUnit : getSelectedPrintUnits()) {
            if (!printUnit.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
                active = false;
                break;
            }
        }
        return active;
    }

    /**
     * Same as the length check, but for the side channel.
     */
    public boolean isSideChannelActiveOnAllPrintUnits() {
        boolean active = true;
        for (IPrintUnitFacade printUnit : getSelectedPrintUnits()) {
            if (!printUnit.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
                active = false;
                break;
            }
        }
        return active;
    }

    /**
     * Scans indexes 0 up to the installed unit count and keeps them in index order. A selected
     * index beyond that count is never included, even if the panel shows it.
     */
    public IPrintUnitFacade[] getSelectedPrintUnits() {
        List<IPrintUnitFacade> puList = new ArrayList<IPrintUnitFacade>(machineOptionsFacade
                .getInstalledPrintUnitCount());
        for (int i = 0; i < machineOptionsFacade.getInstalledPrintUnitCount(); i++) {
            IPrintUnitFacade pu = null;
            pu = getActivePrintUnitFacade(i);
            // Each index is resolved first, so the view model is read even for unselected indexes.
            // Units that cannot be resolved are dropped.
            if (pu != null && selectionModel.isSelectedIndex(i)) {
                puList.add(pu);
            }
        }
        IPrintUnitFacade[] retArray = new IPrintUnitFacade[puList.size()];
        // Copies the untyped list array into a typed IPrintUnitFacade array of exactly the list's
        // size.
        System.arraycopy(puList.toArray(), 0, retArray, 0, puList.size());

        return retArray;
    }
}
