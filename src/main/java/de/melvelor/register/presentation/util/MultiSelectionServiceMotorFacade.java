/*
 * Reads and writes one motor property across all print units selected in a Swing list. Each
 * property is addressed by an integer id, and each unit by its selection index, which is used
 * directly as the print unit number, so list rows must line up with the facade's unit numbering. A
 * facade looked up in the constructor supplies a length and a side motor configuration per unit.
 * getValueObject maps an id to a value from one of them, computing some speeds and frequencies
 * from factors, and setValueObject maps the id to the matching setter. isTristate compares a value
 * over the selection so a view can show a mixed state, setSelectedValueObject writes one value to
 * every selected unit, and storeMotorParameters hands every unit's configurations back to the
 * facade and then asks it to store them all.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/*
 * Kapselt die Eigenschaften der Master Motor Konfiguration um sie auf einen
 * Blick im Druckkanal anzeigen und setzen zu koennen
 */
public class MultiSelectionServiceMotorFacade {

    /**
     * Shared by both dispatch switches, whose default branch logs a warning here for an id they do
     * not handle.
     */
    static final Logger log = Logger.getLogger(MultiSelectionServiceMotorFacade.class);
    /**
     * Property ids, one per value and motor axis: names ending in LAENGS or LENGTH address the
     * length configuration, and SEITE or SIDE the side one. Both switches dispatch on these
     * numbers, so every id must stay unique, and an id missing from a switch only logs a warning
     * there. setValueObject casts the value by id: Boolean for the flags, Integer for motor type
     * and reaction time, DoubleUnitValueObject for most measured values and IDoubleUnitValueObject
     * for helical gear influence. Callers must pass that type.
     */
    public static final int METHOD_IS_AUTOBOOST_ENABLED_LENGTH = 1000;
    public static final int METHOD_IS_AUTOBOOST_ENABLED_SIDE = 1001;
    public static final int METHOD_MOTOR_TYPE_LAENGS = 1002;
    public static final int METHOD_MOTOR_TYPE_SEITE = 1003;
    public static final int METHOD_START_STOP_LAENGS = 1004;
    public static final int METHOD_START_STOP_SEITE = 1005;
    public static final int METHOD_ACCELERATION_LAENGS = 1006;
    public static final int METHOD_ACCELERATION_SEITE = 1007;
    public static final int METHOD_TIMEOUT_LAENGS = 1008;
    public static final int METHOD_TIMEOUT_SEITE = 1009;
    public static final int METHOD_ADJUSTMENT_LAENGS = 1010;
    public static final int METHOD_ADJUSTMENT_SEITE = 1011;
    public static final int METHOD_REVOLUTION_LAENGS = 1012;
    public static final int METHOD_BASE_SPEED_LAENGS = 1013;
    public static final int METHOD_BASE_SPEED_SEITE = 1014;
    public static final int METHOD_CONTROL_FACTOR_SLOW_LAENGS = 1015;
    public static final int METHOD_CONTROL_FACTOR_FAST_LAENGS = 1016;
    public static final int METHOD_CONTROL_FACTOR_SLOW_SEITE = 1017;
    public static final int METHOD_CONTROL_FACTOR_FAST_SEITE = 1018;
    public static final int METHOD_CONTROL_SPEED_SLOW_LAENGS = 1019;
    public static final int METHOD_CONTROL_SPEED_FAST_LAENGS = 1020;
    public static final int METHOD_CONTROL_FREQUENCY_SLOW_LAENGS = 1021;
    public static final int METHOD_CONTROL_FREQUENCY_FAST_LAENGS = 1022;
    public static final int METHOD_CONTROL_SPEED_SLOW_SEITE = 1023;
    public static final int METHOD_CONTROL_SPEED_FAST_SEITE = 1024;
    public static final int METHOD_CONTROL_FREQUENCY_SLOW_SEITE = 1025;
    public static final int METHOD_CONTROL_FREQUENCY_FAST_SEITE = 1026;

