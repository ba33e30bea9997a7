/* Stand-in for the React Native plug-in package com.davesters.reactnative.mqtt.NativeMqttPackage (an npm plug-in with native code): registers no modules. */
package com.davesters.reactnative.mqtt;

public class NativeMqttPackage extends stubs.rn.NoModulesPackage {
}
