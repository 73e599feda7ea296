/*
 * Turns each action event of a numeric text field into an Integer: the base class's
 * actionPerformed calls getValueFromJComponent, which clears the tristate flag, reads the field
 * and truncates it. A parse or tristate failure becomes an IllegalStateException, so this handler
 * never returns null and the base class never skips publishing.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;

import org.apache.log4j.Logger;

final class IntegerInputHandler extends AbstractValueInputHandler<Integer> {
	private static final Logger log = Logger.getLogger(IntegerInputHandler.class);
	private final ETextFieldDouble textFieldDouble;
	
	IntegerInputHandler(ETextFieldDouble textFieldDouble) {
		super();
		this.textFieldDouble = textFieldDouble;
		this.textFieldDouble.addActionListener(this);
	}

	@Override
	protected Integer getValueFromJComponent() {
		textFieldDouble.setTristate(false);
		int newValue;
		try {
			// intValue truncates toward zero, so 3.9 becomes 3 and -2.7 becomes -2.
			newValue = new Double(textFieldDouble.getValue()).intValue();
		} catch (ParseException ex) {
			log.fatal("Can't handle exception", ex);
			throw new IllegalStateException
				("Caught a ParseException: "+ex.getMessage());
		} catch (TristateValueException ex) {
			log.fatal("Can't handle exception", ex);
			throw new IllegalStateException
				("Caught a TristateValueException: "+ex.getMessage());
		}
		return newValue;
	}
}
