/* Stand-in for the React Native plug-in package com.zoontek.rnlocalize.RNLocalizePackage (an npm plug-in with native code): registers no modules. */
package com.zoontek.rnlocalize;

public class RNLocalizePackage extends stubs.rn.NoModulesPackage {
}
