/*
 * Stand-in for the React Native plug-in package LibraryPackage that PackageManager lists without an
 * import (an npm plug-in with native code whose package is not named here, not served by any
 * registry): registers no modules.
 */
package cn.com.talletia.rn.bridge.rnpackage;

public class LibraryPackage extends stubs.rn.NoModulesPackage {
}
