/*
 * A bean of two unchecked properties. Until they are set, the version reads as 0 and the panel as
 * null.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound root of a UI model declaration: its format version and the
 * top-level panel.
 */
public class UiModel implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long _version;
	private Panel _panel;

	public long getVersion() {
		return this._version;
	}

	public void setVersion(final long version) {
		this._version = version;
	}

	public Panel getPanel() {
		return this._panel;
	}

	public void setPanel(final Panel panel) {
		this._panel = panel;
	}
}
