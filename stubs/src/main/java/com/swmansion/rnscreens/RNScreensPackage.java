/* Stand-in for the React Native plug-in package com.swmansion.rnscreens.RNScreensPackage (an npm plug-in with native code): registers no modules. */
package com.swmansion.rnscreens;

public class RNScreensPackage extends stubs.rn.NoModulesPackage {
}
