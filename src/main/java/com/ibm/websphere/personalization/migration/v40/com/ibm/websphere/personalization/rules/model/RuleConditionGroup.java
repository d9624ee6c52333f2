package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A group of condition statements combined with a Boolean operation
 * ("and" or "or"). Groups may contain primitive condition statements
 * as well as nested condition groups.
 */
public abstract class RuleConditionGroup extends RuleArtifact implements IConditionStatement
{
    private static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp, 5724-E76 and 5724-E77, (C) Copyright Sample Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

	private static final String copyright = "Licensed Materials - Property of Sample Corp\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n" + "\u00a9 Copyright Sample Corp.  2001, 2002";
	
	/**
	 * The Boolean operation of this group.
	 * @see #getOperation
	 */
	public String operation;
	
	/**
	 * A list of nested conditional statements.
	 * @see #getIConditionStatements
	 */
	public java.util.Vector iConditionStatements;

	/**
	 * Create the corresponding condition statement subclass of IConditionStatment.
	 */
	protected abstract IConditionStatement createIConditionStatement(String name);

	/**
	 * Create the corresponding condition group subclass of RuleConditionGroup.
	 */
	public abstract RuleConditionGroup createRuleConditionGroup();

	/**
	 * RuleConditionGroup constructor comment.
	 */
	public RuleConditionGroup()
	{
		super();
	}

	/**
	 * Writes the operation attribute and the contained statements.
	 * @param element the DOM Element to write to
	 */
	@Override
	public void generateContentsToDOM(Element element)
	{
		String newOperation = getOperation();
		// An empty operation is not written; reading it back gives "" because DOM getAttribute
		// returns "" for a missing attribute.
		if(newOperation != null && newOperation.length() > 0)
			element.setAttribute("operation", newOperation);

		Vector elements = getIConditionStatements();

		if(elements != null)
		{
			// Statements are written in list order; every element must be an IConditionStatement
			// or the cast fails.
			for(int i = 0; i < elements.size(); i++)
				((IConditionStatement) elements.elementAt(i)).generateToDOMParent(element);
		}
	}

	/**
	 * @return the contained condition groups, never null
	 */
	public Vector getConditionGroups()
	{
		Vector groups = new Vector();
		for(Enumeration e = getIConditionStatements().elements(); e.hasMoreElements();)
		{
			IConditionStatement stmt = (IConditionStatement) e.nextElement();
			if(stmt.isConditionGroup())
				groups.addElement(stmt);
		}
		return groups;
	}

	/**
	 * @see IConditionStatement
	 */
	public String getContentName()
	{
		String contentName = "";
		Enumeration e = getIConditionStatements().elements();
		// Only the first statement decides; an empty group yields "", and a nested first group
		// recurses into its own first statement.
		if(e.hasMoreElements())
			contentName = ((IConditionStatement) e.nextElement()).getContentName();
		return contentName;
	}

	/**
	 * Return all the condition statement names that can be contained within this condition group.
	 */
	protected abstract Vector getIConditionStatementNames();

	/**
	 * @return the contained condition statements, never null
	 */
	public Vector getIConditionStatements()
	{
		if(iConditionStatements == null)
			iConditionStatements = new Vector();
		return iConditionStatements;
	}

	/**
	 * @return the operation
	 */
	public String getOperation()
	{
		return operation;
	}

	/**
	 * @return java.util.Vector of IConditionStatements that are not groups.
	 */
	public Vector getPrimitiveConditionStatements()
	{
		Vector prims = new Vector();
		for(Enumeration e = getIConditionStatements().elements(); e.hasMoreElements();)
		{
			IConditionStatement stmt = (IConditionStatement) e.nextElement();
			if(!stmt.isConditionGroup())
				prims.addElement(stmt);
		}
		return prims;
	}

	/**
	 *  Group 'stmt' and next sibling together as a rule condition group with operation 'operation' and add it to 'stmt' parent group.
	 *  @param stmt RuleArtifact (an IConditionStatement)
	 *  @param operation java.lang.String
	 */
	public void group(RuleArtifact stmt, String operation)
	{
		Vector stmts = getIConditionStatements();
		// Example: [A,B,C] with stmt B gives i=1; C is moved, then B is put before it, giving [A,
		// grp(B,C)] with grp at B's old index.
		int i = stmts.indexOf(stmt);

		RuleConditionGroup grp = createRuleConditionGroup();
		grp.setOperation(operation);

		Vector ps = new Vector();
		i = i + 1;
		// When stmt is the last statement, nothing changes and the new group is dropped.
		if(i < stmts.size())
		{
			Object o = stmts.elementAt(i);
			stmts.remove(o);
			ps.addElement(o);

			i = i - 1;
			int j = ps.indexOf(o);
			o = stmts.elementAt(i);
			stmts.remove(o);
			ps.add(j, o);
			grp.setIConditionStatements(ps);
			stmts.add(i, grp);
		}

	}

