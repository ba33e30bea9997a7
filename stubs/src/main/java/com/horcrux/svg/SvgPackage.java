/* Stand-in for the React Native plug-in package com.horcrux.svg.SvgPackage (an npm plug-in with native code): registers no modules. */
package com.horcrux.svg;

public class SvgPackage extends stubs.rn.NoModulesPackage {
}
