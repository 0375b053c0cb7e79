/*
 * Base for API clients. request builds a signed URL, POSTs the parameters through HttpUtils,
 * parses the reply as a JSON object into ApiResponse, and lets checkResponse reject it. Subclasses
 * supply the base URL and signing key, and may add query parameters. Failures surface as
 * HttpException for I/O, ApiException for a server-reported error, or InternalException for
 * anything else.
 */
package cn.callalin.android.core.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.UrlParamUtils;
import cn.callalin.android.core.utils.SignUtils;
import cn.callalin.android.core.utils.HttpUtils;
import cn.callalin.android.core.utils.CommonUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

/**
 * 所有基于该基础架构的 API 请继承该类
 * 同时实现了对服务器端返回的数据的异常检查机制
 */
public abstract class BaseApi {

    /**
     * Sends nothing itself: it runs after the POST and encodes params as a UTF-8 form entity, left
     * null when params are empty, only so a checkResponse override can inspect it.
     */
    private void sendRequest(String url, List<NameValuePair> params, ApiResponse response, HttpMethod method)
            throws UnsupportedEncodingException, ApiException {
        HttpEntity httpEntity = null;
        if (CommonUtils.isNotEmpty(params)) {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        }
        checkResponse(url, httpEntity, response, method);
    }

    /**
     * Post Request
     */
    protected ApiResponse request(String url, List<NameValuePair> params)
            throws ApiException, HttpException, InternalException {
        String fullUrl = buildUrl(url);
        try {
            String responseBody = HttpUtils.post(fullUrl, params);
            ApiResponse apiResponse = new ApiResponse(JSON.parseObject(responseBody));
            sendRequest(fullUrl, params, apiResponse, HttpMethod.Post);
            return apiResponse;
        } catch (IOException e) {
            throw new HttpException(e);
        } catch (ApiException ape) {
            throw ape;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }

    /**
     * 服务器地址
     */
    protected abstract String getBaseUrl();

    protected String buildUrl(String url) {
        StringBuilder urlBuilder = new StringBuilder(url);
        Map<String, String> params = new HashMap<String, String>();
        // A random UUID's 36-character string minus its four dashes gives a 32-character hex
        // value, so each built URL differs.
        params.put("_r", UUID.randomUUID().toString().replace("-", ""));
        Map<String, String> extraParams = getExtraParams();
        if (CommonUtils.isNotEmpty(extraParams)) {
            // Extras are copied after _r, so an extra key named _r replaces the random value.
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        UrlParamUtils.appendParams(urlBuilder, "4.7", params, true, null);
        String signedUrl = SignUtils.sign(urlBuilder.toString(), getSignKey());
        // The base URL is prepended after signing, so the signature covers only the relative path
        // and query string.
        return getBaseUrl() + signedUrl;
    }

    /**
     * 此方法用于检查返回的数据是否有错
     *
     * @throws cn.callalin.android.core.api.exception.ApiException
     */
    protected void checkResponse(String url, HttpEntity entity, ApiResponse response, HttpMethod method)
            throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getErrorMessage(), response.getErrorCode());
        }
    }

    /**
     * 用于sign加密的key
     */
    protected abstract String getSignKey();

    protected Map<String, String> getExtraParams() {
        return null;
    }
}
