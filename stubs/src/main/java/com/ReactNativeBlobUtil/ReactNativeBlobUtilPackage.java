/* Stand-in for the React Native plug-in package com.ReactNativeBlobUtil.ReactNativeBlobUtilPackage (an npm plug-in with native code): registers no modules. */
package com.ReactNativeBlobUtil;

public class ReactNativeBlobUtilPackage extends stubs.rn.NoModulesPackage {
}
