/*
 * Keeps the measuring method of one print unit consistent with the sensors that can serve it. The
 * method is stored as a string in a DomainPrintUnitMeasurementDefinition and published through a
 * DefaultPropertyManager, so others can listen for changes. init must run first: it collects the
 * methods offered by this unit's sensors and publishes the stored method, or a default if the
 * stored one is not among them. When a mark field of a new type arrives through the mark field
 * listener, the valid set is recomputed with sensor and print unit filters, and an invalid current
 * method is replaced by the default.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobcontext.JobContextSensor;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Beschreibt, mit welcher Technik die Marken eines Druckwerks erhoben werden.
 */
public class MeasuringMethodProperty implements IMeasuringMethodProperty {

    private static final Logger logger = Logger.getLogger(MeasuringMethodProperty.class.getName());

    private final PrintUnitFacade printUnitFacade;

    private DomainPrintUnitMeasurementDefinition measurementDefinition;
    /**
     * Holds the published current method; setMeasuringMethod and init push values into it.
     */
    private DefaultPropertyManager<MeasuringMethod> measuringMethodProperty;

    private IPrintUnitConfiguration printUnitConfiguration;
    private JobContextSensors jobContextSensors;
    /**
     * After init this is the unfiltered union of the sensors' methods; the print unit filters are
     * applied only once the mark field listener has run.
     */
    private Collection<MeasuringMethod> validMeasuringMethods;
    /**
     * Null means no mark field has been seen yet, in which case every sensor counts as able to
     * measure.
     */
    private MarkFieldType currentMarkFieldType;

    private final Listenable.Listener<IPartialMarkFieldFacade> markfieldChangedListener =
            new Listenable.Listener<IPartialMarkFieldFacade>() {
                public void changed(IPartialMarkFieldFacade markfield) {
                    // Locks the outer instance, so concurrent mark field notifications update the
                    // type, the valid set and the method as one step.
                    synchronized (MeasuringMethodProperty.this) {
                        if (markfield == null) {
                            return;
                        }

                        // A mark field of the type already handled changes nothing, so repeated
                        // notifications do not reset the method.
                        if (currentMarkFieldType != null && currentMarkFieldType.equals(markfield.getMarkFieldType())) {
                            return;
                        }

                        currentMarkFieldType = markfield.getMarkFieldType();
                        determineValidMeasuringMethods();

                        MeasuringMethod measuringMethod =
                                (MeasuringMethod) measuringMethodProperty.getListenable().readAdmitNullValue();
                        // A method that was never set, or one the new valid set excludes, is
                        // replaced by the default.
                        if (measuringMethod == null || !validMeasuringMethods.contains(measuringMethod)) {
                            setDefaultMeasuringMethod();
                        }
                    }
                }
            };

    MeasuringMethodProperty(PrintUnitFacade printUnitFacade, JobContextSensors jobContextSensors) {
        this.printUnitFacade = printUnitFacade;
        this.jobContextSensors = jobContextSensors;
        measuringMethodProperty =
                new DefaultPropertyManager<MeasuringMethod>(MeasuringMethodProperty.class.getName()
                        + "-measuringMethodProperty");
    }

    void init(DomainPrintUnitMeasurementDefinition aMeasurementDefinition, IPrintUnitConfiguration aPrintUnitConfiguration) {
        measurementDefinition = aMeasurementDefinition;
        printUnitConfiguration = aPrintUnitConfiguration;
        // Resetting to null puts init's sensor query back into "any mark field type" mode.
        currentMarkFieldType = null;

        this.validMeasuringMethods = getAvailableValidMeasuringMethods();

        // Publishes the stored method, or the default if the stored one is not in the set just
        // collected.
        measuringMethodProperty.getChangeable().change(getMeasuringMethod());
    }

    public Listenable.Listener<IPartialMarkFieldFacade> getMarkfieldChangedListener() {
        return markfieldChangedListener;
    }

    void start() {
    }

    void dispose() {
    }

    public Listenable<MeasuringMethod> getMeasuringMethodListenable() {
        return measuringMethodProperty.getListenable();
    }

    private Collection<MeasuringMethod> getAvailableValidMeasuringMethods() {
        Set<MeasuringMethod> measuringMethods = new HashSet<MeasuringMethod>();

        for (JobContextSensor sensor : jobContextSensors.getJobContextSensors(printUnitFacade.getIndex())) {
            // A sensor contributes all of its methods, or none of them, depending on whether it
            // can measure the current mark field type.
            boolean canMeasure = (currentMarkFieldType == null) ? true : sensor.canMeasureMarkFieldType(currentMarkFieldType);
            if (canMeasure) {
                measuringMethods.addAll(MeasuringMethodConverter.getMeasuringMethods(sensor.getValidMeasuringMethods()));
            }
        }

        return measuringMethods;
    }

    private void addAll(Collection<MeasuringMethod> measuringMethods, Collection<MeasuringMethod> measuringMethodsToAdd) {
        for (MeasuringMethod measuringMethod : measuringMethodsToAdd) {
            if (!measuringMethods.contains(measuringMethod)) {
                measuringMethods.add(measuringMethod);
            }
        }
    }

