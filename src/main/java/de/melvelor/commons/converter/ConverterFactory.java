package de.melvelor.commons.converter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A Converter factory to create Converter objects.
 * 
 * @see AbstractConverter
 */
public final class ConverterFactory {
	/** The logger for this class. */
	private static final Logger log = Logger.getLogger(ConverterFactory.class);
	/** Map of all available converter to work with */
	private static final Map<Class<?>, Map<Class<?>, Class<?>>> converterMap =
													new HashMap<Class<?>, Map<Class<?>, Class<?>>>();
	/** The converter for identity conversions. */
	private static final AbstractConverter identityConverter = new EmptyConverter();
	
	static {
		// Each entry covers one direction only; for example Integer to Long is registered, but
		// Long to Long is not, and String has no Boolean target.
		setConverter(Double.class, Integer.class, DoubleToIntegerConverter.class);
		setConverter(Double.class, Boolean.class, DoubleToBooleanConverter.class);
		setConverter(Integer.class, Long.class, IntegerToLongConverter.class);
		setConverter(Integer.class, Double.class, IntegerToDoubleConverter.class);
		setConverter(Long.class, Double.class, LongToDoubleConverter.class);
		setConverter(Long.class, Integer.class, LongToIntegerConverter.class);
		setConverter(String.class, Double.class, StringToDoubleConverter.class);
		setConverter(String.class, Integer.class, StringToIntegerConverter.class);
		setConverter(String.class, Long.class, StringToLongConverter.class);
		setConverter(Boolean.class, Double.class, BooleanToDoubleConverter.class);
	}

	/**
	 * Method to add a converter between to types. 
	 * 
	 * @param sourceType  The class of the source type. 
	 * @param targetType  The class of the target type. 
	 * @param converter  The class of the converter. 
	 */
	private static final void setConverter(final Class<?> sourceType,
			                               final Class<?> targetType,
			                               final Class<?> converter) {
		// Null source or target types and classes that do not extend AbstractConverter are dropped
		// without notice.
		if (!AbstractConverter.class.isAssignableFrom(converter) || (sourceType == null) || (targetType == null)) {
			return;
		}
		// Source types map to a nested table keyed by target type, created on first registration
		// for that source.
		Map<Class<?>, Class<?>> sourceMap = converterMap.get(sourceType);
		if (sourceMap == null) {
			sourceMap = new HashMap<Class<?>, Class<?>>();
			converterMap.put(sourceType, sourceMap);
		}
		if (converter == null) {
			sourceMap.remove(targetType);
		} else {
			if (AbstractConverter.class.isAssignableFrom(converter)) {
				sourceMap.put(targetType, converter);
			}
		}
	}
	
	/**
	 * Method to create and return a converter between the given source type
	 * and target type.
	 * 
	 * @param source The source object.
	 * @param targetType The target class.
	 * @return The Converter between source object class and target type
	 */
	public static final AbstractConverter getConverter(final Object source,
			                                           final Class<?> targetType) {
		if (source == null || targetType == null) {
			return null;
		}
		// A source that already is an instance of the target, including subclasses, goes through
		// the shared identity converter and needs no table entry.
		if (targetType.isInstance(source)) {
			return identityConverter;
		}
		
		AbstractConverter result = null;
		
		// get conversion rules for source and target types
		Map<Class<?>, Class<?>> sourceMap = converterMap.get(source.getClass());
		// Lookup uses the exact runtime class, so a subclass of a registered source type finds no
		// entry.
		if (sourceMap != null) {
			Object converterObject = sourceMap.get(targetType);
			if (converterObject != null) {
				if (converterObject instanceof AbstractConverter) {
					result = (AbstractConverter) converterObject;
				} else {
					Class<?> converterClass = (Class<?>) converterObject;
					if (AbstractConverter.class.isAssignableFrom(converterClass)) {
						try {
							// A new converter is created on every call; it needs an accessible
							// no-argument constructor, otherwise the failure is swallowed and null
							// is returned.
							result = ((Class<? extends AbstractConverter>) converterClass).getDeclaredConstructor().newInstance();
							sourceMap.put(targetType, result.getClass());
						} catch (Exception e) {
							result = null;                         // ignore exception
						}
					}
				}
			}
		}
		
		// still not found?!?        
		if (result == null) {
			// Every failed lookup is logged at error level and the caller receives null.
			log.error("Could not find a converter from " + source.getClass().getName() + " to " + targetType.getName());
		}
		return result;
	}
}
