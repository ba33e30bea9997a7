/* Stand-in for the React Native plug-in package org.pgsqlite.SQLitePluginPackage (an npm plug-in with native code): registers no modules. */
package org.pgsqlite;

public class SQLitePluginPackage extends stubs.rn.NoModulesPackage {
}
