/* Stand-in for the React Native plug-in package com.reactnativecommunity.art.ARTPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.art;

public class ARTPackage extends stubs.rn.NoModulesPackage {
}
