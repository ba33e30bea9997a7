package cn.com.talletia.framework.data.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 类似于startActivityForResult(),不过在这个函数中创建Intent对象,可以在闭包里面将数据传递到需要跳转的activity
 * */
inline fun <reified T : Any> startActivityForResult(context: Activity, reqCode:Int,bundle: Bundle?=null,block:Intent.()->Unit){
    // block fills the Intent, for example its extras, before launch. bundle is passed as launch
    // options and may be null.
    val intent= Intent(context,T::class.java).apply(block)
    context.startActivityForResult(intent,reqCode,bundle)
}

/**
 * 类似于startActivity(),不过在这个函数中创建Intent对象,可以在闭包里面将数据传递到需要跳转的activity
 * */
inline fun <reified T : Activity> startActivity(context: Context, block:Intent.()->Unit){
    val intent=Intent(context,T::class.java).apply(block)
    // 如果不是activity类型的Context, 需要以新任务启动
    if(context !is Activity){
        // A non-Activity context needs a new task to start an activity. This keeps any flags
        // set in block.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * 类似于startActivity(),更加简单
 * */
inline fun <reified T : Activity> startActivity(context: Context){
    val intent=Intent(context,T::class.java)
    // 如果不是activity类型的Context, 需要以新任务启动
    if(context !is Activity){
        // A non-Activity context needs a new task to start an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    context.startActivity(intent)
}
