/*
 * Keeps the measuring method choice for one print unit and narrows its options as facts about the
 * unit arrive. Four listeners store the printer, fix colour and controlled flags and the mark
 * field type in fields. Getters hand these listeners out so the owner can register them. Each
 * change reruns the enable rule, the option filter, or both. The filter asks the sensor repository
 * which methods the sensors at the unit support, applies the flag rules, publishes the result as
 * the options and moves the value onto an allowed option when the old one drops out. A chosen
 * value is written back as text to the domain measurement definition.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class MeasuringMethodItem extends ItemOptionsImpl<MeasuringMethod> {

    private static final Logger logger = Logger
            .getLogger(MeasuringMethodItem.class);

    private final int printUnitIndex;

    private final SensorRepository sensorDelegateRepository;

    /**
     * Each flag stays null until its listener first fires; the enable and option rules do nothing
     * while a flag they need is still null.
     */
    private Boolean isPrinter;
    private Boolean isFixColor;
    private Boolean isControlled;

    /**
     * Null until a mark field with a type arrives; null means sensors are not filtered by type.
     */
    private MarkFieldType currentMarkFieldType;

    private final Listenable.Listener<Boolean> isPrinterListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isPrinter) {
            MeasuringMethodItem.this.isPrinter = isPrinter;
            actualizeActivation();
            determineValidMeasuringMethods();
        }
    };

    private Listenable.Listener<Boolean> isFixColorListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isFixColor) {
            MeasuringMethodItem.this.isFixColor = isFixColor;
            determineValidMeasuringMethods();
        }
    };

    private final Listenable.Listener<Boolean> isControlledListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isControlled) {
            MeasuringMethodItem.this.isControlled = isControlled;
            actualizeActivation();
            determineValidMeasuringMethods();
        }
    };

    /**
     * Null mark fields and repeats of the current type are ignored, so the sensor lookup reruns
     * only on a real type change; a field reporting a null type while the current type is still
     * null passes through and recomputes.
     */
    private final Listenable.Listener<IPartialMarkFieldFacade> markfieldChangedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {
        @Override
        public void changed(IPartialMarkFieldFacade markfield) {
            if (markfield == null) {
                return;
            }
            final MarkFieldType newMarkFieldType = markfield.getMarkFieldType();
            if (currentMarkFieldType != null
                    && currentMarkFieldType.equals(newMarkFieldType)) {
                return;
            }
            currentMarkFieldType = newMarkFieldType;
            determineValidMeasuringMethods();
        }
    };

    public MeasuringMethodItem(final String identifier, 
    		final DomainPrintUnitMeasurementDefinition domainPrintUnitMeasurementDefinition, final int printUnitIndex,
            final SensorRepository sensorDelegateRepository) {
        super(identifier);
        super.setVisible(true);
        super.setEnable(true);
        this.printUnitIndex = printUnitIndex;
        this.sensorDelegateRepository = sensorDelegateRepository;
        // The stored method string is converted to the enum for the start value; the delegate
        // below writes the chosen value back and stores an empty string for null.
        super.setInitialValue(MeasuringMethod.convert(domainPrintUnitMeasurementDefinition.getMeasuringMethod()));
        super.setValueDelegate(value -> domainPrintUnitMeasurementDefinition
                .setMeasuringMethod((value == null) ? "" : value.toString()));
        // Every method is allowed at first; the set is narrowed only once all three flags have
        // been received.
        super.setOptions(new HashSet<>(Arrays.asList(MeasuringMethod.values())));
    }

    /**
     * The item is enabled only when isPrinter and isControlled are both true; until both are
     * known, the enable state set in the constructor is kept.
     */
    private void actualizeActivation() {
        if (isPrinter == null || isControlled == null) {
            return;
        }

        if (isPrinter && isControlled) {
            setEnable(true);
        } else {
            setEnable(false);
        }
    }

    /**
     * Result per case: fix colour gives no options; otherwise a non-printer keeps only
     * WEB_CYLINDER, and only if the sensors offer it; a printer keeps the full sensor set when
     * controlled and gets none when not. Example: isFixColor false and isPrinter false, with
     * sensors offering WEB_CYLINDER and one other method, yields just WEB_CYLINDER.
     */
    private void determineValidMeasuringMethods() {
        if (isPrinter == null || isFixColor == null || isControlled == null) {
            return;
        }

        final EnumSet<MeasuringMethod> resultSet = EnumSet
                .noneOf(MeasuringMethod.class);
        resultSet.addAll(getAvailableValidMeasuringMethods());

        if (isFixColor) {
            resultSet.clear();
        } else if (!isPrinter) {
            resultSet.retainAll(Collections
                    .singleton(MeasuringMethod.WEB_CYLINDER));
        } else {
            if (!isControlled) {
                resultSet.clear();
            }
        }

        // The guard skips building the strings when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Machine unit [" + printUnitIndex + "]");
            logger.debug("- isPrinter: " + isPrinter + ", isControlled: "
                    + isControlled + ", isFixColor: " + isFixColor);
            logger.debug("- MeasuringMethods: " + resultSet);
        }

        super.setOptions(resultSet);

        // Must run after setOptions, because it checks the current value against the options just
        // set.
        updateValue();
    }

    private Set<MeasuringMethod> getAvailableValidMeasuringMethods() {
        final Set<MeasuringMethod> measuringMethods = new HashSet<>();

        final SensorRepository.SensorFilter sensorFilter;
        // The mark field type picks the sensor kind: no known type means all sensors, LINE uses
        // FILTER_RSH and PLANE uses FILTER_CAMERA; any other type throws.
        if (currentMarkFieldType == null) {
            sensorFilter = SensorRepository.FILTER_ALL;
        } else if (currentMarkFieldType.equals(MarkFieldType.LINE)) {
            sensorFilter = SensorRepository.FILTER_RSH;
        } else if (currentMarkFieldType.equals(MarkFieldType.PLANE)) {
            sensorFilter = SensorRepository.FILTER_CAMERA;
        } else {
            throw new IllegalArgumentException("Unknown currentMarkFieldType "
                    + currentMarkFieldType);
        }
        Collection<Sensor> sensorList = sensorDelegateRepository.getSensorsAtOrFirstBehindMachinePosition(
                sensorFilter,
                /* printUnitIndex + 1 == printUnitNumber */
                printUnitIndex + 1);

        for (Sensor sensor : sensorList) {
            measuringMethods.addAll(MeasuringMethodConverter
                    .getMeasuringMethods(sensor.getValidMeasuringMethods()));
        }

        // If no sensor is found, or none reports a method, there is no restriction and every
        // method is offered instead of an empty set.
        if (measuringMethods.isEmpty()) {
            measuringMethods.addAll(Arrays.asList(MeasuringMethod.values()));
        }
        return measuringMethods;
    }

    private void updateValue() {
        // A value not among the options, null included, is replaced by the first option in
        // iteration order. For the EnumSet built in determineValidMeasuringMethods this is
        // declaration order. With no options the loop does nothing and the old value stays.
        if (!getOptionsListenable().readAdmitNullValue().contains(
                getValueListenable().readAdmitNullValue())) {
            try {
                for (MeasuringMethod method : getOptionsListenable()
                        .readAdmitNullValue()) {
                    setValue(method);
                    break;
                }
            } catch (BusinessException ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * The item subscribes to nothing itself; these getters expose its listeners so the owner can
     * register them with the sources of each flag and of the mark field.
     */
    public Listenable.Listener<Boolean> getIsPrinterListener() {
        return isPrinterListener;
    }

    public Listenable.Listener<Boolean> getIsFixColorListener() {
        return isFixColorListener;
    }

    public Listenable.Listener<Boolean> getIsControlledListener() {
        return isControlledListener;
    }

    public Listenable.Listener<IPartialMarkFieldFacade> getMarkfieldChangedListener() {
        return markfieldChangedListener;
    }
}
