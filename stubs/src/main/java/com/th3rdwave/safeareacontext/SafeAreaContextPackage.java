/* Stand-in for the React Native plug-in package com.th3rdwave.safeareacontext.SafeAreaContextPackage (an npm plug-in with native code): registers no modules. */
package com.th3rdwave.safeareacontext;

public class SafeAreaContextPackage extends stubs.rn.NoModulesPackage {
}