    public static final int METHOD_PRESET_FACTOR_SLOW_LAENGS = 1027;
    public static final int METHOD_PRESET_FACTOR_FAST_LAENGS = 1028;
    public static final int METHOD_PRESET_FACTOR_SLOW_SEITE = 1029;
    public static final int METHOD_PRESET_FACTOR_FAST_SEITE = 1030;

    public static final int METHOD_PRESET_SPEED_SLOW_LAENGS = 1031;
    public static final int METHOD_PRESET_SPEED_SLOW_SEITE = 1032;
    public static final int METHOD_PRESET_SPEED_FAST_LAENGS = 1033;
    public static final int METHOD_PRESET_SPEED_FAST_SEITE = 1034;

    public static final int METHOD_PRESET_FREQUENCY_SLOW_LAENGS = 1035;
    public static final int METHOD_PRESET_FREQUENCY_FAST_LAENGS = 1036;
    public static final int METHOD_PRESET_FREQUENCY_SLOW_SEITE = 1037;
    public static final int METHOD_PRESET_FREQUENCY_FAST_SEITE = 1038;

    public static final int METHOD_AUTOBOOST_REACTIONTIME_LENGTH = 1039;
    public static final int METHOD_AUTOBOOST_REACTIONTIME_SIDE = 1040;
    /**
     * Numbered after the preset and reaction time ids, far from its length counterpart 1012, so a
     * side id cannot be derived from its length id by adding a fixed offset.
     */
    public static final int METHOD_REVOLUTION_SEITE = 1041;
    public static final int METHOD_INVERT_MOTOR_DIRECTION_LAENGS = 1042;
    public static final int METHOD_INVERT_MOTOR_DIRECTION_SEITE = 1043;
    /**
     * Read by getValueObject as a new DoubleUnitValueObject wrapped around the configuration's
     * motor base frequency, the same number that the derived control and preset frequencies
     * multiply.
     */
    public static final int METHOD_BASE_FREQUENCY_LAENGS = 1044;
    public static final int METHOD_BASE_FREQUENCY_SEITE = 1045;
    
    public static final int METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS = 1046;
    public static final int METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE = 1047;
    
    public static final int METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS = 1048;
    public static final int METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE = 1049;
    public static final int METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS = 1050;
    public static final int METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE = 1051;
    /**
     * Unlike the other measured ids, this value travels as the configuration's
     * IDoubleUnitValueObject itself instead of as a number copied into an existing value object.
     */
    public static final int METHOD_HELICAL_GEAR_INFLUENCE_LENGTH = 1052;
    public static final int METHOD_HELICAL_GEAR_INFLUENCE_SIDE = 1053;
    

    /*
     * Interfaces
     */
    private ListSelectionModel selectionModel;
    /**
     * Obtained once in the constructor and used by every read and write in this class, with the
     * list's selection index passed as the print unit number.
     */
    private IMotorConfigurationFacade serviceFacade;

    /**
     * Keeps the selection model by reference, so each later call queries the current selection
     * instead of a snapshot. The facade is looked up by the interface's class name and cast, and
     * the cast throws ClassCastException if the registered object does not implement
     * IMotorConfigurationFacade.
     */
    public MultiSelectionServiceMotorFacade(ListSelectionModel model) {
        selectionModel = model;
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        serviceFacade = (IMotorConfigurationFacade) interfaceMgr.
                queryInterface(IMotorConfigurationFacade.class.getName());
    }

