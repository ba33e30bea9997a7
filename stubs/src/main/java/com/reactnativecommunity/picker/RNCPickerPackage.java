/* Stand-in for the React Native plug-in package com.reactnativecommunity.picker.RNCPickerPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.picker;

public class RNCPickerPackage extends stubs.rn.NoModulesPackage {
}
