/*
 * Builds the register control entities for one print unit: one for the length direction and one
 * for the side direction. Each method reads the matching register control from the domain print
 * unit. It creates one item per setting, bound to that register control, and passes the items to
 * the entity constructor. The two methods differ in which configuration they read, the identifier
 * prefix, the print unit id in the side active item's identifier, and the extra reference mark
 * delegate passed to the side entity.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.impl.ItemIntegerBuilder;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.RegisterControllerResolution;

public class PrintUnitRegisterControlEntityFactory {
    /**
     * Every item is bound to domainJobPrintUnit.getConfigurationLength().getRegisterControl(). The
     * returned entity's items are not yet linked to each other; calling addListener on the entity
     * does that.
     */
    public static PrintUnitRegisterControlLengthEntityImpl createRegisterControlLengthEntity(
            DomainJobPrintUnit domainJobPrintUnit, IMaterialsFacade materialsFacade,
            RegisterControllerResolution registerControllerResolution) {

        // The fixed and sequence set value items each wrap their own millimetre values object from
        // the register control.
        SetValueItem setValueFixItem = new SetValueItem("Job.PrintUnit.Channel.Length.RegisterControl.SetValueFix",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getSetValuesMmFix());

        SetValueItem setValueSeqItem = new SetValueItem("Job.PrintUnit.Channel.Length.RegisterControl.SetValueSeq",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getSetValuesMmSeq());

        // The forward and backward parameter set items get the same list of control parameter sets
        // as their options. That list is read from the materials facade once, at this point.
        ControlParameterSetForewardItem controlParameterSetForwardItem = new ControlParameterSetForewardItem(
                "Job.PrintUnit.Channel.Length.RegisterControl.ParameterSetForward",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getParameterSetForward(),
                materialsFacade.getControlParameterSetsListenable().readAdmitNullValue());

        ControlParameterSetBackwardItem controlParameterSetBackwardItem = new ControlParameterSetBackwardItem(
                "Job.PrintUnit.Channel.Length.RegisterControl.ParameterSetBackward",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getParameterSetBackward(),
                materialsFacade.getControlParameterSetsListenable().readAdmitNullValue());

        ControlTuningFactorItem controlTuningFactorItem = new ControlTuningFactorItem(
                "Job.PrintUnit.Channel.Length.RegisterControl.ControlTuningFactor",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl());

        // The active item takes its start value from the register control and writes changes back
        // to it. It leaves its enable state alone until onInitializingEnd is called, and nothing
        // in this factory calls it or subscribes its listeners.
        IsLengthActiveItem isLengthActiveItem = new IsLengthActiveItem(
                "Job.PrintUnit.Channel.Length.RegisterControl.IsActive",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl());

        // Warning and alarm get the same tolerances object, the same 0 and the same controller
        // resolution in millimetres. They are built from identical inputs and differ only in
        // identifier and class.
        WarningItem warningItem = new WarningItem("Job.PrintUnit.Channel.Length.RegisterControl.Warning",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getTolerancesMm(),
                0, registerControllerResolution.getResolutionValueMm());

        AlarmItem alarmItem = new AlarmItem("Job.PrintUnit.Channel.Length.RegisterControl.Alarm",
                domainJobPrintUnit.getConfigurationLength().getRegisterControl().getTolerancesMm(),
                0, registerControllerResolution.getResolutionValueMm());

        // Insetter level has no dedicated class; the builder binds it directly. It reads the
        // current insetter level once as its initial value and writes each new value straight back
        // to the domain insetter level.
        ItemInteger insetterLevelItem = new ItemIntegerBuilder().setIdentifier("Job.PrintUnit.Channel.Length.RegisterControl.InsetterLevel")
                .setValueDelegate(value -> domainJobPrintUnit.getConfigurationLength().getRegisterControl().getInsetterLevel().setValue(value))
                .setInitialValue(domainJobPrintUnit.getConfigurationLength().getRegisterControl().getInsetterLevel().getValue())
                .setDefaultVisible(true)
                .setDefaultEnabled(true)
                .build();

        // The items are passed by position in the constructor's order. Both set value arguments
        // are SetValueItem, so swapping fixed and sequence would still compile.
        return new PrintUnitRegisterControlLengthEntityImpl(setValueFixItem, setValueSeqItem,
                controlParameterSetForwardItem, controlParameterSetBackwardItem, controlTuningFactorItem,
                isLengthActiveItem, warningItem, alarmItem, insetterLevelItem);
    }

    /**
     * Same construction as the length entity, but every item is bound to the side configuration's
     * register control. The reference mark delegate is passed straight on to the side entity.
     */
    public static PrintUnitRegisterControlSideEntityImpl createRegisterControlSideEntity(
            DomainJobPrintUnit domainJobPrintUnit, IMaterialsFacade materialsFacade,
            RegisterControllerResolution registerControllerResolution,
            ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate) {

        SetValueItem setValueFixItem = new SetValueItem("Job.PrintUnit.Channel.Side.RegisterControl.SetValueFix",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getSetValuesMmFix());

        SetValueItem setValueSeqItem = new SetValueItem("Job.PrintUnit.Channel.Side.RegisterControl.SetValueSeq",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getSetValuesMmSeq());

        ControlParameterSetForewardItem controlParameterSetForwardItem = new ControlParameterSetForewardItem(
                "Job.PrintUnit.Channel.Side.RegisterControl.ParameterSetForward",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getParameterSetForward(),
                materialsFacade.getControlParameterSetsListenable().readAdmitNullValue());

        ControlParameterSetBackwardItem controlParameterSetBackwardItem = new ControlParameterSetBackwardItem(
                "Job.PrintUnit.Channel.Side.RegisterControl.ParameterSetBackward",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getParameterSetBackward(),
                materialsFacade.getControlParameterSetsListenable().readAdmitNullValue());

        ControlTuningFactorItem controlTuningFactorItem = new ControlTuningFactorItem(
                "Job.PrintUnit.Channel.Side.RegisterControl.ControlTuningFactor",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl());

        // Unlike the other identifiers here, the side active item's identifier ends with the print
        // unit id in brackets, e.g. IsActive[3] for id 3. This gives the side active items of
        // different print units distinct identifiers.
        IsSideActiveItem isSideActiveItem = new IsSideActiveItem(
                "Job.PrintUnit.Channel.Side.RegisterControl.IsActive[" + domainJobPrintUnit.getId() + "]",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl());

        WarningItem warningItem = new WarningItem("Job.PrintUnit.Channel.Side.RegisterControl.Warning",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getTolerancesMm(), 0,
                registerControllerResolution.getResolutionValueMm());

        AlarmItem alarmItem = new AlarmItem("Job.PrintUnit.Channel.Side.RegisterControl.Alarm",
                domainJobPrintUnit.getConfigurationSide().getRegisterControl().getTolerancesMm(), 0,
                registerControllerResolution.getResolutionValueMm());

        ItemInteger insetterLevelItem = new ItemIntegerBuilder().setIdentifier("Job.PrintUnit.Channel.Side.RegisterControl.InsetterLevel")
                .setValueDelegate(value -> domainJobPrintUnit.getConfigurationSide().getRegisterControl().getInsetterLevel().setValue(value))
                .setInitialValue(domainJobPrintUnit.getConfigurationSide().getRegisterControl().getInsetterLevel().getValue())
                .setDefaultVisible(true)
                .setDefaultEnabled(true)
                .build();

        // The reference mark delegate sits between the tuning factor and the active item, matching
        // the side entity constructor's order.
        return new PrintUnitRegisterControlSideEntityImpl(setValueFixItem, setValueSeqItem,
                controlParameterSetForwardItem, controlParameterSetBackwardItem, controlTuningFactorItem,
                referenceMarkSideActivatableDelegate, isSideActiveItem,
                warningItem, alarmItem, insetterLevelItem);
    }
}
