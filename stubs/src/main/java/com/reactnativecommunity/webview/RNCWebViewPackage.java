/* Stand-in for the React Native plug-in package com.reactnativecommunity.webview.RNCWebViewPackage (an npm plug-in with native code): registers no modules. */
package com.reactnativecommunity.webview;

public class RNCWebViewPackage extends stubs.rn.NoModulesPackage {
}