    /*
     * check if the value of the property differs between selected units.
     * this means, that in theory each possible value of this property could be
     * selected. Result is to be displayed by three-state checkbox or as
     * indeterminate (grayed out) for other kinds
     * @return true if tristated is desired
     */
    public boolean isTristate(int methodId) {
        // Turns true only right before an early return, so reaching the end means no compared unit
        // differed from the first.
        boolean isTristate = false;  // control flag
        // Reference value from the first selected unit. While it is still null, the next selected
        // unit's value replaces it instead of being compared, so a unit whose id yields null is
        // passed over.
        Object value = null;

        // Walks the whole span between the lowest and highest selected index and skips unselected
        // rows inside it. With an empty selection Swing reports -1 for both bounds, so the loop
        // runs once with i = -1, the guard below rejects it, and the result is false.
        for (int i = selectionModel.getMinSelectionIndex();
                i <= selectionModel.getMaxSelectionIndex(); i++) {
            // i >= 0 keeps the -1 of an empty selection away from the facade.
            if (selectionModel.isSelectedIndex(i) && (i >= 0)) {
                if (value != null) {
                    // The type of this unit's value picks the comparison, and the reference is
                    // cast to the same type. This holds as long as one id always yields one type.
                    Object valueObject = getValueObject(methodId, (i));
                    if (valueObject instanceof DoubleUnitValueObject) {
                        // Doubles are compared exactly with !=, so 100.0 and 100.0000001 already
                        // count as different and make the property mixed.
                        if (((DoubleUnitValueObject) value).getValue() != (
                                (DoubleUnitValueObject) valueObject).getValue()) {
                            isTristate = true;
                            return isTristate;
                        }
                    } else if (valueObject instanceof Boolean) {
                        // A flag that is on in one selected unit and off in another makes the
                        // result true.
                        if (((Boolean) valueObject).booleanValue() != ((Boolean) value).booleanValue()) {
                            isTristate = true;
                            return isTristate;
                        }
                    } else if (valueObject instanceof Integer) {
                        // Example: units 0 and 2 are selected with motor type 1 and 3. Unit 0 sets
                        // the reference to 1, and unit 2 differs, so true is returned at i = 2.
                        // With 1 and 1 the loop ends and false is returned.
                        if (((Integer) valueObject).intValue() != ((Integer) value).intValue()) {
                            isTristate = true;
                            return isTristate;
                        }
                    }
                } else {
                    // Only the first selected unit with a non-null value becomes the reference;
                    // every later selected unit is compared against it.
                    value = getValueObject(methodId, (i));
                }
            }
        }
        // Also reached when only one unit is selected, or when the values are of a type none of
        // the branches compares, such as an IDoubleUnitValueObject that is not a
        // DoubleUnitValueObject.
        return isTristate;
    }

    /*
     * Standardaufruf mit dem ersten selektierten Eintrag
     */
    public Object getSelectedValueObject(int methodId) {
        // Returned as null when nothing is selected or when the id has no case in getValueObject.
        Object obj = null;
        // Only the lowest selected index is read, so with several units selected this is the first
        // unit's value. isTristate tells whether it matches the rest.
        int index = selectionModel.getMinSelectionIndex();
        if (index != -1) {
            obj = getValueObject(methodId, index);
        }
        return obj;
    }

    /*
     * Setzt bei allen selektierten Druckwerken den Wert der Eigenschaft
     * @param methodId die zu setzende Eigenschaft
     * @param obj der neue Wert
     */
    public void setSelectedValueObject(int methodId,
            Object obj) {
        // Each selected unit receives the same obj. The loop bounds and the -1 guard work as in
        // isTristate, so an empty selection writes nothing. The changes go into the configuration
        // objects the facade returns, and storeMotorParameters hands them back and stores them.
        ListSelectionModel model = selectionModel;
        for (int i = model.getMinSelectionIndex();
                i <= model.getMaxSelectionIndex();
                i++) {
            if (model.isSelectedIndex(i) && (i >= 0)) {
                // A value of the wrong type for the id throws ClassCastException inside
                // setValueObject and ends the loop, leaving the lower selected units already
                // changed and the higher ones untouched.
                setValueObject(serviceFacade, methodId, obj, i);
            }
        }
    }
    
