/*
 * Holds one extended contact attribute of an account, such as a phone, email, department or post
 * level, that can be serialized. The kind of attribute is chosen by `code` and the regional scope
 * by `infoType`. The is* predicates classify the record by exact, case-sensitive matches on
 * `code`. getCallInfo builds a dialable string, getNumberInfo builds a spaced display string with
 * country and area codes, and getRemarkLineInfo builds a subtitle. getItemType reports
 * ITEM_TYPE_EXTENDION to StatusType consumers.
 */
package cn.com.talletia.router.account

import android.text.TextUtils
import android.util.Log

import java.io.Serializable

class ExtendInfo :  Serializable, StatusType {

    /**
     * infoType : 2
     * countryMdmCode :
     * provinceMdmCode : 370000
     * cityMdmCode :
     * mdmCode : Free_Sale
     * countryName :
     * countryNameEn :
     * provinceName : Shandon
     * provinceNameEn : Shandon
     * cityName :
     * cityNameEn :
     * countryCode :
     * provinceCode :
     * cityCode :
     * dialPrefix :
     * extNumber :
     * lineValue : 0531(OTCS)
     * lineValueEn : 0531(OTCS)
     * code : landline
     * name :
     * value :
     * lineName : 陆地电话
     * dataType : String
     * remark : 1000
     * isShow : Y
     */

    var infoType: Int = 0
    var countryMdmCode: String? = ""
    var provinceMdmCode: String? = ""
    var cityMdmCode: String? = ""
    var countryName: String? = ""
    var countryNameEn: String? = ""
    var cityName: String? = ""
    var cityNameEn: String? = ""
    /**
     * Both phone builders pick an area code from these fields: cityCode if non-empty, else
     * provinceCode, else countryCode.
     */
    var countryCode: String = ""
    var provinceCode: String = ""
    var cityCode: String = ""
    var dialPrefix : String? = ""
    var exValue: String? = ""
    var lineValue: String = ""
    var lineValueEn: String = ""
    var extNumber: String = "" //分机号
    var code: String = ""
    var name: String = ""
    var value: String = ""
    var provinceName:String = ""
    var provinceNameEn: String = ""
    var remark: String = ""
    var dataType: String = ""
    var isShow: String = ""
    var countryCodeAlias: String = ""//存放默认带+
    var detail: List<ExtendDetail>?= null//信息展示顺序
    var isFirst :Boolean = false    //电话  邮箱  部门  拓展信息
    var isFirstMobile :Boolean = false    //电话先出移动电话（判断是否有多个移动电话）
    var isFirstInlinePhone :Boolean = false //电话信息里面的固定电话，检测是否有多个
    var isFirstOutlinePhone :Boolean = false    //电话信息里面的外固定电话，检测是否有多个
    var isEnd :Boolean = false
    companion object {
        const val EMAIL_CODE = "email"
        const val SIGNATURE_LABEL = "signature"
        const val LOCATION_LABEL = "officeLocation"
        const val OUTLINE_PHONE_CODE = "outline"
        const val MOBILE_LANDLINE_CODE = "landline"
        const val INLINE_PHONE_CODE = "inline"
        const val MOBILE_CODE = "mobile"     //移动电话
        const val SHOW = "Y"
        const val INLINE_NUMBER_ONE = 1     //国际
        const val INLINE_NUMBER_TWO = 2        //国内
        const val INLINE_NUMBER_THREE = 3   //区域（分国内  and 海外）
        const val INLINE_NUMBER_FOUR = 4   //国内区域
        const val DEPT_INFO_CODE = "deptFullName"
        const val DEPT_INFO_CODE_EN = "deptFullNameEn"
        const val POST_LEVEL_NAME = "postLevelName"
        const val POST_LEVEL_NAME_EN = "postLevelNameEn"


    }

    /**
     * Fixed item type for every instance, whatever its code.
     */
    override fun getItemType(): Int = ITEM_TYPE_EXTENDION

