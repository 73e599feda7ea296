/*
 * An immutable pair of menu ids. The constructor is package-private, so only classes of this
 * package create events and listeners elsewhere can only read them.
 */
package de.melvelor.framework.core.menu;

/**
 * Announced by the menu manager before the selected menu changes: the menu that is left (null
 * when none was selected yet) and the menu that is about to be shown.
 */
public final class MenuEvent {

	private final String sourceMenuId;

	private final String destinationMenuId;

	MenuEvent(String sourceMenuId, String destinationMenuId) {
		this.sourceMenuId = sourceMenuId;
		this.destinationMenuId = destinationMenuId;
	}

	public String getSourceMenuId() {
		return sourceMenuId;
	}

	public String getDestinationMenuId() {
		return destinationMenuId;
	}
}
