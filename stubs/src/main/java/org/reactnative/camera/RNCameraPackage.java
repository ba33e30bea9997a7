/* Stand-in for the React Native camera plug-in's package org.reactnative.camera.RNCameraPackage (npm, native camera code): registers no modules. */
package org.reactnative.camera;

public class RNCameraPackage extends stubs.rn.NoModulesPackage {
}
