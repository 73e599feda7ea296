/*
 * Builds the view-side model of one print unit for a multi-selection of print unit facades by
 * wrapping each editable domain item in a tristate view item. For every property the constructor
 * pairs an anonymous TristateableLazyLoader with an Item...TristateableImpl. The loader's load
 * method walks one selected facade down to a single domain item. The view item receives the shared
 * MultiSelectionModel and that loader. The items are grouped into seven child view entities, each
 * registered with the EntityImpl base as soon as it is built. Callers reach the children through
 * the interface getters and switch them all on or off together through connect and disconnect.
 */
package de.melvelor.register.presentation.model.impl.job.printunit;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;
import de.melvelor.register.presentation.common.multiselection.impl.ItemBooleanTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemDoubleTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemIntegerTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.ItemOptionsTristateableImpl;
import de.melvelor.register.presentation.common.multiselection.impl.TristateableLazyLoader;
import de.melvelor.register.presentation.model.api.job.printunit.PrintUnitViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.cameramountedsettings.CameraMountedSettingsViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.color.ColorViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.cylinder.CylinderViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.measurement.MeasurementViewEntity;
import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewEntity;
import de.melvelor.register.presentation.model.impl.job.cylinder.CylinderViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.cameramountedsettings.CameraMountedSettingsViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.color.ColorViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.configuration.registercontrol.RegisterControlViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.measurement.MeasurementViewEntityImpl;
import de.melvelor.register.presentation.model.impl.job.printunit.webguidance.WebGuidanceViewEntityImpl;

/**
 * All seven children are created in the constructor and stored in final fields. Nothing in this
 * class replaces or removes them, so each getter returns the same instance for the lifetime of the
 * object.
 */
public class PrintUnitViewEntityImpl extends EntityImpl implements PrintUnitViewEntity {

    /**
     * Groups the chill roller, dryer and component items. This is the field the web guidance
     * getter, connect and disconnect all use.
     */
    private final WebGuidanceViewEntityImpl webGuidanceViewModelEntity;
    /**
     * Groups the measuring method item and the two automatic flags, all read from the measurement
     * sub-entity.
     */
    private final MeasurementViewEntityImpl measurementViewEntity;
    /**
     * Groups running direction, impressions, knives and gate presetting, all read from the
     * cylinder sub-entity.
     */
    private final CylinderViewEntityImpl cylinderViewEntity;
    private final ColorViewEntityImpl colorViewEntity;
    private final CameraMountedSettingsViewEntityImpl cameraMountedSettingsViewEntity;
    /**
     * Both register-control fields share one view class and one seven-argument constructor order.
     * They differ only in whether their loaders read the length channel or the side channel of the
     * print unit entity.
     */
    private final RegisterControlViewEntityImpl registerControlLenghtViewEntity;
    private final RegisterControlViewEntityImpl registerControlSideViewEntity;

    /**
     * Every item built here gets the same multiSelectionModel, so all properties work against one
     * shared selection. There is no null check on the argument. Each loader calls methods along
     * the facade chain when load runs, so a null anywhere in that chain would throw a
     * NullPointerException at that point, not during construction.
     */
    public PrintUnitViewEntityImpl(MultiSelectionModel<IPrintUnitFacade> multiSelectionModel) {

        // Hands this entity's name to EntityImpl. Java requires the super call first, and it must
        // run before any addEntity call below.
        super("PrintUnitViewEntity");

        // WebGuidance Entity
        TristateableLazyLoader<ItemBoolean, IPrintUnitFacade> chillRollerLoader = new TristateableLazyLoader<ItemBoolean, IPrintUnitFacade>() {
            // Every loader in this constructor has this shape. Given one selected facade, it
            // returns the item reached through getPrintUnitEntity and a chain of sub-entity
            // getters. The anonymous classes hold no fields, so one loader instance can be called
            // for any number of selected facades.
            @Override
            public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
                // Web guidance items are reached through getPropertiesEntity, as are the cylinder,
                // color and camera-mounting items further down.
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getChillRollerInUseItem();
            }
        };
        // The item gets its key "chillroller", the shared selection model and the loader, but no
        // facade. Any domain value it shows can only come through the loader.
        ItemBooleanTristateableImpl<IPrintUnitFacade> chillRollerInUse = new ItemBooleanTristateableImpl<IPrintUnitFacade>(
                "chillroller", multiSelectionModel, chillRollerLoader);

