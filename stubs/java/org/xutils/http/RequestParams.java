// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次请求的参数, 由应用自己的 HTTP 客户端 (com.bridetra.utils.http.MyHttpUtils) 读取并发送:
 * <ul>
 * <li>getUri(): 请求地址 (构造时或 setUri 给出, 否则为 null)</li>
 * <li>getBodyParams(): 请求体参数, 按加入顺序的 名称 -> 值; 值是 String 或 java.io.File (有 File 时按 multipart 上传); 名称可重复</li>
 * <li>getQueryStringParams(): 拼到地址后的查询参数, 按加入顺序的 名称 -> 值 (String)</li>
 * <li>getHeaders(): 请求头, 按加入顺序的 名称 -> 值 (String)</li>
 * </ul>
 */
public class RequestParams {

    private String uri;
    /**
     * Entries are Map.Entry here, where xUtils returns its own KeyValue and Header types from
     * these getters.
     */
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();
    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    public List<Map.Entry<String, String>> getHeaders() {
        return headers;
    }
}
