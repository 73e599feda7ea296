/*
 * Help system for the ARC instance that always reports itself visible.
 */
package de.melvelor.register.instance.arc;

import de.melvelor.register.instance.api.HelpSystem;

class HelpSystemImpl implements HelpSystem {

    @Override
    public boolean isVisible() {
        return true;
    }
}
