/*
 * Splits command-line arguments into "-D" named parameters and plain general arguments. It also
 * keeps a separate property map whose keys are always lowercased. The constructor parses every
 * argument once. getArgument then looks a name up the same way it was stored, lowercasing it
 * unless case-sensitive. debugEnabled reads the "debug" parameter on first use and caches the
 * answer.
 */
package com.ibm.websphere.personalization.migration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ArgumentParser implements PznMigrationConfig {

   static final String ARG_PREFIX="-D";
   HashMap params=null;
   HashMap properties=null;
   boolean caseSensitive=false;
   String searchPrefix=null;
   HashSet generalArgs=null;
   // 0 = not yet checked, 1 = enabled, 2 = disabled
   int debugMode=0;
   
   public ArgumentParser(String[] args) {
      this(args,false);
   }

   public ArgumentParser(String[] args, boolean caseSensitive) {
      this.params=new HashMap();
      this.generalArgs=new HashSet();
      this.properties=new HashMap();
      this.caseSensitive=caseSensitive;
      if (this.caseSensitive) {
         this.searchPrefix=ARG_PREFIX;
      } else {
         this.searchPrefix=ARG_PREFIX.toLowerCase();
      }

      String name=null;
      String value=null;
      for (int i=0; i<args.length; i++) {
         name=null;
         value=null;
         String arg=null;
         if (this.caseSensitive) {
            arg=args[i];
         } else {
            arg=args[i].toLowerCase();
         }

         // The name is cut from arg, which is lowercased when not case-sensitive, but the value is
         // cut from the original args[i], so its case is kept. With no "=", or nothing after it,
         // the value falls back to everything after the prefix: "-Dfoo" gives foo=foo and "-Dfoo="
         // gives foo="foo=".
         if (arg.startsWith(searchPrefix)) {
            if (arg.indexOf("=")!=-1) {
               name=arg.substring(searchPrefix.length(),arg.indexOf("="));
               if ((arg.indexOf("=")+1)<arg.length()) {
                  value=args[i].substring(arg.indexOf("=")+1);
               }
            } else {
               name=arg.substring(searchPrefix.length());
            }
            if (value==null) {
               value=args[i].substring(searchPrefix.length());
            }
            // A repeated name replaces the earlier value, so the last occurrence wins.
            params.put(name,value);
         } else {
            generalArgs.add(args[i]);
         }
      }
   }


   public String getArgument(String pName) {
      String rValue=null;
      if (!caseSensitive) {
         rValue=(String)params.get(pName.toLowerCase());
      } else {
         rValue=(String)params.get(pName);
      }
      return rValue;
   }

   public Set getGeneralArgs() {
      return this.generalArgs;
   }

   public void setProperty(String key, String value) {
      properties.put(key.toLowerCase(),value);
   }
   
   public String getProperty(String key) {
      return (String)properties.get(key.toLowerCase());
   }
   
   
   public boolean debugEnabled() {
      if (debugMode==0) {
         // Only an exact "true" enables it, because values keep their case: "-DDEBUG=TRUE" stores
         // the value "TRUE" and leaves debug off.
         debugMode=("true".equals(getArgument("debug")))?1:2;
      }
      return (debugMode==1);
   }
   
}
