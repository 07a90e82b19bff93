/*
 * Builds three CIs in memory, loads the default synchronization package from the shipped
 * configuration, and applies the package's type mapping rules to those CIs, printing each CI
 * before and after. The configuration and schema directories are passed as system properties, and
 * they are set before the package is loaded.
 */
import com.hp.opr.ts.common.config.syncpkg.SyncPackage;
import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.common.data.ci.Node;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IMappingRule;
import com.hp.opr.ts.interfaces.enrichment.IMappingSettings;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Loads the default synchronization package of the shipped configuration and applies its type
 * mapping to a small CI tree: a node hosting a database and an application. Run it from the
 * project root (see README.md).
 */
public class ApplyDefaultPackage {

    public static void main(String[] args) {
        // BasicConfigurator attaches a console appender to the root logger. Raising the level to
        // WARN keeps debug and info output out of the printed before and after lines.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.WARN);
        // The path is relative, so it resolves against the working directory. getAbsolutePath then
        // fixes the resolved location in both properties.
        File config = new File("java/opr-ts-control/src/main/config");
        System.setProperty("opr.toposync.configDir", config.getAbsolutePath());
        System.setProperty("opr.toposync.xsdDir", new File(config, "schemas").getAbsolutePath());

        Node host = new Node();
        host.setOmId("host1");
        host.setOmTypeId("Unix");
        host.setCaption("host1.example.com");
        Ci database = new Ci();
        database.setOmId("db1");
        database.setOmTypeId("Oracle_DB");
        database.setCaption("ORCL");
        Ci application = new Ci();
        application.setOmId("app1");
        application.setOmTypeId("WebShop");
        application.setCaption("shop");
        // Both relations start at the node, so the tree is the node with two composition children.
        host.addOmRelation(database, "composition");
        host.addOmRelation(application, "composition");
        // The array sets the order in which each rule is tried against the CIs: node, then
        // database, then application.
        ICi[] cis = { host, database, application };

        SyncPackage syncPackage = new SyncPackage();
        // On failure the program exits with status 1 before printing or mapping anything.
        if (!syncPackage.load()) {
            System.err.println("The default synchronization package could not be loaded.");
            System.exit(1);
        }
        System.out.println("Package \"" + syncPackage.getName() + "\", priority " + syncPackage.getPriority());

        for (ICi ci : cis) {
            System.out.println("before: " + ci.printCi());
        }
        IMappingSettings typeMapping = syncPackage.getTypeMappingSettings();
        // The loops run over contexts, then rules, then CIs. isMatched always runs on the same
        // objects that earlier rules have already mapped.
        for (String context : typeMapping.getContexts()) {
            for (IMappingRule rule : typeMapping.getRules(context)) {
                for (ICi ci : cis) {
                    if (rule.isMatched(ci)) {
                        // The boolean result of map is not checked, so the printed line only
                        // records that the rule matched.
                        rule.map(ci);
                        System.out.println("rule \"" + rule.getName() + "\" mapped " + ci.getOmId());
                    }
                }
            }
        }
        for (ICi ci : cis) {
            System.out.println("after:  " + ci.printCi());
        }
    }
}
