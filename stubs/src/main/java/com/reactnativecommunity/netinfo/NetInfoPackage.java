/* Stand-in for the React Native plug-in package com.reactnativecommunity.netinfo.NetInfoPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.netinfo;

public class NetInfoPackage extends stubs.rn.NoModulesPackage {
}