    fun isEmail() = EMAIL_CODE.equals(code)

    fun isSignature() = SIGNATURE_LABEL.equals(code)

    fun isOfficeLocation() = LOCATION_LABEL.equals(code)

    fun isOutlinePhone() = OUTLINE_PHONE_CODE.equals(code)

    fun inLandlinePhone() = MOBILE_LANDLINE_CODE.equals(code)

    fun isInlinePhone() = INLINE_PHONE_CODE.equals(code)

    fun isMobile() = MOBILE_CODE.equals(code)

    fun isDeptFullName() = DEPT_INFO_CODE.equals(code) || DEPT_INFO_CODE_EN.equals(code)

    fun postLevelName() = POST_LEVEL_NAME.equals(code) || POST_LEVEL_NAME_EN.equals(code)

    /**
     * Covers only outline and inline codes. Mobile and landline are not counted here.
     */
    fun isPhone() = OUTLINE_PHONE_CODE.equals(code) || INLINE_PHONE_CODE.equals(code)

    /**
     * 是否为可拨打的1电话字段，外固定电话和移动电话。
     */
    fun isDisplayablePhone() = OUTLINE_PHONE_CODE.equals(code) || MOBILE_CODE.equals(code)


    /**
     * 表示列表中的拨打电话图标的可见性
     */
    fun isShowCallLogo() = (OUTLINE_PHONE_CODE.equals(code) ||
            MOBILE_CODE.equals(code) || MOBILE_LANDLINE_CODE.equals(code))

    /**
     * 拨打的号码信息
     */
    fun getCallInfo(): String {
        // Mobile numbers give the alias plus value, e.g. "+86" and "1234567" give "+861234567".
        // Other codes with infoType 4 give alias, area code and value. Every other case returns
        // "".
        val sbPhoneInfo = StringBuffer("")
            if (isMobile()) {
                if (!TextUtils.isEmpty(countryCodeAlias)) {
                    sbPhoneInfo.append(countryCodeAlias)
                }
                sbPhoneInfo.append(value)
            }else if(infoType==INLINE_NUMBER_FOUR){//拨打加上去除前导0的区号，与getNumberInfo得到的不一样
                sbPhoneInfo.append(countryCodeAlias)
                // Unlike getNumberInfo, the chosen area code has its leading zeros removed before
                // it is appended.
                var oldcode = if (TextUtils.isEmpty(cityCode)) if (TextUtils.isEmpty(provinceCode)) countryCode else provinceCode else cityCode
                Log.i("getCallInfo", "oldcode${oldcode}")
                if (!TextUtils.isEmpty(oldcode)) {
                    if (oldcode.startsWith("0")){
                        // Starts at 0 and is only reached when index 0 is '0', so it ends as the
                        // index of the last zero in the leading run. For example, "0531" gives 0,
                        // "0021" gives 1 and "000" gives 2.
                        var count = 0
                        val len = oldcode.length

                        for (index in 0 until len) {
                            if ('0'.equals(oldcode.get(index))) {
                                count = index
                                continue;
                            }else{
                                break;
                            }
                        }
                        // count never exceeds len-1, so the cut keeps everything after the zeros:
                        // "0531" becomes "531" and "000" becomes "".
                        if(count+1 <= len){
                            oldcode=oldcode.subSequence(count+1,len).toString()
                        }
                        Log.i("getCallInfo", "newcode${oldcode}")
                    }
                    sbPhoneInfo.append(oldcode)
                }
                sbPhoneInfo.append(value)
            }


        return  sbPhoneInfo.toString()
    }

