/*
 * Gives Gson a concrete generic type, List of AppVersionBatchResponse.BoBean, for parsing
 * update-check JSON.
 */
package com.talletia.smarthome.plugin;

import cn.com.talletia.appupdate.data.AppVersionBatchResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BoBeanListTypeToken extends TypeToken<List<AppVersionBatchResponse.BoBean>> {
}
