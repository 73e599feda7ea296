/*
 * Help system for the registar instance that always reports itself visible.
 */
package de.melvelor.register.instance.registar;

import de.melvelor.register.instance.api.HelpSystem;

class HelpSystemImpl implements HelpSystem {

    @Override
    public boolean isVisible() {
        return true;
    }
}
