/*
 * Event carrying the number of the cross-keyboard key pressed or released; the source-only
 * constructor leaves the key at 0.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import java.util.EventObject;

public class CrossKeyboardEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int key;

	public CrossKeyboardEvent(Object source, int key) {
		super( source);
		this.key = key;
	}

	public CrossKeyboardEvent(Object source) {
		super( source);
	}

	public int getKey() {
		return this.key;
	}
}
