/*
 * Builds a new in-memory Job filled with starting values: empty strings, zero numbers, false
 * flags, -1 indices, current timestamps and one print unit per requested count. Construction runs
 * top-down. createJob makes the job shell, then each print unit gets a measurement, its properties
 * and one configuration per direction string, and each configuration holds its own register
 * control tree. Every call creates fresh objects, so no two jobs or units share nested instances,
 * and the factory itself keeps no state.
 */
package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.BacksidePrintunitParameter;
import de.melvelor.register.persistence.generated.CameraMountedSettings;
import de.melvelor.register.persistence.generated.Colour;
import de.melvelor.register.persistence.generated.Configuration;
import de.melvelor.register.persistence.generated.Cylinder;
import de.melvelor.register.persistence.generated.GlobalProperties;
import de.melvelor.register.persistence.generated.InsetterLevel;
import de.melvelor.register.persistence.generated.Job;
import de.melvelor.register.persistence.generated.Measurement;
import de.melvelor.register.persistence.generated.MeasurementDefinition;
import de.melvelor.register.persistence.generated.Motion;
import de.melvelor.register.persistence.generated.PrintUnit;
import de.melvelor.register.persistence.generated.PrintUnitProperties;
import de.melvelor.register.persistence.generated.PrintedMarks;
import de.melvelor.register.persistence.generated.RegisterControl;
import de.melvelor.register.persistence.generated.SetValuesMm;
import de.melvelor.register.persistence.generated.TolerancesMm;
import de.melvelor.register.persistence.generated.WebGuidance;

import java.util.Date;

/**
 * Job Factory class.
 */
public class JobFactory {

    /**
     * Creates a partially initialized Job based on the specified number of print units 
     * and the directions.
     * 
     * @param numberOfPrintUnits
     * @param directions
     * @return a Job with valid data. It has for each print unit its configuration where the customer 
     * only has to modify some parameters. 
     */
    public Job createValidJob(int numberOfPrintUnits, String[] directions) {
        // Every job from this factory carries id 0. JobPersistenceManager derives the file name
        // job_<id>.xml from that id, so two such jobs saved unchanged map to the same file.
        Job result = createJob();

//      Also create the specified PrintUnits
        for (int i = 0; i < numberOfPrintUnits; i++) {
            // Units sit at positions 0..n-1 but get ids 1..n; for example, numberOfPrintUnits 3
            // gives ids 1, 2, 3 at indices 0, 1, 2. A zero or negative count leaves the job
            // without print units. The same directions array goes to every unit, so all units get
            // the same set of configurations, and directions must be non-null whenever at least
            // one unit is requested.
            result.addPrintUnit(i, createPrintUnit(directions, i + 1));
        }

        return result;
    }

    private Job createJob() {
        Job job = new Job();
        // Created and last-modified are two separate Date objects taken moments apart, so they can
        // differ by a few milliseconds.
        job.setCreated(new Date());
        job.setCustomer("");
        job.setGlobalProperties(createGlobalProperties());
        job.setId(0);
        job.setIsGood(false);
        job.setLastModified(new Date());
        job.setName("");
        job.setVersion("");
        return job;
    }

    private GlobalProperties createGlobalProperties() {
        GlobalProperties globalProperties = new GlobalProperties();
        globalProperties.setAccelerationAutomatic(false);
        globalProperties.setInsetterFormatSelection(0);
        globalProperties.setSpliceAutomatic(false);
        globalProperties.setWasteDamping(false);
        globalProperties.setWasteMarking(false);
        return globalProperties;
    }

    /**
     * The printUnitId passed in becomes the unit's id, while the position in the job is chosen by
     * the caller.
     */
    private PrintUnit createPrintUnit(String[] directions, int printUnitId) {
        PrintUnit printUnit = new PrintUnit();
        printUnit.setId(printUnitId);
        printUnit.setMeasurement(createMeasurement());
        printUnit.setPrintsFixColour(false);
        printUnit.setPrintUnitProperties(createPrintUnitProperties());
        printUnit.setTakesPart(false);
        createConfigurations(directions, printUnit);

        return printUnit;
    }

