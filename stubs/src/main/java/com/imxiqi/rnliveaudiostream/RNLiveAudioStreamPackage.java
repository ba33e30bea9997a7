/* Stand-in for the React Native plug-in package com.imxiqi.rnliveaudiostream.RNLiveAudioStreamPackage (an npm plug-in with native code): registers no modules. */
package com.imxiqi.rnliveaudiostream;

public class RNLiveAudioStreamPackage extends stubs.rn.NoModulesPackage {
}
