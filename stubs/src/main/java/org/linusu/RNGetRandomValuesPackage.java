/* Stand-in for the React Native plug-in package org.linusu.RNGetRandomValuesPackage (an npm plug-in with native code): registers no modules. */
package org.linusu;

public class RNGetRandomValuesPackage extends stubs.rn.NoModulesPackage {
}
