/* Stand-in for the React Native plug-in package com.zoontek.rnpermissions.RNPermissionsPackage (an npm plug-in with native code): registers no modules. */
package com.zoontek.rnpermissions;

public class RNPermissionsPackage extends stubs.rn.NoModulesPackage {
}
