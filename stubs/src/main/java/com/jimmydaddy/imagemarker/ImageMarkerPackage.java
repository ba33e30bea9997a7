/* Stand-in for the React Native plug-in package com.jimmydaddy.imagemarker.ImageMarkerPackage (an npm plug-in with native code): registers no modules. */
package com.jimmydaddy.imagemarker;

public class ImageMarkerPackage extends stubs.rn.NoModulesPackage {
}
