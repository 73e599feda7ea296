package de.melvelor.framework.core.help;

import de.melvelor.framework.exception.MelvelorFrameworkException;

import java.util.Locale;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLException;
import net.n3.nanoxml.XMLParserFactory;

import org.apache.log4j.Logger;

/**
 * This class reads a certain help XML file and converts
 * it into a {@code HelpModel}.
 * 
 * 
 */
final class HelpModelParser {

	private static final Logger log = Logger.getLogger(HelpModelParser.class);

	/**
	 * Creates the help model parser. The help model parser
	 * will convert an XML file with the help entries into
	 * a {@code HelpModel} tree.
	 *
	 */
	public HelpModelParser() {
		super();
	}

	/**
	 * Parses a file with help entries into a help model.
	 * 
	 * @param data XML data
	 * @param locale locale
	 * @return help model object containing the complete data
	 * @throws MelvelorFrameworkException when the XML parser could not
	 * be found or the XML file did not contain valid data
	 */
	public HelpModel parse(final String data, final Locale locale)
			throws MelvelorFrameworkException {

		/////////////////////////////////
		// READER/PARSER/CONFIGURATION
		/////////////////////////////////		

		// object for help model
		HelpModel model = new HelpModel();

		// The locale is set before the empty-data check, so even an empty model reports the locale
		// it was requested for.
		model.setLocale(locale);

		// without data an empty model is returned
		if (data == null || data.length() <= 0) {
			// Null or empty data yields an empty model, not an exception. createModel relies on
			// this when no help file was found.
			return model;
		}

		if (log.isInfoEnabled()) {
			log.info("Creating parser");
		}

		// create a parser
		IXMLParser parser = null;
		try {
			parser = XMLParserFactory.createDefaultXMLParser();
		} catch (ClassNotFoundException e) {
			log.error("Could not find parser class! " + e.getMessage());
			// Every parser setup or parse failure maps to error code 2011.
			throw new MelvelorFrameworkException((short) 2011, e);
		} catch (InstantiationException e) {
			log.error("Could not instantiate parser class! " + e.getMessage());
			throw new MelvelorFrameworkException((short) 2011);
		} catch (IllegalAccessException e) {
			log.error("Could not access parser class! " + e.getMessage());
			throw new MelvelorFrameworkException((short) 2011);
		}

		if (parser == null) {
			return model;
		}

		if (log.isInfoEnabled()) {
			log.info("Create XML reader and configure parser");
		}

		// create XML reader for given data
		IXMLReader reader = StdXMLReader.stringReader(data);

		// configure parser
		parser.setReader(reader);

		/////////////////////////////
		// XML DATA PARSING
		/////////////////////////////		

		if (log.isInfoEnabled()) {
			log.info("Parse XML data");
		}

		IXMLElement root = null;

		// start parsing the data
		try {
			// A parse error throws here, and createModel then falls back to an empty model.
			root = (IXMLElement) parser.parse();
		} catch (XMLException e1) {
			log.error("XML file could not be parsed." + e1.getMessage());
			throw new MelvelorFrameworkException((short) 2011);
		}

		if (log.isInfoEnabled()) {
			log.info("Create data model");
		}

		// create the data model
		ParserXML2Model.parseHelp(model, root);

		if (log.isInfoEnabled()) {
			log.info("Data model created");
		}

		return model;
	}


	/**
	 * Creates a tree - the help model - from an XML file.
	 * <p>
	 * Each help item is registered under its unique ID
	 * within the model.
	 * </p>
	 * 
	 * 
	 */
	static class ParserXML2Model {
		// /////////////////////////////
		// Tags
		// /////////////////////////////
		private static final String TAG_HELP = "help";

		private static final String TAG_ITEMS = "items";

		/** Xml item containing data for a help item */
		private static final String TAG_ITEM = "item";

		// /////////////////////////////
		// Attributes
		// /////////////////////////////
		private static final String ATTR_ID = "id";

		private static final String ATTR_TITLE = "title";

		private static final String ATTR_SRC = "src";

