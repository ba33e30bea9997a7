/* Stand-in for the React Native plug-in package com.RNFetchBlob.RNFetchBlobPackage (an npm plug-in with native code): registers no modules. */
package com.RNFetchBlob;

public class RNFetchBlobPackage extends stubs.rn.NoModulesPackage {
}
