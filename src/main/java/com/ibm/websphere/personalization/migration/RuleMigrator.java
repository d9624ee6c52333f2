/*
 * Reads a rule stored as XML, walks its DOM and rebuilds it as a Rule object from the v40 rules
 * model, returning that rule's body text. migrateRule parses the file, looks for the params child
 * types and hands each one found to a builder for select actions, update actions, bindings or
 * classifiers. The builders recurse through nested statement groups, action lists and classifiers.
 * The value children of statements and inline bindings all go through migrateStatementValues,
 * which also turns date-like text into Date objects. Names of referenced actions, rules and
 * classifications go through getMigratedRuleContextId, which reads the old-to-new map that
 * migrateRule stores on the instance before any builder runs.
 */
package com.ibm.websphere.personalization.migration;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.RuleTrigger;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionOperands;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ActionStatementGroup;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.BindingRuleParams;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ConditionalActionList;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.InlineRuleBinding;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.LimitStatement;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.OtherwiseProfilerParamsStatement;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Profile;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfileList;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfilerParamsStatement;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfilerRuleParams;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Resource;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleBinding;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleRef;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.SelectActionParams;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.SortStatement;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.StatementValue;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.UpdateActionParams;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.UpdateCondition;
import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.UpdateOperation;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Converts the context id and XML body of a DM 3.5.2 rule to the 4.0 equivalent
 * This class includes two methods which convert the old rule files to the new schema. 
 */
public class RuleMigrator {
	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, " +
            "5724-E76 and 5724-E77, " +
            "(C) Copyright Example Corp. 2001, 2004 - All Rights reserved." +
            " US Government Users Restricted Rights - Use, duplication or disclosure" +
            " restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright =
   "Licensed Materials - Property of Example Corp\n\n" +
   "5724-B88\n\n" +
   "\u00a9 Copyright Example Corp.  2001, 2002"; 
	/**
	 * Shared by all instances; every builder asks it for an empty Rule of a given type name
	 * through createTypeRule and then fills in that rule's params.
	 */
	private static RuleManager ruleManager = RuleManager.getInstance();
	// a map of rule context ids in the old file system to the same 
	// rule context id in the new file system (without the .pzr extension)
	private HashMap oldToNewRuleMap; 
	
	/**
	 * Returns the context id of the migrated rule. 
	 * @param oldId the context id of the old rule.
	 * @return the context id of the migrated rule.
	 */
	public String getMigratedRuleContextId (String oldId) {
		// The default is the trimmed id. The map only overrides it when it holds a non-null entry
		// keyed by the untrimmed old id. With a null map the result is always
		// RuleTrigger.trimRuleExtension(oldId). If the map holds oldId mapped to X, X is returned
		// as stored, without trimming.
		String migratedId = RuleTrigger.trimRuleExtension(oldId);
		
		// The map is null when migrateRule was called without one, so the null check lets lookups
		// fall back to trimming.
		if (oldToNewRuleMap != null) {
			if (oldToNewRuleMap.get(oldId) != null) {
				migratedId = (String)oldToNewRuleMap.get(oldId);
			}
		}

		return migratedId;
	}

	/**
	 * Migrates the rule stored in the filePath file.
	 * @param filePath the file containing the rule to be migrated.
	 * @return the body of the migrated rule.
	 * @throws Exception if the migration fails.
	 */
	public String migrateRule (String filePath) throws Exception {
		// Passing a null map makes every name lookup during this migration use only the trimmed
		// id.
		return migrateRule(filePath,null);
	}

