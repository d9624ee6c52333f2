package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;

import org.w3c.dom.Element;

/**
 * This represents a set of IRuleBindings
 */
public class BindingProfiler extends AbstractBindingProfiler
{
	protected String profilerName;
	/**
	 * Returns true if a profiler name is set.
	 */
	@Override
	public boolean hasData() {
		// An empty name still counts as data. Only null does not.
		return profilerName != null;
	}
	
	@Override
	public IRuleBinding createRuleBinding() {
		return new RuleBinding();
	}

	@Override
	public void generateContentsToDOM(org.w3c.dom.Element rule)
	{

		// The name attribute is written only when non-empty.
		if (profilerName != null && profilerName.length() > 0)
			rule.setAttribute("name", profilerName);

		super.generateContentsToDOM(rule);
	}

	@Override
	public String getChildBindingTagName() {
		return "binding";
	}

	public String getProfilerName() {
		return profilerName;
	}

	@Override
	public void initializeFromDOM(Element rule)
	{	
		// A missing attribute arrives as an empty string. That differs from null, so it is set and
		// clears the binding profiles.
		setProfilerName(rule.getAttribute("name"));

		super.initializeFromDOM(rule);
	}
	
	
	public void resetProfileNames() {
	}


	public void setProfilerName(String newProfilerName) {

		// only reset the bindings' profiles when the name is set for the first time or changes

		if (newProfilerName != null && ! newProfilerName.equals(profilerName)) {
				profilerName = newProfilerName;
			
				Enumeration e = getIRuleBindings().elements();
				while (e.hasMoreElements()){
					((RuleBinding)e.nextElement()).setProfiles(null);
				}
		}
	}
	
	/**
	 * Returns the referenced profiler names, with this profiler's name first if it has one.
	 */
	@Override
	public String[] getReferencedProfilerNames() {

		String[] result = super.getReferencedProfilerNames();
		String profilerName = getProfilerName();
		// The own name goes first. For example, 2 names from the superclass give an array of 3.
		if( profilerName != null && profilerName.length() > 0 ) {
			String[] full = new String[result.length + 1];
			full[0] = getProfilerName();
			System.arraycopy(result, 0, full, 1, result.length);
			result = full;
		}
		
		return result;
	}

	@Override
	public void deleteReference(String name) {
		super.deleteReference(name);
	}

	/**
	 * Renames the references to oldName, including this profiler's name.
	 */
	@Override
	public void renameReference(String oldName, String newName) {
		super.renameReference(oldName, newName);
		String name = getProfilerName();
		if( name != null && name.equalsIgnoreCase(oldName)) {
			// Assigns the field directly, bypassing setProfilerName, so binding profiles are kept.
			// Matching ignores case.
			profilerName = newName;	
		}
	}	

	@Override
	public boolean isReferenceTo(String name) {
		// Exact, case-sensitive match, unlike renameReference.
		return profilerName != null && profilerName.equals(name);
	}
	
	/**
	 * This creates a RuleBinding.
	 */
	@Override
	public IRuleBinding createRuleBinding(String tagName) {
		return new RuleBinding(tagName);
	}
	/**
	 * @return java.lang.String
	 */
	@Override
	public String getDefaultTagName() {
		return "profiler";
	}
}
