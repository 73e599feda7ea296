/*
 * Builds a print unit selector of a requested size, backed by a fresh default view model rather
 * than machine data. Each entry is numbered from 1, grey, available and active, and may carry a
 * custom icon name taken from the rendering hints. The MULTI selection type yields
 * multiple-interval selection; any other type yields single selection.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.uibuilder.uibuild.SwingSelectorFactory;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * Creates print unit button selectors backed by a simple view model.
 */
public class SwingSelectorFactoryImpl implements SwingSelectorFactory
{
  
  private static final String KEY_CUSTOM_ICON_NAME = "custom-icon-name";
  
  /** {@inheritDoc} */
  public SwingSelector createSelector(SelectionType selectionType, int size,
                                      Map<String,String> renderingHints)
  {
    // renderingHints must not be null; a missing key leaves the custom icon name unset.
    String customIconName = renderingHints.get(KEY_CUSTOM_ICON_NAME);
    PUViewModel[] viewModels = new PUViewModel[size];
    for (int i=0; i<viewModels.length; i++)
    {
      viewModels[i] = new PUViewModel();
      viewModels[i].setId(Integer.toString(i+1));
      viewModels[i].setDisplayName(Integer.toString(i+1));
      viewModels[i].setIndex(i);
      viewModels[i].setColor(0xA9A9A9);
      viewModels[i].setAvailable(true);
      viewModels[i].setActive(true);
      if (customIconName != null)
      {
        viewModels[i].setCustomIconName(customIconName);
      }
    }
    final SimplePrintButtonMultiSelectionPanel result = 
      new SimplePrintButtonMultiSelectionPanel(viewModels, 1, 1, 0, 1, 20);
    if (SwingSelectorFactory.SelectionType.MULTI.equals(selectionType))
    {
      result.getSelectionModel().setSelectionMode(ListSelectionModel.
        MULTIPLE_INTERVAL_SELECTION);
    }
    else
    {
      result.getSelectionModel().setSelectionMode(ListSelectionModel.
        SINGLE_SELECTION);
    }
    // The returned selector exposes the same panel and selection model on every call.
    return new SwingSelectorFactory.SwingSelector()
    {
      /** {@inheritDoc} */
      public JComponent getJComponent()
      {
        return result;
      }
      
      /** {@inheritDoc} */
      public ListSelectionModel getListSelectionModel()
      {
        return result.getSelectionModel();
      }
    };
  }
}
