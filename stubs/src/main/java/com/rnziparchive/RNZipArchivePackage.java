/* Stand-in for the React Native plug-in package com.rnziparchive.RNZipArchivePackage (an npm plug-in with native code): registers no modules. */
package com.rnziparchive;

public class RNZipArchivePackage extends stubs.rn.NoModulesPackage {
}
