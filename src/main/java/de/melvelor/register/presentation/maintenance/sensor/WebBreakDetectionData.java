/*
 * Exposes the web break status as localized text. When a break is detected it holds a formatted
 * message containing the status sequence number; otherwise it holds an empty string.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

public class WebBreakDetectionData extends AbstractStringData implements Listenable.Listener<WebBreakUnitStatus> {

    /**
     * @see de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData#AbstractStringData(ID)
     */
    protected WebBreakDetectionData(ID baseid) {
        super(baseid);
    }

    /**
     * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(Object)
     */
    public void changed(WebBreakUnitStatus status) {
         // A null status is ignored, so the last shown text stays in place.
         if (status != null) {
             if (status.getDetected()) {
                 String[] arguments = new String[1];
                 // The sequence is passed as the single format argument, so sequence 7 becomes the
                 // string "7".
                 arguments[0] = String.valueOf(status.getSequence());
                 getValueChangeable().change(I18N.getInstance().getFormattedString("melvelor.register.presentation.maintenance.webbreak", arguments));
             } else {
                 getValueChangeable().change("");
             }
         }
    }

    
}
