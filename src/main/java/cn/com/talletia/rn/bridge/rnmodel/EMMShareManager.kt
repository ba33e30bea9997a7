/*
 * React Native module that turns the results of a people-picker activity into JSON for JS. It
 * registers itself as an activity event listener and filters results by request code.
 * SHARE_ADD_MAN results always go to the pending callback, built by getJsonResult and formatData.
 * Results whose code equals businessRequestCode go to the pending promise if one is set, and
 * otherwise to the callback. The callback, promise and request code must be set before the result
 * arrives, and each pending handler is cleared once it has been used.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.framework.data.logger.ZLogger
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("PropertyName")
class EMMShareManager(private val mReactContext: ReactApplicationContext) : ReactContextBaseJavaModule(mReactContext), ActivityEventListener {

    companion object {
        const val MODULE_NAME = "EMMShareManager"
        private const val TAG = "EMMShareManager"
        private const val SELECT_FOR_RETURN_TYPE = "selectForReturnType"
        private const val REQUEST_CODE = "requestCode"
        private const val SHOW_FLAG = "showFlag"
        private const val INIT_LIST = "initList"

        /**
         * 是否可用被删除
         */
        private const val CAN_DELETE = "canDelete"

        /**
         * Request code for the share picker; it is checked before businessRequestCode, so it wins
         * if both hold the same value.
         */
        const val SHARE_ADD_MAN = 106
        private val fragments = arrayOf("SpaceDetailDocumentFragment", "PrivateDocumentFragment")
    }

    /**
     * Starts at 0, so results carrying request code 0 also enter the business branch until this is
     * assigned.
     */
    private var businessRequestCode : Int = 0
    /**
     * Cleared after it is resolved or rejected, so a later result cannot settle the same promise
     * twice.
     */
    private var mPromise: Promise? = null
    /**
     * A React Native callback may be invoked only once, which is why every branch nulls it right
     * after calling it.
     */
    private var callback: Callback? = null

    init {
        // The listener receives every activity result in this React context, including results
        // meant for other modules, hence the request-code checks.
        mReactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        ZLogger.d(MODULE_NAME,"选人桥返回数据--------提前执行了")
        if (requestCode == SHARE_ADD_MAN) {
            if (resultCode == RESULT_OK && data != null) {
                // The `!!` makes a RESULT_OK intent without "ELECTION_RESULTS" throw instead of
                // answering JS.
                val selectedPeople = data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")!!
                ZLogger.d(MODULE_NAME,"选人桥返回数据--------${Gson().toJson(selectedPeople)}")
                callback?.invoke(getJsonResult(selectedPeople).toString())
                callback = null
            } else if (resultCode == RESULT_CANCELED) {
                //代表点击了取消按钮
                val jsonObject = JsonObject()
                jsonObject.addProperty("cancel", true)
                callback?.invoke(jsonObject.toString())
                callback = null
            } else {
                // Other result codes, or RESULT_OK with null data, call the callback with no
                // arguments.
                callback?.invoke()
                callback = null
            }
        } else if (businessRequestCode == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val share = JSONObject()
                val selectedPeople = data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")!!
                val selectedPeopleStr = Gson().toJson(selectedPeople)
                // A pending promise takes priority. It gets code 1000 with the raw Gson
                // serialization of the list in "data", while the callback path gets a reshaped
                // "authObjects" array instead.
                if(mPromise!=null){
                    val writableMap = Arguments.createMap()
                    writableMap.putInt("code",1000)
                    writableMap.putString("msg","success")
                    writableMap.putString("data",selectedPeopleStr)
                    mPromise?.resolve(writableMap)
                    mPromise = null
                }else{
                    val jsonArray = JSONArray()
                    try {
                        for (electionResultParcelable in selectedPeople) {
                            val obj = JSONObject()
                            obj.put("objId", electionResultParcelable.id)
                            obj.put("objName", electionResultParcelable.name)
                            // objNameEn is filled with the same name as objName.
                            obj.put("objNameEn", electionResultParcelable.name)
                            obj.put("logoIcon", electionResultParcelable.iconUrl)
                            jsonArray.put(obj)
                        }
                        share.putOpt("authObjects", jsonArray)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    callback?.invoke(share.toString())
                    callback = null
                }
            } else if (resultCode == RESULT_CANCELED) {
                //代表点击了取消按钮
                val jsonObject = JsonObject()
                jsonObject.addProperty("cancel", true)
                // In this branch a cancel only answers a pending promise; a pending callback is
                // left as it is.
                if(mPromise!=null){
                    val writableMap = Arguments.createMap()
                    writableMap.putInt("code",1000)
                    writableMap.putString("msg","success")
                    writableMap.putString("data", jsonObject.toString())
                    mPromise?.resolve(writableMap)
                    mPromise = null
                }
            } else {
                if(mPromise!=null){
                    // Any other result code rejects with code "10001" and an empty message.
                    mPromise?.reject("10001", "")
                    mPromise = null
                }
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are ignored.
     */
    override fun onNewIntent(intent: Intent?) {}

    /**
     * 转换数据部分
     */
    private fun formatData(name: String, id: String, chatType: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("objId", id)
        jsonObject.addProperty("objName", name)
        jsonObject.addProperty("authFlag", true)
        jsonObject.addProperty("extrasJson", "")
        if (chatType == 1) {
            jsonObject.addProperty("objType", "single")
        } else {
            jsonObject.addProperty("jgGroupId", id)
            jsonObject.addProperty("objType", "group")
        }
        return jsonObject
    }

    /**
     * 封装返回结果数据
     */
    private fun getJsonResult(selectedPeople : ArrayList<ElectionResultParcelable>?) : JsonObject{
        val jsonObject = JsonObject()
        try {
            if (null == selectedPeople) {
                // With a null list, authObjects is an empty string instead of an array.
                jsonObject.addProperty("authObjects", "")
                jsonObject.addProperty("validPeriodFlag", true)
                jsonObject.addProperty("validPeriod", 7)
                jsonObject.addProperty("validPeriodUnit", 0)
            } else {

                val jsonArray = JsonArray()

                for (electionResultParcelable in selectedPeople) {
                    var id = electionResultParcelable.id
                    if (id.contains("@gm")) {
                        //群聊
                        id = id.substring(id.indexOf(":") + 1, id.indexOf("@"))
                    }
                    val extrasJson = electionResultParcelable.extrasJson
                    var json: JsonElement? = null
                    if (null != extrasJson && extrasJson.isNotEmpty()) {
                        // Malformed extrasJson throws a JsonParseException subtype. The catch
                        // below then returns an object with no authObjects and no validity fields,
                        // because these are added only after the loop.
                        val parse = JsonParser().parse(extrasJson)
                        if (null != parse && parse is JsonObject) {
                            json = parse.get("chatType")
                        }
                    }
                    // chatType stays 1 (single) when extrasJson is null, empty, not an object, or
                    // has no chatType key.
                    var chatType = 1
                    if (null != json) {
                        chatType = json.asInt
                    }
                    val data = formatData(electionResultParcelable.name, id, chatType)
                    jsonArray.add(data)
                }
                jsonObject.add("authObjects", jsonArray)
                jsonObject.addProperty("validPeriodFlag", true)
                jsonObject.addProperty("validPeriod", 7)
                jsonObject.addProperty("validPeriodUnit", 0)
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return jsonObject
    }

}
