/* Stand-in for the React Native plug-in package com.learnium.RNDeviceInfo.RNDeviceInfo (an npm plug-in with native code): registers no modules. */
package com.learnium.RNDeviceInfo;

public class RNDeviceInfo extends stubs.rn.NoModulesPackage {
}