    /**
     * 获取号码信息，加上了国码，区号的信息
     */
    fun getNumberInfo(): String {
        // The "alias " prefix is added only for mobile, outline and landline codes with infoType
        // 2, 3 or 4. Inline numbers never get it.
        val sbPhoneInfo = StringBuffer("")
        if (isMobile() || isOutlinePhone() || inLandlinePhone()) {
            if (infoType == INLINE_NUMBER_FOUR || infoType == INLINE_NUMBER_TWO || infoType == INLINE_NUMBER_THREE) {
                sbPhoneInfo.append(countryCodeAlias)
                sbPhoneInfo.append(" ")
            }
        }
        if (isMobile()) {
            // A "+86" mobile number longer than 7 characters is split 3-4-rest, e.g. "13812345678"
            // becomes "138 1234 5678".
            if (countryCodeAlias.equals("+86") && value.length > 7) {
                val front = value.substring(0, 3)
                val center = value.substring(3, 7)
                val back = value.substring(7)
                sbPhoneInfo.append(front + " " + center + " " + back)
            }else{
                sbPhoneInfo.append(value)
            }
        } else if (isOutlinePhone() || isInlinePhone() || inLandlinePhone()) {
            // Same city, province, country fallback as getCallInfo, but leading zeros are kept for
            // display.
            var oldcode = if (TextUtils.isEmpty(cityCode)) if (TextUtils.isEmpty(provinceCode)) countryCode else provinceCode else cityCode
            // Reads as ((type 4 and "+86") or type 3) and a non-empty code, producing a prefix
            // such as "(0531) ".
            if ((infoType==INLINE_NUMBER_FOUR && countryCodeAlias.equals("+86") ||infoType==INLINE_NUMBER_THREE) && !TextUtils.isEmpty(oldcode)) {
                sbPhoneInfo.append("(")
                sbPhoneInfo.append(oldcode)
                sbPhoneInfo.append(")")
                sbPhoneInfo.append(" ")
            }
            if (countryCodeAlias.equals("+86") && infoType==INLINE_NUMBER_FOUR) {
                // A "+86" number with type 4 is split after four characters, e.g. "12345678"
                // becomes "1234 5678". Four or fewer characters are shown unchanged.
                if (value.length > 4) {
                    val front = value.substring(0, 4)
                    val back = value.substring(4)
                    sbPhoneInfo.append(front + " " + back)
                } else {
                    sbPhoneInfo.append(value)
                }
            }else{
                sbPhoneInfo.append(value)
            }
            // A non-empty extension is joined with a dash, e.g. "1234 5678-101".
            if (!TextUtils.isEmpty(extNumber)) {
                sbPhoneInfo.append("-")
                sbPhoneInfo.append(extNumber)
            }

        }

        // Codes outside the phone branches, such as email, return "" because no prefix or value is
        // added for them.
        return  sbPhoneInfo.toString()
    }

    /**
     * 获取首选项的描述信息，通常 infoType = 3 时会有省份信息
     */
    fun getRemarkLineInfo(isCN: Boolean): String {
        var returnRemark = ""

        // Only infoType 3 combines the province with the remark. Every other type returns remark
        // unchanged.
        if (infoType == 3) {
            // This local shadows the property, so the Chinese name has to be read through
            // this.provinceName.
            var provinceName =  provinceNameEn
            if(isCN)provinceName =  this.provinceName
            var remark = remark
            // Both values present gives "Shandon | 1000". If only one is present, that one is
            // returned. If both are empty, the result is "".
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(remark)) {
                returnRemark = StringBuffer("").append(provinceName).append(" | ").append(remark).toString()
            } else if (!TextUtils.isEmpty(provinceName)) {
                returnRemark = provinceName
            } else if (!TextUtils.isEmpty(remark)) {
                returnRemark = remark
            }
        } else {
            returnRemark = remark
        }

        return  returnRemark
    }

    override fun toString(): String {
        // Lists only identifying fields and the mdm codes. Phone parts such as the area codes and
        // extNumber are left out.
        return "ExtendInfo(name='$name', code='$code', value='$value', dataType='$dataType', isShow='$isShow',infoType='$infoType'," +
                "countryMdmCode='$countryMdmCode',provinceMdmCode='$provinceMdmCode')"
    }

}
