/*
 * Builds lifecycle objects from the app's manifest meta-data. Every entry whose value equals
 * LIFECYCLE_OBSERVE_VALUE names, by its key, a class to load and instantiate by reflection.
 */
package cn.com.talletia.app.base.ui.delegate

import android.content.Context
import android.content.pm.PackageManager
import cn.com.talletia.framework.data.exception.ZTEBaseException

class ManifestParser(val context: Context) {

    companion object{
        const val LIFECYCLE_OBSERVE_VALUE = "ModuleAppLifecycleObserve"
    }

    fun parseFromMetaData(): List<IApplicationLifecycle> {
        var list: MutableList<IApplicationLifecycle> = mutableListOf()

        // GET_META_DATA is needed for metaData to be filled in; with no meta-data the result list
        // is empty.
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        var ite = applicationInfo.metaData?.keySet()
        if (ite != null) {
            for (key in ite) {
                // A null value becomes an empty string, which never equals the marker, so that key
                // is skipped.
                val value =
                    if (applicationInfo.metaData.get(key) == null) "" else applicationInfo.metaData.get(
                        key
                    ).toString()
                if (LIFECYCLE_OBSERVE_VALUE.compareTo(value) == 0) {
                    list.add(instantiateLifecycle(key))
                }

            }
        }
        return list
    }

    fun instantiateLifecycle(className: String): IApplicationLifecycle {
        try {
            var clazz = Class.forName(className)
            // Needs an accessible no-argument constructor; the failures caught below are rethrown
            // as ZTEBaseException with the class name.
            val obj = clazz.newInstance()
            if (obj !is IApplicationLifecycle) {
                throw ZTEBaseException("Expected is IModuleApp, but found: $obj ")
            }
            return obj
        } catch (e: ClassNotFoundException) {
            throw ZTEBaseException("Unable to find IModuleApp implementation $className", e)
        } catch (e: InstantiationException) {
            throw ZTEBaseException("Unable to instantiate IModuleConfig implementation for $className", e)
        } catch (e: IllegalAccessException) {
            throw ZTEBaseException("Unable to instantiate IModuleConfig implementation for $className", e)
        }
    }
}
