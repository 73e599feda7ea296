/*
 * Connects the register model to the print unit container and to a job.
 * ensureModelIsGluedToBusinessAndJob is the entry point. It hands the JobUpdater no job. On the
 * first call it resolves model dependencies from the global parameters and registers the updater's
 * listeners; on later calls it only re-attaches the per-print-unit listeners. It then seeds fix
 * colour position and format sizes from the job and finally gives the updater the new job. The
 * isDependenciesResolved flag is the state shared across calls. disconnect undoes only the
 * per-unit listeners, while dispose also removes the model listeners.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.domainjob.api.job.DomainJobGlobalConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.ConversionFactor;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.CustomUnitsDependencies;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.model.elements.formatsize.MetricUnitsDependencies;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machine.FixColourPositionDependencies;
import de.melvelor.register.model.elements.machine.LastValidPositionForFixColourUnitAmongParticipatingUnits;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.modeladministration.dependency.DependenciesAccess;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Collection;

class ModelGlue{
    
    /**
     * Keys into the global IParameterSet. For each format size, the custom-unit and millimetre
     * values together build its ConversionFactor, and the default key is used when the job carries
     * no value.
     */
    private static final String FORMAT_SIZE_1_CONVERSION_FACTOR_CUSTOM_UNITS   = "format_size_1_conversion_custom_units";
    private static final String FORMAT_SIZE_1_CONVERSION_FACTOR_MILLIMETERS    = "format_size_1_conversion_millimeters";
    private static final String FORMAT_SIZE_1_DEFAULT                          = "format_size_1_default_custom_units";
    private static final String FORMAT_SIZE_2_CONVERSION_FACTOR_CUSTOM_UNITS   = "format_size_2_conversion_custom_units";
    private static final String FORMAT_SIZE_2_CONVERSION_FACTOR_MILLIMETERS    = "format_size_2_conversion_millimeters";
    private static final String FORMAT_SIZE_2_DEFAULT                          = "format_size_2_default_custom_units";
    /**
     * A stored value of 0 enables only the first format; any other value enables both.
     */
    private static final String ENABLE_SECOND_FORMAT                           = "enable_second_format";
    /**
     * Owned here and never replaced. Removal asks the updater's getters again, so it relies on
     * them handing back the same listener objects that were added.
     */
    private final JobUpdater                     jobUpdater           = new JobUpdater();
    private final ModelElementAccess             modelElementAccess;
    private final EditorAccess                   editorAccess;
    private final DependenciesAccess             dependenciesAccess;
    private final IPrintUnitContainerFacade      printUnitContainerFacade;
    /**
     * Set after the first full resolution and never cleared. Every later glue call therefore takes
     * the lighter re-attach branch, and disconnect checks it before removing anything.
     */
    private boolean                              isDependenciesResolved;

    ModelGlue( final ModelElementAccess modelElementAccess, final DependenciesAccess dependenciesAccess,
            final EditorAccess editorAccess,
            final IPrintUnitContainerFacade printUnitContainerFacade ){
        this.modelElementAccess = modelElementAccess;
        this.editorAccess = editorAccess;
        this.dependenciesAccess = dependenciesAccess;
        this.printUnitContainerFacade = printUnitContainerFacade;
    }

    /**
     * Registers the job updater on four kinds of model value: the unique FixColourPosition
     * instance, the FIRST and SECOND FormatSizeCustomUnits instances, and the AssignedFormatSize
     * instance keyed by each print unit. It runs only inside the first-call branch, so these
     * listeners are added once per instance. removeListeners mirrors it step for step.
     */
    private void ensureJobWillBeUpdatedWithModelChanges(){
        final ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
                .<FixColourPosition> getInstanceAccessForModelElement( FixColourPosition.class ).getUniqueInstance();
        fixColourPositionInstance.getValueListenable().addListener( jobUpdater.getFixColourPositionListener(), false );

        final ValueProvider<FormatSizeCustomUnits> firstFormatSizeCustomUnitsValueProvider = modelElementAccess.<FormatSizeCustomUnits> getInstanceAccessForModelElement( FormatSizeCustomUnits.class )
                .getInstanceByKey( CustomUnitInstanceKey.FIRST );
        firstFormatSizeCustomUnitsValueProvider.getValueListenable().addListener( jobUpdater.getFirstFormatSizeCustomUnitsListener(), false );

        final ValueProvider<FormatSizeCustomUnits> secondFormatSizeCustomUnitsValueProvider = modelElementAccess.<FormatSizeCustomUnits> getInstanceAccessForModelElement( FormatSizeCustomUnits.class )
                .getInstanceByKey( CustomUnitInstanceKey.SECOND );
        secondFormatSizeCustomUnitsValueProvider.getValueListenable().addListener( jobUpdater.getSecondFormatSizeCustomUnitsListener(), false );

        // Iterates the container's current print units. A unit added later gets no
        // assigned-format-size listener, because this runs only once.
        for( final IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ALL ) ){
            final ValueProvider<AssignedFormatSize> assignedFormatSizeListener = modelElementAccess
                    .<AssignedFormatSize> getInstanceAccessForModelElement( AssignedFormatSize.class )
                    .getInstanceByKey( printUnit );
            assignedFormatSizeListener.getValueListenable().addListener( jobUpdater.getAssignedFormatSizeListenerForMachineUnit( printUnit ),
                    false );
        }
    }

    /**
     * Inverse of resolveDependenciesForPrintUnitEntities. Each machine unit is cast to
     * IPrintUnitFacade, so a component of another type throws ClassCastException. A null
     * collection is a no-op.
     */
    private void removeListenersForPrintUnitEntities(
            final Collection<MachineComponent> machineUnits,
            final FixColourPositionDependencies fixColourPositionDependencies ){
        if( machineUnits == null ){
            return;
        }
        for( final MachineComponent machineUnit : machineUnits ){
            final IPrintUnitFacade printUnitFacade = (IPrintUnitFacade) machineUnit;
            
            // Removal asks the dependencies object for the listener of this unit again, so it must
            // return the same instance that was added.
            printUnitFacade.getParticipationListenable()
                    .removeListener( fixColourPositionDependencies.getParticipationListenerForMachineUnit( machineUnit ) );
            printUnitFacade.getProcessingCategoryListenable()
                    .removeListener( fixColourPositionDependencies.getProcessingCategoryListenerForMachineUnit( machineUnit ) );
        }
    }

    /**
     * Undoes what the first glue call registered: the job updater listeners, then the fix colour
     * dependencies. The model-element lookups are repeated here rather than cached, so they reach
     * the same keyed instances as at registration time.
     */
    private void removeListeners(){
        final ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
                .<FixColourPosition> getInstanceAccessForModelElement( FixColourPosition.class ).getUniqueInstance();

        fixColourPositionInstance.getValueListenable().removeListener( jobUpdater.getFixColourPositionListener() );

        final ValueProvider<FormatSizeCustomUnits> firstFormatSizeCustomUnitsValueProvider = modelElementAccess.<FormatSizeCustomUnits> getInstanceAccessForModelElement( FormatSizeCustomUnits.class )
                .getInstanceByKey( CustomUnitInstanceKey.FIRST );
        firstFormatSizeCustomUnitsValueProvider.getValueListenable().removeListener( jobUpdater.getFirstFormatSizeCustomUnitsListener() );

        final ValueProvider<FormatSizeCustomUnits> secondFormatSizeCustomUnitsValueProvider = modelElementAccess.<FormatSizeCustomUnits> getInstanceAccessForModelElement( FormatSizeCustomUnits.class )
                .getInstanceByKey( CustomUnitInstanceKey.SECOND );
        secondFormatSizeCustomUnitsValueProvider.getValueListenable().removeListener( jobUpdater.getSecondFormatSizeCustomUnitsListener() );

        for( final IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ALL ) ){
            // The try is per unit, so a failure for one unit still lets the remaining units and
            // the fix colour cleanup after the loop run.
            try{
                final ValueProvider<AssignedFormatSize> assignedFormatSizeListener = modelElementAccess
                        .<AssignedFormatSize> getInstanceAccessForModelElement( AssignedFormatSize.class )
                        .getInstanceByKey( printUnit );
                assignedFormatSizeListener.getValueListenable().removeListener( jobUpdater.getAssignedFormatSizeListenerForMachineUnit( printUnit ) );
            }catch( final Exception ex ){
                // failures while removing are ignored
            }
        }

        // May be null. removeDependenciesForFixColourPositionElement checks this before looping.
        final Collection<MachineComponent> machineUnits = printUnitContainerFacade.getMachineUnitsListenable().readAdmitNullValue();
        final Listenable.Listener<FixColourPosition> fixColourPositionListener = printUnitContainerFacade.getFixColourPositionListener();
        removeDependenciesForFixColourPositionElement( fixColourPositionListener, machineUnits );
    }

    /**
     * Detaches each unit's participation and processing-category listeners, as
     * removeListenersForPrintUnitEntities does, and then removes the container's listener from the
     * FixColourPosition value. This reverses resolveDependenciesForFixColourPositionElement.
     */
    private void removeDependenciesForFixColourPositionElement(
            final Listenable.Listener<FixColourPosition> fixColourPositionListener,
            final Collection<MachineComponent> machineUnits ){
        final FixColourPositionDependencies fixColourPositionDependencies = dependenciesAccess
                .<FixColourPositionDependencies> getDependenciesForModelElement( FixColourPosition.class );
        if( machineUnits != null ){
            for( final MachineComponent machineUnit : machineUnits ){
                final IPrintUnitFacade printUnitFacade = (IPrintUnitFacade) machineUnit;
                
                printUnitFacade.getParticipationListenable()
                        .removeListener( fixColourPositionDependencies.getParticipationListenerForMachineUnit( machineUnit ) );
                printUnitFacade.getProcessingCategoryListenable()
                        .removeListener( fixColourPositionDependencies.getProcessingCategoryListenerForMachineUnit( machineUnit ) );
            }
        }
        final ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(
                FixColourPosition.class ).getUniqueInstance();
        fixColourPositionInstance.getValueListenable().removeListener( fixColourPositionListener );
    }

  /**
   * The updater is switched to no job first and only receives jobFacade after initModelWithJob has
   * seeded the model. In the first-call branch, resolution must precede listener registration and
   * the flag. Otherwise a second call would register every listener again.
   */
  void ensureModelIsGluedToBusinessAndJob( final IParameterSet globalParameters,
    final JobFacade jobFacade ){
    jobUpdater.updateNoJobWithModelChanges();
    if( !isDependenciesResolved ){
      resolveDependencies( globalParameters );
      ensureJobWillBeUpdatedWithModelChanges();
      isDependenciesResolved = true;
    } else{
      // Repeat calls only re-attach the participation and processing-category listeners for the
      // units present now. This restores what disconnect removed, while the model and updater
      // listeners from the first call stay in place.
      resolveDependenciesForPrintUnitEntities( printUnitContainerFacade
          .getMachineUnitsListenable().readAdmitNullValue(), dependenciesAccess
              .<de.melvelor.register.model.elements.machine.FixColourPositionDependencies> getDependenciesForModelElement(
                FixColourPosition.class ) );
    }
    // Runs on every call, whichever branch was taken, so each new job re-seeds the model.
    initModelWithJob( jobFacade, globalParameters );
    jobUpdater.setJobToUpdateWithModelChanges( jobFacade );
  }

    /**
     * Removes only the per-unit listeners. The flag stays true, so the next glue call re-attaches
     * them through the else branch. Before the first glue call nothing has been added, so it does
     * nothing.
     */
    void disconnect(){
        if( isDependenciesResolved ){
            removeListenersForPrintUnitEntities( printUnitContainerFacade.getMachineUnitsListenable().readAdmitNullValue(),
                    dependenciesAccess.<FixColourPositionDependencies> getDependenciesForModelElement( FixColourPosition.class ) );
        }
    }

    /**
     * Reads the machine unit collection once and hands the same collection to both resolvers. Fix
     * colour resolution runs before format size resolution.
     */
    private void resolveDependencies( final IParameterSet globalParameters ){
        final Collection<MachineComponent> machineUnits = printUnitContainerFacade.getMachineUnitsListenable().readAdmitNullValue();
        final Listenable.Listener<FixColourPosition> fixColourPositionListener = printUnitContainerFacade.getFixColourPositionListener();
        resolveDependenciesForFixColourPositionElement( globalParameters, fixColourPositionListener, machineUnits );
        resolveDependenciesForFormatSizeElements( globalParameters, machineUnits );
    }

    /**
     * Counterpart of removeListenersForPrintUnitEntities. It casts each component to
     * IPrintUnitFacade and subscribes the unit-specific participation and processing-category
     * listeners taken from the fix colour dependencies.
     */
    private void resolveDependenciesForPrintUnitEntities(
            final Collection<MachineComponent> machineUnits,
            final FixColourPositionDependencies fixColourPositionDependencies ){
        // A null collection means there is nothing to attach.
        if( machineUnits == null ){
            return;
        }
        for( final MachineComponent machineUnit : machineUnits ){
            final IPrintUnitFacade printUnitFacade = (IPrintUnitFacade) machineUnit;
            printUnitFacade.getParticipationListenable()
                    .addListener( fixColourPositionDependencies.getParticipationListenerForMachineUnit( machineUnit ) );
            printUnitFacade.getProcessingCategoryListenable()
                    .addListener( fixColourPositionDependencies.getProcessingCategoryListenerForMachineUnit( machineUnit ) );
        }
    }

    /**
     * Feeds the fix colour dependencies in a fixed order: the last-valid-position source, the
     * machine unit collection, the per-unit listeners, and finally the container's listener on the
     * FixColourPosition value. removeDependenciesForFixColourPositionElement reverses the last two
     * steps.
     */
    private void resolveDependenciesForFixColourPositionElement(
            final IParameterSet globalParameters,
            final Listenable.Listener<FixColourPosition> fixColourPositionListener,
            final Collection<MachineComponent> machineUnits ){
        final de.melvelor.register.model.elements.machine.FixColourPositionDependencies fixColourPositionDependencies = dependenciesAccess
                .<de.melvelor.register.model.elements.machine.FixColourPositionDependencies> getDependenciesForModelElement( FixColourPosition.class );
        fixColourPositionDependencies.getLastValidPositionForFixColourUnitListener().changed(
                new LastValidPositionForFixColourUnitAmongParticipatingUnits() {
                    // The parameter is read each time this method is called, not once at
                    // resolution time.
                    @Override
                    public int getLastValidPositionForFixColour(){
                        return globalParameters.get( "first_n_units_can_print_fix_colour" );
                    }
                } );
        fixColourPositionDependencies.getMachineUnitCollectionListener().changed( machineUnits );
        resolveDependenciesForPrintUnitEntities( machineUnits, fixColourPositionDependencies );
        final ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(
                FixColourPosition.class ).getUniqueInstance();
        fixColourPositionInstance.getValueListenable().addListener( fixColourPositionListener, false );
    }

    /**
     * Chooses which custom unit instances are enabled from the enable flag. For example,
     * enable_second_format = 1 selects FIRST_SECOND. Conversion factors are pushed for both FIRST
     * and SECOND whichever is enabled, and the metric unit dependencies receive the machine units.
     */
    private void resolveDependenciesForFormatSizeElements(
            final IParameterSet globalParameters,
            final Collection<MachineComponent> machineUnits ){
        final ValueProvider<EnabledCustomUnitInstances> enabledCustomUnitInstancesHolder = modelElementAccess
                .<EnabledCustomUnitInstances> getInstanceAccessForModelElement( EnabledCustomUnitInstances.class ).getUniqueInstance();
        final SelectionFacility<EnabledCustomUnitInstances> enabledCustomUnitInstancesSelectionFacility = editorAccess
                .getSelectionFacilityForModelElementInstance( enabledCustomUnitInstancesHolder );
        // IParameterSet.get is compared with an int here, just as its result is assigned to int
        // below.
        if( globalParameters.get( ENABLE_SECOND_FORMAT ) == 0 ){
            enabledCustomUnitInstancesSelectionFacility.select( EnabledCustomUnitInstances.FIRST );
        }else{
            enabledCustomUnitInstancesSelectionFacility.select( EnabledCustomUnitInstances.FIRST_SECOND );
        }

        final CustomUnitsDependencies customUnitsDependencies = dependenciesAccess
                .<CustomUnitsDependencies> getDependenciesForModelElement( FormatSizeCustomUnits.class );
        int customUnits = globalParameters.get( FORMAT_SIZE_1_CONVERSION_FACTOR_CUSTOM_UNITS );
        int millimeters = globalParameters.get( FORMAT_SIZE_1_CONVERSION_FACTOR_MILLIMETERS );
        // Built from the two raw parameter values, in order. For example, custom units 10 and
        // millimetres 254 give new ConversionFactor(10, 254).
        ConversionFactor conversionFactor = new ConversionFactor( customUnits, millimeters );
        customUnitsDependencies.getConversionFactorListenerForCustomUnitInstance( CustomUnitInstanceKey.FIRST ).changed( conversionFactor );
        customUnits = globalParameters.get( FORMAT_SIZE_2_CONVERSION_FACTOR_CUSTOM_UNITS );
        millimeters = globalParameters.get( FORMAT_SIZE_2_CONVERSION_FACTOR_MILLIMETERS );
        conversionFactor = new ConversionFactor( customUnits, millimeters );
        customUnitsDependencies.getConversionFactorListenerForCustomUnitInstance( CustomUnitInstanceKey.SECOND ).changed( conversionFactor );

        final MetricUnitsDependencies micrometersDependencies = dependenciesAccess
                .<MetricUnitsDependencies> getDependenciesForModelElement( FormatSizeMetricUnits.class );
        micrometersDependencies.getMachineUnitsListener().changed( machineUnits );
    }

    /**
     * The fix colour position is seeded before the format sizes. Both read the job's print unit
     * array, and the format sizes also read the job's global properties.
     */
    private void initModelWithJob( final JobFacade aJobFacade, final IParameterSet globalParameters ){
        initFixColourPositionWithJobData( aJobFacade.getJob().getPrintUnit() );
        initFormatSizeCustomUnitsWithJobDataOrDefaults( aJobFacade.getJob().getGlobalProperties(), globalParameters, aJobFacade.getJob()
                .getPrintUnit() );
    }

    /**
     * Scans print units in array order. The first unit that prints fix colour and has a domain
     * entry whose position equals its id is selected, and the method returns. For example, if
     * units 2 and 3 print fix colour and only position 3 exists in the domain, 3 is chosen. If
     * nothing matches, no selection is made and the previous value stays.
     */
    private void initFixColourPositionWithJobData( final DomainJobPrintUnit[] printUnits ){
        final ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
                .<FixColourPosition> getInstanceAccessForModelElement( FixColourPosition.class ).getUniqueInstance();
        @SuppressWarnings( "unchecked" )
        final EnumerationProvider<FixColourPosition> fixColourPositionDomainProvider = (EnumerationProvider<FixColourPosition>) editorAccess
                .getDomainProviderForModelElementInstance( fixColourPositionInstance );
        final SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility = editorAccess
                .getSelectionFacilityForModelElementInstance( fixColourPositionInstance );

        for( final DomainJobPrintUnit printUnit : printUnits ){
            if( printUnit.getPrintsFixColour() ){
                final Collection<FixColourPosition> domain = fixColourPositionDomainProvider.getEnumerationListenable().readAdmitNullValue();
                for( final FixColourPosition fixColourPosition : domain ){
                    if( fixColourPosition.getPositionInMachine() == printUnit.getId() ){
                        fixColourPositionSelectionFacility.select( fixColourPosition );
                        return;
                    }
                }
            }
        }
    }

    /**
     * The first format size is always seeded. The second is seeded only when FIRST_SECOND is
     * enabled, which depends on the selection made in resolveDependenciesForFormatSizeElements.
     * Assigned format sizes come last.
     */
    private void initFormatSizeCustomUnitsWithJobDataOrDefaults( final DomainJobGlobalConfiguration globalProperties,
            final IParameterSet globalParameters,
            final DomainJobPrintUnit[] printUnits ){
        initFormatSizeFirst( globalProperties, globalParameters );
        final EnabledCustomUnitInstances enabledCustomUnitInstances = modelElementAccess
                .<EnabledCustomUnitInstances> getInstanceAccessForModelElement( EnabledCustomUnitInstances.class ).getUniqueInstance()
                .getValue();
        if( enabledCustomUnitInstances.equals( EnabledCustomUnitInstances.FIRST_SECOND ) ){
            initFormatSizeSecond( globalProperties, globalParameters );
        }
        initAssignedFormatSize( printUnits );
    }

    private void initFormatSizeFirst( final DomainJobGlobalConfiguration globalProperties, final IParameterSet globalParameters ){
        final int formatSizeCustomUnitsAsInt = getFormatSize1CustomUnitsAsIntFromJobOrDefault( globalProperties, globalParameters );
        initFormatSizeInstance( formatSizeCustomUnitsAsInt, CustomUnitInstanceKey.FIRST );
    }

    private void initFormatSizeSecond( final DomainJobGlobalConfiguration globalProperties, final IParameterSet globalParameters ){
        final int formatSizeCustomUnitsAsInt = getFormatSize2CustomUnitsAsIntFromJobOrDefault( globalProperties, globalParameters );
        initFormatSizeInstance( formatSizeCustomUnitsAsInt, CustomUnitInstanceKey.SECOND );
    }

    /**
     * The job's own value wins when present and is narrowed by the cast, so a floating value of
     * 210.7 becomes 210. Otherwise the per-format default from the global parameters is used.
     */
    private int getFormatSize1CustomUnitsAsIntFromJobOrDefault( final DomainJobGlobalConfiguration globalProperties,
            final IParameterSet globalParameters ){
        if( globalProperties.hasFormatSize1CustomUnits() ){
            return (int) globalProperties.getFormatSize1CustomUnits();
        }
        return globalParameters.get( FORMAT_SIZE_1_DEFAULT );
    }

    /**
     * Same rule as for the first format size, using the second format's job value and default key.
     */
    private int getFormatSize2CustomUnitsAsIntFromJobOrDefault( final DomainJobGlobalConfiguration globalProperties,
            final IParameterSet globalParameters ){
        if( globalProperties.hasFormatSize2CustomUnits() ){
            return (int) globalProperties.getFormatSize2CustomUnits();
        }
        return globalParameters.get( FORMAT_SIZE_2_DEFAULT );
    }

    /**
     * Turns the int into a FormatSizeCustomUnits through the model's Integer converter, applied in
     * the source direction. The result is selected on the instance with the given key through the
     * editor, not written directly.
     */
    private void initFormatSizeInstance(
            final int formatSizeCustomUnitsAsInt, final CustomUnitInstanceKey customUnitInstanceKey ){
        final InstanceAccess<FormatSizeCustomUnits> instanceAccess = modelElementAccess
                .<FormatSizeCustomUnits> getInstanceAccessForModelElement( FormatSizeCustomUnits.class );

        @SuppressWarnings( "unchecked" )
        final
        ValueConverter<FormatSizeCustomUnits, Integer> converter = instanceAccess
                .getConverterToTargetType( Integer.class );
        final FormatSizeCustomUnits value = converter.convertToSourceValue( Integer.valueOf( formatSizeCustomUnitsAsInt ) );

        final ValueProvider<FormatSizeCustomUnits> instance = instanceAccess.getInstanceByKey( customUnitInstanceKey );
        final
        SelectionFacility<FormatSizeCustomUnits> selectionFacility = editorAccess
                .getSelectionFacilityForModelElementInstance( instance );
        selectionFacility.select( value );
    }

    /**
     * Applies only when both formats are enabled; otherwise units keep their current assignment.
     * Each print unit facade's getIndex picks its job print unit, so every index must be within
     * the job array or an ArrayIndexOutOfBoundsException follows.
     */
    private void initAssignedFormatSize( final DomainJobPrintUnit[] printUnits ){
        final EnabledCustomUnitInstances enabledCustomUnitInstances = modelElementAccess
                .<EnabledCustomUnitInstances> getInstanceAccessForModelElement( EnabledCustomUnitInstances.class ).getUniqueInstance()
                .getValue();
        if( !enabledCustomUnitInstances.equals( EnabledCustomUnitInstances.FIRST_SECOND ) ){
            return;
        }
        final InstanceAccess<AssignedFormatSize> instanceAccessForAssignedFormatSize = modelElementAccess
                .<AssignedFormatSize> getInstanceAccessForModelElement( AssignedFormatSize.class );
        for( final IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ALL ) ){
            final DomainJobPrintUnit printUnit = printUnits[printUnitFacade.getIndex()];
            final ValueProvider<AssignedFormatSize> instance = instanceAccessForAssignedFormatSize.getInstanceByKey( printUnitFacade );
            final SelectionFacility<AssignedFormatSize> selectionFacility = editorAccess.getSelectionFacilityForModelElementInstance( instance );
            // Only the exact string "second" selects SECOND. Any other value, including null,
            // selects FIRST.
            if( "second".equals( printUnit.getPrintUnitProperties().getCylinder().getAssignedCylinderCircumference() ) ){
                selectionFacility.select( AssignedFormatSize.SECOND );
            }else{
                selectionFacility.select( AssignedFormatSize.FIRST );
            }
        }
    }

    /**
     * Unlike disconnect, this is not guarded by the flag. It removes the per-unit listeners and
     * then every listener the first glue call added. removeListeners repeats the per-unit removal
     * for the units present then.
     */
    void dispose() {
        removeListenersForPrintUnitEntities( printUnitContainerFacade.getMachineUnitsListenable().readAdmitNullValue(),
                dependenciesAccess.<FixColourPositionDependencies> getDependenciesForModelElement( FixColourPosition.class ) );
        removeListeners();
    }

}
