package com.ibm.websphere.personalization.i18n;

import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * AbstractBundle<BR> A class which can be used to decode a message from a property file.
 * These are typically used to display a message to a user.
 *
 */
public abstract class AbstractBundle implements Serializable
{
        /**
         * Lookups try this bundle first, then the nested chain, and finally fall back to the
         * missing-key marker, so a caller always gets a non-null string from getString.
         */
        private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, " +
                "5724-E76 and 5724-E77, " +
                "(C) Copyright Example Corp. 2001, 2004 - All Rights reserved. " +
                "US Government Users Restricted Rights - " +
                "Use, duplication or disclosure restricted " +
                "by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * A logging instance for this class.
	 */
	private static final Logger log = LogFactory.getLog(AbstractBundle.class);

	/**
	 * The bundle being wrapped by this accessor.
	 */
	private transient ResourceBundle _resourceBundle = null;

	/**
	 * The name of the bundle to use.
	 */
	private String _bundleName = null;

	/**
	 * The locale to be used with this bundle.
	 */
	private Locale _locale = null;

	/**
	 * If this AbstractBundle has another bundle embedded within it
	 * this variable holds the reference, null otherwise.
	 */
	 private AbstractBundle _nestedBundle = null;

	/**
	 * Create an AbstractBundle with the given locale and the
	 * default bundle name.
	 *
	 * @param locale the locale to use with this bundle.
	 */
	public AbstractBundle(Locale locale)
	{
		// This calls the subclass override before the subclass constructor body runs, so
		// getDefaultBundleName must not rely on subclass instance fields.
		_locale = locale;
		_bundleName = getDefaultBundleName();
	}


        /**
         * Create an AbstractBundle with the given local and bundle name.
         *
         * @param locale the local to use with this bundle.
         * @param bundleName the name of the bundle to use.
         */
        public AbstractBundle(Locale locale, String bundleName)
        {
            _locale = locale;
            _bundleName = bundleName;
        }


        /**
         * Set a nested bundle to be searched whenever a key is not found in
         * this bundle.
         *
         * @param bundle another bundle to be searched for the message for
         * this bundle. If it is null no searching is done.
         */
        public void setNestedBundle(AbstractBundle bundle)
        {
            // The chain must not lead back to this bundle, or a missing key recurses through
            // keyNotFound without end.
            _nestedBundle = bundle;
        }

	/**
	 * Return the name of the bundle to be used with this accessor.
	 */
	protected abstract String getDefaultBundleName();


	/**
	 * Return some string to be displayed for a missing key.
	 *
	 * Subclasses should override this method if they want to provide a different
	 * string for a missing key.
	 *
	 * @param key the key that wasn't found in the Bundle.
	 *
	 * @return a string that could be displayed.
	 */
	protected String getStringForMissingKey(String key)
	{
            // For example, a missing key "EJPVP10001E" displays as "!EJPVP10001E".
            return "!" + key;
	}


        /**
         * Return the version of tring for this key.
         *
         * This method is called in the case when a key does not exist in this bundle.
         * This method can be overriden to change behavior when a key is not found.
         * e.g. by default a nested bundle is searched for that key.
         *
         * @param key the key to look up.
         * @return the string that the key should map to if there is one, null otherwise.
         */
        protected String keyNotFound(String key)
        {
            // This calls getStringForKey rather than getString, so a miss in the nested bundle
            // yields null and only the outermost bundle applies its missing-key marker.
            if(_nestedBundle != null)
                return _nestedBundle.getStringForKey(key);

            return null;
        }


	/**
	 * Get the underlying Resource Bundle being used by this wrapper.
	 *
	 * @return the underlying ResourceBundle being wrapped by this object.
	 */
	protected ResourceBundle getBundle()
	{
            //
            // lazily load the ResourceBundle if it hasn't
            // been loaded already
            //
            if(_resourceBundle == null && _bundleName != null)
			_resourceBundle = ResourceBundle.getBundle(_bundleName, _locale);

            // This is null only when there is no bundle name. The bundle field is transient, so
            // after deserialization it is null and is reloaded here from the name and locale.
            return _resourceBundle;
	}


	/**
	 * Get the String for the indicated bundle using this accessor's bundle.
	 *
	 * @param the key to use to lookup a string in the ResourceBundle.
	 *
	 * @return the string indicated by the key or null if the message isn't found.
	 */
	protected String getStringForKey(String key)
	{
		if( log.isEntryExitEnabled() )
	    	log.entering( AbstractBundle.class.getName(), "getStringForKey", key );

		String value = null;

		//
		// retrive the underlying bundle.
		//
		ResourceBundle theBundle = getBundle();

		// getBundle is called outside the try, so a bundle that cannot be found throws
		// MissingResourceException to the caller; only a missing key is handled below. A bundle
		// with no name skips the nested bundle as well.
		if( theBundle != null )
		{
			try
			{
				value = theBundle.getString(key);
			}
			catch( MissingResourceException mre )
			{
				//
				// substitute some value for the missing resource
				//
				value = keyNotFound(key);
			}
		}
        if( log.isEntryExitEnabled() )
        	log.exiting( AbstractBundle.class.getName(), "getStringForKey", value );

        return value;
	}

        /**
         * Get the string matching the key provided from the bundle.
         *
         * @param key in the bundle.
         * @return the string the key matches.
         */
	public String getString(String key)
	{
		String value = getStringForKey(key);

		// Null here covers a key missing from this bundle and its whole nested chain, and a bundle
		// with no name.
		if( value == null )
			value = getStringForMissingKey(key);

		return value;
	}

        /**
         * Get the string matching the key provided from the bundle.
         * After finding the string message formatting will be performed using the provided arguments.
         *
         * @param key in the bundle.
         * @param arguments used to format the message, in keeping with java.text.MessageFormat.
         * @return the string matched to the key, with any arguments passed in inserted.
         */
	public String getString(String key, Object[] arguments)
	{
		String value = null;
		String str = getStringForKey(key);

		if( str != null )
		{
			value = str;

			// Without arguments the text is returned raw, so MessageFormat escapes such as doubled
			// quotes stay as written. For example, "Rule {0} failed" with {"R1"} gives "Rule R1
			// failed".
			if( arguments != null && arguments.length > 0 )
				value = MessageFormat.format(value, arguments);
		}
		else
		{
			// Arguments are dropped when the key is missing.
			value = getStringForMissingKey(key);
		}

		return value;
	}
}
