/*
 * Detects a web-web-n setup and, when one is found, decides which sensors supply each control unit
 * and which parameters they use. The static factory looks for a sensor whose role is reference
 * sensor, that measures exactly one unit with measuring method WEB_WEB_2, and whose unit has a
 * one-dimensional mark field with field direction 2. If none qualifies, it returns null. Otherwise
 * it copies that unit's mark field down to two marks and builds fixed lookups from the copy. The
 * instance then hands these to the reference sensor and to sensors whose role is to use it, while
 * every other sensor gets default behaviour.
 */
package de.melvelor.register.measurementnetwork.impl.assistantformeasurement;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This implementation is used when a reference sensor measures exactly one
 * control unit with measuring method web-web-2 whose associated line field is
 * aligned across web.
 * 
 * <p>
 * The reference sensor measures two marks of a copied two-mark field relative
 * to each other. Sensors configured to use the reference sensor measure the
 * same mark field using only the fake measuring mark.
 */
class AssistantForWebWebNMeasurement extends CompleteMeasurementNetworkAssistant {

    private static final Logger log = Logger.getLogger(AssistantForWebWebNMeasurement.class);

    /**
     * Sensor configured as reference sensor for the web-web-n measurement.
     */
    private final SensorDelegate referenceSensorForWebWebNMeasurement;

    /**
     * Control unit measured by the reference sensor.
     */
    private final IPrintUnitFacade unitMeasuredByReferenceSensor;

    /**
     * Lookup for sensors with role USE_REFERENCE_SENSOR: it offers only the fake measuring mark,
     * with WEB_WEB_1 and gate tracking OFF.
     */
    private final ParameterLookupForSensor parameterLookupForSensorsUsingReferenceSensor;

    /**
     * Lookup for the reference sensor itself: both fake marks with the reference mark first,
     * WEB_WEB_2, and gate tracking as the measured unit had it when this assistant was built.
     */
    private final ParameterLookupForSensor parameterLookupForWebWebNReferenceSensor;

    /**
     * Required marks given to any control unit queried together with a participating sensor; it
     * shares its mark list instance with parameterLookupForWebWebNReferenceSensor.
     */
    private final IRequiredMarks requiredMarksForControlUnitTakingPartInWebWebNMeasurement;

    /**
     * Returns an assistant for the first sensor, in the map's key iteration order, that passes
     * every check, or null when none does. If several reference sensors qualify, that iteration
     * order decides which one is used.
     */
    static CompleteMeasurementNetworkAssistant createAssistantForWebWebNMeasurementIfRequired(
            Map<SensorDelegate, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap) {

        log.debug("Beginning to check whether web-web-n-measurement will be activated.");
        for (SensorDelegate measuringSensor : activeSensorsToControlledUnitsMap.keySet()) {

            log.debug("Check sensor " + measuringSensor);

            // Comparing against the constant keeps a null role from throwing; it simply counts as
            // a mismatch.
            if (!SensorConfiguration.RoleInWebWebNMeasurement.REFERENCE_SENSOR.equals(measuringSensor.getConfiguration().getRoleInWebWebNMeasurement())) {
                log.debug("Not configured as reference sensor.");
                continue;
            }

            Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor = activeSensorsToControlledUnitsMap
                    .get(measuringSensor);
            // A reference sensor measuring zero, two or more units is skipped, since the fake
            // field is copied from exactly one unit.
            if (controlledUnitsMeasuredBySensor.size() != 1) {
                log.debug("Not exactly one control unit measured: " + controlledUnitsMeasuredBySensor);
                continue;
            }

            IPrintUnitFacade controlledUnit = controlledUnitsMeasuredBySensor.iterator().next();
            if (!MeasuringMethod.WEB_WEB_2.equals(controlledUnit.getMeasuringMethodProperty().getMeasuringMethod())) {
                log.debug("Wrong measuring method: " + controlledUnit.getMeasuringMethodProperty().getMeasuringMethod());
                continue;
            }
            
            IPartialMarkFieldFacade measuredPartialMarkField = controlledUnit.getRequiredMarks().getPartialMarkField();
            // The null check runs first so getGeneral is never called on a missing field; only a
            // one-dimensional general part offers the getFieldDirection read below.
            if (measuredPartialMarkField == null || !(measuredPartialMarkField.getGeneral() instanceof IGeneralOneDimensional)) {
                log.debug("No line mark field associated to control unit.");
                continue;
            }
            
            IGeneralOneDimensional generalOneDimensional = (IGeneralOneDimensional) measuredPartialMarkField.getGeneral();
            // field direction 2: aligned across web
            if (generalOneDimensional.getFieldDirection() != 2) {
                log.debug("Mark field not aligned across web direction");
                continue;
            }
            
            log.debug("Reference sensor for web web n measurement found: " + measuringSensor);
            // The first match wins, and the remaining sensors are not examined.
            return createAssistantForWebWebNMeasurement(measuringSensor, controlledUnit);
        }

        log.debug("No reference sensor for web web n measurement found. Do not activate this function.");
        return null;
    }

