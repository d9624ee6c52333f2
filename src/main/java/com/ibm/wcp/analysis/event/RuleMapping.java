package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The mapping table stores the rulenames that are assigned to the resources
 */
public class RuleMapping implements Serializable {

    /**
     * Maps each ResourceInfo key to the RuleInfo array assigned to it. The map stays null until
     * the first setRuleForResource call, so readers must handle null.
     */
    private HashMap map = null;

    /**
     * Static, so it is never serialized. It is set by the first instance constructed.
     */
    private static transient String CLASSNAME = null;

    private static final String METHOD_CTOR = "RuleMapping";
    private static final String METHOD_GETID="getId";
    private static final String METHOD_GETRULE="getRuleForResource";
    private static final String METHOD_SETRULE="setRuleForResource";
    private static final String STRING_MAP="; map = ";
    private static final String STRING_RESOURCE="Resource = ";
    private static final String STRING_RULE=" maps to rules = ";
    private static final String STRING_SEPARATOR="; ";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "© Copyright Example Corp.  2001, 2002";

    public RuleMapping() {

        if (CLASSNAME == null) {

         CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {

            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

   /**
    * Retrieve the RuleInfo[] associated with this Resource.
    *
    * @param resourceinfo  Resource we are looking for
    *
    * @returns a list of the RuleInfo associated with the Resource
    */
    protected RuleInfo[] getRuleForResource(ResourceInfo resourceinfo) {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {

            Logger.traceEntry(CLASSNAME, METHOD_GETRULE, resourceinfo);
        }

        // Returns null both before any rule has been set and for a resource with no rules.
        RuleInfo[] result = map == null ? null : (RuleInfo[])map.get(resourceinfo);


        if (Logger.isTraceEnabled(Logger.EXIT)) {

            Logger.traceExit(CLASSNAME, METHOD_GETRULE, result);
        }

        return result;
    }


    /**
    * Associate a new rule name with the Resources.
    *
    * @param resourceinfo Resources we are associating the rule with
    * @param ruleinfo     Rule we are associating
    */
    protected void setRuleForResource(ResourceInfo[] resourceinfo, RuleInfo ruleinfo) {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {

            Logger.traceEntry(CLASSNAME, METHOD_SETRULE,
                new Object[] {resourceinfo, ruleinfo});
        }

        if(map == null){

            map = new HashMap();
        }

        // resourceinfo must not be null, or the loop throws NullPointerException. Each resource is
        // merged independently, so one call may add the rule to some resources and skip others
        // that already hold it.
        for (int i = 0; i < resourceinfo.length; i++) {

          // The flag also stops the duplicate scan at the first matching rule.
          boolean addRule = true;

          //The rules to store for this resource
          RuleInfo[] tempRuleInfo = null;

          //Get the current rule information
          RuleInfo[] currentRuleInfo = (RuleInfo[])map.get(resourceinfo[i]);

          //if there is no rule currently assigned to this resource, add it
          if(currentRuleInfo == null){

            //Associate the new rule to the Resource
            tempRuleInfo = new RuleInfo[] {ruleinfo};
          }

          //there are current rules defined for this resource
          else {

            //check if the rule is already associated to the resource
            for (int j = 0; j < currentRuleInfo.length && addRule == true; j++) {

              //the rule is already associated to the resource, so ignore it
              if(currentRuleInfo[j].equals(ruleinfo)){

                 addRule = false;
              }

              }//Check all rules

              //The rule is not associated to this resource, add the rule
              if(addRule){

                 //Need to associate a new rule with the Resources
                 tempRuleInfo = new RuleInfo[currentRuleInfo.length+1];

                 // The stored array is never modified in place; a new one, longer by one, replaces
                 // it. An array obtained earlier from getRuleForResource therefore keeps its old
                 // contents. For example, [A, B] plus C becomes a new array of length 3 with C at
                 // index 2.
                 for (int j = 0; j < currentRuleInfo.length; j++){

                    //Copy the old Ruleinfo into the new Ruleinfo
                    tempRuleInfo[j] = currentRuleInfo[j];
                 }//for j

                 //Store the new rule with the resource
                 tempRuleInfo[currentRuleInfo.length] = ruleinfo;

              }//add the rule

           } //there are current rules assigned to this resource

           // The entry is replaced only when a rule was appended. A duplicate leaves the existing
           // entry untouched.
           if(addRule){

             //Added the new information to the hashmap
             map.put(resourceinfo[i], tempRuleInfo);
           }
       }//for


          // The audit trace renders the whole map on every call, so its cost grows with the number
          // of resources and rules.
          if (Logger.isTraceEnabled(Logger.AUDIT)) {

            Logger.trace(Logger.AUDIT, CLASSNAME, METHOD_SETRULE, this.toString());

          }

          if (Logger.isTraceEnabled(Logger.EXIT)) {

            Logger.traceExit(CLASSNAME, METHOD_SETRULE);
          }
   }


    /**
     * Returns all of the associations in a string. This is just used
     * for debugging/tracelog purposes
     *
     * @return all of the Resources and rules
     */
    public String toString(){


           // The output starts with Object's identity form and has no delimiter between resources
           // beyond each rule's trailing "; ". For example: "Resource = X maps to rules = Rule =
           // r1; Campaign = c1; ".
           String result = super.toString() +
             STRING_MAP;

           if (map != null) {
                Set keys = map.keySet();

                Iterator iterator=keys.iterator();

                //check all of the keys
                while(iterator.hasNext())
                {
                  //Get the Resource we need
                  ResourceInfo resourceinfo = (ResourceInfo)iterator.next();

                  // HashMap allows one null key; it is skipped here, together with its rules.
                  if(resourceinfo != null){

                    //Get the ResourceID of the Resource
                    result += STRING_RESOURCE + resourceinfo.toString();

                    //Get the rules associated with this Resource
                    RuleInfo ruleinfo[] = (RuleInfo[])map.get(resourceinfo);

                    result += STRING_RULE;

                    if(ruleinfo != null){

                    //Check each of the rules
                    for(int i=0; i < ruleinfo.length; i++){

                      //Get the name of the rules
                      if(ruleinfo[i] != null){

                         //Get the rulename
                         result += ruleinfo[i].toString();

                         result += STRING_SEPARATOR;
                      }
                    }//checking rule

                    }//ruleinfo != null
                  }//resource != null
                }//checking resources
            }//map != null

            return result;
         }
}
