/* Stand-in for the React Native plug-in package com.reactnativeimageresizer.ImageResizerPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativeimageresizer;

public class ImageResizerPackage extends stubs.rn.NoModulesPackage {
}
