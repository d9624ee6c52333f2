package com.ibm.websphere.personalization.i18n;

import java.util.Locale;

/**
 * 
 * PersonalizationMessage
 * <p>A bundle which is used to translate Personalization messages into
 * local-specific strings. These are typically used to display 
 * messages to a user.
 * @see com.ibm.websphere.personalization.i18n.AbstractBundle
 */
public class 
    PersonalizationMessage 
extends 
    AbstractBundle
{
        /**
         * Each constant is a key into the message bundle; its value must match the key text in the
         * properties files exactly, because lookups are by string. A key absent from the files
         * shows up as "!" followed by the key.
         */
        public static final String EJPVP10001E = "EJPVP10001E";
        
	// 
	// Entry points
	//

        public static final String EJPVP10002E = "EJPVP10002E";
        public static final String EJPVP10003E = "EJPVP10003E";

        public static final String EJPVP10001I = "EJPVP10001I";
        /**
         * The ".multiple" suffix makes this a separate entry in the properties files; if that
         * entry is absent, getString returns "!EJPVP10001I.multiple".
         */
        public static final String EJPVP10001I_MULTIPLE = "EJPVP10001I.multiple";
        public static final String EJPVP10002I = "EJPVP10001I";
        public static final String EJPVP10101I = "EJPVP10101I";
        public static final String EJPVP10101E = "EJPVP10101E";
        public static final String EJPVP10102E = "EJPVP10102E";
        
	//
	// Context
	//


	public static final String 
	EJPVP10201I
	= "EJPVP10201I";

	public static final String 
	EJPVP10201E
	= "EJPVP10201E";

	public static final String 
	EJPVP10202E
	= "EJPVP10202E";

	public static final String 
	EJPVP10203E
	= "EJPVP10203E";

        public static final String 
        EJPVP10204E
        = "EJPVP10204E";
        
        public static final String 
        EJPVP10205E
        = "EJPVP10205E";
        
        public static final String 
        EJPVP10206E
        = "EJPVP10206E";

        public static final String 
        EJPVP10207E
        = "EJPVP10207E";
        
        public static final String 
        EJPVP10208E
        = "EJPVP10208E";

	//
	// ContentSpot
	//

	public static final String 
	EJPVP10301I
	= "EJPVP10301I";

	public static final String 
	EJPVP10301E
	= "EJPVP10301E";

	public static final String 
	EJPVP10302E
	= "EJPVP10302E";

	public static final String 
	EJPVP10303E
	= "EJPVP10303E";

	public static final String 
	EJPVP10304E
	= "EJPVP10304E";
        
	//
	// Content
	//

	public static final String 
	EJPVP10401I
	= "EJPVP10401I";

	public static final String 
	EJPVP10401E
	= "EJPVP10401E";

	public static final String 
	EJPVP10402E
	= "EJPVP10402E";

	//
	// WCMContent
	//

	public static final String 
	EJPVP10501I
	= "EJPVP10501I";

	public static final String 
	EJPVP10501E
	= "EJPVP10501E";

	public static final String 
	EJPVP10502E
	= "EJPVP10502E";

	public static final String 
	EJPVP10503E
	= "EJPVP10503E";

	public static final String 
	EJPVP10504E
	= "EJPVP10504E";
        
	//
	// Rule
	//

	public static final String 
	EJPVP10601I
	= "EJPVP10601I";

	public static final String 
	EJPVP10602I
	= "EJPVP10602I";

	public static final String 
	EJPVP10601E
	= "EJPVP10601E";                        

	public static final String 
	EJPVP10602E
	= "EJPVP10602E";

	public static final String 
	EJPVP10603E
	= "EJPVP10603E";

	public static final String 
	EJPVP10604E
	= "EJPVP10604E";

	// IndicatorRule

	public static final String 
	EJPVP10605E
	= "EJPVP10605E";

	// ScoreRule

	public static final String 
	EJPVP10606E
	= "EJPVP10606E";

	//
	// Rule Group
	//

	public static final String 
	EJPVP10701I
	= "EJPVP10701I";

	public static final String 
	EJPVP10701E
	= "EJPVP10701E";

	public static final String 
	EJPVP10702E
	= "EJPVP10702E";

	//
	// PzRuleGroups
	//

	public static final String 
	EJPVP10801I
	= "EJPVP10801I";

	public static final String 
	EJPVP10801E
	= "EJPVP10801E";

	public static final String 
	EJPVP10802E
	= "EJPVP10802E";

	//
	// Interaction
	//

	public static final String 
	EJPVP10901E
	= "EJPVP10901E";

	public static final String 
	EJPVP10902E
	= "EJPVP10902E";

	//
	// ChangeNotifier
	//

	public static final String 
	EJPVP20001I
	= "EJPVP20001I";

	public static final String 
	EJPVP20001E
	= "EJPVP20001E";

	public static final String 
	EJPVP20002E
	= "EJPVP20002E";

        public static final String 
        EJPVP20003E
        = "EJPVP20003E";
        
        public static final String 
        EJPVP20004E
        = "EJPVP20004E";

	//
	// Misc
	//

	public static final String 
	EJPVP20101E
	= "EJPVP20101E";


	//
	// "Impossible" catch-all message.
	//
	public static final String 
	EJPVP99999E
	= "EJPVP99999E";


        /**
         * The bundle name to use
         */
        private static final String BUNDLE_NAME = "com.ibm.websphere.personalization.message";

	/**
	 * Create a PersonalizationMessage with a locale object allowing the 
         * map of the messages to local-specific strings.
	 *
         * @param locale the locale for this instance
	 */
	public 
	PersonalizationMessage(Locale locale) 
	{
		// intialize the base class with the desired locale.
                super(locale, BUNDLE_NAME);
	}


	/**
	 * Return the name of the bundle to be used with this accessor.
	 *
	 * @returns the name of the bundle to use with this object.
	 */
	@Override
	protected String 
	getDefaultBundleName() 
	{
		// This returns the same constant the constructor passes, so either base-class constructor
		// resolves the same bundle. Reading a static constant is safe even though the base
		// constructor may call this before subclass fields are set.
		return BUNDLE_NAME;
	}

}
