/*
 * Groups the five child entities of a print unit's job properties under one entity node. The
 * constructor stores each child in a final field and also registers it with the EntityImpl base
 * through addEntity, so generic entity traversal and the typed getters see the same objects. Each
 * child has two getters, one typed by its api interface and one by its implementation class, and
 * both return that same instance.
 */
package de.melvelor.register.job.jobmachineunits.printunitproperties;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.api.CameraMountedSettingsEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cameramountedsettings.impl.CameraMountedSettingsEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.api.PrintUnitColorEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.color.impl.PrintUnitColorEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.api.PrintUnitCylinderEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.cylinder.impl.PrintUnitCylinderEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.api.TraversebarEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.traversebar.impl.TraversebarEntityImpl;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.job.jobmachineunits.printunitproperties.webguidance.impl.PrintUnitWebGuidanceEntityImpl;

public class PrintUnitPropertiesEntityImpl extends EntityImpl implements PrintUnitPropertiesEntity {

    private final PrintUnitWebGuidanceEntityImpl webGuidanceEntity;
    private final PrintUnitCylinderEntityImpl cylinderEntity;
    private final PrintUnitColorEntityImpl colorEntity;
    private final CameraMountedSettingsEntityImpl cameraMountedSettingsEntity;
    private final TraversebarEntityImpl traversebarEntity;

    /**
     * Package-private, so outside this package instances come from
     * PrintUnitPropertiesEntityFactory; the children are taken as given, with no null check.
     */
    PrintUnitPropertiesEntityImpl(PrintUnitWebGuidanceEntityImpl webGuidanceEntity,
                                  PrintUnitCylinderEntityImpl cylinderEntity, PrintUnitColorEntityImpl colorEntity,
                                  CameraMountedSettingsEntityImpl cameraMountedSettingsEntity,
                                  TraversebarEntityImpl traversebarEntity) {
        super("Job.PrintUnit.Properties");
        this.webGuidanceEntity = webGuidanceEntity;
        this.cylinderEntity = cylinderEntity;
        this.colorEntity = colorEntity;
        this.cameraMountedSettingsEntity = cameraMountedSettingsEntity;
        this.traversebarEntity = traversebarEntity;

        // Registration happens only here, and the fields are final, so the set of children cannot
        // change after construction.
        addEntity(webGuidanceEntity);
        addEntity(cylinderEntity);
        addEntity(colorEntity);
        addEntity(cameraMountedSettingsEntity);
        addEntity(traversebarEntity);
    }

    /**
     * Only the web guidance child is told to listen; the cylinder, colour, camera and traversebar
     * children get no listener call from here, so this method does not attach the mounted rotation
     * item's markfield listener either.
     */
    public void addListener() {
        webGuidanceEntity.addListener();
    }

    /**
     * Counterpart of addListener, again forwarding only to the web guidance child.
     */
    public void removeListener() {
        webGuidanceEntity.removeListener();
    }

    public PrintUnitWebGuidanceEntity getWebGuidanceEntity() {
        return webGuidanceEntity;
    }

    /**
     * The Impl getters expose the concrete classes for callers that need members the api
     * interfaces lack, such as the path to the mounted rotation item's markfield listener.
     */
    public PrintUnitWebGuidanceEntityImpl getWebGuidanceEntityImpl() {
        return webGuidanceEntity;
    }

    public PrintUnitCylinderEntity getCylinderEntity() {
        return cylinderEntity;
    }

    public PrintUnitCylinderEntityImpl getCylinderEntityImpl() {
        return cylinderEntity;
    }

    public PrintUnitColorEntity getColorEntity() {
        return colorEntity;
    }

    public PrintUnitColorEntityImpl getColorEntityImpl() {
        return colorEntity;
    }

    public CameraMountedSettingsEntity getCameraMountedSettingsEntity() {
        return cameraMountedSettingsEntity;
    }

    public CameraMountedSettingsEntityImpl getCameraMountedSettingsEntityImpl() {
        return cameraMountedSettingsEntity;
    }

    public TraversebarEntity getTraversebarEntity() {
        return traversebarEntity;
    }

    public TraversebarEntityImpl getTraversebarEntityImpl() {
        return traversebarEntity;
    }
}
