/*
 * Holds one chat group's id, names, router name, type, parent and logo, and exposes them through
 * the search and election-result interfaces, along with parcel methods for passing it between
 * components. writeToParcel and the Parcel constructor must keep the same field order: id, Chinese
 * name, English name, router name, type, parent, logo. The selection flags are not parceled, so a
 * copy rebuilt from a parcel starts unselected.
 */
package cn.com.talletia.app.base.data.api.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.common.SearchableModel
import org.json.JSONException
import org.json.JSONObject

class GroupInfo(): SearchableModel, IElectionResult{

    val EXTRA_ROUTER_NAME_KEY = "routerName"

    //群组数据
    /**
     * 群组ID
     */
    var groupId:String?= null
    /**
     * 中文名称
     */
    var chName:String?= null
    /**
     * 英文名称
     */
    var enName:String?= null

    /**
     * 群组路由
     */
    var routerName:String?= null

    /* 群类型，3 为紧急群 */
    var type:Int?= null
    /**
     * 群头像 URL
     */
    var logoIcon:String?= null
    /**
     * 父群 id
     */
    var parent:String?= null

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null type was written as 0,
     * so it comes back as 0, not null.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        chName = parcel.readString()
        enName = parcel.readString()
        routerName = parcel.readString()
        type = parcel.readInt()
        parent = parcel.readString()
        logoIcon = parcel.readString()
    }

    constructor(groupId: String?) : this(){
        this.groupId = groupId
    }

    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo {
            return GroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun getSearchDesc(): String? {
        return null
    }

    override fun getSearchableModelId(): String {
        return "Group:$groupId"
    }

    override fun getSearchIconUri(): Uri? {
        return if(logoIcon!=null)Uri.parse(logoIcon!!) else null
    }

    override fun getSearchTitle(): String {
        return if(chName!=null) chName!! else ""
    }

    fun getDisplayName(): String? {
        // Falls back to chName, which may itself be null, when the locale is not English or enName
        // is null or empty.
        return if (Languages.isEnglish() && !TextUtils.isEmpty(enName)) enName else chName
    }

    override fun getEId(): String? {
        return groupId
    }

    override fun getEName(): String? {
        return getDisplayName()
    }

    override fun getEIcon(): String? {
        return logoIcon
    }

    /**
     * Maps group type to result type: type 3 gives 4, and any other value, including null, gives
     * 2.
     */
    override fun getEType(): Int {
        return if(type!=null&& type ==3){
            //紧急群
            4
        }else{
            2
        }
    }

    /**
     * Builds extras such as {"routerName":"r1","chatType":8}; routerName is left out when null or
     * empty, and if a JSONException is swallowed the JSON built so far is still returned.
     */
    override fun getEExtrasJson(): String? {
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(routerName)) {
                jsonObject.putOpt(EXTRA_ROUTER_NAME_KEY, routerName)
            }
            jsonObject.put("chatType", 8)
        } catch (e: JSONException) {
        }

        return jsonObject.toString()
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getSelected(): Boolean {
        return selected
    }

    /**
     * Selection state read and written by the election-result methods above; it lives only in
     * memory.
     */
    private var selected = false
    private var selectedAndUnselectable = false

    override fun setSelectedAndUnselectable(isSelectedAndUnselectable: Boolean) {
        this.selectedAndUnselectable = isSelectedAndUnselectable
    }

    override fun getSelectedAndUnselectable(): Boolean {
        return this.selectedAndUnselectable
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(chName)
        parcel.writeString(enName)
        parcel.writeString(routerName)
        parcel.writeInt(type ?: 0)
        parcel.writeString(parent)
        parcel.writeString(logoIcon)
    }

    override fun toString(): String {
        return "GroupInfo(groupId=$groupId, chName=$chName, routerName=$routerName, type=$type)"
    }


}
