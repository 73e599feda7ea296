/*
 * Builds a complete sensor control for one print unit and returns its controller, which callers
 * hold as the SensorControlView. The visualizer size picks the image set and the outer pixel size.
 * Those feed a header panel with its controller and the panel that frames everything. A register
 * control is set up for the same size and mode, with a job register controller chosen by mode. The
 * register side is bundled into one operating struct, registered under the standard key, and the
 * controller is initialized with that key.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.menu.MenuDisplayer;
import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.presentation.bean.registercontrol.ImageDatabase;
import de.melvelor.register.presentation.bean.registercontrol.ImageDatabaseProvider;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.register.presentation.bean.registercontrol.ViewMode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.dimensions.SensorControlDimension;
import de.melvelor.register.presentation.registercontrol.JobPreparationRegisterController;
import de.melvelor.register.presentation.registercontrol.JobProductionRegisterController;
import de.melvelor.register.presentation.registercontrol.JobRegisterController;

import java.awt.Dimension;

public class SensorControlFactory {

    /**
     * When formParametersValue is null no menu is created, so formParametersName and menuID are
     * then ignored. The mode must be non-null, because mode.equals is called on it below.
     */
    public static SensorControlView createSensorControl(
            int printUnitIndex,
            IJobContext jobContext, 
            Mode mode,
            VisualizerSize visualizerSize, 
            String formParametersName, Object formParametersValue, String menuID) 
    {
        // The image database and the dimension both come from the same visualizerSize, so the
        // header and the register control draw from one image set.
        ImageDatabase imageDatabase = ImageDatabaseProvider.getImageDatabase(visualizerSize);
        Dimension sensorControlDimension = SensorControlDimension.getDimension(visualizerSize);

        HeaderPanel headerPanel = new HeaderPanelImpl(imageDatabase);
        headerPanel.setVisualizerSize(visualizerSize);
        headerPanel.setMode(mode);
        HeaderController headerController = new HeaderController(headerPanel, jobContext);

        // The menu displayer stays null when there are no form parameters, and the controller
        // receives it as null.
        MenuDisplayer menuDisplayer = null;
        if (formParametersValue != null) {
            FormParameters parameters = new FormParameters(formParametersName, formParametersValue);
            menuDisplayer = new MenuDisplayer(menuID, parameters);
        }

        SensorControlViewImpl sensorControlView = new SensorControlViewImpl(headerPanel, sensorControlDimension);
        SensorControlControllerImpl sensorControlController = new SensorControlControllerImpl(sensorControlView, headerController, menuDisplayer);

        RegisterControl registerControl = new RegisterControl(imageDatabase);
        registerControl.setVisualizerSize(visualizerSize);
        registerControl.setMode(mode);
        // Bei schmalem Anwendungsfenster wird nur ein einziger Visualizer angezeigt.
        if (GUIUtils.getApplicationFrameWidth() <= 1024) {
            // On wider frames the register control keeps its own default view mode. For example, a
            // 1024 px frame gets SINGLE_DISPLAY, while a 1280 px frame is left untouched.
            registerControl.setViewMode(ViewMode.SINGLE_DISPLAY);
        }

        JobRegisterController jobRegisterController;

        // Only Mode.PRODUCTION gets the production controller; every other mode value falls to the
        // preparation controller.
        if (mode.equals(Mode.PRODUCTION)) {
            jobRegisterController = new JobProductionRegisterController(registerControl, visualizerSize);
        } else {
            jobRegisterController = new JobPreparationRegisterController(registerControl, visualizerSize);
        }

        OperatingStruct operatingStruct = OperatingStructFactory.createOperatingStruct(registerControl, jobRegisterController);

        // The print unit index and the struct are set before init, and init receives the same key
        // the struct was just added under, so that struct is registered when init runs.
        sensorControlController.setPrintUnitIndex(printUnitIndex);
        sensorControlController.addOperatingStruct(SensorControlView.OPERATING_TYPE_STANDARD,
                operatingStruct);
        sensorControlController.init(SensorControlView.OPERATING_TYPE_STANDARD);

        return sensorControlController;
    }
}
