/*
 * Supplies fixed boolean properties for one indexed unit: an automode-blocked flag set to false,
 * and a single true flag shared by the sensor one, two, three and midway connection getters.
 * Nothing in this class changes either value after the constructor, so listeners obtained here see
 * only those initial values from this class.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class SensorsAdapter {

        private final int ekrIndex;
        private final DefaultPropertyManager<Boolean> automodeBlockedManager, everTrueManager;

        public SensorsAdapter(final int ekrIndex) {
                this.ekrIndex = ekrIndex;
                // Manager names come from toString, which reads ekrIndex, so the index is assigned
                // first; index 1 yields SensorsAdapter[1]-pc60-automode-blocked.
                this.automodeBlockedManager = new DefaultPropertyManager<>(this + "-pc60-automode-blocked");
                this.automodeBlockedManager.getChangeable().change(false);
                this.everTrueManager = new DefaultPropertyManager<>(this + "-pc60-ever-true-manager");
                this.everTrueManager.getChangeable().change(true);
        }

        public Listenable<Boolean> getAutomodeBlockedListenable() {
                return this.automodeBlockedManager.getListenable();
        }

        public Listenable<Boolean> getSensorOneConnectedListenable() {
                // Each of the four connection getters returns this same listenable, so all report
                // the one true value set in the constructor.
                return this.everTrueManager.getListenable();
        }

        public Listenable<Boolean> getSensorTwoConnectedListenable() {
                return this.everTrueManager.getListenable();
        }

        public Listenable<Boolean> getSensorThreeConnectedListenable() {
                return this.everTrueManager.getListenable();
        }

        public Listenable<Boolean> getMidwayConnectedListenable() {
                return this.everTrueManager.getListenable();
        }

        @Override
        public String toString() {
                return SensorsAdapter.class.getSimpleName() + "[" + this.ekrIndex + "]";
        }

}
