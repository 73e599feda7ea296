/*
 * Forwards print color reads and writes to PrintColorsModel. Storing a map replaces the model's
 * map and immediately writes the whole adaptions file, so there is no separate save step.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;

public class PrintColorsDelegate implements IPrintColorsDelegate
{
    public PrintColorsDelegate()
    {
        super();
    }

    public Map<Integer, RgbColor> getPrintColorsMap() throws MelvelorDataExchangeException
    {
        PrintColorsModel model = PrintColorsModel.getInstance();
        return model.getPrintColorsMap();
    }

    public void storePrintColorsMap(Map<Integer, RgbColor> map) throws MelvelorDataExchangeException
    {
        PrintColorsModel model = PrintColorsModel.getInstance();
        model.setPrintColorsModel(map);
        model.store();
    }
}
