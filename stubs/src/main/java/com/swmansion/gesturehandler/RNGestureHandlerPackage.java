/* Stand-in for the React Native plug-in package com.swmansion.gesturehandler.RNGestureHandlerPackage (an npm plug-in with native code): registers no modules. */
package com.swmansion.gesturehandler;

public class RNGestureHandlerPackage extends stubs.rn.NoModulesPackage {
}
