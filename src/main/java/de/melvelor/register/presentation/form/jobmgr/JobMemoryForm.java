/*
 * Lays out one JobMemoryPanel in a single preferred-size cell and forwards each lifecycle call to
 * it after the superclass has handled its own part. The panel exists only between init and
 * dispose, and reconnect, updateAccessRights and dispose all need it.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;

public class JobMemoryForm
    extends AbstractLockingJobManagerForm
{
    /** unique serial version id */
    private static final long          serialVersionUID = 1L;

    private JobMemoryPanel             contentPanel;

    @Override
    public void init()
    {
        super.init();
        // One column and one row, each sized to the panel's preferred size.
        final FormLayout mainLayout = new FormLayout("p", "p");
        setLayout(mainLayout);

        contentPanel = new JobMemoryPanel();
        add(contentPanel, new CellConstraints("1, 1"));
    }

    public void updateI18NResources( final II18N iI18N )
    {
        // The null check lets this run before init or after dispose.
        if( contentPanel != null )
        {
            contentPanel.updateI18NResources(iI18N);
        }

    }

    public void dispose()
    {
        contentPanel.disposePanel();
        remove(contentPanel);
        // Clearing the field makes later i18n and disconnect calls skip the panel.
        contentPanel = null;
    }

    @Override
    public void disconnect()
    {
        super.disconnect();
        if( contentPanel != null )
        {
            contentPanel.disconnectPanel();
        }

    }

    @Override
    public void reconnect()
    {
        super.reconnect();
        contentPanel.reconnectPanel();
        // Access rights are refreshed last, after the panel is reconnected.
        updateAccessRights();
    }

    @Override
    public void updateAccessRights()
    {
        super.updateAccessRights();
        contentPanel.updateAccessRights();
    }
}
