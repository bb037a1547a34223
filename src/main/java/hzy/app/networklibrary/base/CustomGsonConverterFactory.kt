/*
 * A Retrofit converter factory that reads each response body with Gson into the requested type,
 * after removing the data member of any failed answer.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson 解析 BaseResponse：失败的回应（status 非 0/200）只取 status 和 msg，data 的格式不影响解析
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                val json = JsonParser.parseString(it.string())
                if (json.isJsonObject) {
                    val status = json.asJsonObject.get("status") ?: json.asJsonObject.get("code")
                    // A status such as 401 removes data before adapting, so a data value of an
                    // unexpected shape cannot break the parse; 0 and 200 keep it. status is looked
                    // up before code, and a body that is not a JSON object is adapted as it is.
                    if (status != null && status.asInt != 0 && status.asInt != 200) json.asJsonObject.remove("data")
                }
                adapter.fromJsonTree(json)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(gson: Gson) = CustomGsonConverterFactory(gson)
    }
}
