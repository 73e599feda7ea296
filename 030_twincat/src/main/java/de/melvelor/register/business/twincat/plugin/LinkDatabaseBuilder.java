package de.melvelor.register.business.twincat.plugin;

import de.melvelor.register.business.twincat.database.LinkDatabase;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.persistence.twincatlinks.generated.LinkDefinition;
import de.melvelor.register.persistence.twincatlinks.generated.TwinCATDatabase;
import de.melvelor.register.persistence.twincatlinks.generated.VariableLink;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * This class manages the initialization of LinkDatabases.
 */
class LinkDatabaseBuilder {
	/**
	 * Copies the XML link fields one to one, keeping both variables, their bit offsets and the
	 * shared bit size.
	 */
	private VarLink createVarLink(VariableLink link){
		 return new VarLink(link.getVarA(), link.getVarB(), link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize());
	}
	/**
	 * Adds one entry per definition. Its variable links keep XML order, and a definition without
	 * any still gets an entry with an empty array.
	 */
	private void createAndAddDatabaseEntry(LinkDatabase db, LinkDefinition def){
		VarLink[] links = Arrays.stream(def.getVariableLink())
			.map(link -> createVarLink(link))
			.toArray(VarLink[]::new);
		db.addEntry(def.getHandlerFactory(), def.getLinkAliasA(), def.getLinkAliasB(), links);
	}
	
	/**
	 * Fills the LinkDatabase by transferring the link data from the XML definitions.
	 *
	 * @param db
	 * 		The object holding all data from the XML definitions.
	 * @param toFill
	 * 		The LinkDatabase object that is supposed to be filled with contents.
	 */
	void fillLinkDatabase(TwinCATDatabase db, LinkDatabase toFill) {
		
		Stream<LinkDefinition> linkDefs = Arrays.stream(db.getLinkDefinitions().getLinkDefinition());
		linkDefs.forEach( def-> createAndAddDatabaseEntry(toFill, def));
	}
}