	/**
	 * groupOther statements that the given statement is in combination with a different operation to the current operation.
	 * Set the current operation to the given operation.
	 */
	public void groupOther(RuleArtifact stmt, String op)
	{
		// Example: [A,B,C,D,E] with stmt B gives sindex=1, last=2 and first=3. Afterwards this
		// group holds [grp(A,B), grp(C,D,E)], and both new groups carry the old operation.
		Vector stmts = getIConditionStatements();
		int sindex = stmts.indexOf(stmt);

		int last = sindex + 1;
		int first = (stmts.size() - sindex) - 1;

		// Counts the statements after stmt; a single trailing statement is left ungrouped.
		if(first > 1)
		{
			RuleConditionGroup grp = createRuleConditionGroup();
			Vector newStmts = new Vector();
			grp.setOperation(getOperation());
			// Walks backwards and inserts at 0, so the moved statements keep their original order.
			for(int i = stmts.size() - 1; i >= last; i--)
			{
				Object o = stmts.elementAt(i);
				stmts.remove(o);
				newStmts.add(0, o);
			}
			grp.setIConditionStatements(newStmts);
			stmts.addElement(grp);
		}
		// Counts stmt and everything before it; stmt at index 0 is not wrapped on its own.
		if(last > 1)
		{
			RuleConditionGroup grp = createRuleConditionGroup();
			Vector newStmts = new Vector();
			grp.setOperation(getOperation());
			for(int i = last - 1; i >= 0; i--)
			{
				Object o = stmts.elementAt(i);
				stmts.remove(o);
				newStmts.add(0, o);
			}
			grp.setIConditionStatements(newStmts);
			stmts.add(0, grp);
		}
		// Must come after both groups copy getOperation(), or they would get the new operation.
		setOperation(op);
	}

	/**
	 * True if any contained statement has data.
	 */
	@Override
	public boolean hasData()
	{
		boolean has = false;
		// Stops at the first statement with data.
		for(Enumeration e = getIConditionStatements().elements(); !has && e.hasMoreElements();)
			has = has || ((IConditionStatement) e.nextElement()).hasData();
		return has;
	}

	/**
	 * Return whether there is more than one condition statement within this or any child condition group
	 *
	 */
	public boolean hasMoreThanOneConditionStatement()
	{
		boolean more = false; //return false by default
		Vector stmts = this.getIConditionStatements();
		if(stmts == null)
		{
			return false;
		}
		if(stmts.isEmpty())
		{
			return false;
		}
		// A single child decides for the whole group, so a chain of one-statement groups is
		// followed downward.
		if(stmts.size() == 1)
		{
			IConditionStatement stmt = (IConditionStatement) stmts.firstElement();
			more = stmt.hasMoreThanOneConditionStatement();
		}
		else if(stmts.size() > 1)
		{
			more = true;
		}
		return more;

	}

	/**
	 * Sets the default operation "and".
	 */
	@Override
	protected void init()
	{
		setOperation("and");
	}

	/**
	 * Reads the operation attribute and creates the contained condition statements.
	 * @param element the DOM Element to read from
	 */
	@Override
	public void initializeFromDOM(Element element)
	{
		// A missing attribute sets the operation to "", replacing the "and" default. Any earlier
		// statements are discarded.
		setOperation(element.getAttribute("operation"));
		iConditionStatements = new java.util.Vector();
		Vector stmts = getDOMChildElements(element, getIConditionStatementNames());
		for(Enumeration e = stmts.elements(); e.hasMoreElements();)
		{
			Element stmtElement = (Element) e.nextElement();
			// The child's tag name picks the subclass, and DOM order is kept.
			IConditionStatement stmt = createIConditionStatement(stmtElement.getTagName());
			iConditionStatements.addElement(stmt);
			stmt.initializeFromDOM(stmtElement);
		}
	}

	/**
	 * @return boolean : true.
	 */
	public boolean isConditionGroup()
	{
		return true;
	}

	/**
	 * @return true if 'stmt' is the first primitive condition statement in this group.
	 *         Any contained condition group is ignored for this determination. 
	 */
	public boolean isFirstStatement(IConditionStatement stmt)
	{
		Vector primStmts = getPrimitiveConditionStatements();
		// Compares by identity, so an equal but distinct statement is not the first.
		return primStmts.size() > 0 && primStmts.firstElement() == stmt;
	}

	/**
	 * @return true if 'group' is the last group 
	 */
	public boolean isLastGroup(RuleConditionGroup group)
	{
		Vector groups = getConditionGroups();
		if(groups.size() == 0)
			return false;
		// A group not contained here gives -1, so the result is false.
		return groups.indexOf(group) == groups.size() - 1;
	}

	/**
	 * @return true if 'stmt' is the last primitive condition statement in this group.
	 *         Any contained condition group is ignored for this determination. 
	 */
	public boolean isLastStatement(IConditionStatement stmt)
	{
		Vector primStmts = getPrimitiveConditionStatements();
		return primStmts.size() > 0 && primStmts.elementAt(primStmts.size() - 1) == stmt;
	}

