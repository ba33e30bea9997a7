/* Stand-in for the React Native plug-in package cl.json.RNSharePackage (an npm plug-in with native code): registers no modules. */
package cl.json;

public class RNSharePackage extends stubs.rn.NoModulesPackage {
}
