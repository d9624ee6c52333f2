/*
 * Works out which Java property types may appear on the right side of a rule condition, given the
 * left side's type and the operation. Two lazily built static tables drive this. getTypeKey sorts
 * Java class names into type families, and getOperationKey sorts operation names into kinds. The
 * static getFilteredPropertyTypesJava combines both into an ordered Vector of class names.
 * Subclasses supply the left type and operation string through the abstract getters, which the
 * instance overload passes straight on. isValidValueForType tests an operand's string value by
 * trying to construct the target class from it.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractCondition extends RuleArtifact implements
        IConditionStatement
{

    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. "
            + "2001, 2004 - All Rights reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";

    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";

    /**
     * Shared by every condition and filled on the first call to getTypeKey; maps a Java class
     * name, including primitive names, to a TYPE_* family string.
     */
    public static Hashtable typeKeys;

    /**
     * Filled on the first call to getOperationKey; maps an operation name to one of the kind
     * constants below.
     */
    public static Hashtable operationKeys;

    /**
     * Operation kinds: TYPE_UP yields only the array form of the left type, TYPE_DOWN_SAME its
     * element type and collections, TYPE_SAME_UP the array and collections, TYPE_NONE an empty
     * list, and TYPE_SAME the left type's family.
     */
    public static final String TYPE_SAME = "same";

    public static final String TYPE_UP = "up";

    public static final String TYPE_NONE = "none";

    public static final String TYPE_SAME_UP = "same_up";

    public static final String TYPE_DOWN_SAME = "down_same";

    /**
     * Compute applicable property types for op and typeJava.
     *  
     * @param typeJava
     * @param op
     * @return Vector
     */
    public static Vector getFilteredPropertyTypesJava(String typeJava, String op)
    {
        Vector result = new Vector();

        String typeKey = (String) getTypeKey().get(typeJava);
        String operationKey = (String) getOperationKey().get(op);

        // Each kind returns its own list, and only the final else branch moves the left type to
        // the front. Array names use the JVM form, so 'java.lang.Integer' with isAnyOf gives just
        // '[Ljava.lang.Integer;'.
        if (TYPE_UP.equals(operationKey))
        {
            result.add("[L" + typeJava + ";");
        }

        else if (TYPE_DOWN_SAME.equals(operationKey))
        {
            // For an array left type the element type comes first: '[Ljava.lang.String;' with
            // append gives java.lang.String, the array itself, java.util.Vector, then
            // java.util.Enumeration.
            if (typeJava.startsWith("[L") && typeJava.endsWith(";"))
            {
                result.add(typeJava.substring(2, typeJava.length() - 1));
                result.add(typeJava);
                result.add("java.util.Vector");
                result.add("java.util.Enumeration");
            }
            else if (typeJava.equals("java.util.Vector")
                || typeJava.equals("java.util.Enumeration"))
            {
                // Vector and Enumeration keep themselves and add String; any other left type is
                // reduced to java.lang.String alone.
                result.add(typeJava);
                result.add("java.lang.String");
            }
            else
                result.add("java.lang.String");
        }

        else if (TYPE_SAME_UP.equals(operationKey))
        {
            // Only a String left type is also matched by itself; java.lang.Integer with includedIn
            // gets just '[Ljava.lang.Integer;', Vector and Enumeration.
            if (String.class.getName().equals(typeJava))
                result.add(typeJava);

            result.add("[L" + typeJava + ";");
            result.add("java.util.Vector");
            result.add("java.util.Enumeration");
        }

        else if (TYPE_NONE.equals(operationKey))
        {
            // The list is already empty here; no right-side type is allowed.
            result.clear();
        }

        else
        {
            // Reached for TYPE_SAME and also for any operation missing from the table, because its
            // key is then null. The type family picks the compatible types.
            if ("TYPE_BOOLEAN".equals(typeKey))
            {
                result.add("java.lang.Boolean");
                result.add("boolean");
            }

            else if ("TYPE_INTEGER".equals(typeKey))
                result = getNumberVector();

            else if ("TYPE_FLOAT".equals(typeKey))
                result = getNumberVector();

            else if ("TYPE_STRING".equals(typeKey))
            {
                result.add("java.lang.String");
            }

            else if ("TYPE_DATE".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Date");
                result.add("java.sql.Date");
                result.add("java.util.Date");
                result.add("java.lang.String");
            }

            else if ("TYPE_DATETIME".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Timestamp");
                result.add("java.sql.Timestamp");
                result.add("java.lang.String");
            }

            else if ("TYPE_TIME".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Time");
                result.add("java.sql.Time");
                result.add("java.lang.String");
            }

            else if ("TYPE_WEEKDAY".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Weekday");
                result.add("java.lang.String");
            }

            else if ("TYPE_DAY".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Day");
                result.add("java.lang.String");
            }

            else if ("TYPE_YEAR".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Year");
                result.add("java.lang.String");
            }

            else if ("TYPE_MONTH".equals(typeKey))
            {
                result.add("com.ibm.beanmr.pzn.Month");
                result.add("java.lang.String");
            }

            else if ("TYPE_VECTOR".equals(typeKey))
            {
                result.add("java.util.Vector");
                result.add("java.util.Enumeration");
            }

            // array types
            else if (typeJava.startsWith("[L") && typeJava.endsWith(";"))
            {
                // Arrays reach this test because getTypeKey has no array entries; besides
                // themselves they accept Vector and Enumeration.
                result.add("java.util.Vector");
                result.add("java.util.Enumeration");
            }

            else
                result.add("java.lang.String");

            // the left type itself always comes first
            result.remove(typeJava);
            // Removing first avoids a duplicate. For 'long' the numeric list becomes long,
            // java.lang.Integer, int, java.lang.Long, and so on. TYPE_OBJECT and unknown classes
            // also end here, as themselves followed by java.lang.String.
            result.insertElementAt(typeJava, 0);
        }

        return result;
    }

    /**
     * Compute applicable property types for the operation and the left type
     * of this condition.
     *  
     * @return Vector
     */
    public Vector getFilteredPropertyTypesJava()
    {
        // Passes the subclass's left type and operation through. Both must be non-null, because
        // the static method looks them up in a Hashtable, which throws on null keys.
        return getFilteredPropertyTypesJava(this.getLeftType(),
            this.getOperationString());
    }

    /**
     * Returns the operation string for the calling object
     */
    public abstract String getOperationString();

    /**
     * Returns the type of the left side operands for the calling object
     */
    public abstract String getLeftType();

    /**
     * Builds the table once and returns the same shared instance afterwards, so a caller that
     * modifies it changes it for every condition.
     */
    public static Hashtable getTypeKey()
    {
        if (typeKeys == null)
        {
            typeKeys = new Hashtable();

            typeKeys.put("java.lang.String", "TYPE_STRING");

            typeKeys.put("java.util.Vector", "TYPE_VECTOR");
            typeKeys.put("java.util.Enumeration", "TYPE_VECTOR");

            typeKeys.put("java.lang.Integer", "TYPE_INTEGER");
            typeKeys.put("int", "TYPE_INTEGER");
            typeKeys.put("java.lang.Long", "TYPE_INTEGER");
            typeKeys.put("long", "TYPE_INTEGER");
            typeKeys.put("java.lang.Short", "TYPE_INTEGER");
            typeKeys.put("short", "TYPE_INTEGER");
            typeKeys.put("java.math.BigInteger", "TYPE_INTEGER");
            typeKeys.put("java.lang.Number", "TYPE_FLOAT");
            typeKeys.put("java.lang.Float", "TYPE_FLOAT");
            typeKeys.put("float", "TYPE_FLOAT");
            typeKeys.put("java.lang.Double", "TYPE_FLOAT");
            typeKeys.put("double", "TYPE_FLOAT");
            typeKeys.put("java.math.BigDecimal", "TYPE_FLOAT");

            typeKeys.put("java.lang.Boolean", "TYPE_BOOLEAN");
            typeKeys.put("boolean", "TYPE_BOOLEAN");

            typeKeys.put("com.ibm.beanmr.pzn.Timestamp", "TYPE_DATETIME");
            typeKeys.put("java.sql.Timestamp", "TYPE_DATETIME");

            typeKeys.put("com.ibm.beanmr.pzn.Date", "TYPE_DATE");
            typeKeys.put("java.sql.Date", "TYPE_DATE");
            typeKeys.put("java.util.Date", "TYPE_DATE");

            typeKeys.put("com.ibm.beanmr.pzn.Time", "TYPE_TIME");
            typeKeys.put("java.sql.Time", "TYPE_TIME");

            typeKeys.put("com.ibm.beanmr.pzn.Weekday", "TYPE_WEEKDAY");
            typeKeys.put("com.ibm.beanmr.pzn.Day", "TYPE_DAY");
            typeKeys.put("com.ibm.beanmr.pzn.Year", "TYPE_YEAR");
            typeKeys.put("com.ibm.beanmr.pzn.Month", "TYPE_MONTH");

            typeKeys.put("java.lang.Object", "TYPE_OBJECT");
        }

        return typeKeys;
    }

    /**
     * Built once like getTypeKey. getFilteredPropertyTypesJava treats an operation absent from
     * this table like TYPE_SAME, since its lookup yields null.
     */
    public static Hashtable getOperationKey()
    {
        if (operationKeys == null)
        {
            operationKeys = new Hashtable();

            operationKeys.put("equal", TYPE_SAME);
            operationKeys.put("notEqual", TYPE_SAME);
            operationKeys.put("lessThan", TYPE_SAME);
            operationKeys.put("lessThanOrEqual", TYPE_SAME);
            operationKeys.put("greaterThan", TYPE_SAME);
            operationKeys.put("greaterThanOrEqual", TYPE_SAME);
            operationKeys.put("isBetween", TYPE_SAME);
            operationKeys.put("isBetweenButNotEqual", TYPE_SAME);

            operationKeys.put("setTo", TYPE_SAME);

            operationKeys.put("incrementBy", TYPE_SAME);
            operationKeys.put("decrementBy", TYPE_SAME);
            operationKeys.put("multiplyBy", TYPE_SAME);
            operationKeys.put("divideBy", TYPE_SAME);

            operationKeys.put("is", TYPE_SAME);
            operationKeys.put("isNot", TYPE_SAME);
            operationKeys.put("includesAny", TYPE_SAME);

            operationKeys.put("isAnyOf", TYPE_SAME);
            operationKeys.put("isNotAnyOf", TYPE_SAME);

            // isAllOf, isAnyOf and isNotAnyOf are put twice. Each later TYPE_UP put replaces the
            // TYPE_SAME one, so all three end up as TYPE_UP.
            operationKeys.put("isAllOf", TYPE_SAME);
            operationKeys.put("isAllOf", TYPE_UP);
            operationKeys.put("isAnyOf", TYPE_UP);
            operationKeys.put("isNotAnyOf", TYPE_UP);

            operationKeys.put("includedIn", TYPE_SAME_UP);

            operationKeys.put("remove", TYPE_DOWN_SAME);

            operationKeys.put("append", TYPE_DOWN_SAME);
            operationKeys.put("prepend", TYPE_DOWN_SAME);
            operationKeys.put("includes", TYPE_DOWN_SAME);

            operationKeys.put("isEmpty", TYPE_NONE);
            operationKeys.put("isNotEmpty", TYPE_NONE);
            operationKeys.put("removeAll", TYPE_NONE);
        }

        return operationKeys;
    }

    /**
     * Returns a new Vector on every call, so the caller may alter it freely; the 13 names cover
     * both wrapper and primitive forms.
     */
    public static Vector getNumberVector()
    {
        Vector result = new Vector();

        result.add("java.lang.Integer");
        result.add("int");
        result.add("java.lang.Long");
        result.add("long");
        result.add("java.lang.Short");
        result.add("short");
        result.add("java.math.BigInteger");
        result.add("java.lang.Number");
        result.add("java.lang.Float");
        result.add("float");
        result.add("java.lang.Double");
        result.add("double");
        result.add("java.math.BigDecimal");

        return result;
    }

    public AbstractCondition()
    {

    }

    /**
     * Validates Operands that are children of the ActionCondition and operateObject. Returns false
     * if the value cannot be converted to the type specified by the operateObject (eg operand classname
     * value is "dog" and operateObject is Integer). Returns true otherwise.
     */
    public boolean isValidValueForType(
        String className,
        Vector operandsVect)
    {
        // Any failure lands in the catch and yields false. That includes an empty vector, an
        // unknown class name, a class without a String constructor, and a constructor that rejects
        // the value.
        boolean validValue = true;
        
        try {
            String value = "";
            if (operandsVect.get(0) instanceof StatementValue) {
                value = ((StatementValue)operandsVect.get(0)).getValueString();
            }
            else if (operandsVect.get(0) instanceof Operands) {
                // A nested Operands is unwrapped recursively; at each level only its first element
                // is examined.
                return this.isValidValueForType(
                    className,
                    ((Operands)operandsVect.get(0)).getOperands()); 
            }
            else {
                // An element that is neither a value nor nested operands forces the false result.
                throw new Exception();
            }
            // attempt to create an object of type className with the string arg value
            Class operateClass = Class.forName(className);
            // value.getClass() is String, so this needs a public one-String constructor.
            // 'java.lang.Integer' with '42' passes; with 'dog' the constructor throws and the
            // result is false.
            Constructor operateConst = operateClass.getConstructor(value.getClass());
            Object[] strObject = new String[]{value};
            // The new instance is discarded; only whether construction succeeds matters.
            operateConst.newInstance(strObject);
        } catch (Exception e) {
            validValue = false;
        }
        
        return validValue;
    }

    /**
     * Resets parts of the condition that no longer match the current Action
     * Condition state.
     */
    public abstract void resetInvalidValues();

}
