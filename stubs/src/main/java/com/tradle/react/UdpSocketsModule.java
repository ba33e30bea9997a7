/* Stand-in for the React Native plug-in package com.tradle.react.UdpSocketsModule (an npm plug-in with native code): registers no modules. */
package com.tradle.react;

public class UdpSocketsModule extends stubs.rn.NoModulesPackage {
}
