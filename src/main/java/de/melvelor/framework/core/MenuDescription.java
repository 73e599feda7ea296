package de.melvelor.framework.core;

/**
 * Contains immutable menu descriptor. These are the menu attributes and the
 * access rights.
 * 
 * 
 */
public class MenuDescription {

	/**
	 * Assigned only in the constructor and there are no setters, so the values cannot change after
	 * construction.
	 */
	private String titleKey;

	private String toolTipKey;

	private String iconKey;

	private String helpId;

	private String formClassName;

	private int readAccessRight;

	private int writeAccessRight;

	private String menuCustomPanelClassName;

	/**
	 * Creates a new immutable menu description.
	 * 
	 * @param titleKey
	 *            the key of the menu title
	 * @param toolTipKey
	 *            the key of the menu tool tip
	 * @param iconBaseKey
	 *            the key of the menu icon
	 * @param helpId
	 *            the online help topic id
	 * @param formClassName
	 *            the class name of the form that gets displayed
	 * @param readAccessRight
	 *            read access mask for this menu
	 * @param writeAccessRight
	 *            write access mask for this menu
	 * @param customPanelClassName
	 *            the class name of an optional custom panel
	 */
	public MenuDescription(String titleKey, String toolTipKey, String iconBaseKey, String helpId, String formClassName,
			int readAccessRight, int writeAccessRight, String customPanelClassName) {
		this.titleKey = titleKey;
		this.toolTipKey = toolTipKey;
		// Stored as passed; getIconKey returns this base key without any change.
		this.iconKey = iconBaseKey;
		this.helpId = helpId;
		this.formClassName = formClassName;
		// Masks are kept as passed, with no range check.
		this.readAccessRight = readAccessRight;
		this.writeAccessRight = writeAccessRight;
		// A custom panel is optional, so this name may be absent; check for null before loading
		// the class.
		this.menuCustomPanelClassName = customPanelClassName;
	}

	/**
	 * @return the className of the form for this menu
	 */
	public String getFormClassName() {
		return this.formClassName;
	}

	/**
	 * @return the help topic id.
	 */
	public String getHelpId() {
		return this.helpId;
	}

	/**
	 * Returns the key to the menu icon.
	 */
	public String getIconKey() {
		return this.iconKey;
	}

	/**
	 * @return the key of the menu title.
	 */
	public String getTitleKey() {
		return this.titleKey;
	}

	/**
	 * @return the key of the tool tip
	 */
	public String getToolTipKey() {
		return this.toolTipKey;
	}

	/**
	 * @return read access right mask
	 */
	public int getReadAccessRight() {
		return this.readAccessRight;
	}

	/**
	 * @return write access right mask
	 */
	public int getWriteAccessRight() {
		return this.writeAccessRight;
	}

	/**
	 * @return the className of an optional custom panel for this menu
	 */
	public String getMenuCustomPanelClassName() {
		return this.menuCustomPanelClassName;
	}
}
