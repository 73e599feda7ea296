package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.register.business.partialmarkfield.api.IMark;

/**
 * Mit dieser Schnittstelle können Messmarken einem Farbwerk zugeordnet werden. 
 * Wird diese Schnittstelle genutzt, dann können auch alle Informationen, die über
 * zugeordnete Messmarken Auskunft geben, angefragt werden.
 */
public interface IAssignablePrintedMarksProperty extends IPrintedMarksProperty {
    /**
     * Registriert die Zuordnung von Messmarke zu diesem Farbwerk.
     * @param aMark
     *         Eine Messmarke.
     */
    public void add(IMark aMark);
    
    /**
     * Löscht die Zuordnung von Messmarke zu diesem Farbwerk.
     * @param aMark
     *         Eine Messmarke.
     */
    public void remove(IMark aMark);
}
