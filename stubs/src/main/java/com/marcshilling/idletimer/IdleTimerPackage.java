/* Stand-in for the React Native plug-in package com.marcshilling.idletimer.IdleTimerPackage (an npm plug-in with native code): registers no modules. */
package com.marcshilling.idletimer;

public class IdleTimerPackage extends stubs.rn.NoModulesPackage {
}
