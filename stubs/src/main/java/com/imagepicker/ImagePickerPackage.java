/* Stand-in for the React Native plug-in package com.imagepicker.ImagePickerPackage (an npm plug-in with native code): registers no modules. */
package com.imagepicker;

public class ImagePickerPackage extends stubs.rn.NoModulesPackage {
}
