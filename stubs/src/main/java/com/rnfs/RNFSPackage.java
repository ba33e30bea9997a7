/* Stand-in for the React Native plug-in package com.rnfs.RNFSPackage (an npm plug-in with native code): registers no modules. */
package com.rnfs;

public class RNFSPackage extends stubs.rn.NoModulesPackage {
}
