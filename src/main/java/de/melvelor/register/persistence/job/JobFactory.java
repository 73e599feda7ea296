/*
 * Builds a fresh Job object tree with default content: empty strings, false flags, zero values and
 * a chosen number of print units. createValidJob drives the other static methods. Each of them
 * constructs and fills one part of the tree and hands it up to its caller, so every call yields
 * new objects that share nothing with earlier jobs or with other print units. The class holds no
 * state.
 */
package de.melvelor.register.persistence.job;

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
import de.melvelor.register.persistence.job.generated.Traversebar;
import de.melvelor.register.persistence.job.generated.WebGuidance;

import java.util.Date;

public class JobFactory {

    /**
     * Print units are added at zero-based positions but carry one-based ids: for 3, positions 0, 1
     * and 2 get ids 1, 2 and 3. Zero or a negative count adds no print unit.
     */
    public static Job createValidJob(int numberOfPrintUnits) {

	Job result = createJob();

	for (int i = 0; i < numberOfPrintUnits; i++) {
	    result.addPrintUnit(i, createPrintUnit(i + 1));
	}

	return result;
    }

    /**
     * Created and last-modified come from two separate new Date() calls, so they may differ by a
     * few milliseconds. Customer and name are set to empty strings, and the id is 0.
     */
    private static Job createJob() {
	Job job = new Job();
	job.setCreated(new Date());
	job.setCustomer("");
	job.setGlobalProperties(createGlobalProperties());
	job.setId(0L);
	job.setIsGood(false);
	job.setLastModified(new Date());
	job.setName("");
	// The version string is fixed here and written into every job this factory creates.
	job.setVersion("3.0.0");

	return job;
    }

    private static GlobalProperties createGlobalProperties() {
	GlobalProperties globalProperties = new GlobalProperties();
	globalProperties.setAccelerationAutomatic(false);
	globalProperties.setInsetterFormatSelection(0);
	globalProperties.setSpliceAutomatic(false);
	globalProperties.setWasteDamping(false);
	globalProperties.setWasteMarking(false);

	return globalProperties;
    }

    /**
     * The print unit starts out not taking part and not printing a fixed colour; its two
     * configurations are attached after the other parts.
     */
    private static PrintUnit createPrintUnit(int printUnitId) {
	PrintUnit printUnit = new PrintUnit();
	printUnit.setId(printUnitId);
	printUnit.setMeasurement(createMeasurement());
	printUnit.setPrintsFixColour(false);
	printUnit.setPrintUnitProperties(createPrintUnitProperties());
	printUnit.setTakesPart(false);

	createConfigurations(printUnit);

	return printUnit;
    }

    /**
     * A two-element array is installed first, then position 0 gets the length configuration and
     * position 1 the side configuration.
     */
    private static void createConfigurations(PrintUnit printUnit) {
	Configuration[] configuration = new Configuration[2];
	printUnit.setConfiguration(configuration);
	printUnit.setConfiguration(0, createConfiguration("length"));
	printUnit.setConfiguration(1, createConfiguration("side"));
    }

    private static Measurement createMeasurement() {
	Measurement measurement = new Measurement();
	measurement.setAutomaticFlash(false);
	measurement.setAutomaticGateTracking(false);
	measurement.setBrightnessFlashOne(0);
	measurement.setBrightnessFlashTwo(0);
	measurement.setGateWidthMm(0.0);
	measurement.setMeasurementDefinition(createMeasurementDefinition());
	// Selected flash is a long, hence the 0L literal; both brightness values and the gate width
	// also start at zero.
	measurement.setSelectedFlash(0L);

	return measurement;
    }

    private static MeasurementDefinition createMeasurementDefinition() {
	MeasurementDefinition measurementDefinition = new MeasurementDefinition();
	measurementDefinition.setMeasuringMethod("");

	return measurementDefinition;
    }

    /**
     * WebGuidance and Cylinder are filled through the getters right after being set; Colour,
     * PrintedMarks, CameraMountedSettings and Traversebar keep whatever their constructors give
     * them.
     */
    private static PrintUnitProperties createPrintUnitProperties() {
	PrintUnitProperties printUnitProperties = new PrintUnitProperties();
	printUnitProperties.setWebGuidance(new WebGuidance());
	printUnitProperties.getWebGuidance().setComponent("");
	printUnitProperties.getWebGuidance().setDryer("");
	printUnitProperties.getWebGuidance().setChillRollerInUse(false);
	printUnitProperties.setCylinder(new Cylinder());
	printUnitProperties.getCylinder().setRotatingDirection("");
	printUnitProperties.setColour(new Colour());
	printUnitProperties.setPrintedMarks(new PrintedMarks());
	printUnitProperties.setCameraMountedSettings(new CameraMountedSettings());
	printUnitProperties.setTraversebar(new Traversebar());

	return printUnitProperties;
    }

    /**
     * Both configurations of a print unit come from here and differ only in the direction text;
     * each gets its own Motion and RegisterControl instances.
     */
    private static Configuration createConfiguration(String direction) {
	Configuration configuration = new Configuration();
	configuration.setDirection(direction);
	configuration.setMotion(new Motion());
	configuration.setRegisterControl(createRegisterControl());

	return configuration;
    }

    /**
     * Parameter sets, tuning factor, set values, tolerances and insetter level all start at zero,
     * each in a new object.
     */
    private static RegisterControl createRegisterControl() {
	RegisterControl registerControl = new RegisterControl();
	registerControl.setControlParametersetForward(0);
	registerControl.setControlParametersetBackward(0);
	registerControl.setControlTuningFactor(0);
	registerControl.setSetValuesMm(createSetValuesMm());
	registerControl.setTolerancesMm(createTolerancesMm());
	registerControl.setInsetterLevel(createInsetterLevel());

	return registerControl;
    }

    private static InsetterLevel createInsetterLevel() {
	InsetterLevel insetterLevel = new InsetterLevel();
	insetterLevel.setValue(0);
	
	return insetterLevel;
    }

    private static TolerancesMm createTolerancesMm() {
	TolerancesMm tolerancesMm = new TolerancesMm();
	tolerancesMm.setAlarm(0.0);
	tolerancesMm.setWarning(0.0);

	return tolerancesMm;
    }

    private static SetValuesMm createSetValuesMm() {
	SetValuesMm setValuesMm = new SetValuesMm();
	setValuesMm.setFix(0.0);
	setValuesMm.setSequential(0.0);

	return setValuesMm;
    }
}