    /**
     * Builds the fake objects once. Mark 1 of the copy serves as measuring mark and mark 2 as
     * reference mark. The reference sensor expects [reference, measuring]; sensors using it expect
     * only [measuring]. The mark instances, and the reference-order list, are shared between
     * RequiredMarks and the lookups, so changing one collection changes what several consumers
     * see.
     */
    private static CompleteMeasurementNetworkAssistant createAssistantForWebWebNMeasurement(
            SensorDelegate referenceSensorForWebWebNMeasurement, IPrintUnitFacade unitMeasuredByReferenceSensor) {
        
        IPartialMarkFieldFacade fakeMarkField = createFakeMarkFieldFromAssignedMarkField(unitMeasuredByReferenceSensor);
        
        IMark fakeMeasuringMark = fakeMarkField.getMarkById(1);
        IMark fakeReferenceMark = fakeMarkField.getMarkById(2);
        
        Collection<IMark> fakeRequiredMarksInExpectedOrderForReferenceSensor = new ArrayList<>();
        fakeRequiredMarksInExpectedOrderForReferenceSensor.add(fakeReferenceMark);
        fakeRequiredMarksInExpectedOrderForReferenceSensor.add(fakeMeasuringMark);

        Collection<IMark> fakeRequiredMarksInExpectedOrderForSensorsUsingReferenceSensor = new ArrayList<>();
        fakeRequiredMarksInExpectedOrderForSensorsUsingReferenceSensor.add(fakeMeasuringMark);

        // The fake reference mark becomes the sequential reference mark, no fixed reference mark
        // is set, and the list is the same instance the reference sensor's lookup returns.
        IRequiredMarks requiredMarksForControlUnitsTakingPartInWebWebNMeasurement = new RequiredMarks(
                fakeReferenceMark, null, fakeMeasuringMark,
                fakeRequiredMarksInExpectedOrderForReferenceSensor);

        ParameterLookupForSensor parameterLookupForSensorsUsingReferenceSensor = new ParameterLookupForSensorFixedParameters(
                fakeMarkField, fakeRequiredMarksInExpectedOrderForSensorsUsingReferenceSensor,
                MeasuringMethod.WEB_WEB_1,
                AutomaticGateTracking.OFF);

        // Gate tracking is ON exactly when the unit's getAutomatischeTornachfuehrung() is true at
        // build time; later changes to that flag are not picked up.
        ParameterLookupForSensor parameterLookupForWebWebNReferenceSensor = new ParameterLookupForSensorFixedParameters(
                fakeMarkField,
                fakeRequiredMarksInExpectedOrderForReferenceSensor, 
                MeasuringMethod.WEB_WEB_2,
                unitMeasuredByReferenceSensor.getAutomatischeTornachfuehrung() ? AutomaticGateTracking.ON  : AutomaticGateTracking.OFF);

        return new AssistantForWebWebNMeasurement(referenceSensorForWebWebNMeasurement,
                unitMeasuredByReferenceSensor, parameterLookupForSensorsUsingReferenceSensor,
                parameterLookupForWebWebNReferenceSensor,  
                requiredMarksForControlUnitsTakingPartInWebWebNMeasurement);
    }

    /**
     * @return a deep copy of the mark field assigned to 
     * <code>unitMeasuredByReferenceSensor</code>, but having only two marks.
     */
    private static IPartialMarkFieldFacade createFakeMarkFieldFromAssignedMarkField(
            IPrintUnitFacade unitMeasuredByReferenceSensor) {
        IPartialMarkFieldFacade markFieldAssignedToUnitMeasuredByReferenceSensor = 
            unitMeasuredByReferenceSensor.getRequiredMarks().getPartialMarkField();

        // The copy receives the original field's id, and only the copy's mark count is reduced to
        // 2; the assigned field keeps its own count.
        IPartialMarkFieldFacade fakeMarkFieldForWebWebNMeasurement = markFieldAssignedToUnitMeasuredByReferenceSensor.deepCopy(
                markFieldAssignedToUnitMeasuredByReferenceSensor.getId());
        fakeMarkFieldForWebWebNMeasurement.getGeneral().getNumberOfMarks().setValue(2);
        
        return fakeMarkFieldForWebWebNMeasurement;
    }
    
