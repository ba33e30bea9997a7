/* Stand-in for the React Native plug-in package com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage (an npm plug-in with native code): registers no modules. */
package com.reactcommunity.rndatetimepicker;

public class RNDateTimePickerPackage extends stubs.rn.NoModulesPackage {
}
