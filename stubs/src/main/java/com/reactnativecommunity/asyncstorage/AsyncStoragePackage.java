/* Stand-in for the React Native plug-in package com.reactnativecommunity.asyncstorage.AsyncStoragePackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.asyncstorage;

public class AsyncStoragePackage extends stubs.rn.NoModulesPackage {
}
