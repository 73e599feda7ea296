/*
 * Connects the model elements for the fix colour position, the first and second format sizes in
 * custom units and the per-print-unit assigned format size to the print-unit business and to a
 * job. ensureModelIsGluedToBusinessAndJob is the entry point. On its first call it feeds the
 * dependency objects with global parameters and the current machine units, and registers listeners
 * on the model values. On every call it then loads the model selections from the given job and
 * points the shared JobUpdater at that job. The listeners are registered once for the object's
 * lifetime and only the target job changes between calls, so dispose must be called to detach
 * them.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobUpdater;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.job.api.JobFacade;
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
import de.melvelor.register.persistence.generated.GlobalProperties;
import de.melvelor.register.persistence.generated.PrintUnit;

import java.util.Collection;

/**
 * The purpose of this class is to glue the model inserted new Gui to the job and to the register business.
 * 
 */
class ModelGlue {

	/**
	 * Keys into the global parameter set. Each format size's conversion factor is built from a
	 * custom-unit count and a millimeter count, and the default keys supply the size when the job
	 * stores none.
	 */
	private static final String FORMAT_SIZE_1_CONVERSION_FACTOR_CUSTOM_UNITS = "format_size_1_conversion_custom_units";

	private static final String FORMAT_SIZE_1_CONVERSION_FACTOR_MILLIMETERS = "format_size_1_conversion_millimeters";

	private static final String FORMAT_SIZE_1_DEFAULT = "format_size_1_default_custom_units";

	private static final String FORMAT_SIZE_2_CONVERSION_FACTOR_CUSTOM_UNITS = "format_size_2_conversion_custom_units";

	private static final String FORMAT_SIZE_2_CONVERSION_FACTOR_MILLIMETERS = "format_size_2_conversion_millimeters";

	private static final String FORMAT_SIZE_2_DEFAULT = "format_size_2_default_custom_units";

	/**
	 * A global parameter value of 0 enables only the first format size; any other value enables
	 * both.
	 */
	private static final String ENABLE_SECOND_FORMAT = "enable_second_format";

	private final ModelElementAccess modelElementAccess;

	private final EditorAccess editorAccess;

	private final DependenciesAccess dependenciesAccess;

	private final IPrintUnitContainerFacade printUnitContainerFacade;

	/**
	 * A single instance for the object's lifetime, so the listeners taken from its getters at
	 * registration can be asked for again and removed in removeListeners.
	 */
	private final JobUpdater jobUpdater = new JobUpdater();

	/**
	 * Set after the first glue so that dependency resolution and listener registration run only
	 * once; nothing shown resets it, not even dispose.
	 */
	private boolean isDependenciesResolved;

	ModelGlue(ModelElementAccess modelElementAccess, DependenciesAccess dependenciesAccess,
			EditorAccess editorAccess, IPrintUnitContainerFacade printUnitContainerFacade) {
		this.modelElementAccess = modelElementAccess;
		this.editorAccess = editorAccess;
		this.dependenciesAccess = dependenciesAccess;
		this.printUnitContainerFacade = printUnitContainerFacade;
	}

	/**
	 * Registers the job updater's listeners on the fix colour position, on both custom-unit format
	 * sizes and on the assigned format size of every print unit. removeListeners must mirror this
	 * list exactly, or some listeners stay attached.
	 */
	private void ensureJobWillBeUpdatedWithModelChanges() {
		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
				.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().addListener(jobUpdater.getFixColourPositionListener(),
				false);

		ValueProvider<FormatSizeCustomUnits> firstFormatSizeCustomUnitsValueProvider = modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class).getInstanceByKey(
						CustomUnitInstanceKey.FIRST);
		firstFormatSizeCustomUnitsValueProvider.getValueListenable().addListener(
				jobUpdater.getFirstFormatSizeCustomUnitsListener(), false);

