/*
 * Moves data out of Android SharedPreferences files into MmkvUtils stores of the same name, one
 * file at a time. migrateSpFile checks a per-file flag kept in the MIGRATE_FILE_NAME store and
 * copies every entry through migrateEntries. It then sets the flag, clears the preference file and
 * deletes it on newer Android versions. Once the flag is set, later calls skip the copy and only
 * attempt deletion. The module functions just run migrateSpFile over fixed lists of file names.
 */
package cn.com.talletia.migrate

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.BaseLogger

/**
 * 用于进行sp迁移的工具类
 */
class SpMigrateManager {
  companion object {
    const val TAG = "SpMigrateManager"

    /**
     * Store that holds the migrated flags; file names and module keys are both written there as
     * keys, so they share one namespace.
     */
    const val MIGRATE_FILE_NAME = "module_sp_migrate_file"

    /**
     * 迁移 sharedPreferences 里面的数据
     */
    @JvmStatic
    fun migrateEntries(sharedPreferences: SharedPreferences,spFileName:String):Int{
        val allEntries=sharedPreferences.all;
        // A null or empty map returns 0 and writes nothing.
        if(allEntries.isNullOrEmpty()){
            return 0;
        }
        allEntries!!
        allEntries.forEach{
            BaseLogger.d(TAG,"迁移 key=${it.key}  value=${it.value}")
            val key=it.key

            // Null values are skipped but still counted in the returned size.
            it.value?.apply {
                when(this){
                    is Boolean ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is Int ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is Long ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is Float ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is Double ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is String ->{
                        MmkvUtils.put(key,this,spFileName)
                    }

                    is Set<*> ->{
                        // SharedPreferences stores sets only through putStringSet, so a Set here
                        // is treated as a set of strings.
                        MmkvUtils.putStringSet(key,this as MutableSet<String>,spFileName)
                    }

                    else -> {
                        // Types not matched above are logged and not copied, though they are still
                        // counted.
                        BaseLogger.d(TAG,"unKnow type for key $key value=$this")
                    }

                }
            }
        }
        // Returns the number of entries read, not the number copied; for example, 5 entries with
        // one null value still return 5.
        return allEntries.size;
    }

    @JvmStatic
    fun isFileMigrated(fileName: String):Boolean{
        return MmkvUtils.getBoolean(fileName,false, MIGRATE_FILE_NAME)
    }

    /**
     * Reads the same store as isFileMigrated, so a module key equal to a file name reads that
     * file's flag.
     */
    @JvmStatic
    fun isModuleMigrated(key: String):Boolean{
        return MmkvUtils.getBoolean(key,false, MIGRATE_FILE_NAME)
    }


    @JvmStatic
    fun setFileMigrated(fileName: String,value:Boolean){
        MmkvUtils.put(fileName,value, MIGRATE_FILE_NAME)
    }

    @JvmStatic
    fun setModuleMigrated(value: Boolean,key: String){
        MmkvUtils.put(key,value, MIGRATE_FILE_NAME)
    }

    @JvmStatic
    fun migrateSpFile(spFileName:String){
        // An empty name returns before any preference file is opened or any flag is read.
        if(spFileName.isEmpty()){
            return
        }
        if(!isFileMigrated(spFileName)){
            BaseLogger.d(TAG,"从spFileName=$spFileName 向Mmkv $spFileName 迁移数据")
            val start=System.currentTimeMillis()
            val sp= BaseApp.instance.getSharedPreferences(spFileName,Context.MODE_PRIVATE)!!
            migrateEntries(sp,spFileName)
            BaseLogger.d(TAG,"从spFileName=$spFileName 向Mmkv $spFileName 迁移数据 success cost=${System.currentTimeMillis()-start} ms")
            // The flag is written before the source is cleared with a synchronous commit, so a
            // later call will not copy the data again even if clearing or deleting does not
            // happen.
            setFileMigrated(spFileName,true)
            //删除SP文件内的所有东西
            sp.edit().clear().commit()
            // Deletion runs only when SDK_INT is above N; on older versions the emptied file stays
            // on disk.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){
                BaseApp.instance.deleteSharedPreferences(spFileName)
            }
        }else{
            // An already migrated file is deleted again on every call, so the preference file is
            // removed even if it reappeared after migration.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N){
                BaseApp.instance.deleteSharedPreferences(spFileName)
            }
        }
    }


    @JvmStatic
    fun migrateZTEEvent(){
        migrateSpFile("guide_local")
    }

    //Face模块迁移文件列表
    @JvmStatic
    fun migrateZTEFaceModule(){
        // Files are migrated one after another in this order; an exception from one stops the ones
        // after it.
        migrateSpFile("iCenter_Common_SP")
        migrateSpFile("zte_kotlin_local_shared_file")
        migrateSpFile("ssoAuthLoginAddressSP")
    }

    //Security模块迁移文件列表
    @JvmStatic
    fun migrateZTESecurityModule(){
        migrateSpFile("zte_emp_security")
        migrateSpFile("EMMDeviceConfig")
        migrateSpFile("EMM_DeviceID")
        migrateSpFile("icenter_device_id")
        migrateSpFile("zte_local_shared_file")
    }

    //Sign模块迁移文件列表
    @JvmStatic
    fun migrateZTESign(){
        migrateSpFile("SignDataSp")
    }

  }
}
