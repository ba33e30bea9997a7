/* Stand-in for the React Native plug-in package com.reactnativepagerview.PagerViewPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativepagerview;

public class PagerViewPackage extends stubs.rn.NoModulesPackage {
}
