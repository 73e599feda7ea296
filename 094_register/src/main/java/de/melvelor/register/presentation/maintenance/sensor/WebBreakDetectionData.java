/*
 * Shows a localized web break message, formatted with the status sequence number, while a break is
 * detected, and an empty text otherwise.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;
import de.melvelor.commons.i18n.I18N;

public class WebBreakDetectionData extends AbstractStringData implements Listenable.Listener<WebBreakUnitStatus>
{
    protected WebBreakDetectionData(ID id)
    {
        super(id);
    }

    public void changed(WebBreakUnitStatus status)
    {
        // A null status is ignored, so the text shown before stays.
        if (status != null)
        {
            if (status.getDetected())
            {
                // The sequence is the only format argument and is converted to a string with
                // String.valueOf.
                getValueChangeable().change(
                        I18N.getInstance().getFormattedString("melvelor.register.presentation.maintenance.webbreak",
                                new String[] { String.valueOf(status.getSequence()) }));
            }
            else
            {
                getValueChangeable().change("");
            }
        }
    }
}
