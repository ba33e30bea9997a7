/* Stand-in for the React Native plug-in package fr.greweb.reactnativeviewshot.RNViewShotPackage (an npm plug-in with native code): registers no modules. */
package fr.greweb.reactnativeviewshot;

public class RNViewShotPackage extends stubs.rn.NoModulesPackage {
}