		/**
		 * Parses the content from the {@code root} node and stores it into
		 * the {@code model}. This method of 
		 * extracting data creates a tree out of the XML file layout.
		 * 
		 * @param model help model
		 * @param root root XML element containing the help data
		 */
		static void parseHelp(final HelpModel model, final IXMLElement root) {
			if (root == null)
				return;
				
			// A root element other than help leaves the model with its initial empty root item.
			if (!TAG_HELP.equals(root.getName()))
				return;
				
			// Only the first items child is read, and any further items elements are ignored. The
			// expected layout is help > items > item, with item elements nested to any depth.
			IXMLElement item = root.getFirstChildNamed(TAG_ITEMS);			
			
			parseItems(model, item);
		}

		/**
		 * Parses the {@code items} element of the root element and
		 * creates the root item of the model.
		 * 
		 * @param model help model out of the contents from the root
		 * @param item node containing all the subnodes.
		 */
		static void parseItems(final HelpModel model, final IXMLElement item) {
			if (item == null)
				return;
				
			if (!TAG_ITEMS.equals(item.getName()))
				return;
				
			// The root item keeps level -1 and an empty id, title and src. It is never put in the
			// ID map, so getItemById never returns it.
			HelpItem rootItem = new HelpItem();
			model.setRootItem(rootItem);
			
			parseSubItems(model, item, rootItem, rootItem.getLevel());
		}

		/**
		 * Retrieves all the subitems in the set.
		 * 
		 * @param model model implements the file content as model
		 * @param item XML element with all the subitems
		 * @param parent parent item
		 * @param level level of the parent item in the tree
		 */
		static void parseSubItems(final HelpModel model, final IXMLElement item,
				final HelpItem parent, final int level) {
			if (item == null)
				return;
			if (parent == null)
				return;
			Vector<?> subItems = item.getChildrenNamed(TAG_ITEM);
			if (subItems != null) {
				for (int i = 0; i < subItems.size(); i++) {
					IXMLElement subItem = (IXMLElement) subItems.elementAt(i);
					// Children get the parent's level plus one. The root's -1 gives top-level
					// items 0 and their children 1.
					parseItem(model, subItem, parent, level + 1);
				}
			}
		}

		/**
		 * Retrieves the item from the passed node. This is not
		 * the set of items. Only a single node will be used to
		 * retrieve one help item and its respective subitems.
		 * 
		 * @param model model
		 * @param item XML node containing a single help item's
		 * data
		 * @param parent parent node
		 * @param level depth of the item in the hierarchy
		 */
		static void parseItem(final HelpModel model, final IXMLElement item,
				final HelpItem parent, final int level) {
			if (item == null)
				return;
			if (parent == null)
				return;
			// Missing attributes become "". All items without an id therefore share the ID "", and
			// only the first of them is kept.
			String id = item.getAttribute(ATTR_ID, "");
			String title = item.getAttribute(ATTR_TITLE, "");
			String src = item.getAttribute(ATTR_SRC, "");

			// A "/" is prefixed so Class.getResource resolves from the classpath root; for example
			// "de/page.html" becomes "/de/page.html". An empty src stays empty.
			if (src.length() > 0 && src.charAt(0) != '/') {
				src = "/" + src;
			}

			// The first occurrence of an ID wins. A rejected duplicate is dropped together with
			// its whole nested subtree, because the recursion below is skipped.
			if (model.getItemById(id) != null) {
				log.error("Rejecting help item " + id + ". Help item ID "
						+ "is not unique.");
				return;
			}
			HelpItem helpItem = new HelpItem();
			helpItem.setId(id);
			helpItem.setSrc(src);
			helpItem.setTitle(title);
			helpItem.setLevel(level);
			helpItem.setParent(parent);
			parent.getSubItems().add(helpItem);
			// The item is registered before descending, so a nested child that reuses an
			// ancestor's ID is rejected too.
			model.putItemById(id, helpItem);

			// This passes the item's own level, and parseSubItems adds one for the children.
			parseSubItems(model, item, helpItem, level);
		}
	}
}
