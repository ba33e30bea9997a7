/* Stand-in for the React Native plug-in package com.reactnativecommunity.checkbox.ReactCheckBoxPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.checkbox;

public class ReactCheckBoxPackage extends stubs.rn.NoModulesPackage {
}