    private AssistantForWebWebNMeasurement(
            SensorDelegate referenceSensorForWebWebNMeasurement,
            IPrintUnitFacade unitMeasuredByReferenceSensor,
            ParameterLookupForSensor parameterLookupForSensorsUsingReferenceSensor,
            ParameterLookupForSensor parameterLookupForWebWebNReferenceSensor,
            IRequiredMarks requiredMarksForControlUnitTakingPartInWebWebNMeasurement) {
        this.referenceSensorForWebWebNMeasurement = referenceSensorForWebWebNMeasurement;
        this.unitMeasuredByReferenceSensor = unitMeasuredByReferenceSensor;
        this.parameterLookupForSensorsUsingReferenceSensor = parameterLookupForSensorsUsingReferenceSensor;
        this.parameterLookupForWebWebNReferenceSensor = parameterLookupForWebWebNReferenceSensor;
        this.requiredMarksForControlUnitTakingPartInWebWebNMeasurement = requiredMarksForControlUnitTakingPartInWebWebNMeasurement;
    }

    /**
     * A sensor using the reference sensor is supplied as a pair made of the reference sensor and
     * itself. Every other sensor, including the reference sensor, supplies alone.
     */
    @Override
    public SupplyBySensorsPerMachineComponent getSupplyBySensors(IPrintUnitFacade unit, SensorDelegate sensor) {
        if (isUsingReferenceSensorForWebWebNMeasurement(unit, sensor)) {
            return 
                new SupplyByTwoSensorsForWebWebNMeasurement(
                        referenceSensorForWebWebNMeasurement, sensor);
        } else {
            return new SupplyBySingleSensor(sensor);
        }
    }

    @Override
    public ParameterLookupForSensor getParameterLookupForSensor(IPrintUnitFacade unit, SensorDelegate sensor) {
        // The reference sensor's role was REFERENCE_SENSOR when it was chosen, so it cannot pass
        // the USE_REFERENCE_SENSOR check and instead reaches the second branch. Example: the
        // reference sensor gets the WEB_WEB_2 lookup, a using sensor on the same mark field gets
        // WEB_WEB_1, and a using sensor on another field gets the default.
        if (isUsingReferenceSensorForWebWebNMeasurement(unit, sensor)) {
            return parameterLookupForSensorsUsingReferenceSensor;
        } else if (sensor.equals(referenceSensorForWebWebNMeasurement)) {
            return parameterLookupForWebWebNReferenceSensor;
        } else {
            return parameterLookupForSensorDefault;
        }
    }

    @Override
    public ParameterLookupForControlUnit getParameterLookupForControlUnit(
            IPrintUnitFacade controlUnit, SensorDelegate sensor) {
        // Both participating branches replace only the required marks, building a new lookup on
        // each call; index and measuring method still come from the unit. The reference-sensor
        // branch applies to whatever control unit is passed with that sensor.
        if (isUsingReferenceSensorForWebWebNMeasurement(controlUnit, sensor)) {
            return new ParameterLookupForControlUnitFixedRequiredMarks(
                    controlUnit, requiredMarksForControlUnitTakingPartInWebWebNMeasurement);
        } else if (sensor.equals(referenceSensorForWebWebNMeasurement)) {
            return new ParameterLookupForControlUnitFixedRequiredMarks(
                    controlUnit, requiredMarksForControlUnitTakingPartInWebWebNMeasurement);
        } else {
            return new ParameterLookupForControlUnitDefault(controlUnit);
        }
    }

    /**
     * Returns true only when the sensor's role is USE_REFERENCE_SENSOR and the unit's mark field
     * equals the field assigned to the reference sensor's unit. The comparison uses that original
     * field, not the fake copy.
     */
    private boolean isUsingReferenceSensorForWebWebNMeasurement(IPrintUnitFacade controlledUnit, SensorDelegate sensor) {
        if (referenceSensorForWebWebNMeasurement == null || unitMeasuredByReferenceSensor == null) {
            return false;
        }
        if (!SensorConfiguration.RoleInWebWebNMeasurement.USE_REFERENCE_SENSOR.equals(sensor.getConfiguration().getRoleInWebWebNMeasurement())) {
            return false;
        }
        if (!unitMeasuredByReferenceSensor.getRequiredMarks().getPartialMarkField().equals(
                controlledUnit.getRequiredMarks().getPartialMarkField())) {
            return false;
        }
        return true;
    }
}
