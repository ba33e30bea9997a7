/* Stand-in for the React Native plug-in package com.reactlibrary.RNAudiosPackage (an npm plug-in with native code): registers no modules. */
package com.reactlibrary;

public class RNAudiosPackage extends stubs.rn.NoModulesPackage {
}
