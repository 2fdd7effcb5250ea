/*
 * Builds the form parameters for API calls. Every request carries the action, a request time, a
 * signature derived from that time, the client type, the business JSON, and each non-empty value
 * from the manager given to init. getParams returns a map for plain form posts; the file methods
 * build a multipart body with the same fields followed by one part per file. The manager is static
 * shared state, so until init runs, the token, phone and other manager fields are left out.
 */
package com.norrivia.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrivia.utils.MD5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 组装接口请求参数: 每个请求都是表单, METHOD 为接口动作, RECDATA 为业务参数(JSON 字符串),
 * 其余为公共参数(请求时间、签名、token 等, 来自 {@link ITokenMannger})
 */
public class Request {

    public static final String METHOD = "METHOD";
    public static final String RECDATA = "RECDATA";
    public static final String REQTIME = "REQTIME";
    public static final String SIGN = "SIGN";
    public static final String VERSION = "VERSION";
    public static final String TOKEN = "TOKEN";
    public static final String PHONE = "PHONE";
    public static final String CTYPE = "CTYPE";
    public static final String USERTYPE = "USERTYPE";
    public static final String APPID = "APPID";
    public static final String CINFO = "CINFO";
    public static final String CHANNELCODE = "CHANNELCODE";

    /**
     * 客户端类型: a = android
     */
    public static final String CTYPE_ANDROID = "a";

    /**
     * 上传文件的表单字段名
     */
    public static final String FILE_PART = "file";

    /**
     * The content type given to non-image uploads.
     */
    private static final MediaType TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Set by init and read on each getCommonParams call; while it is null, only the method, time,
     * sign and client type are sent.
     */
    private static ITokenMannger sTokenMannger;
    private static final Gson sGson = new Gson();

    public static void init(ITokenMannger tokenMannger) {
        sTokenMannger = tokenMannger;
    }

    /**
     * Equivalent to passing null business data, so RECDATA becomes "{}".
     */
    public static <T> Map<String, T> getParams(String method) {
        return getParams(method, null);
    }

    /**
     * @param method  接口动作
     * @param recdata 业务参数, 对象或 Map 转为 JSON, 字符串原样发送, null 发送 "{}"
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> getParams(String method, Object recdata) {
        Map<String, String> params = getCommonParams(method);
        String data;
        if (recdata == null) {
            data = "{}";
        } else if (recdata instanceof String) {
            // A String is sent as it is, for example a prebuilt "{\"id\":1}"; Gson would instead
            // encode it as a quoted JSON string.
            data = (String) recdata;
        } else {
            data = sGson.toJson(recdata);
        }
        params.put(RECDATA, data);
        // An unchecked cast: the map holds only String values, so reads succeed only when T is
        // String or a supertype of it.
        return (Map<String, T>) params;
    }

    /**
     * 上传图片: 公共参数 + RECDATA {"type": code} + 图片文件
     */
    public static RequestBody getPostFileParams(String method, String code, List<File> files) {
        return getPostFileBody(method, code, files, true);
    }

    /**
     * 上传音频、视频、日志等: 公共参数 + RECDATA {"type": code} + 文件(二进制流)
     */
    public static RequestBody getPostFileParamsContent(String method, String code, List<File> files) {
        return getPostFileBody(method, code, files, false);
    }

    /**
     * A 14-digit stamp running from the year down to the second, in the device's default time
     * zone.
     */
    public static String getRequestTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * The value is MD5Util.MD5 of the request time alone, upper-cased with a fixed locale so the
     * case mapping does not depend on the device language.
     */
    public static String getSign(String reqTime) {
        return MD5Util.MD5(reqTime).toUpperCase(Locale.US);
    }

    private static Map<String, String> getCommonParams(String method) {
        Map<String, String> params = new HashMap<>();
        // The time is read once, so REQTIME and SIGN come from the same string; two reads could
        // straddle a second boundary and no longer match.
        String reqTime = getRequestTime();
        params.put(METHOD, method);
        params.put(REQTIME, reqTime);
        params.put(SIGN, getSign(reqTime));
        params.put(CTYPE, CTYPE_ANDROID);
        // The static field is copied to a local, so the null check and all seven reads use the
        // same manager even if init runs meanwhile.
        ITokenMannger mannger = sTokenMannger;
        if (mannger != null) {
            putIfNotEmpty(params, TOKEN, mannger.getToken());
            putIfNotEmpty(params, PHONE, mannger.getPhone());
            putIfNotEmpty(params, USERTYPE, mannger.getUserType());
            putIfNotEmpty(params, VERSION, mannger.getVersionCode());
            putIfNotEmpty(params, APPID, mannger.getAppId());
            putIfNotEmpty(params, CINFO, mannger.getCInfo());
            putIfNotEmpty(params, CHANNELCODE, mannger.getChannelCode());
        }
        return params;
    }

    /**
     * Null or empty values are skipped instead of being sent as empty fields.
     */
    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * The image flag picks each file's content type: by file extension for images, and
     * octet-stream otherwise.
     */
    private static RequestBody getPostFileBody(String method, String code, List<File> files, boolean image) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, String> params = getCommonParams(method);
        Map<String, String> recdata = new HashMap<>();
        recdata.put("type", code);
        params.put(RECDATA, sGson.toJson(recdata));
        // The common fields become plain form parts ahead of the files; HashMap iteration means
        // their order is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // A null or empty list gives a body with form fields only.
        if (files != null) {
            for (File file : files) {
                MediaType type = image ? imageType(file.getName()) : TYPE_STREAM;
                // Every file uses the same field name, so the server receives repeated parts; only
                // the bare file name is sent, not the path.
                builder.addFormDataPart(FILE_PART, file.getName(), RequestBody.create(type, file));
            }
        }
        return builder.build();
    }

    /**
     * Only the suffix is checked, ignoring case, so "A.PNG" gives image/png; every other name,
     * including .jpg or no suffix at all, is labeled image/jpeg.
     */
    private static MediaType imageType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) {
            return MediaType.parse("image/png");
        } else if (lower.endsWith(".gif")) {
            return MediaType.parse("image/gif");
        } else if (lower.endsWith(".webp")) {
            return MediaType.parse("image/webp");
        }
        return MediaType.parse("image/jpeg");
    }
}
