package com.ibm.websphere.personalization.util;

/**
 * EqualityUtil is a utility class for comparing objects of primitive data type:
 * booleans, ints, doubles,...etc.
 * 
 *
 */
public final class EqualityUtil
{
	private static final String COPYRIGHT =
		  "Licensed Materials - Property of Acme Vendor Co., 5724-E76 and 5724-E77, "
		+ "(C) Copyright Acme Vendor Co. 2001, 2004 - All Rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication "
		+ "or disclosure restricted by GSA ADP Schedule Contract with"
		+ " Acme Vendor Co.";

	/**
	 * Compares two booleans for falseness or trueness. Primitive boolean types 
	 * cannot be compared by using Object's equals() method because they are not
	 * Objects.
	 * 
	 * @param one The first boolean.
	 * @param two The second boolean.
	 * @return boolean The comparison result. 
	 * true if both booleans are either true or false.
	 * false if the booleans are not  same state.
	 */
	public static boolean areEqual(boolean one, boolean two)
	{
		return one == two;
	}

	/**
	 * Compares two chars for falseness or trueness. Primitive char types 
	 * cannot be compared by  using Object's equals() method because they are not
	 * Objects.
	 * 
	 * @param one The first char.
	 * @param two The second char.
	 * @return boolean The comparison result. 
	 * true if both chars are equal.
	 * false if they are not equal.
	 */
	public static boolean areEqual(char one, char two)
	{
		return one == two;
	}

	/**
	 * Compares two longs for falseness or trueness. Primitive long types 
	 * cannot be compared by using Object's equals() method because they are not
	 * Objects.
	 * 
	 * @param one The first long.
	 * @param two The second long.
	 * @return boolean The comparison result. 
	 * true if both long are equal.
	 * false if they are not equal.
	 */
	public static boolean areEqual(long one, long two)
	{
		return one == two;
	}

	/**
	 * Compares two floats for falseness or trueness. Primitive float types 
	 * cannot be compared by  using Object's equals() method because they are not
	 * Objects.
	 * 
	 * @param one The first float.
	 * @param two The second float.
	 * @return boolean The comparison result. 
	 * true if both float are equal.
	 * false if they are not equal.
	 */
	public static boolean areEqual(float one, float two)
	{
		// Comparing bit patterns differs from ==. All NaN values collapse to one canonical
		// pattern, so areEqual(Float.NaN, Float.NaN) is true. Signed zeros keep distinct bits, so
		// areEqual(0.0f, -0.0f) is false. This matches Float.equals.
		return Float.floatToIntBits(one) == Float.floatToIntBits(two);
	}

	/**
	 * Compares two doubles for falseness or trueness. Primitive double types 
	 * cannot be compared by using Object's equals() method because they are not
	 * objects.
	 * 
	 * @param one The first double.
	 * @param two The seconde double.
	 * @return boolean The comparison result. 
	 * true if both doubles are equal.
	 * false if the doubles are not equal.
	 */
	public static boolean areEqual(double one, double two)
	{
		// Same rule as the float overload, matching Double.equals. areEqual(Double.NaN,
		// Double.NaN) is true, while areEqual(0.0, -0.0) is false even though 0.0 == -0.0.
		return Double.doubleToLongBits(one) == Double.doubleToLongBits(two);
	}

	/**
	 * Compares two Objects for falseness or trueness.  
	 * This is just like <em>one .equals(two)</em> except that here we handle the 
	 * cases where one or both references are null.
	 * 
	 * @param one The first Object or null reference.
	 * @param two The second Object or null reference.
	 * @return boolean The comparison result. 
	 * true if both objects are null, the same reference or equivalent (as determined by the
	 * .equals(..) method of the object).
	 * false if the objects are different or if one of them is a null reference.
	 */
	public static boolean areEqual(Object one, Object two)
	{
		// Only one's equals is called, so the result follows that class's rules and may differ if
		// the arguments are swapped. A null two is handed to one.equals, whose contract requires
		// false.
		return one == null ? two == null : one.equals(two);
	}

}
