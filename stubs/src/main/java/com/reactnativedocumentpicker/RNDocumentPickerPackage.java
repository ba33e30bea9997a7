/* Stand-in for the React Native plug-in package com.reactnativedocumentpicker.RNDocumentPickerPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativedocumentpicker;

public class RNDocumentPickerPackage extends stubs.rn.NoModulesPackage {
}
