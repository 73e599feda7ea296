/*
 * Wraps a User for display in lists: the constructor copies all eight properties, and toString
 * shows the username translated through I18N with the "fw" prefix.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.generated.User;
import de.melvelor.commons.i18n.I18N;

public class ListUser extends User
{
	private static final long serialVersionUID = 1L;

    private static final String I18N_PREFIX = "fw";
    
    public ListUser(User user)
    {
        this.setAutologoutseconds(user.getAutologoutseconds());
        this.setId(user.getId());
        this.setReadaccess(user.getReadaccess());
        this.setStandard(user.getStandard());
        this.setUsername(user.getUsername());
        this.setWriteaccess(user.getWriteaccess());
        this.setPassword(user.getPassword());
        this.setEltromatservice(user.getEltromatservice());
    }

    public String toString()
    {
        // The username is used as the translation key, so the label shown is the localized text
        // and not the raw name.
        String name = I18N.getInstance().getString(this.getUsername(), I18N_PREFIX);
        return name;
    }
}
