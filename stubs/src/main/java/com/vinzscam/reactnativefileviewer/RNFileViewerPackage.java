/* Stand-in for the React Native plug-in package com.vinzscam.reactnativefileviewer.RNFileViewerPackage (an npm plug-in with native code): registers no modules. */
package com.vinzscam.reactnativefileviewer;

public class RNFileViewerPackage extends stubs.rn.NoModulesPackage {
}
