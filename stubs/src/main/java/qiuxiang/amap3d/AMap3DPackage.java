/* Stand-in for the React Native plug-in package qiuxiang.amap3d.AMap3DPackage (an npm plug-in with native code): registers no modules. */
package qiuxiang.amap3d;

public class AMap3DPackage extends stubs.rn.NoModulesPackage {
}
