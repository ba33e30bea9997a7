/* Stand-in for the React Native plug-in package com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage (an npm plug-in with native code): registers no modules. */
package com.dieam.reactnativepushnotification;

public class ReactNativePushNotificationPackage extends stubs.rn.NoModulesPackage {
}
