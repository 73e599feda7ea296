/*
 * Builds a fresh Job tree with neutral defaults: empty strings, zeros and false flags, plus -1 for
 * the measurement-definition index and id fields. createValidJob is the only public entry. It
 * creates the job and its global properties, then adds one print unit per requested count, and
 * each print unit gets one configuration per entry of the directions array. Every helper allocates
 * new objects on each call, so no sub-object is shared between print units or configurations.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.register.persistence.job.generated.BacksidePrintunitParameter;
import de.melvelor.register.persistence.job.generated.CameraMountedSettings;
import de.melvelor.register.persistence.job.generated.Colour;
import de.melvelor.register.persistence.job.generated.Configuration;
import de.melvelor.register.persistence.job.generated.Cylinder;
import de.melvelor.register.persistence.job.generated.GlobalProperties;
import de.melvelor.register.persistence.job.generated.InsetterLevel;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.Measurement;
import de.melvelor.register.persistence.job.generated.MeasurementDefinition;
import de.melvelor.register.persistence.job.generated.Motion;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.PrintUnitProperties;
import de.melvelor.register.persistence.job.generated.PrintedMarks;
import de.melvelor.register.persistence.job.generated.RegisterControl;
import de.melvelor.register.persistence.job.generated.SetValuesMm;
import de.melvelor.register.persistence.job.generated.TolerancesMm;
import de.melvelor.register.persistence.job.generated.WebGuidance;

import java.util.Date;

/**
 * Factory class for Job and all its substructure elements.
 * 
 */
public class JobFactory {

    /**
     * For example, numberOfPrintUnits 2 with a directions array of length 3 yields print units
     * with ids 1 and 2, each holding 3 configurations. A count of zero or less skips the loop and
     * returns a job without print units. A null directions array fails with a NullPointerException
     * once a print unit is built.
     */
    public Job createValidJob(final int numberOfPrintUnits, final String[] directions) {

        final Job result = createJob();
        for (int i = 0; i < numberOfPrintUnits; i++) {
            // Print unit ids are 1-based (i + 1) while the slot index passed to addPrintUnit stays
            // 0-based.
            result.addPrintUnit(i, createPrintUnit(directions, i + 1));
        }

        return result;
    }

    private Job createJob() {
        final Job job = new Job();
        // Created and last-modified come from two separate Date instances, so they can differ by a
        // few milliseconds.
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
        final GlobalProperties globalProperties = new GlobalProperties();
        globalProperties.setAccelerationAutomatic(false);
        globalProperties.setInsetterFormatSelection(0);
        globalProperties.setSpliceAutomatic(false);
        globalProperties.setWasteDamping(false);
        globalProperties.setWasteMarking(false);
        return globalProperties;
    }

    private PrintUnit createPrintUnit(final String[] directions, final int printUnitId) {
        final PrintUnit printUnit = new PrintUnit();
        printUnit.setId(printUnitId);
        printUnit.setMeasurement(createMeasurement());
        printUnit.setPrintsFixColour(false);
        printUnit.setPrintUnitProperties(createPrintUnitProperties());
        printUnit.setTakesPart(false);
        // Runs last so the configurations are attached to a print unit whose other properties are
        // already set.
        createConfigurations(directions, printUnit);
        return printUnit;
    }

    private void createConfigurations(final String[] directions, final PrintUnit printUnit) {
        // The array must be installed before the loop, because the loop bound is read back from
        // the print unit and each slot is filled through the indexed setter.
        printUnit.setConfiguration(new Configuration[directions.length]);
        for (int i = 0; i < printUnit.getConfiguration().length; i++) {
            // Configuration i takes directions[i], so the configuration order follows the caller's
            // array order.
            printUnit.setConfiguration(i, createConfiguration(directions[i]));
        }
    }

    private Measurement createMeasurement() {
        final Measurement measurement = new Measurement();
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
        final MeasurementDefinition measurementDefinition = new MeasurementDefinition();
        measurementDefinition.setMeasuringMethod("");
        // The index and id fields here start at -1, unlike the 0 used for numeric fields elsewhere
        // in this factory.
        measurementDefinition.setMeasuredPartialMarkFieldId(-1);
        measurementDefinition.setMeasuringMarkIndex(-1);
        measurementDefinition.setReferenceMarkFixIndex(-1);
        measurementDefinition.setReferenceMarkSequentialIndex(-1);
        return measurementDefinition;
    }

    private PrintUnitProperties createPrintUnitProperties() {
        final PrintUnitProperties printUnitProperties = new PrintUnitProperties();
        // Only default-constructed sub-objects are set here, so their fields keep whatever the
        // generated classes' constructors give them.
        printUnitProperties.setWebGuidance(new WebGuidance());
        printUnitProperties.setCylinder(new Cylinder());
        printUnitProperties.setColour(new Colour());
        printUnitProperties.setPrintedMarks(new PrintedMarks());
        printUnitProperties.setCameraMountedSettings(new CameraMountedSettings());
        return printUnitProperties;
    }

    private Configuration createConfiguration(final String direction) {
        final Configuration configuration = new Configuration();
        configuration.setDirection(direction);
        // Motion is likewise left at its constructor defaults, while the register control is
        // filled in explicitly.
        configuration.setMotion(new Motion());
        configuration.setRegisterControl(createRegisterControl());
        return configuration;
    }

    private RegisterControl createRegisterControl() {
        final RegisterControl registerControl = new RegisterControl();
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
        final InsetterLevel insetterLevel = new InsetterLevel();
        insetterLevel.setValue(0);
        return insetterLevel;
    }

    private BacksidePrintunitParameter createBacksidePrintunitParameter() {
        final BacksidePrintunitParameter backsidePrintunitParameter = new BacksidePrintunitParameter();
        backsidePrintunitParameter.setDesignOffsetMm(0);
        return backsidePrintunitParameter;
    }

    private TolerancesMm createTolerancesMm() {
        final TolerancesMm tolerancesMm = new TolerancesMm();
        tolerancesMm.setAlarm(0);
        tolerancesMm.setWarning(0);
        return tolerancesMm;
    }

    private SetValuesMm createSetValuesMm() {
        final SetValuesMm setValuesMm = new SetValuesMm();
        setValuesMm.setFix(0);
        setValuesMm.setSequential(0);
        return setValuesMm;
    }

}
