package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentChanged;
import de.melvelor.register.business.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.MeasuringMethodConverter;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository;
import de.melvelor.register.persistence.generated.MeasurementDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

import org.apache.log4j.Logger;

/* package */class MeasuringMethodProperty implements IMeasuringMethodProperty
{
    private static final Logger logger = Logger.getLogger(MeasuringMethodProperty.class.getName());

    /**
     * {@link PrintUnitFacade} to which this property is attached.
     */
    private final PrintUnitFacade printUnitFacade;

    /**
     * {@link MeasurementDefinition} from the {@link PrintUnitFacade}.
     */
    private MeasurementDefinition measurementDefinition;

    /**
     * {@link Changeable} for {@link MeasuringMethodChangedEvent}s, that signals to related changes through the builder.
     */
    private Changeable<MeasuringMethodChangedEvent> measuringMethodChangedEventChangeable;

    /**
     * {@link IParameterSet} from the {@link PrintUnitFacade}.
     */
    private IParameterSet printUnitConfiguration;

    /**
     * {@link Listenable} (plant facade) to which the {@link MeasuringMethodProperty#measurandMarkAssignmentListener} will get attached later.
     */
    private Listenable<IMeasuredMarksAssignmentChanged> measurandMarkAssignmentListenable;

    /**
     * Currently valid MeasuringMethods of the {@link PrintUnitFacade}.
     */
    private Collection<MeasuringMethod> validMeasuringMethods;

    /**
     * Current MarkFieldType. NULL if no MarkField exits.
     */
    private MarkFieldType currentMarkFieldType;

    /**
     * Listenable der Backside-Rolle des {@link IPrintUnitFacade}
     */
    private Listenable<IPrintUnitFacade.BacksidePrintUnitRole> backsidePrintUnitRoleListenable;

    /**
     * aktuelle Rolle des {@link IPrintUnitFacade}
     */
    private IPrintUnitFacade.BacksidePrintUnitRole currentBacksidePrintUnitRole;

    /**
     * Recomputes the valid methods only when the backside role actually changes. Because the
     * current role starts as null, the first notification always triggers a recomputation.
     */
    private final Listenable.Listener<IPrintUnitFacade.BacksidePrintUnitRole> backsidePrintUnitRoleListener = new Listenable.Listener<IPrintUnitFacade.BacksidePrintUnitRole>()
    {
        @Override
        public void changed(final IPrintUnitFacade.BacksidePrintUnitRole newBacksidePrintUnitRole)
        {
            // Both listeners lock the outer instance, so role and mark field type updates and the
            // recomputation never run concurrently with each other.
            synchronized (MeasuringMethodProperty.this)
                {
                    if (MeasuringMethodProperty.this.currentBacksidePrintUnitRole == null || !MeasuringMethodProperty.this.currentBacksidePrintUnitRole
                            .equals(newBacksidePrintUnitRole)
                        )
                    {
                        MeasuringMethodProperty.this.currentBacksidePrintUnitRole = newBacksidePrintUnitRole;
                        determineValidMeasuringMethods();
                    }
                }
        }
    };

    /**
     * Listener for {@link MeasuringMethodProperty#measurandMarkAssignmentListenable}.
     */
    private final Listenable.Listener<IMeasuredMarksAssignmentChanged> measurandMarkAssignmentListener = new Listenable.Listener<IMeasuredMarksAssignmentChanged>()
    {
        @Override
        public void changed(final IMeasuredMarksAssignmentChanged measuredMarksAssignment)
        {
            synchronized (MeasuringMethodProperty.this)
                {
                    // Assignment changes for other print units are ignored.
                    if (measuredMarksAssignment.getPrintUnit() != null && measuredMarksAssignment.getPrintUnit().equals(printUnitFacade))
                    {
                        if (!measuredMarksAssignment.getMeasuredEntries().isEmpty())
                        {
                            // Only the first measured entry decides the mark field type.
                            final IMeasuredMarksAssignmentChanged.MeasuredMarkEntry measuredMarkEntry = measuredMarksAssignment.getMeasuredEntries()
                                    .iterator().next();
                            final MarkFieldType newMarkFieldType = measuredMarkEntry.getMark().getMarkFieldFacade().getMarkFieldType();
                            // Recomputes only on a real type change; a null current type always
                            // counts as a change.
                            if (currentMarkFieldType == null || !currentMarkFieldType.equals(newMarkFieldType))
                            {
                                currentMarkFieldType = newMarkFieldType;
                                determineValidMeasuringMethods();
                            }
                        }
                    }
                }
        }
    };

    MeasuringMethodProperty(PrintUnitFacade printUnitFacade)
    {
        this.printUnitFacade = printUnitFacade;

        // initialer Wert für Gültigkeitsprüfungen in setMeasuringMethod
        validMeasuringMethods = getAllAvailableValidMeasuringMethods();
    }

    /**
     * Initialisiert das Property.
     */
    void init(
        final MeasurementDefinition aMeasurementDefinition,
        final Changeable<MeasuringMethodChangedEvent> aMeasuringMethodChangedEventChangeable,
        final IParameterSet aPrintUnitConfiguration,
        final Listenable<IMeasuredMarksAssignmentChanged> aMeasurandMarkAssignmentListenable,
        final Listenable<IPrintUnitFacade.BacksidePrintUnitRole> aBacksidePrintUnitRoleListenable
        )
    {
        // Alten Listener entfernen, wenn vorhanden
        if (this.measurandMarkAssignmentListenable != null)
        {
            // The listeners are detached from the previous listenables so that re-initialising
            // never leaves this property registered twice or on stale sources.
            this.measurandMarkAssignmentListenable.removeListener(measurandMarkAssignmentListener);
        }
        if (this.backsidePrintUnitRoleListenable != null)
        {
            this.backsidePrintUnitRoleListenable.removeListener(backsidePrintUnitRoleListener);
        }

        // Übergebene Member setzen
        this.measurementDefinition = aMeasurementDefinition;
        this.measuringMethodChangedEventChangeable = aMeasuringMethodChangedEventChangeable;
        this.printUnitConfiguration = aPrintUnitConfiguration;
        this.measurandMarkAssignmentListenable = aMeasurandMarkAssignmentListenable;
        // New listenables are only stored here; listeners are attached in start.
        this.backsidePrintUnitRoleListenable = aBacksidePrintUnitRoleListenable;

        // Interne Member setzen
        this.currentMarkFieldType = null;
    }

    /**
     * Startet das Measuring-Method-Property, nach dem {@link #init(MeasurementDefinition, Changeable, IParameterSet, Listenable, Listenable)}.
     */
    void start()
    {
        // Must run after init, because the listenables used below are set there.
        final IPartialMarkFieldFacade markField = printUnitFacade.getRequiredMarks().getPartialMarkField();
        final MarkFieldType markFieldType = markField == null ? null : printUnitFacade.getRequiredMarks().getPartialMarkField().getMarkFieldType();

        currentMarkFieldType = markFieldType;
        // The valid set is computed before the listeners are attached, so the first change
        // notification compares against an already initialised state.
        determineValidMeasuringMethods();
        measurandMarkAssignmentListenable.addListener(measurandMarkAssignmentListener);
        backsidePrintUnitRoleListenable.addListener(backsidePrintUnitRoleListener);
    }

    /**
     * Disposes the Measuring-Method-Property.
     */
    void dispose()
    {
        // Requires a preceding init; both listenables are dereferenced without a null check.
        measurandMarkAssignmentListenable.removeListener(measurandMarkAssignmentListener);
        backsidePrintUnitRoleListenable.removeListener(backsidePrintUnitRoleListener);
    }

    /**
     * @return Gueltige MeasuringMethods fuer all vorhandenen Sensortypen.
     */
    private Collection<MeasuringMethod> getAllAvailableValidMeasuringMethods()
    {
        // Methods are collected across all sensor variants without de-duplication, so the result
        // may contain the same method more than once.
        Collection<MeasuringMethod> allAvailableMeasuringMethods = new ArrayList<MeasuringMethod>();

        for (SensorVariantRepository.SensorVariant sensorVariant : SensorVariantRepository.SensorVariant.values())
        {
            Collection<MeasuringMethod> availableMeasuringMethods = MeasuringMethodConverter.getMeasuringMethods(sensorVariant
                    .getAvailableMeasuringMethods());
            allAvailableMeasuringMethods.addAll(availableMeasuringMethods);
        }

        return allAvailableMeasuringMethods;
    }

    /**
     * Fuege die Elemente der Collection {@code measuringMethodsToAdd} zur Collection {@code measuringMethods} hinzu, wenn diese nicht bereits vorhanden
     * sind.
     * 
     * @param measuringMethods
     *            {@link Collection} in die die {@code measuringMethodsToAdd} aufgenommen werden sollen
     * @param measuringMethodsToAdd
     *            {@link Collection} die hinzugefuegt werden soll
     */
    private void addAll(final Collection<MeasuringMethod> measuringMethods, final Collection<MeasuringMethod> measuringMethodsToAdd)
    {
        for (MeasuringMethod measuringMethod : measuringMethodsToAdd)
        {
            if (!measuringMethods.contains(measuringMethod))
            {
                measuringMethods.add(measuringMethod);
            }
        }
    }

    /**
     * Determines all valid MeasuringMethods regard to the properties of this {@link MeasuringMethodProperty#printUnitFacade printUnitFacade}
     * (printer, active, activeAndControlled, isFixColour), the {@link MeasuringMethodProperty#currentBacksidePrintUnitRole} and the
     * {@link MeasuringMethodProperty#currentMarkFieldType}.
     * <ul>
     * <li>If the PrintUnit has a backside print unit role, only {@link MeasuringMethod#WEB_CYLINDER} is valid.</li>
     * <li>Else if the PrintUnit is a fix colour unit, no MeasuringMethod is valid.</li>
     * <li>Else if the PrintUnit is not a printer, at most {@link MeasuringMethod#WEB_CYLINDER} is valid.</li>
     * <li>Else if the PrintUnit is active but not activeAndControlled, no MeasuringMethod is valid.</li>
     * </ul>
     */
    private void determineValidMeasuringMethods()
    {
        // UNDEFINED is never part of the result; the set is filled with the sensor variant methods,
        // and every later rule can only narrow or replace it.
        final EnumSet<MeasuringMethod> resultSet = EnumSet.noneOf(MeasuringMethod.class);

        // clear unspecified
        resultSet.remove(MeasuringMethod.UNDEFINED);

        // init
        final StringBuilder properties = new StringBuilder();

        // add the methods of the sensor variant(s)
        if (currentMarkFieldType != null)
        {
            final SensorVariantRepository.SensorVariant variant = SensorVariantRepository.getForMarkFieldType(currentMarkFieldType);
            addAll(resultSet, MeasuringMethodConverter.getMeasuringMethods(variant.getAvailableMeasuringMethods()));
            properties.append("variant:" + variant);
        }
        else
        { // i.A. falls das Druckwerk noch kein eigenes Markenfeld hat
            // With no mark field type yet, the methods of all sensor variants are used.
            addAll(resultSet, getAllAvailableValidMeasuringMethods());
            properties.append("variant: ...");
        }

        // check whether this BacksidePrintUnit is part of a valid
        // BacksidePrintUnitRole
        if (currentBacksidePrintUnitRole != null && !currentBacksidePrintUnitRole.equals(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE))
        {
            // only WEB_CYLINDER is allowed to measure the register difference
            // for PrintUnits with a backside role
            resultSet.clear();
            resultSet.add(MeasuringMethod.WEB_CYLINDER);
            properties.append("; BSPU-Role:" + currentBacksidePrintUnitRole);
        }
        // constraints of non-printing units
        else if (printUnitFacade.isFixColour())
        {
            // no measuring method for FixColour-units
            resultSet.clear();
            properties.append("; isFixColour() == true");
        }
        else if (!printUnitFacade.isPrinter())
        {
            // only web-cylinder measuring method for scanning-units
            resultSet.retainAll(Collections.singleton(MeasuringMethod.WEB_CYLINDER));
            properties.append("; isPrinter() == false");
        }
        else if (printUnitFacade.isActive()/* "richtender Registerzylinder" */)
        {
            if (!printUnitFacade.isActiveAndControlled())
            {
                // no measuring method for active but not controlled cylinders
                resultSet.clear();
            }
            properties.append("; isActive() == " + printUnitFacade.isActive());
        }

        // The debug text is written only when debug logging is enabled.
        if (logger.isDebugEnabled())
        {
            logger.debug("");
            logger.debug(printUnitFacade.toString());
            logger.debug("MeasuringMethods of pu[" + printUnitFacade.getIndex() + "], " + properties.toString());
            logger.debug(resultSet);
        }

        // Replaced as a whole and published as an unmodifiable view, so callers cannot change the
        // valid set.
        validMeasuringMethods = Collections.unmodifiableCollection(resultSet);
    }

    /**
     * Ensures that the first call writes the method and fires its events even when the stored
     * value is already equal.
     */
    private boolean isFirstInvocationOfSetMeasuringMethod = true;

    /**
     * (keine JAVADOC-Kommentare, siehe {@link IMeasuringMethodProperty}).
     */
    @Override
    public void setMeasuringMethod(final MeasuringMethod aMeasuringMethod)
    {
        // validation; the first invocation always writes the measuring method
        if (!isFirstInvocationOfSetMeasuringMethod && aMeasuringMethod.equals(getMeasuringMethodFromString(measurementDefinition.getMeasuringMethod())))
        {
            return;
        }
        isFirstInvocationOfSetMeasuringMethod = false;

        // navigation to data-model
        measurementDefinition.setMeasuringMethod(aMeasuringMethod.toString());

        // configure other properties
        printUnitFacade.adjustLengthSideRegisterControl();
        printUnitFacade.updateAutomatischeTornachfuehrung();

        // fire change to loosely-coupled event-infrastructure
        printUnitFacade.firePropertyChanged(printUnitFacade, "printunit.measuring-method", null, aMeasuringMethod.toString());

        // signal to event-handlers from the builder
        measuringMethodChangedEventChangeable.change(new MeasuringMethodChangedEvent()
            {
                @Override
                public IPrintUnitFacade getChangedPrintUnitFacade()
                {
                    return printUnitFacade;
                }
            }
        );
    }

    /**
     * (keine JAVADOC-Kommentare, siehe {@link IMeasuringMethodProperty}).
     */
    @Override
    public Collection<MeasuringMethod> getValidMeasuringMethods()
    {
        return validMeasuringMethods;
    }

    /**
     * (keine JAVADOC-Kommentare, siehe {@link IMeasuringMethodProperty}).
     */
    @Override
    public MeasuringMethod getMeasuringMethod()
    {
        // do validation
        if (!getValidMeasuringMethods().contains(getMeasuringMethodFromString(measurementDefinition.getMeasuringMethod())))
        {
            setDefaultMeasuringMethod();
        }
        return getMeasuringMethodFromString(measurementDefinition.getMeasuringMethod());
    }

    /**
     * Konvertiert den Namen eines {@link MeasuringMethod} in das Object.
     * 
     * @param measuringMethodAsString
     *            Name der {@link MeasuringMethod}
     * @return {@link MeasuringMethod} Objekt
     */
    private MeasuringMethod getMeasuringMethodFromString(final String measuringMethodAsString)
    {
        // valueOf never returns null; unknown names throw IllegalArgumentException, and these are
        // mapped to UNDEFINED.
        try
        {
            MeasuringMethod method = MeasuringMethod.valueOf(measuringMethodAsString);
            if (method != null)
            {
                return method;
            }
            return MeasuringMethod.UNDEFINED;
        }
        catch (final IllegalArgumentException e)
        { // i.e. method == null is another fact!
            return MeasuringMethod.UNDEFINED;
        }
    }

    /**
     * (keine JAVADOC-Kommentare, siehe {@link IMeasuringMethodProperty}).
     */
    @Override
    public void setDefaultMeasuringMethod()
    {
        setMeasuringMethod(getDefaultMeasuringMethod());
    }

    private MeasuringMethod getDefaultMeasuringMethod()
    {
        // Non-printers always default to WEB_CYLINDER, whatever the valid set holds.
        if (!printUnitFacade.isPrinter())
        {
            return MeasuringMethod.WEB_CYLINDER;
        }
        // A single valid method takes precedence over the configured option.
        if (validMeasuringMethods.size() == 1)
        {
            return validMeasuringMethods.iterator().next();
        }
        else
        {
            // The configured "measuring_method" option is used; an unknown option name becomes
            // UNDEFINED.
            return getMeasuringMethodFromString(printUnitConfiguration.getParameter("measuring_method").getOption());
        }
    }
}
