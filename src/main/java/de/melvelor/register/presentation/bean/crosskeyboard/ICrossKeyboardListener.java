/*
 * Callback for cross-keyboard key presses and releases, each delivered as a CrossKeyboardEvent.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import java.util.EventListener;

public interface ICrossKeyboardListener extends EventListener {

	void keyPressed( CrossKeyboardEvent e);

	void keyReleased( CrossKeyboardEvent e);

}