    /**
     * Both branches add the same sensor methods; they differ only in the text logged, and the
     * variant is looked up only for that log.
     */
    private void determineValidMeasuringMethods() {
        EnumSet<MeasuringMethod> resultSet = EnumSet.noneOf(MeasuringMethod.class);
        StringBuilder properties = new StringBuilder();

        if (currentMarkFieldType != null) {
            SensorVariantRepository.SensorVariant variant = SensorVariantRepository.getForMarkFieldType(this.currentMarkFieldType);
            addAll(resultSet, getAvailableValidMeasuringMethods());
            properties.append("variant:" + variant);
        }
        else {
            addAll(resultSet, getAvailableValidMeasuringMethods());
            properties.append("variant: ...");
        }

        // Filters in priority order: a fix colour unit gets an empty set; a non-printer keeps only
        // WEB_CYLINDER, and only if a sensor offered it; an active printer that is not also active
        // and controlled gets an empty set; an inactive printer keeps the full sensor set.
        if (printUnitFacade.isFixColour()) {
            resultSet.clear();
            properties.append("; isFixColour() == true");
        }
        else if (!printUnitFacade.isPrinter()) {
            resultSet.retainAll(Collections.singleton(MeasuringMethod.WEB_CYLINDER));
            properties.append("; isPrinter() == false");
        }
        else if (printUnitFacade.isActive()) {
            if (!printUnitFacade.isActiveAndControlled()) {
                resultSet.clear();
            }
            properties.append("; isActive() == " + printUnitFacade.isActive());
        }

        if (logger.isDebugEnabled()) {
            logger.debug("MeasuringMethods of pu[" + printUnitFacade.getIndex() + "], " + properties.toString());
            logger.debug(resultSet);
        }
        // Exposed as an unmodifiable view, so callers of getValidMeasuringMethods cannot change
        // it.
        validMeasuringMethods = Collections.unmodifiableCollection(resultSet);
    }

    /**
     * Makes sure the first set call always runs its side effects, even when the stored string
     * already names the same method.
     */
    private boolean isFirstInvocationOfSetMeasuringMethod = true;

    public void setMeasuringMethod(MeasuringMethod aMeasuringMethod) {
        // After the first call, setting the method already stored returns early without notifying
        // anyone; the argument must be non-null because it is dereferenced.
        if (!isFirstInvocationOfSetMeasuringMethod
                && aMeasuringMethod.equals(getMeasuringMethodFromString(measurementDefinition.getMeasuringMethod()))) {
            return;
        }
        isFirstInvocationOfSetMeasuringMethod = false;
        // The definition is written before the facade is told to adjust and before the change is
        // fired and published.
        measurementDefinition.setMeasuringMethod(aMeasuringMethod.toString());
        printUnitFacade.adjustLengthSideRegisterControl();
        printUnitFacade.updateAutomatischeTornachfuehrung();
        printUnitFacade.firePropertyChanged(printUnitFacade, "printunit.measuring-method", null, aMeasuringMethod.toString());
        measuringMethodProperty.getChangeable().change(aMeasuringMethod);
    }

    public Collection<MeasuringMethod> getValidMeasuringMethods() {
        return validMeasuringMethods;
    }

    public MeasuringMethod getMeasuringMethod() {
        MeasuringMethod measuringMethod =
                getMeasuringMethodFromString(measurementDefinition.getMeasuringMethod());

        // A stored string that cannot be parsed becomes UNDEFINED, and unless UNDEFINED is in the
        // valid set, the default is returned instead.
        if (!validMeasuringMethods.contains(measuringMethod)) {
            measuringMethod = getDefaultMeasuringMethod();
        }
        return measuringMethod;
    }

    private MeasuringMethod getMeasuringMethodFromString(String measuringMethodAsString) {
        try {
            // Enum.valueOf throws rather than returning null, so unknown names reach UNDEFINED
            // through the catch; a null string throws NullPointerException, which is not caught
            // here.
            MeasuringMethod method = MeasuringMethod.valueOf(measuringMethodAsString);
            if (method != null) {
                return method;
            }

            return MeasuringMethod.UNDEFINED;
        }
        catch (IllegalArgumentException e) {
            return MeasuringMethod.UNDEFINED;
        }
    }

    /**
     * Because it goes through setMeasuringMethod, a default equal to the stored method causes no
     * notification after the first call.
     */
    public void setDefaultMeasuringMethod() {
        setMeasuringMethod(getDefaultMeasuringMethod());
    }

    private MeasuringMethod getDefaultMeasuringMethod() {
        // A non-printer always gets WEB_CYLINDER, even when the valid set is empty.
        if (!(printUnitFacade.isPrinter())) {
            return MeasuringMethod.WEB_CYLINDER;
        }

        // A valid set with exactly one method, for example after sensor filtering, makes that
        // method the default; an empty or larger set falls back to the print unit configuration.
        if (validMeasuringMethods.size() == 1) {
            return validMeasuringMethods.iterator().next();
        }

        return getMeasuringMethodFromString(printUnitConfiguration.getMeasuringMethod());
    }

}