		ValueProvider<FormatSizeCustomUnits> secondFormatSizeCustomUnitsValueProvider = modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class).getInstanceByKey(
						CustomUnitInstanceKey.SECOND);
		secondFormatSizeCustomUnitsValueProvider.getValueListenable().addListener(
				jobUpdater.getSecondFormatSizeCustomUnitsListener(), false);

		// Only the print units returned at this moment get a listener, and removeListeners
		// iterates the same query to undo it.
		for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			ValueProvider<AssignedFormatSize> assignedFormatSizeListener = modelElementAccess
					.getInstanceAccessForModelElement(AssignedFormatSize.class).getInstanceByKey(printUnit);
			assignedFormatSizeListener.getValueListenable().addListener(
					jobUpdater.getAssignedFormatSizeListenerForMachineUnit(printUnit), false);
		}
	}

	/**
	 * Undoes both registration steps with fresh lookups. Removal only takes effect if the instance
	 * access returns the same providers and the getters return matching listeners as at
	 * registration.
	 */
	private void removeListeners() {
		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
				.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().removeListener(jobUpdater.getFixColourPositionListener());

		ValueProvider<FormatSizeCustomUnits> firstFormatSizeCustomUnitsValueProvider = modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class).getInstanceByKey(
						CustomUnitInstanceKey.FIRST);
		firstFormatSizeCustomUnitsValueProvider.getValueListenable().removeListener(
				jobUpdater.getFirstFormatSizeCustomUnitsListener());

		ValueProvider<FormatSizeCustomUnits> secondFormatSizeCustomUnitsValueProvider = modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class).getInstanceByKey(
						CustomUnitInstanceKey.SECOND);
		secondFormatSizeCustomUnitsValueProvider.getValueListenable().removeListener(
				jobUpdater.getSecondFormatSizeCustomUnitsListener());

		for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			ValueProvider<AssignedFormatSize> assignedFormatSizeListener = modelElementAccess
					.getInstanceAccessForModelElement(AssignedFormatSize.class).getInstanceByKey(printUnit);
			assignedFormatSizeListener.getValueListenable().removeListener(
					jobUpdater.getAssignedFormatSizeListenerForMachineUnit(printUnit));
		}

		// May be null because of readAdmitNullValue; the called method skips the per-unit loop in
		// that case.
		Collection<MachineComponent> machineUnits = printUnitContainerFacade.getMachineUnitsListenable()
				.readAdmitNullValue();
		Listenable.Listener<FixColourPosition> fixColourPositionListener = printUnitContainerFacade
				.getFixColourPositionListener();
		removeDependenciesForFixColourPositionElement(fixColourPositionListener, machineUnits);
	}

	/**
	 * Mirrors resolveDependenciesForFixColourPositionElement. Every machine unit is cast to
	 * IPrintUnitFacade, so a machine unit of any other type throws ClassCastException.
	 */
	private void removeDependenciesForFixColourPositionElement(
			Listenable.Listener<FixColourPosition> fixColourPositionListener, Collection<MachineComponent> machineUnits) {
		FixColourPositionDependencies
				fixColourPositionDependencies = (FixColourPositionDependencies) dependenciesAccess
						.getDependenciesForModelElement(FixColourPosition.class);

		if (machineUnits != null) {
			for (MachineComponent machineUnit : machineUnits) {
				IPrintUnitFacade printUnitFacade = (IPrintUnitFacade) machineUnit;
				printUnitFacade.getParticipationListenable().removeListener(
						fixColourPositionDependencies.getParticipationListenerForMachineUnit(machineUnit));
				printUnitFacade.getProcessingCategoryListenable()
						.removeListener(
								fixColourPositionDependencies
										.getProcessingCategoryListenerForMachineUnit(machineUnit));
			}
		}

		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
				.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().removeListener(fixColourPositionListener);
	}

	/**
	 * On the first call with job A, dependencies are resolved, listeners are registered, and the
	 * model is filled from A. On a later call with job B, only the model fill and the retargeting
	 * to B run.
	 */
	void ensureModelIsGluedToBusinessAndJob(IParameterSet globalParameters, JobFacade jobFacade) {
		// The updater is detached from any job first, so the selections made by initModelWithJob
		// below are not written into the previous job.
		jobUpdater.updateNoJobWithModelChanges();

		if (!isDependenciesResolved) {
			resolveDependencies(globalParameters);
			ensureJobWillBeUpdatedWithModelChanges();
			isDependenciesResolved = true;
		}

		// The model must be filled from the job before the updater is pointed at it; swapping
		// these two lines would send the loading selections back into the same job.
		initModelWithJob(jobFacade, globalParameters);
		jobUpdater.setJobToUpdateWithModelChanges(jobFacade);
	}

	/**
	 * The machine units are read once, and the dependency objects receive this snapshot, which may
	 * be null.
	 */
	private void resolveDependencies(IParameterSet globalParameters) {
		Collection<MachineComponent> machineUnits = printUnitContainerFacade.getMachineUnitsListenable()
				.readAdmitNullValue();

		Listenable.Listener<FixColourPosition> fixColourPositionListener = printUnitContainerFacade
				.getFixColourPositionListener();
		resolveDependenciesForFixColourPositionElement(globalParameters, fixColourPositionListener, machineUnits);
		resolveDependenciesForFormatSizeElements(globalParameters, machineUnits);
	}

	private void resolveDependenciesForFixColourPositionElement(final IParameterSet globalParameters,
			Listenable.Listener<FixColourPosition> fixColourPositionListener, Collection<MachineComponent> machineUnits) {
		FixColourPositionDependencies
				fixColourPositionDependencies = (FixColourPositionDependencies) dependenciesAccess
						.getDependenciesForModelElement(FixColourPosition.class);

		// The anonymous object keeps a reference to globalParameters and reads
		// "first_n_units_can_print_fix_colour" each time it is asked, rather than a value fixed
		// now.
		fixColourPositionDependencies.getLastValidPositionForFixColourUnitListener().changed(
				new LastValidPositionForFixColourUnitAmongParticipatingUnits() {

					@Override
					public int getLastValidPositionForFixColour() {
						return globalParameters.get("first_n_units_can_print_fix_colour");
					}
				});
		// The collection is passed on even when it is null; only the per-unit listener
		// registration below is guarded.
		fixColourPositionDependencies.getMachineUnitCollectionListener().changed(machineUnits);
		if (machineUnits != null) {
			for (MachineComponent machineUnit : machineUnits) {
				IPrintUnitFacade printUnitFacade = (IPrintUnitFacade) machineUnit;
				printUnitFacade.getParticipationListenable().addListener(
						fixColourPositionDependencies.getParticipationListenerForMachineUnit(machineUnit));
				// Each unit's participation and processing category changes now feed the fix
				// colour position dependencies; removeDependenciesForFixColourPositionElement
				// removes the same pairs.
				printUnitFacade.getProcessingCategoryListenable().addListener(
						fixColourPositionDependencies.getProcessingCategoryListenerForMachineUnit(machineUnit));
			}
		}

		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
				.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		// The print-unit container's own listener follows changes of the fix colour position model
		// value.
		fixColourPositionInstance.getValueListenable().addListener(fixColourPositionListener, false);
	}

	private void resolveDependenciesForFormatSizeElements(IParameterSet globalParameters,
			Collection<MachineComponent> machineUnits) {
		ValueProvider<EnabledCustomUnitInstances> enabledCustomUnitInstancesHolder = modelElementAccess
				.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance();
		SelectionFacility<EnabledCustomUnitInstances> enabledCustomUnitInstancesSelectionFacility = editorAccess
				.getSelectionFacilityForModelElementInstance(enabledCustomUnitInstancesHolder);
		// For example, a parameter value of 0 selects FIRST, while 1 or 2 selects FIRST_SECOND.
		// This selection must exist before initFormatSizeCustomUnitsWithJobDataOrDefaults and
		// initAssignedFormatSize read it back.
		if (globalParameters.get(ENABLE_SECOND_FORMAT) == 0) {
			enabledCustomUnitInstancesSelectionFacility.select(EnabledCustomUnitInstances.FIRST);
		} else {
			enabledCustomUnitInstancesSelectionFacility.select(EnabledCustomUnitInstances.FIRST_SECOND);
		}

		CustomUnitsDependencies
				customUnitsDependencies = (CustomUnitsDependencies) dependenciesAccess
						.getDependenciesForModelElement(FormatSizeCustomUnits.class);
		int customUnits = globalParameters.get(FORMAT_SIZE_1_CONVERSION_FACTOR_CUSTOM_UNITS);
		int millimeters = globalParameters.get(FORMAT_SIZE_1_CONVERSION_FACTOR_MILLIMETERS);
		// The two parameter values are passed unchanged, e.g. 100 and 254 give new
		// ConversionFactor(100, 254).
		ConversionFactor conversionFactor = new ConversionFactor(customUnits, millimeters);
		customUnitsDependencies.getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey.FIRST)
				.changed(conversionFactor);

		// The second conversion factor is set even when only the first format size is enabled.
		int customUnits1 = globalParameters.get(FORMAT_SIZE_2_CONVERSION_FACTOR_CUSTOM_UNITS);
		int millimeters1 = globalParameters.get(FORMAT_SIZE_2_CONVERSION_FACTOR_MILLIMETERS);
		ConversionFactor conversionFactor1 = new ConversionFactor(customUnits1, millimeters1);
		customUnitsDependencies.getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey.SECOND)
				.changed(conversionFactor1);

		MetricUnitsDependencies
				micrometersDependencies = (MetricUnitsDependencies) dependenciesAccess
						.getDependenciesForModelElement(FormatSizeMetricUnits.class);
		// The metric-units dependency receives the same machine-unit snapshot, null included.
		micrometersDependencies.getMachineUnitsListener().changed(machineUnits);
	}

	/**
	 * The job's print-unit array goes to both steps; the fix colour position is set first, then
	 * the format sizes.
	 */
	private void initModelWithJob(JobFacade aJobFacade, IParameterSet globalParameters) {
		initFixColourPositionWithJobData(aJobFacade.getJob().getPrintUnit());
		initFormatSizeCustomUnitsWithJobDataOrDefaults(aJobFacade.getJob().getGlobalProperties(),
				globalParameters, aJobFacade.getJob().getPrintUnit());
	}

	/**
	 * Walks the job's print units in array order. For each unit that prints fix colour, it looks
	 * for a domain entry whose position equals the unit's id, selects the first match and stops.
	 * For example, if unit id 3 prints fix colour and the domain holds position 3, that entry is
	 * selected. A fix-colour unit with no matching entry lets the search go on to the next unit.
	 * If nothing matches, the current selection is left unchanged.
	 */
	private void initFixColourPositionWithJobData(PrintUnit[] printUnits) {
		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
				.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		EnumerationProvider<FixColourPosition> fixColourPositionDomainProvider = (EnumerationProvider<FixColourPosition>) editorAccess
				.getDomainProviderForModelElementInstance(fixColourPositionInstance);
		SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility = editorAccess
				.getSelectionFacilityForModelElementInstance(fixColourPositionInstance);

		for (PrintUnit printUnit : printUnits) {
			if (printUnit.getPrintsFixColour()) {
				Collection<FixColourPosition> domain = fixColourPositionDomainProvider
						.getEnumerationListenable().readAdmitNullValue();
				for (FixColourPosition fixColourPosition : domain) {
					if (fixColourPosition.getPositionInMachine() == printUnit.getId()) {
						fixColourPositionSelectionFacility.select(fixColourPosition);
						return;
					}
				}
			}
		}
	}

	/**
	 * The first size is always initialised, the second only when both are enabled, and the
	 * assigned sizes come last so they apply to sizes that are already set.
	 */
	private void initFormatSizeCustomUnitsWithJobDataOrDefaults(GlobalProperties globalProperties,
			IParameterSet globalParameters, PrintUnit[] printUnits) {
		initFormatSizeFirst(globalProperties, globalParameters);
		EnabledCustomUnitInstances enabledCustomUnitInstances = (EnabledCustomUnitInstances) modelElementAccess
				.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance()
				.getValue();
		if (enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST_SECOND)) {
			initFormatSizeSecond(globalProperties, globalParameters);
		}
		initAssignedFormatSize(printUnits);
	}

	private void initFormatSizeFirst(GlobalProperties globalProperties, IParameterSet globalParameters) {
		int formatSizeCustomUnitsAsInt = getFormatSize1CustomUnitsAsIntFromJobOrDefault(globalProperties,
				globalParameters);
		initFormatSizeInstance(formatSizeCustomUnitsAsInt, CustomUnitInstanceKey.FIRST);
	}

	private void initFormatSizeSecond(GlobalProperties globalProperties, IParameterSet globalParameters) {
		int formatSizeCustomUnitsAsInt = getFormatSize2CustomUnitsAsIntFromJobOrDefault(globalProperties,
				globalParameters);
		initFormatSizeInstance(formatSizeCustomUnitsAsInt, CustomUnitInstanceKey.SECOND);
	}

	/**
	 * A value stored in the job wins and is narrowed to int by the cast; otherwise the configured
	 * default for the first size is used.
	 */
	private int getFormatSize1CustomUnitsAsIntFromJobOrDefault(GlobalProperties globalProperties,
			IParameterSet globalParameters) {
		if (globalProperties.hasFormatSize1CustomUnits()) {
			return (int) globalProperties.getFormatSize1CustomUnits();
		} else {
			return globalParameters.get(FORMAT_SIZE_1_DEFAULT);
		}
	}

	/**
	 * Same rule as for the first size, using the second size's job field and default key.
	 */
	private int getFormatSize2CustomUnitsAsIntFromJobOrDefault(GlobalProperties globalProperties,
			IParameterSet globalParameters) {
		if (globalProperties.hasFormatSize2CustomUnits()) {
			return (int) globalProperties.getFormatSize2CustomUnits();
		} else {
			return globalParameters.get(FORMAT_SIZE_2_DEFAULT);
		}
	}

	/**
	 * The int is turned into a model value through the instance access's Integer converter, and is
	 * then selected on the keyed instance through the editor's selection facility rather than
	 * being set directly.
	 */
	private void initFormatSizeInstance(int formatSizeCustomUnitsAsInt,
			CustomUnitInstanceKey customUnitInstanceKey) {
		InstanceAccess<FormatSizeCustomUnits> instanceAccess = modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
		ValueConverter<FormatSizeCustomUnits, Integer> converter = instanceAccess
				.getConverterToTargetType(Integer.class);
		FormatSizeCustomUnits value = converter.convertToSourceValue(formatSizeCustomUnitsAsInt);
		ValueProvider<FormatSizeCustomUnits> instance = instanceAccess.getInstanceByKey(customUnitInstanceKey);
		SelectionFacility<FormatSizeCustomUnits> selectionFacility = editorAccess
				.getSelectionFacilityForModelElementInstance(instance);
		selectionFacility.select(value);
	}

	/**
	 * Does nothing unless both format sizes are enabled, leaving every assigned size as it was.
	 */
	private void initAssignedFormatSize(PrintUnit[] printUnits) {
		EnabledCustomUnitInstances enabledCustomUnitInstances = (EnabledCustomUnitInstances) modelElementAccess
				.getInstanceAccessForModelElement(EnabledCustomUnitInstances.class).getUniqueInstance()
				.getValue();
		if (!enabledCustomUnitInstances.equals(EnabledCustomUnitInstances.FIRST_SECOND)) {
			return;
		}

		InstanceAccess<AssignedFormatSize> instanceAccessForAssignedFormatSize = modelElementAccess
				.getInstanceAccessForModelElement(AssignedFormatSize.class);
		for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			// The job's array is indexed by each facade's index, so it must hold an entry at every
			// index the container reports, or an ArrayIndexOutOfBoundsException follows.
			PrintUnit printUnit = printUnits[printUnitFacade.getIndex()];
			ValueProvider<AssignedFormatSize> instance = instanceAccessForAssignedFormatSize
					.getInstanceByKey(printUnitFacade);
			SelectionFacility<AssignedFormatSize> selectionFacility = editorAccess
					.getSelectionFacilityForModelElementInstance(instance);
			// A circumference of "second" selects SECOND; any other value, including null, selects
			// FIRST, because the literal is the receiver of equals.
			if ("second".equals(printUnit.getPrintUnitProperties()
					.getCylinder().getAssignedCylinderCircumference())) {
				selectionFacility.select(AssignedFormatSize.SECOND);
			} else {
				selectionFacility.select(AssignedFormatSize.FIRST);
			}
		}
	}

	/**
	 * Detaches the listeners registered during gluing; the object is not meant to be glued again
	 * afterwards.
	 */
	void dispose() {
		removeListeners();
	}
}
