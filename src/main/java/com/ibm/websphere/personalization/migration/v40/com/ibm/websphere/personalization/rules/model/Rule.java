/*
 * Base model for a personalization rule backed by a CTARule resource, converting between the
 * resource's XML rule body and an in-memory tree of rule parameters. getRuleParams parses the body
 * on first use, and initializeFromDOM picks the parameter class from the tag of the first child
 * element. getRuleResource goes the other way: it writes the tree through generateToDocument and
 * stores the text back as the body. Rule type, output type and description live on the resource
 * itself. The context id is kept in a field and copied into the resource's PATH entry by the name
 * and path setters.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.xml.PznDOMWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public abstract class Rule extends RuleArtifact
{

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme Systems, 5724-E76 and 5724-E77, " +
        "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. US " +
        "Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems.";
    private static final String copyright =
        "Licensed Materials - Property of Acme Systems\n\n"+
        "5724-B88\n\n"+
        "\u00A9 Copyright Acme Systems  2001, 2002";

    public Rule( CTARule ruleResource )
    {
        // The setters below write straight into this resource.
        this.ruleResource = ruleResource;
    }
    public CTARule getRuleResource() throws Exception
    {
        try
        {
            // Builds a new document on each call and replaces the resource body with its string
            // form, so edits made to ruleParams become the stored body.
            ByteArrayOutputStream os=new ByteArrayOutputStream();
            PznDOMWriter domWriter=
                new PznDOMWriter(os, false);
            DocumentImpl document=new DocumentImpl();
            generateToDocument(document);
            ruleResource.setRuleBody( domWriter.nodeToString(document));
        }
        catch (IOException ioex)
        {
            // An IOException from writing is printed and rethrown as a plain Exception carrying
            // only its message.
            ioex.printStackTrace();
            String [] params = {ioex.getMessage()};
            throw new Exception(ioex.getMessage()); 
        }
        return ruleResource;
    }

    /**
     * Writes each attribute only when it is non-empty, then appends the rule params as a child
     * element; initializeFromDOM later reads the first child back as the params.
     */
    public void generateContentsToDOM (Element el)
    {
        if ((getRuleType() != null) && (getRuleType().length() > 0)) {
            el.setAttribute ("type", getRuleType());
        }

        if ((getContextId() != null) && (getContextId().length() > 0)) {
            el.setAttribute( "contextId", getContextId());
        }

        if ((getOutputType() != null) && (getOutputType().length() > 0)) {
            el.setAttribute( "outputType", getOutputType());
        }

        if ((customImpl != null) && (customImpl.length() > 0)) {
            el.setAttribute( "customImpl", customImpl);
        }
        // getRuleParams parses the stored body when no params are set yet, so writing out an
        // untouched rule reproduces its existing params.
        getRuleParams().generateToDOMParent(el);
    }

    public void initializeFromDocument (Document doc)
    {
        if (doc != null)
        {
            initializeFromDOM (doc.getDocumentElement());
        }
    }

    public void initializeFromDOM (Element el)
    {
        // Only customImpl is read from the rule element: type and output type are held by the
        // resource, and contextId is not restored here.
        setCustomImpl(el.getAttribute( "customImpl"));

        // Extract action information
        Element ruleActionParamsEl=(Element)el.getFirstChild();

        // Determine if ruleActionParamsEl is a SelectActionParams object.  If true,
        // create a select action.
        if ("selectActionParams".equals( ruleActionParamsEl.getTagName())) {
            // Tag names map to parameter classes: selectActionParams, updateActionParams,
            // recommendationActionParams, emailParams, bindingParams and profilerParams; each new
            // object then reads its own subtree.
            ruleParams = new SelectActionParams();
            ruleParams.initializeFromDOM( ruleActionParamsEl);
        }

        // Determine if ruleActionParamsEl is an UpdateActionParams object.  If
        // true, create an update action.
        else if ("updateActionParams".equals( ruleActionParamsEl.getTagName())) {
            ruleParams = new UpdateActionParams();
            ruleParams.initializeFromDOM( ruleActionParamsEl);
        }

        // Determine if ruleActionParamsEl is an RecommendationActionParams object.  If
        // true, create a Recommendation action.
        else if ("recommendationActionParams".equals( ruleActionParamsEl.getTagName())) {
            ruleParams = new RecommendationActionParams();
            ruleParams.initializeFromDOM( ruleActionParamsEl);
        }
        // Determine if ruleActionParamsEl is an EmailActionParams object.  If
        // true, create an Email action.
        else if ("emailParams".equals( ruleActionParamsEl.getTagName())) {
            ruleParams = new EmailActionParams();
            ruleParams.initializeFromDOM( ruleActionParamsEl);
        }
        // Determine if ruleActionParamsEl is a BindingRuleParams object.  If
        // true, create a Binding Rule.
        else if ("bindingParams".equals( ruleActionParamsEl.getTagName())) {
          ruleParams = new BindingRuleParams();
          ruleParams.initializeFromDOM( ruleActionParamsEl);
        }
        // Determine if ruleActionParamsEl is a ProfilerRuleParams object.  If
        // true, create a Profiler Rule.
        else if ("profilerParams".equals (ruleActionParamsEl.getTagName())) {
         ruleParams = new ProfilerRuleParams();
         ruleParams.initializeFromDOM (ruleActionParamsEl);
        }
        else {
         // An unrecognised tag leaves no params, so the next getRuleParams call parses the body
         // again.
         ruleParams = null;
        }
    }

    public void generateToDocument (Document doc)
    {
        generateToDOMParent (doc);
    }

    public AbstractRuleParams getRuleParams ()
    {
        // ruleParams acts as a cache: the body is parsed only while the field is null, and
        // setRuleParams or initializeFromDOM can replace it.
        if (ruleParams == null)
        {
            try
            {
                InputStreamReader ruleBody = PznUtility.convertStringToInputStreamReader(ruleResource.getRuleBody());
                DOMParser domParser = new DOMParser();
                // Do not resolve external entities or DTDs from the rule body
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                domParser.parse(new InputSource(ruleBody));
                initializeFromDocument(domParser.getDocument());
            }
            catch (Exception e)
            {
             // Any parse failure leaves the cache null and prints the trace; callers get null, and
             // the next call parses again.
             ruleParams = null;
             e.printStackTrace();
            }
        }
        return ruleParams;
    }

    public void setRuleParams( AbstractRuleParams _ruleParams)
    {
        ruleParams = _ruleParams;
    }

    public void setContextId (String newcontextId)
    {
        // PATH is recomputed from the sanitized id on each change, so it follows the context id
        // when the id is set through this method.
        this.contextId = PznUtility.sanitizeRuleContextId(newcontextId);
        ruleResource.put( "PATH", PznUtility.getRulePath(getContextId()));
    }

    public String getContextId ()
    {
        return this.contextId;
    }

    public String getRulePathString ()
    {
        return(String) ruleResource.get("PATH");
    }


    /**
     * Returns the user-friendly version of the context ID, with any
     * packages stripped from it.
     * @return String
     */
    public String getSimpleName()
    {
        // Same value as getName.
        return getName();
    }

    /**
     * Returns the name (without any slashes in it).
     * @return String
     */
    public String getName()
    {
        // Per the javadoc, trimPackage drops the leading path levels from the id.
        return PznUtility.trimPackage(getContextId());
    }

    /**
     * Sets the name (without any slashes in it).
     * @param name String
     */
    public void setName( String name )
    {
        // Builds the new id from the current PATH plus the name; for example, PATH "a/b/" and name
        // "r" give "a/b/r" before sanitizing, and setContextId then recomputes PATH from that id.
        setContextId(PznUtility.sanitizeRuleContextId(getPath() + name));
    }

    /**
     * Returns the path (with slashes between levels in it).
     * @return String
     */
    public String getPath()
    {
        return (String) ruleResource.get("PATH");
    }

    public void setPath (String newpath)
    {
        // The PATH written here is replaced by setContextId, which derives it from the new id;
        // getName is read before the id changes, so the old simple name is kept under the new
        // path.
        ruleResource.put( "PATH", newpath);
        setContextId(PznUtility.sanitizeRuleContextId(newpath + getName()));
    }

    public void setCustomImpl (String newCustomImpl)
    {
        this.customImpl = newCustomImpl;
    }

    public String getCustomImpl ()
    {
        return customImpl;
    }

    public void setDescription (String ruleDescription)
    {
        ruleResource.setRuleDescription( ruleDescription);
    }

    public String getDescription ()
    {
        return ruleResource.getRuleDescription();
    }

    public void setOutputType (String newOutputType)
    {
        // Stored on the resource only; generateContentsToDOM copies it into the outputType
        // attribute.
        ruleResource.setContentType( newOutputType);
    }

    public String getOutputType ()
    {
        return ruleResource.getContentType();
    }

    public String getOutputTypeDisplayName ()
    {
        return PznUtility.trimPackage(getOutputType());
    }

    public void setRuleType (String newruleType)
    {
        this.ruleResource.setRuleType( newruleType);
    }

    public String getRuleType ()
    {
        return ruleResource.getRuleType();
    }

    /**
     * A rule counts as typed when its output type is non-null and non-empty.
     */
    public boolean isTyped ()
    {
        String outputType = getOutputType();
        return (outputType != null) && (outputType.length() > 0);
    }

    /**
     * Returns the default tag name for this rule artifact.
     * @return String
     */
    public String getDefaultTagName()
    {
        return "rule";
    }

    public Vector getRuleReferenceNames()
    {
        // A base rule references no other rules; a new empty Vector is returned on each call, and
        // the two methods below do nothing at this level.
        return new Vector();
    }

    public void deleteReference(String context)
    {
    }
    public void renameReference(String oldname, String newname)
    {
    }

    /**
     * Compares this rule to another rule.
     * @param o Object
     * @return int
     */
    public int compareTo(Object o)
    {
        // Orders rules by simple name using the Collator for the default locale; passing an object
        // that is not a Rule throws ClassCastException.
        Rule r = (Rule)o;
        return (Collator.getInstance()).compare(getSimpleName(), r.getSimpleName());
    }

    /**
     * Names the contextId attribute used for rule ids.
     */
    public static final String ID_PROPERTY = "contextId";
    protected String customImpl;
    protected CTARule ruleResource;
    protected AbstractRuleParams ruleParams;
    protected String  contextId;

}