    /**
     * Writes back both configurations of every print unit, not only the selected ones. Units are
     * counted from zero up to the facade's unit count, which the loop condition asks the facade
     * for again on each pass.
     */
    public void storeMotorParameters() throws MelvelorBusinessException {
        try {
            for (int i = 0; i < serviceFacade.getNumberofPrintUnits(); i++) {
                // Both configurations of the unit are fetched before either setter runs, so the
                // pair handed back belongs to the same unit number i.
                MotorConfiguration mspSeite =
                        serviceFacade.getMotorConfigurationSide(i);
                MotorConfiguration mspLaengs =
                        serviceFacade.getMotorConfigurationLength(i);
                // Hands the same objects back through the setters, so values changed in place by
                // setValueObject go through the facade's set path before the final store.
                serviceFacade.setMotorConfigurationLength(i, mspLaengs);
                serviceFacade.setMotorConfigurationSide(i, mspSeite);
            }
            // Runs once after all units are handed back. The loop and this call share one try
            // block, so an MelvelorBusinessException from any unit's get or set skips this call
            // entirely.
            serviceFacade.storeAllMotorConfigurations();
        } catch (MelvelorBusinessException e) {
            // Handed on, so the caller can report that the store failed.
            throw e;
        }        
    }    

    /*
     * Setze die Werte ********************************************************/
    private void setValueObject(IMotorConfigurationFacade serviceFacade,
            int methodId, Object obj, int pUnit) {
        // Each case fetches the unit's length or side configuration from the facade and changes it
        // in place. The facade parameter shadows the field of the same name, and
        // setSelectedValueObject passes the field. For DoubleUnitValueObject ids only the number
        // from getValue is copied into the configuration's existing value object, so obj itself is
        // not kept and the caller may reuse it.
        switch (methodId) {
            case METHOD_IS_AUTOBOOST_ENABLED_LENGTH:
                // Flag and Integer ids hand the cast obj straight to the configuration setter. Any
                // other type throws ClassCastException.
                serviceFacade.getMotorConfigurationLength(pUnit).setAutoboostEnabled(
                        (Boolean) obj);
                break;
            case METHOD_IS_AUTOBOOST_ENABLED_SIDE:
                serviceFacade.getMotorConfigurationSide(pUnit).setAutoboostEnabled(
                        (Boolean) obj);
                break;
            case METHOD_MOTOR_TYPE_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).setMotorType(
                        (Integer) obj);
                break;
            case METHOD_MOTOR_TYPE_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).setMotorType(
                        (Integer) obj);
                break;
            // Example: obj holding 500.0 sets the start-stop frequency object in unit pUnit's
            // length configuration to 500.0.
            case METHOD_START_STOP_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getStartStopFrequency().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_START_STOP_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getStartStopFrequency().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_ACCELERATION_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getAccDeceleration().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_ACCELERATION_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getAccDeceleration().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_TIMEOUT_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).getTimeout().
                        setValue(((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_TIMEOUT_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).getTimeout().
                        setValue(((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_ADJUSTMENT_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getAdjustmentTransmission().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_ADJUSTMENT_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getAdjustmentTransmission().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            // The side counterpart of this step count is the METHOD_REVOLUTION_SEITE case further
            // down, which follows the id numbering.
            case METHOD_REVOLUTION_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).getMotorStepsRevolution().
                        setValue(((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_BASE_SPEED_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getBaseSpeed().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_BASE_SPEED_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getBaseSpeed().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_CONTROL_FACTOR_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlFactorSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_CONTROL_FACTOR_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlFactorFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_CONTROL_FACTOR_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlFactorSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_CONTROL_FACTOR_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlFactorFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            // Writes the stored control speed object. For this id, getValueObject instead computes
            // base speed times the slow control factor and does not read that object. The control
            // frequency, preset speed and preset frequency cases below pair with computed reads in
            // the same way.
            case METHOD_CONTROL_SPEED_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlSpeedSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_SPEED_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlSpeedFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_FREQUENCY_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlFrequencySlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_FREQUENCY_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getControlFrequencyFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_SPEED_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlSpeedSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_SPEED_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlSpeedFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_FREQUENCY_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlFrequencySlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_CONTROL_FREQUENCY_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getControlFrequencyFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                // Preset factors are stored values here. In getValueObject they also feed the
                // preset speed and preset frequency results for the same axis.
                case METHOD_PRESET_FACTOR_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetFactorSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FACTOR_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetFactorFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FACTOR_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetFactorSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FACTOR_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetFactorFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_PRESET_SPEED_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetSpeedSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_SPEED_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetSpeedSlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_PRESET_SPEED_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetSpeedFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_SPEED_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetSpeedFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            case METHOD_PRESET_FREQUENCY_SLOW_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetFrequencySlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FREQUENCY_FAST_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).
                        getPresetFrequencyFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FREQUENCY_SLOW_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetFrequencySlow().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
                case METHOD_PRESET_FREQUENCY_FAST_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).
                        getPresetFrequencyFast().setValue(
                        ((DoubleUnitValueObject) obj).getValue());
                break;
            // Reaction time arrives as an Integer, which matches the Integer that getValueObject
            // returns for this id.
            case METHOD_AUTOBOOST_REACTIONTIME_LENGTH:
                serviceFacade.getMotorConfigurationLength(pUnit).setAutoboostReactionTimeSeconds(
                        (Integer) obj);
                break;                
            case METHOD_AUTOBOOST_REACTIONTIME_SIDE:
                serviceFacade.getMotorConfigurationSide(pUnit).setAutoboostReactionTimeSeconds(
                        (Integer) obj);
                break;                
            case METHOD_REVOLUTION_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).getMotorStepsRevolution().
                        setValue(((DoubleUnitValueObject) obj).getValue());
                break;            
            // Flag ids from here down pass obj, cast to Boolean, to the configuration setter of
            // the chosen axis.
            case METHOD_INVERT_MOTOR_DIRECTION_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).setInvertMotorDirection((Boolean) obj);
                break;
            case METHOD_INVERT_MOTOR_DIRECTION_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).setInvertMotorDirection((Boolean) obj);
                break;
            case METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).setInvertMotorDirectionIfReversePrinting((Boolean) obj);
                break;
            case METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).setInvertMotorDirectionIfReversePrinting((Boolean) obj);
                break;
            case METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).setOperateInNegativeLogicModeEL2521((Boolean) obj);
                break;
            case METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).setOperateInNegativeLogicModeEL2521((Boolean) obj);
                break;
            case METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS:
                serviceFacade.getMotorConfigurationLength(pUnit).setActivateRampFunction((Boolean) obj);
                break;
            case METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE:
                serviceFacade.getMotorConfigurationSide(pUnit).setActivateRampFunction((Boolean) obj);
                break;
            // The only cases that pass obj as an IDoubleUnitValueObject to the setter instead of
            // copying its number into an existing value object.
            case METHOD_HELICAL_GEAR_INFLUENCE_LENGTH:
                serviceFacade.getMotorConfigurationLength(pUnit).setHelicalGearInfluencePercent((IDoubleUnitValueObject) obj);
                break;
            case METHOD_HELICAL_GEAR_INFLUENCE_SIDE:
                serviceFacade.getMotorConfigurationSide(pUnit).setHelicalGearInfluencePercent((IDoubleUnitValueObject) obj);
                break;
            // An unknown id only logs a warning. Nothing is changed, and no exception reaches
            // setSelectedValueObject, which goes on to the next selected unit.
            default:
                log.warn("Unknown methodId " + methodId);
        }
    }

    /*
     * Hole die Werte **********************************************************
     */
    private Object getValueObject(int methodId,
            int pUnit) {
        // Stays null only for an id with no case below.
        Object obj = null;
        // Both configurations and all the factors below are read on every call, whatever the id. A
        // null configuration or value object from the facade therefore throws NullPointerException
        // here, even when only a flag is asked for.
        MotorConfiguration mcLength =
                serviceFacade.getMotorConfigurationLength(pUnit);
        MotorConfiguration mcSide =
                serviceFacade.getMotorConfigurationSide(pUnit);
        // Base speeds and factors are held as plain doubles for the derived speed and frequency
        // cases below.
        double baseSpeedLength = mcLength.getBaseSpeed().getValue();
        double baseSpeedSide = mcSide.getBaseSpeed().getValue();
        double controlFactorLengthSlow = mcLength.getControlFactorSlow().
                getValue();
        double controlFactorLengthFast = mcLength.getControlFactorFast().
                getValue();
        double controlFactorSideSlow = mcSide.getControlFactorSlow().
                getValue();
        double controlFactorSideFast = mcSide.getControlFactorFast().
                getValue();   
        double presetFactorLengthFast = mcLength.getPresetFactorFast().
                getValue();
        double presetFactorLengthSlow = mcLength.getPresetFactorSlow().
                getValue();
        double presetFactorSideFast = mcSide.getPresetFactorFast().
                getValue();
        double presetFactorSideSlow = mcSide.getPresetFactorSlow().
                getValue();        
        
        switch (methodId) {
            case MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH:
                // Flags and motor type are wrapped into new Boolean and Integer objects, which
                // isTristate compares by their primitive values.
                obj = new Boolean(mcLength.isAutoboostEnabled());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE:
                obj = new Boolean(mcSide.isAutoboostEnabled());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_LAENGS:
                obj = new Integer(mcLength.getMotorType());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_SEITE:
                obj = new Integer(mcSide.getMotorType());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_START_STOP_LAENGS:
                // Stored measured values are returned as the objects the configuration getters
                // give. The derived cases further down build new DoubleUnitValueObjects from
                // doubles.
                obj = mcLength.getStartStopFrequency();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_START_STOP_SEITE:
                obj = mcSide.getStartStopFrequency();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_LAENGS:
                obj = mcLength.getAccDeceleration();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_SEITE:
                obj = mcSide.getAccDeceleration();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS:
                obj = mcLength.getTimeout();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE:
                obj = mcSide.getTimeout();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_LAENGS:
                obj = mcLength.
                        getAdjustmentTransmission();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_SEITE:
                obj = mcSide.
                        getAdjustmentTransmission();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_LAENGS:
                obj = mcLength.
                        getMotorStepsRevolution();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_LAENGS:
                obj = mcLength.
                        getBaseSpeed();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_SEITE:
                obj = mcSide.
                        getBaseSpeed();
                break;                
                // Control factors are returned as stored. Multiplied by base speed or by base
                // frequency, they give the control speed and control frequency cases that follow.
                case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_LAENGS:
                obj = mcLength.
                        getControlFactorSlow();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_LAENGS:
                obj = mcLength.
                        getControlFactorFast();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_SEITE:
                obj = mcSide.
                        getControlFactorSlow();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_SEITE:
                obj = mcSide.
                        getControlFactorFast();
                    break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_LAENGS:
                // Control speed is base speed times control factor. For example, base speed 200.0
                // with slow factor 0.5 gives 100.0.
                obj = new DoubleUnitValueObject(baseSpeedLength * 
                        controlFactorLengthSlow);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_LAENGS:
                obj = new DoubleUnitValueObject(baseSpeedLength * 
                        controlFactorLengthFast);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_LAENGS:
                // Control frequency multiplies the factor by the motor base frequency instead of
                // the base speed. For example, factor 0.5 at base frequency 1000.0 gives 500.0.
                obj = new DoubleUnitValueObject(
                        controlFactorLengthSlow * 
                           mcLength.getMotorBaseFrequency());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_LAENGS:
                obj = new DoubleUnitValueObject(
                        controlFactorLengthFast * 
                          mcLength.getMotorBaseFrequency());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_SEITE:
                obj = new DoubleUnitValueObject(baseSpeedSide * 
                        controlFactorSideSlow);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_SEITE:
                obj = new DoubleUnitValueObject(baseSpeedSide * 
                        controlFactorSideFast);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_SEITE:
                obj = new DoubleUnitValueObject(
                        controlFactorSideSlow * 
                           mcSide.getMotorBaseFrequency());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_SEITE:
                obj = new DoubleUnitValueObject(
                        controlFactorSideFast * 
                          mcSide.getMotorBaseFrequency());
                break;
                
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_LAENGS:
                obj = mcLength.
                        getPresetFactorSlow();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_LAENGS:
                obj = mcLength.
                        getPresetFactorFast();
                break;                
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_SEITE:
                obj = mcSide.
                        getPresetFactorSlow();
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_SEITE:
                obj = mcSide.
                        getPresetFactorFast();
                    break;                
                    
            case MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_LAENGS:
                // Preset speeds follow the same rule with the preset factors. For example, base
                // speed 200.0 and slow preset factor 0.25 give 50.0.
                obj = new DoubleUnitValueObject(baseSpeedLength * 
                        presetFactorLengthSlow);
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_SEITE:
                obj = new DoubleUnitValueObject(baseSpeedSide * 
                        presetFactorSideSlow);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_LAENGS:
                obj = new DoubleUnitValueObject(baseSpeedLength * 
                        presetFactorLengthFast);
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_SEITE:
                obj = new DoubleUnitValueObject(baseSpeedSide * 
                        presetFactorSideFast);
                break;
            case MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_LAENGS:
                // Preset frequency is the preset factor times the same axis's motor base
                // frequency. For example, factor 0.25 at 1000.0 gives 250.0.
                obj = new DoubleUnitValueObject(
                        presetFactorLengthSlow * 
                           mcLength.getMotorBaseFrequency());
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_LAENGS:
                obj = new DoubleUnitValueObject(
                        presetFactorLengthFast * 
                          mcLength.getMotorBaseFrequency());
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_SEITE:
                obj = new DoubleUnitValueObject(
                        presetFactorSideSlow * 
                           mcSide.getMotorBaseFrequency());
                break;
                case MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_SEITE:
                obj = new DoubleUnitValueObject(
                        presetFactorSideFast * 
                          mcSide.getMotorBaseFrequency());
                break;               
            case MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH:
                // The cast leaves an Integer in obj, matching the Integer cast in setValueObject
                // and the Integer branch of isTristate.
                obj = (Integer) mcLength.getAutoboostReactionTimeSeconds();
                break;                
            case MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE:
                obj = (Integer) mcSide.getAutoboostReactionTimeSeconds();
                break;                
                case MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_SEITE:
                obj = mcSide.
                        getMotorStepsRevolution();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_LAENGS:
                obj = mcLength.isInvertMotorDirection();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_SEITE:
                obj = mcSide.isInvertMotorDirection();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_LAENGS:
                // Wraps the raw base frequency in a new DoubleUnitValueObject so that isTristate
                // compares it like the other measured values.
                obj = new DoubleUnitValueObject(mcLength.
                        getMotorBaseFrequency());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_SEITE:
                obj = new DoubleUnitValueObject(mcSide.
                        getMotorBaseFrequency());
                break;
            case MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS:
                obj = mcLength.isInvertMotorDirectionIfReversePrinting();
                break;
            case MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE:
                obj = mcSide.isInvertMotorDirectionIfReversePrinting();
                break;                
            case MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS:
                obj = mcLength.isOperateInNegativeLogicModeEL2521();
                break;                
            case MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE:
                obj = mcSide.isOperateInNegativeLogicModeEL2521();
                break; 
            case MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS:
                obj = mcLength.isActivateRampFunction();
                break;                
            case MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE:
                obj = mcSide.isActivateRampFunction();
                break; 
            // Returned as the object the configuration holds. isTristate compares it only when
            // that object is a DoubleUnitValueObject.
            case MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_LENGTH:
                obj = mcLength.getHelicalGearInfluencePercent();
                break; 
            case MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_SIDE:
                obj = mcSide.getHelicalGearInfluencePercent();
                break; 
            // The id is logged and null is returned. isTristate then keeps looking for a reference
            // value, and getSelectedValueObject hands the null on to its caller.
            default:
                log.warn("Unknown methodId " + methodId);
        }
        return obj;
    }
}
