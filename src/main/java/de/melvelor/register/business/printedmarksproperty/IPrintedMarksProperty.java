package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

/**
 * Mit dieser Schnittstelle können nur Informationen über die druckbaren
 * Messmarken abgefragt werden: welche Messmarken sind druckbar, ist eine
 * Messmarke druckbar, sind überhaupt Messmarken druckbar...
 */
public interface IPrintedMarksProperty {
    /**
     * Liefert eine Privat-Kopie der Liste der zu druckenden Messmarken zurück.
     * 
     * @return Die Messmarken.
     */
    public abstract Collection<IMark> getPrintedMarks();

    /**
     * Liefert eine Privat-Kopie der Liste der zu druckenden Messmarken der als
     * Parameter übergebenen Messfeldart zurück.
     * 
     * @param markfield
     *            Eine Messfeldart.
     * @return Die Messmarken der Messfeldart <code>markfield</code>.
     */
    public abstract Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markfield);

    /**
     * Ob für dieses Farbwerk Messmarken zugeordnet wurden.
     * 
     * @return <code>true</code> wenn Messmarken zugeordnet sind.
     */
    public abstract boolean hasPrintedMarks();

    /**
     * Bestimmt, ob die übergebene Messmarke auf DIESEM Farbwerk zugeordnet ist.
     * 
     * @param aMark
     *            Eine Messmarke.
     * @return <code>true</code> wenn ja.
     */
    public abstract boolean contains(IMark aMark);
}