	/**
	 * @return boolean: true if the group has at least one statement and all statements are valid.
	 */
	@Override
	public boolean isValid()
	{
		boolean valid = false;
		Enumeration e = getIConditionStatements().elements();

		// valid starts as "has at least one statement", so an empty group is invalid. The loop
		// ends at the first invalid statement.
		for(valid = e.hasMoreElements(); valid && e.hasMoreElements(); valid
				= valid && ((IConditionStatement) e.nextElement()).isValid())
		;

		return valid;
	}

	/**
	 * @param newIConditionStatements java.util.Vector
	 */
	public void setIConditionStatements(Vector newIConditionStatements)
	{
		// Stores the given Vector itself, so later changes to it through either reference affect
		// this group.
		iConditionStatements = newIConditionStatements;
	}

	/**
	 * @param newOperation java.lang.String
	 */
	public void setOperation(String newOperation)
	{
		operation = newOperation;
	}

	/**
	 * Ungroup 'stmt' from 'grp' and add it to 'stmt' parent group and remove 'grp' if 'grp' contains only one statement.
	 *  @param grp RuleConditionGroup containing 'stmt'
	 *  @param stmt RuleArtifact (an IConditionStatement)
	 */
	public void ungroup(RuleConditionGroup grp, RuleArtifact stmt)
	{
		Vector group = getIConditionStatements();
		// Example: [A, G(B,C)] with stmt B gives [A,B,G(C)]. G holds one statement, so C moves to
		// idx+1 and G is removed, leaving [A,B,C].
		int idx = group.indexOf(grp);

		Vector stmts = grp.getIConditionStatements();
		Object o = stmts.elementAt(stmts.indexOf(stmt));

		stmts.remove(o);
		group.add(idx, o);
		if(stmts.size() == 1)
		{
			o = stmts.firstElement();
			stmts.remove(o);
			group.add(idx + 1, o);
			group.remove(grp);
		}
	}

	/**
	 *  remove 'stmt' from current group.  
	 *  If group contains only one element after the removal, remove group from parent and add orphan to parent group
	 *  @param group RuleConditionGroup at the top of the hierarchy
	 *  @param stmt RuleArtifact
	 */
	public void removeStatement(RuleConditionGroup group, RuleArtifact stmt)
	{
		Vector stmts = getIConditionStatements();
		// After removal a group left with exactly one statement is dissolved into its parent.
		stmts.remove(stmt);
		if(stmts.size() == 1)
		{
			// find group id in hierarchy
			RuleConditionGroup parent = group.findParentGroup(group, this);
			if(parent != null)
			{
				Object o = stmts.firstElement();
				stmts.remove(o);
				Vector parentGroup = parent.getIConditionStatements();
				// Inserting after this before removing it puts the orphan at this group's former
				// position.
				parentGroup.add(parentGroup.indexOf(this) + 1, o);
				parentGroup.remove(this);
			}
			// if null, current group is head group, dont do anything
		}
	}

	/**
	 *  remove 'stmt' from current group.
	 *  If group contain only 1 element after the removal, remove group from parent and add orphan to parent group
	 *  @param groups Vector of RuleConditionGroups to search for the parent
	 *  @param stmt RuleArtifact
	 */
	public void removeStatement(Vector groups, RuleArtifact stmt)
	{
		Vector stmts = getIConditionStatements();
		stmts.remove(stmt);
		if(stmts.size() == 1)
		{
			RuleConditionGroup parent = null;
			RuleConditionGroup currentGroup = null;
			// find group id in hierarchy
			Enumeration enumer = groups.elements();
			// The first top-level group whose hierarchy contains this group supplies the parent.
			while(enumer.hasMoreElements())
			{
				currentGroup = (RuleConditionGroup) enumer.nextElement();
				parent = currentGroup.findParentGroup(currentGroup, this);
				if(parent != null)
				{
					break;
				}
			}
			if(parent != null)
			{
				Object o = stmts.firstElement();
				stmts.remove(o);
				Vector parentGroup = parent.getIConditionStatements();
				parentGroup.add(parentGroup.indexOf(this) + 1, o);
				parentGroup.remove(this);
			}
			return;
			// if null, current group is head group, dont do anything
		}

	}

	/**
	 *  find parent of the current condition group
	 *  @param group RuleConditionGroup to search in
	 *  @param current RuleConditionGroup whose parent is looked for
	 */
	public RuleConditionGroup findParentGroup(RuleConditionGroup group, RuleConditionGroup current)
	{
		RuleConditionGroup parent = null;
		// find group id in hierarchy

		Vector subStatements = group.getIConditionStatements();
		int index = subStatements.indexOf(current);
		// Direct children are checked before nested groups, so the search is depth-first and stops
		// at the first match.
		if(index > -1)
		{
			// current object is a direct child of group
			parent = group;
		}
		else
		{
			// look deeper
			Vector subGroups = group.getConditionGroups();

			if(subGroups.size() > 0)
			{
				Enumeration enumer = subGroups.elements();
				while(enumer.hasMoreElements())
				{
					RuleConditionGroup subGroup = (RuleConditionGroup) enumer.nextElement();
					parent = findParentGroup(subGroup, current);
					if(parent != null)
					{
						break;
					}

				}
			}
		}
		return parent;
	}

}
