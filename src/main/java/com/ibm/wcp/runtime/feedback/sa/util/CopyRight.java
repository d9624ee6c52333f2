package com.ibm.wcp.runtime.feedback.sa.util;

/**
 * Holds the notice text that the feedback utility classes keep in their COPYRIGHT constant.
 */
public class CopyRight
{
   /**
    * A compile-time constant, so the classes that use it inline the text when compiled.
    */
   public final static String TEXT = "WebSphere Personalization feedback";
}
