/*
 * Connects a panel built by SelectionPanelController to a group of model element instances. Each
 * instance is identified by a key of type T and holds a value of type S that converts to Boolean.
 * Model changes flow through one listener per instance into a shared key set that is handed to the
 * UI adapter. User selections flow back through selectionFacility, which writes a converted
 * Boolean to every instance. provideAccessToInstance must run before any selection is made,
 * because it sets the fields that selectionFacility reads and installs the facility on the
 * adapter.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.presentation.bean.SelectionPanelController;
import de.melvelor.register.presentation.bean.UIAdapterMultipleSelection;
import de.melvelor.touch.EPanel;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Schnittstellenklasse zwischen den Model-Elementen, welche über das Modelladministrationsframework gekapselt sind, und dem alten SelectionPanelController-Konzept für
 * Mehrauswahlgruppen in Panels.
 */
public class MultipleSelectionPanelControllerToModelElementInstanceGlue<S, T extends Comparable<T>> {

   // GUI-Elemente, die das eigentliche UI und den Controller dafür aufspannen
   private final EPanel panel;
   private final UIAdapterMultipleSelection<T> uiAdapter;
   private final SelectionPanelController<T> panelController;

   /**
    * Receives the keys the user has selected; every known key is written, selected keys as true
    * and the rest as false. For example, keys {a, b, c} with selection {b} write false, true and
    * false.
    */
   private final SelectionFacility<Collection<T>> selectionFacility = new SelectionFacility<Collection<T>>() {

      /**
       * Eine Mehrauswahl in der Gruppe wurde getätigt. Die Auswahl der entsprechenden Model-Elemente muss folglich
       * erfolgen.
       */
      public void select(Collection<T> selectedDomain) {
         for (T instanceKey : modelElementInstanceKeys) {
            ValueProvider<S> instance = instanceAccess.getInstanceByKey(instanceKey);
            // The converter is fetched again for each key; it is the same conversion that
            // provideAccessToInstance uses for reading.
            ValueConverter<S, Boolean> booleanConverter = instanceAccess.getConverterToTargetType(Boolean.class);

            // Turns the Boolean into S through the converter's reverse direction.
            S value = booleanConverter.convertToSourceValue(selectedDomain.contains(instanceKey));
            SelectionFacility<S> modelSelectionFacility = editorAccess.getSelectionFacilityForModelElementInstance(instance);
            // Writes go through the editor access rather than directly to the instance.
            modelSelectionFacility.select(value);
         }
      }

   };

   private InstanceAccess<S> instanceAccess;
   private Collection<T> modelElementInstanceKeys;
   private EditorAccess editorAccess;

   public MultipleSelectionPanelControllerToModelElementInstanceGlue() {
      panel = new EPanel();
      uiAdapter = new UIAdapterMultipleSelection<T>();
      // uiAdapter is passed twice and fills two roles of the controller.
      panelController = new SelectionPanelController<T>(panel, uiAdapter, uiAdapter);
   }

   /**
    * Der Controller muss Zugriff auf das Modell haben, um Modelländerungen reflektieren zu können. Außerdem werden die
    * Instanzen benötigt, um Änderungen in der GUI zurück ins Modell transportieren zu können.
    */
   public void provideAccessToInstance(InstanceAccess<S> aInstanceAccess, EditorAccess aEditorAccess, Collection<T> aModelElementInstanceKeys) {
      this.instanceAccess = aInstanceAccess;
      this.editorAccess = aEditorAccess;
      modelElementInstanceKeys = aModelElementInstanceKeys;

      final ValueConverter<S, Boolean> booleanConverter = instanceAccess.getConverterToTargetType(Boolean.class);
      // One set shared by all listeners below; it holds the keys whose current value converts to
      // true and is passed whole to the adapter after each change.
      final Set<T> modelSelection = new HashSet<T>();

      for (final T instanceKey : modelElementInstanceKeys) {
         ValueProvider<S> instance = instanceAccess.getInstanceByKey(instanceKey);
         instance.getValueListenable().addListener(new Listenable.InitialStateInterestedListener<S>() {

            // Called for the initial state; the key starts out as not selected.
            public void initialState() {
               modelSelection.remove(instanceKey);
               uiAdapter.setModelSelection(modelSelection);
            }

            // Adds or removes only this listener's key, so after each change the set reflects all
            // instances.
            public void changed(S property) {
               if (booleanConverter.convertToTargetValue(property)) {
                  modelSelection.add(instanceKey);
               } else {
                  modelSelection.remove(instanceKey);
               }
               uiAdapter.setModelSelection(modelSelection);
            }
         });
      }

      uiAdapter.setMultipleSelectionFacility(selectionFacility);
      // Every key is both part of the domain and selectable; both calls come after the facility is
      // installed on the adapter.
      panelController.getDomainListener().changed(modelElementInstanceKeys);
      panelController.getSelectableDomainListener().changed(modelElementInstanceKeys);
   }

   public Component getComponent() {
      return panel;
   }

   public Listenable.Listener<Boolean> getAlignmentListener() {
      return panelController.getAlignmentListener();
   }

}
