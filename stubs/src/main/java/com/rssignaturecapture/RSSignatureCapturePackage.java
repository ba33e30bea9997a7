/* Stand-in for the React Native plug-in package com.rssignaturecapture.RSSignatureCapturePackage (an npm plug-in with native code): registers no modules. */
package com.rssignaturecapture;

public class RSSignatureCapturePackage extends stubs.rn.NoModulesPackage {
}
