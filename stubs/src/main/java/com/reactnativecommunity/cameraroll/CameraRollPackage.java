/* Stand-in for the React Native plug-in package com.reactnativecommunity.cameraroll.CameraRollPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.cameraroll;

public class CameraRollPackage extends stubs.rn.NoModulesPackage {
}
