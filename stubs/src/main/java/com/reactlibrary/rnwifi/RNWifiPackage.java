/* Stand-in for the React Native plug-in package com.reactlibrary.rnwifi.RNWifiPackage (an npm plug-in with native code): registers no modules. */
package com.reactlibrary.rnwifi;

public class RNWifiPackage extends stubs.rn.NoModulesPackage {
}
