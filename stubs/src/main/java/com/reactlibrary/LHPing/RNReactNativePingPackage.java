/* Stand-in for the React Native plug-in package com.reactlibrary.LHPing.RNReactNativePingPackage (an npm plug-in with native code): registers no modules. */
package com.reactlibrary.LHPing;

public class RNReactNativePingPackage extends stubs.rn.NoModulesPackage {
}
