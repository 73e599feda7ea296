/*
 * Connects an ETextFieldDouble to a typed model value through a converter to Integer. Actions in
 * the field are rounded to a whole number, converted back to T and handed to the
 * SelectionFacility. Three listeners push the model value and its selectable minimum and maximum
 * into the field. setValueConverter must be called before any listener or field action fires, and
 * connect and disconnect attach and detach only the field's action listener.
 */
package de.melvelor.register.presentation.form.prepare.general;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import org.apache.log4j.Logger;

/** 
 * Controller between ETextFieldDouble and SelectionFacility/ValueProvider.
 */
public class ETextFieldDoubleController<T>
{
   private static final Logger log = Logger.getLogger(ETextFieldDoubleController.class);

   private final ETextFieldDouble textFieldDouble;
   private ValueConverter<T, Integer> valueConverter;
   private SelectionFacility<T> selectionFacility;
   /**
    * Both bounds start at 0 and are kept separately, because each one arrives through its own
    * listener while the range needs both.
    */
   private int minimumInt;
   private int maximumInt;

   public ETextFieldDoubleController(ETextFieldDouble textFieldDouble)
   {
      this.textFieldDouble = textFieldDouble;
      // The range stays 0.0 to 0.0 until the minimum and maximum listeners report bounds.
      this.textFieldDouble.setRange(new DefaultNumberRange(0.0, 0.0));
   }

   private final ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent)
      {
         // Without a selection facility, a field action has no effect.
         if (selectionFacility != null)
            try
            {
               // Math.round picks the nearest whole number, so a field value of 12.6 selects the T
               // for 13, 12.4 the one for 12, and 12.5 rounds up to 13.
               selectionFacility.select(valueConverter.convertToSourceValue((int) Math.round(textFieldDouble.getValue())));
            }
            catch (ParseException e)
            {
               // Failures are only logged, so select is not called and nothing is passed on to the
               // model.
               log.error("Caught exception", e);
            }
            catch (TristateValueException e)
            {
               log.error("Caught exception", e);
            }
      }
   };

   private final Listener<T> valueListener = new Listener<T>() {
      @SuppressWarnings("boxing")
      public void changed(T value)
      {
         // The model value is converted to Integer, so the field receives a whole number.
         textFieldDouble.setValue(valueConverter.convertToTargetValue(value).intValue());
      }
   };

   private final Listener<T> selectableMinimumListener = new Listener<T>() {
      @SuppressWarnings("boxing")
      public void changed(T selectableMinimum)
      {
         minimumInt = valueConverter.convertToTargetValue(selectableMinimum);
         // The range is rebuilt from both stored bounds: a new minimum of 5 gives the range 5 to
         // whatever maximum was last stored, or 0 if none has arrived.
         updateRange();
      }
   };

   private final Listener<T> selectableMaximumListener = new Listener<T>() {
      @SuppressWarnings("boxing")
      public void changed(T selectableMaximum)
      {
         maximumInt = valueConverter.convertToTargetValue(selectableMaximum);
         updateRange();
      }
   };

   /**
    * The listeners are fixed final fields, so the very instance handed out for registering can
    * later be used to remove it.
    */
   public Listener<T> getValueListener()
   {
      return valueListener;
   }

   public Listener<T> getSelectableMinimumListener()
   {
      return selectableMinimumListener;
   }

   public Listener<T> getSelectableMaximumListener()
   {
      return selectableMaximumListener;
   }

   public void setSelectionFacility(SelectionFacility<T> selectionFacility)
   {
      this.selectionFacility = selectionFacility;
   }

   public void setValueConverter(ValueConverter<T, Integer> valueConverter)
   {
      this.valueConverter = valueConverter;
   }

   private void updateRange()
   {
      textFieldDouble.setRange(new DefaultNumberRange(minimumInt, maximumInt));
   }

   /**
    * Only the field's action listener is attached here; the model listeners are registered by
    * whoever obtained them through the getters.
    */
   void connect()
   {
      textFieldDouble.addActionListener(actionListener);
   }

   void disconnect()
   {
      textFieldDouble.removeActionListener(actionListener);
   }
}
