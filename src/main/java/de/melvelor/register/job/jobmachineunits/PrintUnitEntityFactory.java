/*
 * Builds a PrintUnitEntityImpl for one print unit in a single static call. It creates the
 * participation item from the job data and three flag items keyed by the unit index. It then
 * delegates the properties, the length and side channels and the measurement entity to their own
 * factories and passes everything to the entity constructor. Nothing is cached, so each call
 * yields new objects.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.business.common.item.impl.ItemBooleanBuilder;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelEntityFactory;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelLengthEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.PrintUnitChannelSideEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.ReferenceMarkSideActivatableDelegate;
import de.melvelor.register.job.jobmachineunits.measuring.impl.PrintUnitMeasurementEntityFactory;
import de.melvelor.register.job.jobmachineunits.measuring.impl.PrintUnitMeasurementEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntityFactory;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntityImpl;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

class PrintUnitEntityFactory {
    
    /**
     * printUnitIndex keys the controlled and support items, the measurement entity and the entity
     * itself. registerControllerResolution is shared by both channel entities, and the
     * reference-mark delegate goes only to the side channel.
     */
    static PrintUnitEntityImpl createPrintUnitEntity(DomainJobPrintUnit domainJobPrintUnit,
                                                     int printUnitIndex,
                                                     IPrintUnitConfiguration printUnitConfiguration,
                                                     IMachineOptionsFacade machineOptions,
                                                     SensorRepository sensorRepository,
                                                     IMaterialsFacade materialsFacade,
                                                     RegisterControllerResolution registerControllerResolution,
                                                     ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate) {
        // Starts from the job's takes-part value. Its value delegate forwards a participation
        // value to setTakesPart, so changes reach the domain job print unit. The item is enabled
        // and visible by default.
        ItemBoolean participationItem =
            new ItemBooleanBuilder()
                .setIdentifier("Job.PrintUnit.Participate")
                .setValueDelegate(participate -> domainJobPrintUnit.setTakesPart(participate))
                .setInitialValue(domainJobPrintUnit.getTakesPart())
                .setDefaultEnabled(true)
                .setDefaultVisible(true)
                .build();
        
        // The controlled and fix-measurement items get only an identifier and the index; the
        // sequential-measurement item also receives the sensor repository.
        ControlledItem controlledItem = new ControlledItem("Job.PrintUnit.Controlled", printUnitIndex);
        
        SeqMeasurementSupportedItem seqMeasurementSupportedItem =
            new SeqMeasurementSupportedItem("Job.PrintUnit.SeqMeasurementSupported", printUnitIndex, sensorRepository);
        
        FixMeasurementSupportedItem fixMeasurementSupportedItem =
            new FixMeasurementSupportedItem("Job.PrintUnit.FixMeasurementSupported", printUnitIndex);
        
        // Built from the job print unit's own properties, combined with the unit configuration,
        // the machine options and the sensors.
        PrintUnitPropertiesEntityImpl propertiesEntity =
            PrintUnitPropertiesEntityFactory.createPropertiesEntity(domainJobPrintUnit.getPrintUnitProperties(),
                                                                    printUnitConfiguration,
                                                                    machineOptions,
                                                                    sensorRepository);
        
        PrintUnitChannelLengthEntityImpl channelLengthEntity =
            PrintUnitChannelEntityFactory.createChannelLengthEntityImpl(domainJobPrintUnit,
                                                                        materialsFacade,
                                                                        registerControllerResolution);
        
        // Differs from the length channel only in also receiving the reference-mark side delegate.
        PrintUnitChannelSideEntityImpl channelSideEntity =
            PrintUnitChannelEntityFactory.createChannelSideEntityImpl(domainJobPrintUnit,
                                                                      materialsFacade,
                                                                      registerControllerResolution,
                                                                      referenceMarkSideActivatableDelegate);
        
        // Uses the same index and configuration as the items above, so all parts of the entity
        // refer to one print unit.
        PrintUnitMeasurementEntityImpl measurementEntity = 
            PrintUnitMeasurementEntityFactory.createMeasurementEntity(domainJobPrintUnit,
                                                                      printUnitIndex,
                                                                      printUnitConfiguration,
                                                                      sensorRepository);
        
        PrintUnitEntityImpl printUnitEntity =
            new PrintUnitEntityImpl(printUnitIndex,
                                    participationItem,
                                    controlledItem,
                                    seqMeasurementSupportedItem,
                                    fixMeasurementSupportedItem,
                                    propertiesEntity,
                                    channelLengthEntity,
                                    channelSideEntity,
                                    measurementEntity);
        return printUnitEntity;
    }
}
