/*
 * Turns the global configuration into an insetter format selection and publishes it through a
 * listenable property.
 */
package de.melvelor.register.machine.impl.insetter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.insetter.Insetter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

public class InsetterImpl implements Insetter {

	private final DefaultPropertyManager<Insetter.FormatSelection> formatSelectionProperty = new DefaultPropertyManager<Insetter.FormatSelection>(InsetterImpl.class.getName());

	public void configure(IParameterSet globalConfiguration) {
		// insetter format selection
		final FormatSelection insetterFormatSelection = globalConfiguration.get("ins_sel_t") == 2 ? FormatSelection.JOB_PARAMETER : FormatSelection.OFF;
		// Each call publishes a new value, so listeners such as the repository's insetter listener
		// pick up reconfiguration.
		formatSelectionProperty.getChangeable().change(insetterFormatSelection);
	}

	@Override
	public Listenable<FormatSelection> getInsetterFormatSelectionListenable() {
		return formatSelectionProperty.getListenable();
	}

}
