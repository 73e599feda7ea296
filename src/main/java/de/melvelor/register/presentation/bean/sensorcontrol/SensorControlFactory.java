package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.frame.FrameBounds;
import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.menu.MenuDisplayer;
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
import java.awt.Rectangle;

/**
 * Builds one complete sensor control for a print unit: header, menu, register control and
 * controller. The result is the controller, returned through the view interface.
 */
public class SensorControlFactory {

	/**
	 * Erzeugt ein Objekt vom Typ SensorControl. Die Header-Dimensionen werden von
	 * der View bestimmt.
	 * 
	 * @param printUnitIndex                   Der Index der Druckereinheit, zu der diese Instanz gehört.
	 * @param jobContext                       Der Job-Kontext für den Header
	 * @param mode                             Produktions- oder Vorbereitungsmodus
	 * @param visualizerSize                   Die Größe des Visualizers
	 * @param sensorControlTooltipBuilder      Erzeugt die Tooltips
	 * @param formParametersName               Der Name des Formular-Parameters
	 * @param formParametersValue              Der Wert des Formular-Parameters; bei null
	 *                                         wird kein Menü angezeigt
	 * @param menuID                           Die Menü-ID, die zum Anzeigen in der
	 *                                         Sensor Control Statusleiste benutzt
	 *                                         wird. Kann auch null sein.
	 */
	public static SensorControlView createSensorControl(int printUnitIndex, IJobContext jobContext,
			Mode mode, VisualizerSize visualizerSize, SensorControlTooltipBuilder sensorControlTooltipBuilder,
			String formParametersName, Object formParametersValue, String menuID) {

		// The same image database goes to both the header and the register control, so both draw
		// at the same visualizer size.
		ImageDatabase imageDatabase = ImageDatabaseProvider.getImageDatabase(visualizerSize);

		Dimension sensorControlDimension = SensorControlDimension.getDimension(visualizerSize);

		HeaderPanel headerPanel = new HeaderPanelImpl(imageDatabase, sensorControlTooltipBuilder);
		headerPanel.setVisualizerSize(visualizerSize);
		headerPanel.setMode(mode);
		HeaderController headerController = new HeaderController(headerPanel, jobContext);

		// menuDisplayer stays null when formParametersValue is null, and the controller is then
		// built without a menu. menuID may be null either way.
		MenuDisplayer menuDisplayer = null;
		if (formParametersValue != null) {
			FormParameters parameters = new FormParameters(formParametersName, formParametersValue);
			menuDisplayer = new MenuDisplayer(menuID, parameters);
		}

		SensorControlViewImpl sensorControlView = new SensorControlViewImpl(headerPanel, sensorControlDimension);
		SensorControlControllerImpl sensorControlController = new SensorControlControllerImpl(sensorControlView,
				headerController, menuDisplayer);

		RegisterControl registerControl = new RegisterControl(imageDatabase, sensorControlTooltipBuilder);
		registerControl.setVisualizerSize(visualizerSize);
		registerControl.setMode(mode);

		// bei einer Auflösung von 1024x... wird der SensorControl in
		// jedem Fall auf Einzeldruckerdarstellung gesetzt
		Rectangle applicationBounds = FrameBounds.getInstance().getFrameBoundsListenable().readAdmitNullValue();
		// The limit includes 1024 itself, so 1024 forces single display and 1025 keeps the view
		// mode RegisterControl already has.
		int applicationWidth = applicationBounds != null ? applicationBounds.width : Integer.MAX_VALUE;
		if (applicationWidth <= 1024) {
			registerControl.setViewMode(ViewMode.SINGLE_DISPLAY);
		}

		JobRegisterController jobRegisterController;

		// mode must not be null. Every mode other than PRODUCTION gets the preparation controller.
		if (mode.equals(Mode.PRODUCTION)) {
			jobRegisterController = new JobProductionRegisterController(registerControl, visualizerSize);
		} else {
			jobRegisterController = new JobPreparationRegisterController(registerControl, visualizerSize);
		}

		OperatingStruct operatingStruct = OperatingStructFactory.createOperatingStruct(registerControl,
				jobRegisterController);
		// The print unit index and the standard struct must be set before init, because init is
		// given the same STANDARD key the struct is registered under.
		sensorControlController.setPrintUnitIndex(printUnitIndex);
		sensorControlController.addOperatingStruct(SensorControlView.OPERATING_TYPE_STANDARD, operatingStruct);

		sensorControlController.init(SensorControlView.OPERATING_TYPE_STANDARD);

		return sensorControlController;
	}

}
