/* Stand-in for the React Native plug-in package com.asterinet.react.tcpsocket.TcpSocketPackage (an npm plug-in with native code): registers no modules. */
package com.asterinet.react.tcpsocket;

public class TcpSocketPackage extends stubs.rn.NoModulesPackage {
}
