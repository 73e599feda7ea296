/*
 * Webtrigger help system, the only one shown that reports itself hidden.
 */
package de.melvelor.register.instance.webtrigger;

import de.melvelor.register.instance.api.HelpSystem;

class HelpSystemImpl implements HelpSystem {

    @Override
    public boolean isVisible() {
        return false;
    }
}