        // Options loaders are typed by the option value type, here Dryers, and by the facade type
        // they accept.
        TristateableLazyLoader<ItemOptions<Dryers>, IPrintUnitFacade> dryerLoader = new TristateableLazyLoader<ItemOptions<Dryers>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<Dryers> load(IPrintUnitFacade selectedPrintUnit) {
                // Uses the same getWebGuidanceEntity path as the chill roller loader, so all three
                // web guidance items share one route through the properties entity.
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getDryerItem();
            }
        };
        // An options item carries two type parameters: the value type it offers and the facade
        // type its loader accepts.
        ItemOptionsTristateableImpl<Dryers, IPrintUnitFacade> dryer = new ItemOptionsTristateableImpl<Dryers, IPrintUnitFacade>(
                "dryer", multiSelectionModel, dryerLoader);

        TristateableLazyLoader<ItemOptions<WebGuidance>, IPrintUnitFacade> componentLoader = new TristateableLazyLoader<ItemOptions<WebGuidance>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<WebGuidance> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getComponentItem();
            }
        };
        // Keyed "component". Its value type WebGuidance is what distinguishes it from the dryer
        // options item.
        ItemOptionsTristateableImpl<WebGuidance, IPrintUnitFacade> component = new ItemOptionsTristateableImpl<WebGuidance, IPrintUnitFacade>(
                "component", multiSelectionModel, componentLoader);

        // Arguments follow the WebGuidanceViewEntityImpl constructor order: chill roller flag,
        // dryer options, component options.
        webGuidanceViewModelEntity = new WebGuidanceViewEntityImpl(chillRollerInUse, dryer, component);

        // Children are registered in this order: web guidance, measurement, cylinder, color,
        // camera mounting, length register control, side register control. connect and disconnect
        // call them in the same order.
        super.addEntity(webGuidanceViewModelEntity);

        // Measurement Entity
        TristateableLazyLoader<ItemOptions<MeasuringMethod>, IPrintUnitFacade> measuringMethodLoader = new TristateableLazyLoader<ItemOptions<MeasuringMethod>, IPrintUnitFacade>() {
            // Unlike the web guidance and cylinder loaders, the measurement loaders call
            // getMeasurementEntity directly on the print unit entity, without going through
            // getPropertiesEntity.
            @Override
            public ItemOptions<MeasuringMethod> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem();
            }
        };
        // Keyed "measuring", while its loader reads getMeasuringMethodItem. The key and the getter
        // name differ, so a search for one will not find the other.
        ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade> measuring = new ItemOptionsTristateableImpl<MeasuringMethod, IPrintUnitFacade>(
                "measuring", multiSelectionModel, measuringMethodLoader);

        TristateableLazyLoader<ItemBoolean, IPrintUnitFacade> automaticMeasurementSelectionLoader = new TristateableLazyLoader<ItemBoolean, IPrintUnitFacade>() {
            @Override
            public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getMeasurementEntity().getAutomaticMeasurementSelectionItem();
            }
        };
        // Boolean items are built like the options items: a key, the shared selection model and a
        // loader returning ItemBoolean.
        ItemBooleanTristateableImpl<IPrintUnitFacade> automaticMeasurementSelection = new ItemBooleanTristateableImpl<IPrintUnitFacade>(
                "automaticMeasurementSelection", multiSelectionModel, automaticMeasurementSelectionLoader);

        TristateableLazyLoader<ItemBoolean, IPrintUnitFacade> automaticGateTrackerLoader = new TristateableLazyLoader<ItemBoolean, IPrintUnitFacade>() {
            @Override
            public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
                // The local variable says tracker, but the loader reads
                // getAutomaticGateTrackingItem, and the item is keyed automaticGateTracking.
                return selectedPrintUnit.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem();
            }
        };
        ItemBooleanTristateableImpl<IPrintUnitFacade> automaticGateTracking = new ItemBooleanTristateableImpl<IPrintUnitFacade>(
                "automaticGateTracking", multiSelectionModel, automaticGateTrackerLoader);

        // Arguments follow the MeasurementViewEntityImpl order: measuring method, automatic
        // measurement selection, automatic gate tracking.
        measurementViewEntity = new MeasurementViewEntityImpl(measuring, automaticMeasurementSelection, automaticGateTracking);

        super.addEntity(measurementViewEntity);

        // Cylinder Entity
        TristateableLazyLoader<ItemOptions<RunningDirections>, IPrintUnitFacade> runningDirectionsLoader = new TristateableLazyLoader<ItemOptions<RunningDirections>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<RunningDirections> load(IPrintUnitFacade selectedPrintUnit) {
                // Cylinder items are read from getCylinderEntity under the properties entity.
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem();
            }
        };
        ItemOptionsTristateableImpl<RunningDirections, IPrintUnitFacade> runningDirection = new ItemOptionsTristateableImpl<RunningDirections, IPrintUnitFacade>(
                "runningDirection", multiSelectionModel, runningDirectionsLoader);

        // The loader variable is declared with ItemNumber<Integer>, yet load narrows its return
        // type to ItemInteger. Java allows this covariant override, which requires ItemInteger to
        // be a subtype of ItemNumber<Integer>.
        TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade> numberOfImpressionsLoader = new TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade>() {
            @Override
            public ItemInteger load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem();
            }
        };
        // ItemIntegerTristateableImpl accepts a loader declared with ItemNumber<Integer>, so the
        // narrower ItemInteger return above fits without a cast.
        ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfImpressions = new ItemIntegerTristateableImpl<IPrintUnitFacade>(
                "numberOfImpressions", multiSelectionModel, numberOfImpressionsLoader);

        TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade> numberOfKnivesLoader = new TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade>() {
            @Override
            public ItemInteger load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem();
            }
        };
        // Built exactly like numberOfImpressions. Only the key and the getNumberOfKnivesItem
        // getter differ.
        ItemIntegerTristateableImpl<IPrintUnitFacade> numberOfKnives = new ItemIntegerTristateableImpl<IPrintUnitFacade>(
                "numberOfKnives", multiSelectionModel, numberOfKnivesLoader);

        TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade> gatePresettingLoader = new TristateableLazyLoader<ItemNumber<Integer>, IPrintUnitFacade>() {
            @Override
            public ItemInteger load(IPrintUnitFacade selectedPrintUnit) {
                // Gate presetting is stored as an integer item, like the two counts above.
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getGatePresettingItem();
            }
        };
        ItemIntegerTristateableImpl<IPrintUnitFacade> gatePresetting = new ItemIntegerTristateableImpl<IPrintUnitFacade>(
                "gatePresetting", multiSelectionModel, gatePresettingLoader);

        // Arguments follow the CylinderViewEntityImpl order: running direction, then the three
        // integer items (impressions, knives, gate presetting).
        cylinderViewEntity = new CylinderViewEntityImpl(runningDirection, numberOfImpressions, numberOfKnives, gatePresetting);

        super.addEntity(cylinderViewEntity);

        // ColorEntity
        TristateableLazyLoader<ItemOptions<PrintColor>, IPrintUnitFacade> colorLoader = new TristateableLazyLoader<ItemOptions<PrintColor>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<PrintColor> load(IPrintUnitFacade selectedPrintUnit) {
                // The raw ItemOptions cast lets whatever getColorItem returns be used as
                // ItemOptions<PrintColor> without a compile-time generic check. Generic element
                // types are erased, so no runtime check happens here either.
                return (ItemOptions) selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem();
            }
        };
        // This key is a dotted path, unlike the plain identifiers used as keys for every other
        // item in this constructor.
        ItemOptionsTristateableImpl<PrintColor, IPrintUnitFacade> printColorItem = new ItemOptionsTristateableImpl<PrintColor, IPrintUnitFacade>(
                "Job.Printunit.Color.PrintColor", multiSelectionModel, colorLoader);

        // The color child holds a single options item.
        colorViewEntity = new ColorViewEntityImpl(printColorItem);

        super.addEntity(colorViewEntity);

        // CameraMountedSettings Entity
        TristateableLazyLoader<ItemOptions<MountedRotation>, IPrintUnitFacade> cameraMountedRotationLoader = new TristateableLazyLoader<ItemOptions<MountedRotation>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<MountedRotation> load(IPrintUnitFacade selectedPrintUnit) {
                // Camera mounting is read from getCameraMountedSettingsEntity under the properties
                // entity, like the web guidance, cylinder and color items.
                return selectedPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity()
                        .getMountedRotationItem();
            }
        };
        ItemOptionsTristateableImpl<MountedRotation, IPrintUnitFacade> cameraMountedRotation = new ItemOptionsTristateableImpl<MountedRotation, IPrintUnitFacade>(
                "cameraMountedRotation", multiSelectionModel, cameraMountedRotationLoader);

        // The camera-mounting child also holds a single options item.
        cameraMountedSettingsViewEntity = new CameraMountedSettingsViewEntityImpl(cameraMountedRotation);

        super.addEntity(cameraMountedSettingsViewEntity);

        // RegisterControlLenghtEntity
        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setValueFixLengthLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            // Every length-channel loader goes through
            // getChannelLengthEntity().getRegisterControlEntity(). The side block below calls the
            // same seven register-control getters on getChannelSideEntity, so a new
            // register-control property needs a loader and an item in both blocks.
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                // Double loaders mirror the integer case. The variable is typed
                // ItemNumber<Double>, while load returns the narrower ItemDouble.
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getSetValueFixItem();
            }
        };
        // The key matches the variable name, so the misspelling "Lenght" is part of the key string
        // itself.
        ItemDoubleTristateableImpl<IPrintUnitFacade> setValueFixLenghtItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setValueFixLenghtItem", multiSelectionModel, setValueFixLengthLoader);

        // Reads the sequence set value, the second numeric value of the length channel next to the
        // fixed one above.
        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setValueSeqLengthLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getSetValueSeqItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setValueSeqLenghtItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setValueSeqLenghtItem", multiSelectionModel, setValueSeqLengthLoader);

        // Forward and backward each get their own loader and item, both typed by
        // ControlParameterSet and both read from the same register-control entity.
        TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade> parameterSetForwardLengthLoader = new TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<ControlParameterSet> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity()
                        .getControlParameterSetForwardItem();
            }
        };
        // The key reproduces the variable name, spelling "prameter" included.
        ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> prameterSetForwardLengthItem = new ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade>(
                "prameterSetForwardLengthItem", multiSelectionModel, parameterSetForwardLengthLoader);

        TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade> parameterSetBackwardLengthLoader = new TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<ControlParameterSet> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity()
                        .getControlParameterSetBackwardItem();
            }
        };
        ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> prameterSetBackwardLengthItem = new ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade>(
                "prameterSetBackwardLengthItem", multiSelectionModel, parameterSetBackwardLengthLoader);

        // The active flag of the length channel comes from getIsActiveItem.
        TristateableLazyLoader<ItemBoolean, IPrintUnitFacade> setIsLengthActiveLoader = new TristateableLazyLoader<ItemBoolean, IPrintUnitFacade>() {
            @Override
            public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem();
            }
        };
        // Keyed "setLenghtActiveItem", which is not the variable name setIsLengthActiveItem, so
        // searching by one will not find the other.
        ItemBooleanTristateableImpl<IPrintUnitFacade> setIsLengthActiveItem = new ItemBooleanTristateableImpl<IPrintUnitFacade>(
                "setLenghtActiveItem", multiSelectionModel, setIsLengthActiveLoader);

        // Warning and alarm are both double items read from the same register-control entity,
        // built the same way as the two set values.
        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setWarningLengthLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getWarningItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setWarningLenghtItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setWarningLenghtItem", multiSelectionModel, setWarningLengthLoader);

        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setAlarmLengthLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getAlarmItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setAlarmLenghtItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setAlarmLenghtItem", multiSelectionModel, setAlarmLengthLoader);

        // The order is fixed set value, sequence set value, forward parameter set, backward
        // parameter set, active flag, warning, alarm. The side channel below passes its items in
        // this same order.
        registerControlLenghtViewEntity = new RegisterControlViewEntityImpl(setValueFixLenghtItem, setValueSeqLenghtItem,
                prameterSetForwardLengthItem, prameterSetBackwardLengthItem, setIsLengthActiveItem, setWarningLenghtItem,
                setAlarmLenghtItem);

        // Registered before the side child, matching the order of the last two calls in connect
        // and disconnect.
        super.addEntity(registerControlLenghtViewEntity);

        // RegisterControlSideEntity
        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setValueFixSideLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                // From here on each loader swaps getChannelLengthEntity for getChannelSideEntity.
                // The rest of each chain is identical to its length counterpart.
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getSetValueFixItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setValueFixSideItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setValueFixSideItem", multiSelectionModel, setValueFixSideLoader);

        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setValueSeqSideLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getSetValueSeqItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setValueSeqSideItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setValueSeqSideItem", multiSelectionModel, setValueSeqSideLoader);

        // Forward parameter set for the side channel, paired with the backward loader that
        // follows.
        TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade> parameterSetForwardSideLoader = new TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<ControlParameterSet> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity()
                        .getControlParameterSetForwardItem();
            }
        };
        ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> prameterSetForwardSideItem = new ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade>(
                "prameterSetForwardSideItem", multiSelectionModel, parameterSetForwardSideLoader);

        TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade> parameterSetBackwardSideLoader = new TristateableLazyLoader<ItemOptions<ControlParameterSet>, IPrintUnitFacade>() {
            @Override
            public ItemOptions<ControlParameterSet> load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity()
                        .getControlParameterSetBackwardItem();
            }
        };
        ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade> prameterSetBackwardSideItem = new ItemOptionsTristateableImpl<ControlParameterSet, IPrintUnitFacade>(
                "prameterSetBackwardSideItem", multiSelectionModel, parameterSetBackwardSideLoader);

        // Active flag of the side channel.
        TristateableLazyLoader<ItemBoolean, IPrintUnitFacade> setIsSideActiveLoader = new TristateableLazyLoader<ItemBoolean, IPrintUnitFacade>() {
            @Override
            public ItemBoolean load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem();
            }
        };
        // Keyed "setSideActiveItem", following the same naming as the length flag's key rather
        // than the variable name.
        ItemBooleanTristateableImpl<IPrintUnitFacade> setIsSideActiveItem = new ItemBooleanTristateableImpl<IPrintUnitFacade>(
                "setSideActiveItem", multiSelectionModel, setIsSideActiveLoader);

        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setWarningSideLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getWarningItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setWarningSideItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setWarningLenghtItem", multiSelectionModel, setWarningSideLoader);

        TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade> setAlarmSideLoader = new TristateableLazyLoader<ItemNumber<Double>, IPrintUnitFacade>() {
            @Override
            public ItemDouble load(IPrintUnitFacade selectedPrintUnit) {
                return selectedPrintUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getAlarmItem();
            }
        };
        ItemDoubleTristateableImpl<IPrintUnitFacade> setAlarmSideItem = new ItemDoubleTristateableImpl<IPrintUnitFacade>(
                "setAlarmLenghtItem", multiSelectionModel, setAlarmSideLoader);

        // Same argument order as the length channel. A mismatch here would attach side items to
        // the wrong slots without any compile error where two slots share an item type, for
        // example warning and alarm.
        registerControlSideViewEntity = new RegisterControlViewEntityImpl(setValueFixSideItem, setValueSeqSideItem,
                prameterSetForwardSideItem, prameterSetBackwardSideItem, setIsSideActiveItem, setWarningSideItem, setAlarmSideItem);

        // Registered last, so it is also the last child connect and disconnect reach.
        super.addEntity(registerControlSideViewEntity);

    }

    /**
     * Each getter returns its final field typed as the interface, so callers see only the
     * PrintUnitViewEntity contract and not the Impl classes.
     */
    @Override
    public WebGuidanceViewEntity getWebGuidanceViewEntity() {
        return this.webGuidanceViewModelEntity;
    }

    @Override
    public MeasurementViewEntity getMeasurementViewEntity() {
        return this.measurementViewEntity;
    }

    @Override
    public CylinderViewEntity getCylinderViewEntity() {
        return this.cylinderViewEntity;
    }

    /**
     * The method name says ViewModel, while the field it returns is colorViewEntity.
     */
    @Override
    public ColorViewEntity getColorViewModelEntity() {
        return this.colorViewEntity;
    }

    /**
     * The length and side getters return two distinct instances of the same view class. Only their
     * loaders' channel decides which data each one shows.
     */
    @Override
    public RegisterControlViewEntity getRegisterControlLenghtViewEntity() {
        return this.registerControlLenghtViewEntity;
    }

    @Override
    public RegisterControlViewEntity getRegisterControlSideViewEntity() {
        return this.registerControlSideViewEntity;
    }

    /**
     * Returns the camera-mounting child built from the single rotation item.
     */
    @Override
    public CameraMountedSettingsViewEntity getCameraMountedSettingsViewEntity() {
        return this.cameraMountedSettingsViewEntity;
    }

    /**
     * Forwards connect to all seven children in registration order and does nothing else itself.
     * No flag here tracks whether it was already called, so a second call invokes each child's
     * connect again.
     */
    public void connect() {
        this.webGuidanceViewModelEntity.connect();
        this.measurementViewEntity.connect();
        this.cylinderViewEntity.connect();
        this.colorViewEntity.connect();
        this.cameraMountedSettingsViewEntity.connect();
        this.registerControlLenghtViewEntity.connect();
        this.registerControlSideViewEntity.connect();
    }

    /**
     * Calls the children in the same order as connect, not in reverse. If one child's disconnect
     * throws, the children after it in this list are not reached.
     */
    public void disconnect() {
        this.webGuidanceViewModelEntity.disconnect();
        this.measurementViewEntity.disconnect();
        this.cylinderViewEntity.disconnect();
        this.colorViewEntity.disconnect();
        this.cameraMountedSettingsViewEntity.disconnect();
        this.registerControlLenghtViewEntity.disconnect();
        this.registerControlSideViewEntity.disconnect();
    }

}