    private void createConfigurations(String[] directions, PrintUnit printUnit) {
        // The array is sized to directions.length first and then filled by index, so configuration
        // i takes directions[i] in the same order. An empty directions array leaves the unit with
        // an empty configuration array.
        printUnit.setConfiguration(new Configuration[directions.length]);
        for (int i = 0; i < printUnit.getConfiguration().length; i++) {
            printUnit.setConfiguration(i, createConfiguration(directions[i]));
        }
    }

    private Measurement createMeasurement() {
        Measurement measurement = new Measurement();
        measurement.setAutomaticFlash(false);
        measurement.setAutomaticGateTracking(false);
        measurement.setBrightnessFlashOne(0);
        measurement.setBrightnessFlashTwo(0);
        measurement.setGateWidthMm(0);
        measurement.setMeasurementDefinition(createMeasurementDefinition());
        measurement.setSelectedFlash(0);
        return measurement;
    }

    private MeasurementDefinition createMeasurementDefinition() {
        MeasurementDefinition measurementDefinition = new MeasurementDefinition();
        measurementDefinition.setMeasuringMethod("");
        // These four fields start at -1, unlike the other numeric fields in this factory, which
        // start at 0. As a result, a fresh measurement definition does not point at index 0.
        measurementDefinition.setMeasuredPartialMarkFieldId(-1);
        measurementDefinition.setMeasuringMarkIndex(-1);
        measurementDefinition.setReferenceMarkFixIndex(-1);
        measurementDefinition.setReferenceMarkSequentialIndex(-1);
        return measurementDefinition;
    }

    private PrintUnitProperties createPrintUnitProperties() {
        PrintUnitProperties printUnitProperties = new PrintUnitProperties();

        // The nested property objects are built with their own constructors and no setters, so
        // they keep whatever defaults those generated classes define.
        printUnitProperties.setWebGuidance(new WebGuidance());

        printUnitProperties.setCylinder(new Cylinder());

        printUnitProperties.setColour(new Colour());

        printUnitProperties.setPrintedMarks(new PrintedMarks());

        printUnitProperties.setCameraMountedSettings(new CameraMountedSettings());
        return printUnitProperties;
    }

    /**
     * Each configuration gets its direction string, a default Motion and its own freshly built
     * register control tree.
     */
    private Configuration createConfiguration(String direction) {
        Configuration configuration = new Configuration();
        configuration.setDirection(direction);
        configuration.setMotion(new Motion());
        configuration.setRegisterControl(createRegisterControl());
        return configuration;
    }

    private RegisterControl createRegisterControl() {
        RegisterControl registerControl = new RegisterControl();
        // The parameter sets and tuning factor start at 0. Every nested part is zeroed as well
        // (set values, tolerances, insetter level and backside design offset), so a new
        // configuration has all register values at zero.
        registerControl.setControlParametersetForward(0);
        registerControl.setControlParametersetBackward(0);
        registerControl.setControlTuningFactor(0);
        registerControl.setSetValuesMm(createSetValuesMm());
        registerControl.setTolerancesMm(createTolerancesMm());
        registerControl.setInsetterLevel(createInsetterLevel());
        registerControl.setBacksidePrintunitParameter(createBacksidePrintunitParameter());
        return registerControl;
    }

    private InsetterLevel createInsetterLevel() {
        InsetterLevel insetterLevel = new InsetterLevel();
        insetterLevel.setValue(0);
        return insetterLevel;
    }

    private BacksidePrintunitParameter createBacksidePrintunitParameter() {
        BacksidePrintunitParameter backsidePrintunitParameter = new BacksidePrintunitParameter();
        backsidePrintunitParameter.setDesignOffsetMm(0);
        return backsidePrintunitParameter;
    }

    private TolerancesMm createTolerancesMm() {
        TolerancesMm tolerancesMm = new TolerancesMm();
        tolerancesMm.setAlarm(0);
        tolerancesMm.setWarning(0);
        return tolerancesMm;
    }

    private SetValuesMm createSetValuesMm() {
        SetValuesMm setValuesMm = new SetValuesMm();
        setValuesMm.setFix(0);
        setValuesMm.setSequential(0);
        return setValuesMm;
    }

}
