/* Stand-in for the React Native plug-in package com.pusherman.networkinfo.RNNetworkInfoPackage (an npm plug-in with native code): registers no modules. */
package com.pusherman.networkinfo;

public class RNNetworkInfoPackage extends stubs.rn.NoModulesPackage {
}
