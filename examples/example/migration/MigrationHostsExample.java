package example.migration;

import com.ibm.websphere.personalization.migration.Pzn50Converter;
import com.ibm.websphere.personalization.migration.PznFilter;

import java.util.Properties;

/**
 * Does the part of the two hosts of the migration plug-ins.
 * Content Manager's JCR migration: sets the migration properties (migprop.*) for a 5.0 export
 * of a Derby database and calls Pzn50Converter.convertIn().
 * Portal configuration migration: asks PznFilter for the new Personalization web-app names,
 * the parameters of an author portlet and the new location of the author portlet's archive.
 * Arguments (optional): the database folder (/tmp/pzndb) and the export folder (/tmp/pznexport-cm).
 */
public class MigrationHostsExample {

	public static void main(String[] args) throws Exception {
		// All migprop.* properties are set before the converter is created. That way they are in
		// place whether the constructor or convertIn reads them.
		System.setProperty("migprop.init.dbdriver", "com.ibm.db2j.jdbc.DB2jDriver");
		// The first argument is the database folder, and the second at 179 is the export folder.
		System.setProperty("migprop.init.dbname", args.length > 0 ? args[0] : "/tmp/pzndb");
		System.setProperty("migprop.init.dbuserid", "pzn");
		System.setProperty("migprop.init.dbpassword", "pw");
		System.setProperty("migprop.convert.exportPath", args.length > 1 ? args[1] : "/tmp/pznexport-cm");
		System.setProperty("migprop.convert.importNode", "/Shop");
		System.setProperty("migprop.common.workspace", "base");
		Pzn50Converter converter = new Pzn50Converter();
		System.out.println("convertIn: " + converter.convertIn());

		PznFilter filter = new PznFilter();
		String[] webapps = filter.getUpdatedWebapps();
		for (int i = 0; i < webapps.length; i++) {
			System.out.println("web app " + webapps[i] + " -> " + filter.getUpdatedWebappName(webapps[i]));
		}
		Properties params = new Properties();
		// The values keep their CDATA wrapper, so the printed before and after shows what
		// updateParameters does with it.
		params.setProperty("pzn.showPrefixedNames", "<![CDATA[true]]>");
		params.setProperty("pzn.allowConfiguration", "<![CDATA[true]]>");
		System.out.println("author portlet parameters " + params + " -> " + filter.updateParameters("pzn.author.1001.1", params));
		System.out.println("author portlet URL -> " + filter.getURL("pzn.author.1001", "file://localhost/old/pznauthorportlet.war"));
	}
}
