/*
 * Builds a form whose contents come from a UI declaration resource chosen by the form's menu ID.
 * The menu-ID-to-resource mapping is a properties file loaded once per class from a classpath
 * location named by a system property. The constructor fetches the data services from the
 * interface manager. init picks a FormLayout by screen resolution, builds a UiModel and then a
 * SwingUI from the resource, and places its top-level component in the layout. reconnect and
 * disconnect forward to the SwingUI's controllers until dispose drops it.
 */
package de.melvelor.uibuilder.uibuild;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.uimodel.UiModel;
import de.melvelor.uibuilder.uimodel.UiModelBuilder;
import de.melvelor.commons.i18n.II18N;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class UiForm extends AbstractForm {
	private static final String ERROR_DIALOG_TITLE = "melvelor.general.dialogs.error";
	private static final String ERROR_DIALOG_CAUSE = "melvelor.general.dialogs.error.on_read_file";
	private static final String MENU_ID_MAPPING_FILE_LOCATION_PROPERTY = "melvelor.file.form.properties";
	private static final Logger LOG = Logger.getLogger(UiForm.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Runs during class initialization, after LOG is set, since LOG is declared above. If the
	 * system property is unset, the mapping stays null. If the resource is missing, the
	 * IllegalStateException fails class initialization. An IOException while loading leaves a
	 * partly filled Properties.
	 */
	private static Properties menuIDToUIDeclarationMapping = createMenuIDMapping();
    private SwingUI swingUI;
	private final Database database;
	private final DataPropertiesMapping dataPropertiesMapping;
	private final II18N i18n;
	private final SwingSelectorFactory swingSelectorFactory;
	
	private static Properties createMenuIDMapping() {
		String mappingFileLocation = System.getProperty(MENU_ID_MAPPING_FILE_LOCATION_PROPERTY);
		if (mappingFileLocation == null) {
			String error = "No file location for menu id mapping file specified (property " + MENU_ID_MAPPING_FILE_LOCATION_PROPERTY + ")";
			LOG.error(error);
			return null;
		}
		String errMsg = "Could not read mapping from menu IDs to UI declaration files (" + mappingFileLocation + ")";
		InputStream is = UiForm.class.getResourceAsStream(mappingFileLocation);
		if (is == null) {
			LOG.fatal(errMsg);
			throw new IllegalStateException(errMsg);
		}
		Properties result = new Properties();
		try {
			Reader reader = new InputStreamReader(is);
			result.load(reader);
			reader.close();
		} catch (IOException e) {
			LOG.error("IOException caused", e);
		}
		return result;
	}
	
	/**
	 * Generates a form for user interface declarations.
	 */
	public UiForm() {
		super();
		// Services are looked up by class name. II18N is the exception and uses the literal key
		// "II18N".
		IQueryInterfaceManager interfaceManager = getInterfaceManager();
		database = (Database) interfaceManager.queryInterface(Database.class.getName());
		swingSelectorFactory = (SwingSelectorFactory) interfaceManager.queryInterface(SwingSelectorFactory.class.getName());
		dataPropertiesMapping = (DataPropertiesMapping) interfaceManager.queryInterface(DataPropertiesMapping.class.getName());
		i18n = (II18N) interfaceManager.queryInterface("II18N");
	}
	private static final String RESOLUTION_1024X768 = "1024x768";
	private static final String RESOLUTION_1280X1024 = "1280x1024";
	private static final Map<String, FormLayout> layoutMap = new HashMap<String, FormLayout>();
	static {
		// For 1024x768 the form gets one 848px column and three rows: 15px, then a 620px
		// top-aligned growing row for the UI, then a growing 15px row. Only these two resolution
		// keys are mapped.
		layoutMap.put(RESOLUTION_1024X768, new FormLayout("848px", "15px, top:620px:grow, 15px:grow"));
		layoutMap.put(RESOLUTION_1280X1024, new FormLayout("1104px", "15px, top:876px:grow, 15px:grow"));
	}
	/**
	 * {@inheritDoc}
	 */
	public void init() {
		super.init();
		// Only builds the layout and controls when super.init reports the form as initialized.
		if (isInitialized()) {
			// When layoutDatabase is set, its current resolution string selects the layout.
			// Otherwise 1024x768 is used.
			if (layoutDatabase != null) {
    			setLayout(layoutMap.get(layoutDatabase.getCurrentResolution()));
			} else {
				setLayout(layoutMap.get(RESOLUTION_1024X768));
			}
			createControlsPanel();
		}
	}
	private void createControlsPanel() {
		try {
			// A null resource name or a missing resource makes the stream or reader construction
			// throw. The outer catch reports that like any other build error.
			InputStream is = getClass().getResourceAsStream(getUiModelResource());
			Reader reader = new InputStreamReader(is);
			UiModel uiModel = UiModelBuilder.buildUiModel(reader,
					(ProductInstance) getInterfaceManager().queryInterface(ProductInstance.class.getName()));
			swingUI = SwingUIBuilder.buildSwingUI(database, uiModel, i18n, dataPropertiesMapping, swingSelectorFactory);
			// Column 1, row 2 is the growing middle row defined in layoutMap.
			add(swingUI.getTopLevelJComponent(), new CellConstraints(1, 2));
			try {
				reader.close();
			} catch (IOException e) {
				LOG.error("IOException caused, reader could not be closed.", e);
			}
		} catch (Exception e) {
			LOG.error("Error when reading from model definition file " + getUiModelResource(), e);
			// Walks to the innermost cause, so a wrapped exception chain shows its root exception
			// in the dialog.
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			DialogFactory.showExceptionMessageDialog(
					i18n.getString(ERROR_DIALOG_TITLE),
					i18n.getString(ERROR_DIALOG_CAUSE) + " " + getUiModelResource(),
					cause);
		}
	}
	private String getUiModelResource() {
		// Returns null when no mapping was loaded or the menu ID has no entry. Otherwise returns
		// the value with surrounding whitespace trimmed.
		String resource = menuIDToUIDeclarationMapping == null ? null : menuIDToUIDeclarationMapping.getProperty(getMenuId());
		return resource == null ? null : resource.trim();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void updateI18NResources(II18N i18nResources) {
		// Do nothing.
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reconnect() {
		super.reconnect();
		// swingUI is null if init never built it, if building failed, or after dispose.
		if (swingUI != null) {
			swingUI.connectControllers();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect() {
		super.disconnect();
		if (swingUI != null) {
			swingUI.disconnectControllers();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// After this, reconnect and disconnect no longer touch any controllers.
		swingUI = null;
	}

}
