/* Stand-in for the React Native plug-in package com.BV.LinearGradient.LinearGradientPackage (an npm plug-in with native code): registers no modules. */
package com.BV.LinearGradient;

public class LinearGradientPackage extends stubs.rn.NoModulesPackage {
}
