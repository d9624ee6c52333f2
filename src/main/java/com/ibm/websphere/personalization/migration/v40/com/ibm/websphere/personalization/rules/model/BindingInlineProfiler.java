package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import org.w3c.dom.Element;

/**
 * This represents a set of IRuleBinding whose source is an inline operand.
 * Changes to the operand are propagated to all of the bindings.
 */
public class BindingInlineProfiler extends AbstractBindingProfiler implements PropertyChangeListener
{
	/**
	 * Watched through setOperand. Changes to its property type, Java type or bean name are copied
	 * to every binding.
	 */
	protected Operand operand;

	/**
	 * Returns true if the operand has data.
	 */
	@Override
	public boolean hasData() {
		Operand operand = getOperand();
		return operand != null && operand.hasData();
	}
	
	/**
	 * This method does the actual containment adding.
	 */
	@Override
	public void addRuleBinding(
		IRuleBinding theBinding) {

		// The cast requires an InlineRuleBinding. Source type, Java type and property name are
		// copied only when an operand exists.
		super.addRuleBinding(theBinding);
		Operand operand = getOperand();
		if (operand != null){
			InlineRuleBinding inlineBinding = (InlineRuleBinding)theBinding;
			inlineBinding.setSourcePropertyType(operand.getPropertyType());
			inlineBinding.setSourcePropertyTypeJava(
				operand.getPropertyTypeJava());
			inlineBinding.setSourcePropertyName(operand.getPropertyName());
		}
	}

	@Override
	public IRuleBinding createRuleBinding() {

		return new InlineRuleBinding();
	}

	@Override
	public void generateContentsToDOM(org.w3c.dom.Element rule)
	{

		if (operand != null)
		{
			// The operand is written before the bindings the superclass adds.
			operand.generateToDOMParent(rule);
		}
		super.generateContentsToDOM(rule);
	}

	@Override
	public String getChildBindingTagName() {
		return "inlineBinding";
	}

	public Operand getOperand()
	{
		return operand;
	}

	@Override
	public void initializeFromDOM(Element binding)
	{
		Element operandChild =
			(Element) getDOMChildElement(
				binding,
				"operand");
		if (operandChild != null)
		{
			Operand theOperand = new Operand();
			// Setting the operand first attaches the listener. The bindings are read afterwards,
			// once the operand is in place.
			setOperand(theOperand);
			theOperand.initializeFromDOM(operandChild);
		}
		else
		{
			// A missing operand child detaches and drops any previous operand.
			setOperand(null);

		}
		super.initializeFromDOM(binding);
	}

	@Override
	public void initializePseudoCopiedBinding(
		com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model.IRuleBinding theNewBinding) {
		
		// ClassCastException serves as the type test here. Other binding types are left unchanged.
		try {
			// We don't need to check if the binding has an operation type.  If it doesn't, then this code will just be a no-op.
			((InlineRuleBinding)theNewBinding).operationHasBeenSet();
		}
		catch (ClassCastException e) {
			// It's not an InlineRuleBinding.  Nothing to do.
		}
	}
	/**
	 * This returns true if the object contains valid data.
	 */
	@Override
	public boolean isValid() 
	{
		boolean valid = super.isValid();
		if (valid) {
			Operand operand = getOperand();
			// A null operand does not make the profiler invalid.
			if (operand != null) {
				valid = valid && operand.isValid();
			}
		}

		return valid;
	}

	/**
	 * Every binding is cast to InlineRuleBinding.
	 */
	public void operandPropertyTypeChanged(String newPropertyType)
	{

		// change propertyType for all rulebindings

		Enumeration e = getIRuleBindings().elements();
		while (e.hasMoreElements())
		{
			((InlineRuleBinding) e.nextElement()).setSourcePropertyType(newPropertyType);
		}
	}

	public void operandPropertyTypeJavaChanged(String newPropertyTypeJava)
	{
		// change propertyTypeJava for all rulebindings

		Enumeration e = getIRuleBindings().elements();
		while (e.hasMoreElements())
		{
			((InlineRuleBinding) e.nextElement()).setSourcePropertyTypeJava(newPropertyTypeJava);
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent evt)
	{
		Operand operand = getOperand();
		// Identity check. Events from any object other than the current operand are ignored.
		if (evt.getSource() == operand)
		{
			// Only propertyType, propertyTypeJava and beanName are propagated. Other property
			// names do nothing.
			if (evt.getPropertyName().equals("propertyType"))
			{
				String propertyType = operand.getPropertyType();

				// change propertyType for all bindings

				Enumeration e = getIRuleBindings().elements();
				while (e.hasMoreElements())
				{
					((InlineRuleBinding) e.nextElement()).setSourcePropertyType(propertyType);
				}
			}
			else if (evt.getPropertyName().equals("propertyTypeJava"))
			{
				String propertyTypeJava = operand.getPropertyTypeJava();

				// change propertyTypeJava for all bindings

				Enumeration e = getIRuleBindings().elements();
				while (e.hasMoreElements())
				{
					((InlineRuleBinding) e.nextElement()).setSourcePropertyTypeJava(propertyTypeJava);
				}
			}
			else if (evt.getPropertyName().equals("beanName"))
			{
				String beanName = operand.getBeanName();

				// change beanName for all bindings

				Enumeration e = getIRuleBindings().elements();
				while (e.hasMoreElements())
				{
					((InlineRuleBinding) e.nextElement()).setSourceBeanName(beanName);
				}
			}
		}
	}

	public void setOperand(Operand newOperand)
	{

		// Detaches from the old operand first, so the old operand no longer updates these
		// bindings.
		if (operand != null)
		{
			operand.removePropertyChangeListener(this);
		}
		operand = newOperand;
		if (operand != null)
		{
			operand.addPropertyChangeListener(this);
		}
	}


	@Override
	public boolean isInline() {
		return true;
	}

	/**
	 * This creates an InlineRuleBinding.
	 */
	@Override
	public IRuleBinding createRuleBinding(String tagName) {
		return new InlineRuleBinding(tagName);
	}
	/**
	 * @return java.lang.String
	 */
	@Override
	public String getDefaultTagName() {
		return "inlineProfiler";
	}
	/**
	 * Propagates a new bean name to all bindings.
	 * @param newBeanName java.lang.String
	 */
	public void operandBeanNameChanged(String newBeanName) {
		
		Enumeration e = getIRuleBindings().elements();
		while (e.hasMoreElements())
		{
			((InlineRuleBinding) e.nextElement()).setSourceBeanName(newBeanName);
		}
	}
}
