package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;

import org.apache.log4j.Logger;

/**
 * Input handler that retrieves integer values from {@link ETextFieldDouble}.
 *
 */
final class IntegerInputHandler extends AbstractValueInputHandler<Integer> {

    /**
     * The Logger.
     */
    private static final Logger log = Logger.getLogger(IntegerInputHandler.class);

    /**
     * The text field to retrieve the input from.
     */
    private final ETextFieldDouble textFieldDouble;

    /**
     * Constructor. Also connects this handler to the {@link ETextFieldDouble} as its {@link java.awt.event.ActionListener}
     *
     * @param textFieldDouble the text field to receive the input from
     */
    IntegerInputHandler(final ETextFieldDouble textFieldDouble) {
        this.textFieldDouble = textFieldDouble;

        // Registering itself here means every action event of the field reaches this handler.
        this.textFieldDouble.addActionListener(this);
    }

    /**
     * @see AbstractValueInputHandler#getValueFromJComponent()
     */
    @Override
    protected Integer getValueFromJComponent() {
        textFieldDouble.setTristate(false);

        int newValue;

        try {
            // intValue() truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2; values beyond
            // the int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
            newValue = new Double(textFieldDouble.getValue()).intValue();
        } catch (ParseException ex) {
            // Both checked exceptions are rethrown unchecked, so callers only get an
            // IllegalStateException carrying the original message and no cause.
            log.fatal("Cannot handle exception", ex);
            throw new IllegalStateException("Caught a ParseException: " + ex.getMessage());
        } catch (TristateValueException ex) {
            log.fatal("Cannot handle exception", ex);
            throw new IllegalStateException("Caught a TristateValueException: " + ex.getMessage());
        }

        return newValue;
    }

}