	/**
	 * Migrates the rule stored in the filePath file.
	 * @param filePath the file containing the rule to be migrated.
	 * @param oldToNewRuleMap a map that maps old pzr context ids 
	 * to the context id of the migrated rule
	 * @return the body of the migrated rule.
	 * @throws Exception if the migration fails.
	 */
	public String migrateRule (String filePath, HashMap oldToNewRuleMap) throws Exception {
		// This is set before parsing so that every nested name lookup in this call sees it. Each
		// call replaces the map left by the previous one, so later lookups on this instance use
		// the most recent map.
		this.oldToNewRuleMap = oldToNewRuleMap;
		// build the rule
		Rule rule = null;
		try {
	        FileInputStream fis = new FileInputStream(filePath);
	        // No charset is given, so the file is decoded with the platform default charset.
	        InputStreamReader isr = new InputStreamReader(fis);
	        // parse the xml to a DOM Doc, Element, TextNode of Elements
	        DOMParser parser = new DOMParser(); 
	        // do not resolve external general entities
	        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        parser.parse(new InputSource(isr));
	        Document doc = parser.getDocument();
	        Element mainNode = doc.getDocumentElement(); 
	        // getAttribute returns an empty string, not null, when the attribute is absent, so an
	        // id-less rule still reaches the lookup.
	        String oldRuleName = mainNode.getAttribute("contextId");
	        String newRuleName = getMigratedRuleContextId(oldRuleName);
	        // Without a params child no builder runs, the rule stays null and the method returns
	        // an empty body.
	        Element paramsNode = RuleArtifact.getDOMChildElement(mainNode,"params");
	        if ( paramsNode != null ) {
	            Element actionParamsNode = RuleArtifact.getDOMChildElement(paramsNode,"actionParams");
	            if ( actionParamsNode != null ) {
	                // Only the first matching child is used; its tag name decides between the
	                // select and update builders.
	                Element actionNode = RuleArtifact.getDOMChildElement(actionParamsNode,
	                    new Vector(Arrays.asList(new String[] {
	                            "selectActionParams",
	                            "updateActionParams"})));
	                if ( actionNode != null ) {
	                    if ( "selectActionParams".equals(actionNode.getTagName()) ) {
	                        rule = this.migrateSelectActionParams(actionNode);
	                    }
	                    else {
	                        rule = this.migrateUpdateActionParams(actionNode);
	                    }
	                }
	            }
	            // These checks are independent and run in sequence, so when several params
	            // children are present the later ones overwrite rule. classifierParams beats
	            // bindingParams, which beats a direct selectActionParams, which beats
	            // actionParams.
	            Element newSelectActionParamsNode = RuleArtifact.getDOMChildElement(paramsNode,"selectActionParams");
	            if ( newSelectActionParamsNode != null ) {
	                rule = this.migrateSelectActionParams(newSelectActionParamsNode);
	            }
	            Element bindingParamsNode = RuleArtifact.getDOMChildElement(paramsNode,"bindingParams");
	            if ( bindingParamsNode != null ) {
	                rule = this.migrateBindingParams(bindingParamsNode);
	            }
	            Element profilerParamsNode = RuleArtifact.getDOMChildElement(paramsNode,"classifierParams");
	            if ( profilerParamsNode != null ) {
	                rule = this.migrateClassifierParams(profilerParamsNode);
	            }
	        }
	        // An empty string, not null, signals that no recognised params block was found.
	        if ( rule == null ) {
	            return "";
	        }
	        rule.getContextId();
	        // Root attributes are applied after the builder has run because each builder creates a
	        // fresh Rule. An absent attribute is copied as an empty string.
	        rule.setContextId(newRuleName);
	        rule.setOutputType(mainNode.getAttribute("outputType"));
	        rule.setDescription(mainNode.getAttribute("description"));
	        return rule.getRuleResource().getRuleBody();
		}
		catch (Exception ex) {
			// The trace is printed and the same exception is rethrown, so callers still see the
			// failure unchanged.
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Migrate a selectActionParams block
	 * @param selectActionParamsNode the element corresponding
	 * to the XML rule file
	 * @return an XML abstract representation of the rule
	 * @throws Exception if the rule cannot be migrated.
	 */
	protected Rule migrateSelectActionParams ( Element selectActionParamsNode ) throws Exception {
		// The rule type name passed here must match what RuleManager knows for select rules; the
		// params object built below is attached only at the end.
		Rule rule = ruleManager.createTypeRule("SelectAction");
		SelectActionParams selectActionParams = new SelectActionParams();
		selectActionParams.setResourceCollection(
		        selectActionParamsNode.getAttribute("resourceCollection"));
		Element actionStatementsNode = RuleArtifact.getDOMChildElement(
		        selectActionParamsNode,"actionStatements");
		if ( actionStatementsNode != null ) {
			// The group object comes from the params object itself, so filling it in place needs
			// no setter.
			ActionStatementGroup asg =
			selectActionParams.getActionStatementGroup();
			asg.setOperation(actionStatementsNode.getAttribute("operation"));
			this.migrateActionStatementGroup(actionStatementsNode,asg);
		}
		// Either tag name is accepted for the ordering block; only the first match is migrated.
		Element orderNode = RuleArtifact.getDOMChildElement(
				selectActionParamsNode,
				new Vector(Arrays.asList(new String[] {"sortStatements","orderStatements"}))
		);
		if ( orderNode != null ) {
			OrderGroup og = new OrderGroup();
			this.migrateOrderGroup(orderNode,og);
			selectActionParams.setOrderGroup(og);
		}
		
		// The limit is optional; without it the params carry no LimitStatement.
		Element limitNode = RuleArtifact.getDOMChildElement(
				selectActionParamsNode,"limitStatement");
		if ( limitNode != null ) {
			LimitStatement ls = new LimitStatement();
			this.migrateLimitStatement(limitNode,ls);
			selectActionParams.setLimitStatement(ls);
		}
		rule.setRuleParams(selectActionParams);
		return rule;
	}


	/**
	 * Fills og in place: its orderType comes from the element, and each sortStatement child adds
	 * one SortStatement to the vector owned by og. With no sortStatement children the group stays
	 * empty.
	 */
	protected void migrateOrderGroup(Element orderStatementsNode,OrderGroup og) {
		og.setOrderType(orderStatementsNode.getAttribute("orderType"));
		Vector sortStatements = og.getSortStatements();
		Vector orderStatements = RuleArtifact.getDOMChildElements(
				orderStatementsNode,"sortStatement");
		Enumeration e = orderStatements.elements();
		while ( e.hasMoreElements() ) {
			Element client = (Element) e.nextElement();
			SortStatement ss = new SortStatement();
			ss.setPropertyName(client.getAttribute("propertyName"));
			ss.setSortOrder(client.getAttribute("sortOrder"));
			sortStatements.add(ss);
		}
	}

	/**
	 * The limit value is described by attributes on the limit element itself. The result is a
	 * single StatementValue wrapped in one Operands. Its text becomes the value string only when
	 * RuleArtifact.getDOMText returns non-null.
	 */
	protected void migrateLimitStatement(Element limitNode, LimitStatement ls) {
		// normalize merges adjacent Text nodes under the element before its text is read.
		limitNode.normalize();
		Operands operands = new Operands();
		Vector opVector = operands.getOperands();
		StatementValue sv = new StatementValue();
		sv.setBeanName(limitNode.getAttribute("beanName"));
		sv.setPropertyName(limitNode.getAttribute("propertyName"));
		sv.setPropertyType(limitNode.getAttribute("propertyType"));
		sv.setPropertyTypeJava(limitNode.getAttribute("propertyTypeJava"));
		sv.setPznContextId(limitNode.getAttribute("pznContextId"));
		sv.setResourceCollection(limitNode.getAttribute("resourceCollection"));
		String valueSt = RuleArtifact.getDOMText(limitNode);
		if ( valueSt != null ) {
			sv.setValueString(valueSt);
		}
		opVector.add(sv);
		ls.setLimitOperand(operands);
	}

	/**
	 * Builds a condition tree recursively. An actionStatement child becomes an ActionCondition
	 * leaf, and an actionStatements child becomes a nested ActionStatementGroup carrying its own
	 * operation. Children are handled in the order the returned vector holds them.
	 */
	protected void migrateActionStatementGroup( Element actionStatementsNode, ActionStatementGroup asg ) {
		Vector iTree = asg.getIConditionStatements();
		Vector someActionStatements = RuleArtifact.getDOMChildElements(
				actionStatementsNode,
				new Vector(Arrays.asList(new String[] {"actionStatement","actionStatements"}))
		);
		Enumeration e = someActionStatements.elements();
		while ( e.hasMoreElements() ) {
			Element client = (Element) e.nextElement();
			if (client.getTagName().equals("actionStatement")) {
				ActionCondition condition = new ActionCondition();
				// The condition is added before being filled; the tree holds a reference, so the
				// later setters still reach it.
				iTree.add(condition);
				ActionOperands oper = new ActionOperands();
				Resource resource = new Resource();
				resource.setBeanName(client.getAttribute("beanName"));
				resource.setPropertyName(client.getAttribute("propertyName"));
				resource.setPropertyType(client.getAttribute("propertyType"));
				resource.setPropertyTypeJava(client.getAttribute("propertyTypeJava"));
				resource.setPznContextId(client.getAttribute("pznContextId"));
				// The left side is always one Resource built from the statement's own attributes;
				// resourceCollection is not copied here.
				oper.getOperands().add(resource);
				condition.setActionOperands(oper);
				Operation operation = new Operation();
				operation.setOperation(client.getAttribute("operation"));
				condition.setOperation(operation);

				// Each value child becomes its own Operands entry, so a statement with three
				// values yields three operand entries on the condition.
				Vector operandsValue = this.migrateStatementValues(client);
				condition.setOperands(operandsValue);
			}
			else if (client.getTagName().equals("actionStatements")) {
				ActionStatementGroup asg2 = new ActionStatementGroup();
				asg2.setOperation(client.getAttribute("operation"));
				iTree.add(asg2);
				// The recursion depth follows the XML nesting of actionStatements elements.
				this.migrateActionStatementGroup(client,asg2);
			}
		}
		// This sets back the same vector obtained from the getter, which was filled in place.
		asg.setIConditionStatements(iTree);
	}

	/**
	 * Each updateActionStatement child becomes one UpdateCondition. The target property comes from
	 * the statement's attributes and the new value from its value children. Conditions keep the
	 * order of the returned vector.
	 */
	protected Rule migrateUpdateActionParams ( Element updateActionParamsNode ) throws Exception {
		Rule rule = ruleManager.createTypeRule("UpdateAction");
		UpdateActionParams uap = new UpdateActionParams();
		uap.setResourceCollection(updateActionParamsNode.getAttribute("resourceCollection"));
		Vector updateConditions = uap.getUpdateConditions();
		Vector updateActionStatements = RuleArtifact.getDOMChildElements(
				updateActionParamsNode,"updateActionStatement");
		Enumeration e = updateActionStatements.elements();
		while ( e.hasMoreElements() ) {
			Element client = (Element) e.nextElement();
			UpdateCondition uc = new UpdateCondition();
			StatementValue sv = new StatementValue();
			sv.setBeanName(client.getAttribute("beanName"));
			sv.setPropertyName(client.getAttribute("propertyName"));
			sv.setPropertyType(client.getAttribute("propertyType"));
			sv.setPropertyTypeJava(client.getAttribute("propertyTypeJava"));
			sv.setPznContextId(client.getAttribute("pznContextId"));
			uc.setUpdateAttribute(sv);
			UpdateOperation operation = new UpdateOperation();
			operation.setOperation(client.getAttribute("operation"));
			uc.setOperation(operation);

			Vector operandsValue = this.migrateStatementValues(client);
			// A value is only set when exactly one value child exists; with zero or several values
			// the condition gets no value.
			if (operandsValue.size() == 1) {
				uc.setValue(
						(Operands)(operandsValue.get(0))
				);
			}

			updateConditions.add(uc);
		}
		rule.setRuleParams(uap);
		return rule;
	}

	/**
	 * Populates the statementValues vector with the Operand list converted 
	 * from the "value" child elements of the given element.
	 * @param stmts the element
	 * @return a vector populated with the values contained in the stmts element
	 */
	protected Vector migrateStatementValues( Element stmts ) {
		// The result holds one Operands per value child, and each Operands holds exactly one
		// StatementValue. No value children gives an empty vector.
		Vector statementValues = new Vector();
		Vector values = RuleArtifact.getDOMChildElements(stmts,"value");
		Enumeration e = values.elements();
		while ( e.hasMoreElements() ) {
			Operands ops = new Operands();
			Vector opVector = ops.getOperands();
			Element valueClient = (Element) e.nextElement();
			StatementValue sv = new StatementValue();
			// normalize merges adjacent Text nodes so the text below is read from the whole
			// element.
			valueClient.normalize();
			sv.setPropertyName(valueClient.getAttribute("propertyName"));
			sv.setPropertyType(valueClient.getAttribute("propertyType"));
			sv.setPropertyTypeJava(valueClient.getAttribute("propertyTypeJava"));
			sv.setResourceCollection(valueClient.getAttribute("resourceCollection"));
			String pznContextId = valueClient.getAttribute("pznContextId");
			String beanName = valueClient.getAttribute("beanName");
			// changing analysis pack reference to analysis.rulebeans reference
    		if("dynamic".equals(sv.getPropertyType())	&& ("com.ibm.websphere.personalization.util.Category".equals(beanName) || "pzn.sa".equals(pznContextId)) ){
    			pznContextId = "pzn.catcount";
    			beanName = "com.ibm.wcp.analysis.rulebeans.Category";
    		}
			sv.setBeanName(beanName);
		    sv.setPznContextId(pznContextId);
			// Null or empty text skips all date handling and is stored as given in the final else
			// branch.
			String textData = RuleArtifact.getDOMText(valueClient);
			if ((textData != null) && (!textData.equals(""))) {
				// date and time types use the propertyTypeJava attribute to indicate the specific type of date/time instead 
				// of the propertyType attribute
				if (isDateAttribute(stmts))
				{
					sv.setPropertyType("date");
					// The parent's propertyTypeJava overwrites the one copied from the value
					// element above, and the same parent value selects the parse pattern below.
					String propertyTypeJava = stmts.getAttribute("propertyTypeJava");
					sv.setPropertyTypeJava(propertyTypeJava);				
					// A SimpleDateFormat created without arguments has a default locale pattern.
					// When no length case below matches, parsing is attempted with that default
					// pattern, and a ParseException leaves the text as a string.
					SimpleDateFormat sdf = new SimpleDateFormat();
					if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp") || 
							propertyTypeJava.equals("java.sql.Timestamp"))
					{
						// The pattern is chosen by text length. A 19-character timestamp uses
						// TIMESTAMP_PATTERN_352, a 16-character one uses the minute-precision
						// pattern and a 12-character one uses TIMESTAMP_PATTERN_PRE352.
						if (textData.length() == 19)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.TIMESTAMP_PATTERN_352);
						else if (textData.length() == 16)
							sdf.applyPattern("yyyy-MM-dd HH:mm");
						else if (textData.length() == 12)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.TIMESTAMP_PATTERN_PRE352);				
					}
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date") || 
							propertyTypeJava.equals("java.sql.Date") || 
							propertyTypeJava.equals("java.util.Date"))
					{
						// A 10-character date uses DATE_PATTERN_352 and an 8-character date uses
						// DATE_PATTERN_PRE352.
						if (textData.length() == 10)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.DATE_PATTERN_352);
						else if (textData.length() == 8)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.DATE_PATTERN_PRE352);						
					}
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time") ||
							propertyTypeJava.equals("java.sql.Time"))
					{
						// An 8-character time uses TIME_PATTERN_352 and a 4-character time uses
						// TIME_PATTERN_PRE352.
						if (textData.length() == 8)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.TIME_PATTERN_352);						
						else if (textData.length() == 4)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.TIME_PATTERN_PRE352);
					}
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month"))
					{
						if (textData.length() == 2)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.MONTH_PATTERN);						
					}
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day"))
					{
						if (textData.length() == 2)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.DAY_PATTERN);						
					}
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year"))
					{
						if (textData.length() == 4)
							sdf.applyPattern(com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.RuleArtifact.YEAR_PATTERN);						
					}			
					else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday"))
					{
						if (textData.length() == 1) 
						{
							// The digit indexes DateFormatSymbols short weekdays, where index 1 is
							// Sunday and 7 is Saturday. For example "2" becomes the default
							// locale's short name for Monday, which the EEE pattern then parses.
							int days = Integer.parseInt(textData);
							textData = sdf.getDateFormatSymbols().getShortWeekdays()[days];
							sdf.applyPattern("EEE");
						}
					}		
					try
					{
						// A successful parse stores a Date; any ParseException falls back to the
						// raw text, so unparseable values are kept as strings rather than lost.
						Date date = sdf.parse(textData);
						sv.setValueDate(date);
					}
					catch (ParseException e1)
					{
						sv.setValueString(textData);
					}
				}
				else
				{
					sv.setValueString(textData);
				}
			}
			else
			{
				sv.setValueString(textData);
			}
			opVector.add(sv);
			statementValues.add(ops);
		}
		return statementValues;
	}
	
    /**
     * Returns true when the element's propertyType is "date" or its propertyTypeJava is one of the
     * listed date, time or calendar-field classes. If propertyType is absent, getAttribute returns
     * an empty string, so the propertyTypeJava list decides.
     */
    protected boolean isDateAttribute(Element stmts){
    	boolean isDate = false;
    	String propertyType = stmts.getAttribute("propertyType");
    	String propertyTypeJava = stmts.getAttribute("propertyTypeJava");
    	if ("date".equals(propertyType))
    		isDate = true;
    	else if((propertyTypeJava.equals("java.util.Date")) ||
    			(propertyTypeJava.equals("java.sql.Date")) ||
    			(propertyTypeJava.equals("java.sql.Time")) ||
    			(propertyTypeJava.equals("java.sql.Timestamp")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Date")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Time")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")) ||
    			(propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday"))) {
    		isDate = true;
    	}
    	return isDate;
    }

	/**
	 * Each classifierParamsStatement child becomes one ProfilerParamsStatement in the returned
	 * vector's order. Its profile comes from the classification attribute as written, without
	 * going through getMigratedRuleContextId. An optional otherwise statement supplies the
	 * fallback profile.
	 */
	protected Rule migrateClassifierParams (Element profilerParamsNode) throws Exception {
		Rule rule = ruleManager.createTypeRule("ProfilerRule");
		ProfilerRuleParams profilerParams = new ProfilerRuleParams();
		Vector statements = new Vector();
		Vector statementsNl = RuleArtifact.getDOMChildElements(
				profilerParamsNode,"classifierParamsStatement");
		Enumeration e = statementsNl.elements();
		while ( e.hasMoreElements() ) {
			Element pps = (Element) e.nextElement();
			ProfilerParamsStatement ppstatement = new ProfilerParamsStatement();
			ppstatement.setProfile(pps.getAttribute("classification"));
			// Only the first classifierStatements child is migrated; without one the statement
			// keeps its group as the params object creates it.
			Element pps_pscNode = RuleArtifact.getDOMChildElement(
					pps,"classifierStatements"
			);
			if ( pps_pscNode != null ) {
				ProfilerStatementGroup psg =
				ppstatement.getProfilerStatementGroup();
				psg.setOperation(pps_pscNode.getAttribute("operation"));
				this.migrateClassifierStatementGroup(pps_pscNode,psg);
			}
			statements.add(ppstatement);
		}
		// The otherwise entry is set only if present, and the statements vector is attached even
		// when it is empty.
		Element otherwise_pp = RuleArtifact.getDOMChildElement(profilerParamsNode,"otherwiseClassifierParamsStatement");
		if ( otherwise_pp != null ) {
			OtherwiseProfilerParamsStatement opp = new OtherwiseProfilerParamsStatement();
			opp.setProfile(otherwise_pp.getAttribute("classification"));
			profilerParams.setOtherwiseProfilerParamsStatement(opp);
		}
		profilerParams.setProfilerParamsStatements(statements);
		rule.setRuleParams(profilerParams);
		return rule;
	}

	/**
	 * Mirrors migrateActionStatementGroup for classifier conditions. A classifierStatement child
	 * becomes a ProfilerCondition leaf, and a classifierStatements child becomes a nested group
	 * built recursively.
	 */
	protected void migrateClassifierStatementGroup( Element classifierStatementsNode, ProfilerStatementGroup psg ) {
		Vector iTree = psg.getIConditionStatements();
		Vector children = RuleArtifact.getDOMChildElements(
				classifierStatementsNode,
				new Vector(Arrays.asList(new String[] {"classifierStatement","classifierStatements"}))
		);
		Enumeration e = children.elements();
		while ( e.hasMoreElements() ) {
			Element client = (Element) e.nextElement();
			if (client.getTagName().equals("classifierStatement")) {
				ProfilerCondition condition = new ProfilerCondition();
				iTree.add(condition);
				Operands leftValue = new Operands();
				StatementValue sv = new StatementValue();
				sv.setPropertyName(client.getAttribute("propertyName"));
				sv.setPropertyType(client.getAttribute("propertyType"));
				sv.setPropertyTypeJava(client.getAttribute("propertyTypeJava"));
				sv.setResourceCollection(client.getAttribute("resourceCollection"));
				String pznContextId = client.getAttribute("pznContextId");
				String beanName = client.getAttribute("beanName");
				// changing analysis pack reference to analysis.rulebeans reference
	    		if("dynamic".equals(sv.getPropertyType())	&& ("com.ibm.websphere.personalization.util.Category".equals(beanName) || "pzn.sa".equals(pznContextId)) ){
	    			pznContextId = "pzn.catcount";
	    			beanName = "com.ibm.wcp.analysis.rulebeans.Category";
	    		}
				sv.setBeanName(beanName);
				sv.setPznContextId(pznContextId);
				leftValue.getOperands().add(sv);
				condition.setLeftOperands(leftValue);
				Operation operation = new Operation();
				operation.setOperation(client.getAttribute("operation"));
				condition.setOperation(operation);
				// The right side is a vector with one Operands per value child, and the date
				// conversion is decided by this statement's attributes.
				Vector operandsRightValue = this.migrateStatementValues(client);
				condition.setRightOperands(operandsRightValue);
			}
			else if (client.getTagName().equals("classifierStatements")) {
				ProfilerStatementGroup psg2 = new ProfilerStatementGroup();
				psg2.setOperation(client.getAttribute("operation"));
				iTree.add(psg2);
				this.migrateClassifierStatementGroup(client,psg2);
			}
		}
		psg.setIConditionStatements(iTree);
	}


	/**
	 * Picks the first child tagged classifier or inlineClassifier and builds the matching profiler
	 * type. With neither child, the params carry no profiler but the rule is still returned.
	 */
	protected Rule migrateBindingParams(Element params) throws Exception {
		Rule rule = ruleManager.createTypeRule("BindingRule");
		BindingRuleParams brp = new BindingRuleParams();
		Element client = RuleArtifact.getDOMChildElement(
		        params,
		        new Vector(Arrays.asList(
		                new String[] {"classifier","inlineClassifier"}))
		);
		if ( client != null ) {
			if ("classifier".equals(client.getTagName())) {
				BindingProfiler bp = new BindingProfiler();
				this.migrateBindingClassifier(client,bp);
				brp.setIBindingProfiler(bp);
			}
			else {
				BindingInlineProfiler bip = new BindingInlineProfiler();
				this.migrateBindingInlineClassifier(client,bip);
				brp.setIBindingProfiler(bip);
			}
		}
		rule.setRuleParams(brp);
		return rule;
	}

	protected void migrateBindingInlineClassifier( Element client, BindingInlineProfiler bip ) {
		// The inline operand is optional; when it is present it gets the same dynamic Category
		// remapping before being stored.
		Element operandClient = RuleArtifact.getDOMChildElement(client,"operand");
		if ( operandClient != null ) {
			Operand operand = new Operand();
			operand.setPropertyName(operandClient.getAttribute("propertyName"));
			operand.setPropertyType(operandClient.getAttribute("propertyType"));
			operand.setPropertyTypeJava(operandClient.getAttribute("propertyTypeJava"));
			operand.setResourceCollection(operandClient.getAttribute("resourceCollection"));
			String operandPznContextId = operandClient.getAttribute("pznContextId");
			String operandBeanName = operandClient.getAttribute("beanName");
			// changing reference to analysis.rulebeans reference for dynamic attribute
    		if("dynamic".equals(operand.getPropertyType())	&& ("com.ibm.websphere.personalization.util.Category".equals(operandBeanName) || "pzn.sa".equals(operandPznContextId)) ){
    			operandPznContextId = "pzn.catcount";
    			operandBeanName = "com.ibm.wcp.analysis.rulebeans.Category";
    		}
			operand.setBeanName(operandBeanName);
		    operand.setPznContextId(operandPznContextId);
			bip.setOperand(operand);

		}
		// The always, exclude and otherwise actions, ordering and limit are handled by the shared
		// method, because both profiler types extend AbstractBindingProfiler.
		this.migrateAbstractBindingClassifier(client,bip);
		// Each inlineBinding child becomes one InlineRuleBinding with optional actions, an
		// operation and operand values, added in the returned vector's order.
		Vector inlineBindingNl = RuleArtifact.getDOMChildElements(client,"inlineBinding");
		Enumeration e = inlineBindingNl.elements();
		while ( e.hasMoreElements() ) {
			Element inlineBindingClient = (Element) e.nextElement();
			InlineRuleBinding irb = new InlineRuleBinding();
			Element actionsClient = RuleArtifact.getDOMChildElement(
					inlineBindingClient,"actions");
			if ( actionsClient != null ) {
				ConditionalActionList bl = new ConditionalActionList("actions");
				this.migrateConditionalActionList(actionsClient,bl);
				irb.setBindingList(bl);
			}
			Operation operation = new Operation();
			operation.setOperation(inlineBindingClient.getAttribute("operation"));
			irb.setOperation(operation);
			// This is called right after the operation is set, before the operands are attached.
			irb.operationHasBeenSet();
			Vector operandsValue = this.migrateStatementValues(inlineBindingClient);
			irb.setOperands(operandsValue);
			bip.addRuleBinding(irb);
		}
	}

	/**
	 * The profiler name is trimmed with RuleTrigger.trimRuleExtension only and never looked up in
	 * the map. Classification names inside each binding do go through getMigratedRuleContextId.
	 * Each binding child becomes one RuleBinding added to the profiler.
	 */
	protected void migrateBindingClassifier ( Element bc, BindingProfiler profiler ) {
		profiler.setProfilerName(RuleTrigger.trimRuleExtension(bc.getAttribute("name")));
		this.migrateAbstractBindingClassifier(bc,profiler);
		Vector bindingsNl = RuleArtifact.getDOMChildElements(bc,"binding");
		Enumeration e = bindingsNl.elements();
		while ( e.hasMoreElements() ) {
			Element bindingClient = (Element) e.nextElement();
			RuleBinding b = new RuleBinding();
			Element actionsClient = RuleArtifact.getDOMChildElement(
			        bindingClient,"actions");
			if ( actionsClient != null ) {
				ConditionalActionList bl = new ConditionalActionList("actions");
				// Actions can contain nested classifiers, so this call can recurse back into
				// migrateBindingClassifier to any depth the XML nests.
				this.migrateConditionalActionList(actionsClient,bl);
				b.setBindingList(bl);
			}
			Element cs = RuleArtifact.getDOMChildElement(bindingClient,"classifications");
			if ( cs != null ) {
				// The profile list is taken from the binding and filled in place; its operation
				// comes from the classifications element.
				ProfileList pl = b.getProfileList();
				pl.setProfileOperation(cs.getAttribute("operation"));
				Vector profiles = pl.getProfiles();
				Vector classificationsNl = RuleArtifact.getDOMChildElements(cs,"classification");
				Enumeration f = classificationsNl.elements();
				while ( f.hasMoreElements() ) {
					Element classificationClient = (Element) f.nextElement();
					Profile p = new Profile();
					p.setProfileName(getMigratedRuleContextId(classificationClient.getAttribute("name")));
					profiles.addElement(p);
				}
			}
			profiler.addRuleBinding(b);
		}
	}

	/**
	 * Each of the five optional parts is migrated only when its child element exists. Only the
	 * orderStatements tag is recognised here, while select rules also accept sortStatements.
	 */
	protected void migrateAbstractBindingClassifier ( Element client, AbstractBindingProfiler abp ) {
		Element  alwaysActionsClient = RuleArtifact.getDOMChildElement(client,"alwaysActions");
		if ( alwaysActionsClient != null ) {
			ActionList aa = new ActionList("alwaysActions");
			this.migrateActionList(alwaysActionsClient,aa.getActionRefs());
			abp.setAlwaysActionList(aa);
		}
		Element excludeActionsClient = RuleArtifact.getDOMChildElement(client,"excludeActions");
		if ( excludeActionsClient != null ) {
			ActionList ex = new ActionList("excludeActions");
			this.migrateActionList(excludeActionsClient,ex.getActionRefs());
			abp.setExcludeActionList(ex);
		}
		Element  otherwiseClient = RuleArtifact.getDOMChildElement(client,"otherwiseActions");
		if ( otherwiseClient != null ) {
			ConditionalActionList co = new ConditionalActionList("otherwiseActions");
			this.migrateConditionalActionList(otherwiseClient,co);
			abp.setOtherwiseList(co);
		}
		Element orderStatementsClient = RuleArtifact.getDOMChildElement(client,"orderStatements");
		if ( orderStatementsClient != null ) {
			OrderGroup og = new OrderGroup();
			this.migrateOrderGroup(orderStatementsClient,og);
			abp.setOrderGroup(og);
		}
		Element limitStatementClient = RuleArtifact.getDOMChildElement(client,"limitStatement");
		if ( limitStatementClient != null ) {
			LimitStatement stmt = new LimitStatement();
			this.migrateLimitStatement(limitStatementClient,stmt);
			abp.setLimitStatement(stmt);
		}
	}

	/**
	 * Appends to dest in place. First every action or actionRef child is added as an ActionRef,
	 * then every ruleRef child as a RuleRef. All ActionRefs therefore come before all RuleRefs,
	 * whatever order the XML uses. Every name goes through getMigratedRuleContextId.
	 */
	protected void migrateActionList(Element client, Vector dest) {
		Vector actionNl = RuleArtifact.getDOMChildElements(
				client,new Vector(Arrays.asList(new String[] {"action","actionRef"})));
		Enumeration e = actionNl.elements();
		while ( e.hasMoreElements() ) {
			Element actionClient = (Element) e.nextElement();
			ActionRef ar = new ActionRef();
			ar.setActionName(getMigratedRuleContextId(actionClient.getAttribute("name")));
			dest.addElement(ar);
		}
		Vector ruleRefNl = RuleArtifact.getDOMChildElements(client,"ruleRef");
		e = ruleRefNl.elements();
		while ( e.hasMoreElements() ) {
			Element ruleClient = (Element) e.nextElement();
			RuleRef rr = new RuleRef();
			rr.setActionName(getMigratedRuleContextId(ruleClient.getAttribute("name")));
			dest.addElement(rr);
		}
	}

	protected void migrateConditionalActionList(Element client, ConditionalActionList dest) {
		// Plain action references are added first, then one profiler per nested classifier or
		// inlineClassifier child, chosen by tag name.
		this.migrateActionList(client,dest.getActionRefs());
		Vector classifiersNl = RuleArtifact.getDOMChildElements(client,new Vector(Arrays.asList(new String[] {"classifier","inlineClassifier"})));
		Vector destClassifiers = dest.getIBindingProfilers();
		Enumeration e = classifiersNl.elements();
		while ( e.hasMoreElements() ) {
			Element classifierClient = (Element) e.nextElement();
			if ("classifier".equals(classifierClient.getTagName())) {
				BindingProfiler bp = new BindingProfiler();
				this.migrateBindingClassifier(classifierClient,bp);
				destClassifiers.addElement(bp);
			}
			else {
				BindingInlineProfiler bip = new BindingInlineProfiler();
				this.migrateBindingInlineClassifier(classifierClient,bip);
				destClassifiers.addElement(bip);
			}
		}
	}
}
