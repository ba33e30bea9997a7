/* Stand-in for the React Native plug-in package org.reactnative.maskedview.RNCMaskedViewPackage (an npm plug-in with native code): registers no modules. */
package org.reactnative.maskedview;

public class RNCMaskedViewPackage extends stubs.rn.NoModulesPackage {
}
