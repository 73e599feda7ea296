package de.melvelor.commons.converter;

/**
 * The Converter for Object arrays 
 */
public final class ConvertArrayUtil
{
		/**
	 * Static utility method to convert a general int, long, float 
	 * or double array to an array of objects of the corresponding
	 * Classes (Integer, Long, Float, Double). Object arrays are returned
	 * unchanged. If no conversion is possible the result will be null. 
	 * @param source The source data array
	 * @return The static object data Array
	 */
	public final static Object[] createObjectArray(Object source)
	{
		Object[] result;
		
		// Any reference array, including Integer[] or String[], is returned as the same instance
		// without copying.
		if (source instanceof Object[])
		{
			result = (Object[]) source;
		}
		else if (source instanceof double[])
		{
			double[] tempData = (double[]) source;
			// Each primitive is autoboxed into a new wrapper array of equal length; an empty
			// source gives an empty array.
			result = new Double[tempData.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = tempData[i];
			}
		}
		else if (source instanceof float[])
		{
			float[] tempData = (float[]) source;
			result = new Float[tempData.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = tempData[i];
			}
		}
		else if (source instanceof int[])
		{
			int[] tempData = (int[]) source;
			result = new Integer[tempData.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = tempData[i];
			}
		}
		else if (source instanceof long[])
		{
			long[] tempData = (long[]) source;
			result = new Long[tempData.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = tempData[i];
			}
		}
		else
		{
			// Other primitive arrays such as byte[] or char[], non-arrays and null all end up
			// here.
			result = null;
		}
		return result;
	}
}
