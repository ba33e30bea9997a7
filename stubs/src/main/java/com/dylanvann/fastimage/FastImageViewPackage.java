/* Stand-in for the React Native plug-in package com.dylanvann.fastimage.FastImageViewPackage (an npm plug-in with native code): registers no modules. */
package com.dylanvann.fastimage;

public class FastImageViewPackage extends stubs.rn.NoModulesPackage {
}
