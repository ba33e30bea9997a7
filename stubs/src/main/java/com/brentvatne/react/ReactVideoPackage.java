/* Stand-in for the React Native plug-in package com.brentvatne.react.ReactVideoPackage (an npm plug-in with native code): registers no modules. */
package com.brentvatne.react;

public class ReactVideoPackage extends stubs.rn.NoModulesPackage {
}
