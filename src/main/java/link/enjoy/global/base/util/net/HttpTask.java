/*
 * Runs one HTTP GET or POST as an AsyncTask and turns the reply into a callback. doInBackground
 * appends the Android ID to the form-encoded parameters and calls getHttpUrlConn, which opens the
 * connection, sends the request and returns the body on status 200, or returns null after
 * recording errorCode and errorMsg. onPostExecute then runs on the main thread, removes the task
 * from HttpRequest's shared task list and dispatches onResponse or onError according to the JSON
 * body.
 */
package link.enjoy.global.base.util.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import link.enjoy.global.base.util.DeviceUtil;
import link.enjoy.global.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HttpTask extends AsyncTask<String, Void, String> {

    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    /**
     * Both timeouts are in milliseconds, so connecting and each read may take up to 15 seconds.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    private HttpRequestCallBack callBack;
    private String requestMethod = HTTP_METHOD_GET;
    private String params;
    /**
     * Holds the final request URL, including the query string for GET, for the response log.
     */
    String url;
    /**
     * Written on the worker thread by getHttpUrlConn and read in onPostExecute; they stay null
     * when the request returns a body.
     */
    private String errorMsg;
    private String errorCode;
    private Context context;

    /**
     * Instantiates a new Http task.
     *
     * @param context       the context
     * @param params        the params
     * @param requestMethod the request method
     * @param callBack      the call back
     */
    public HttpTask(Context context, String params, String requestMethod, HttpRequestCallBack callBack) {
        super();
        this.params = params;
        this.requestMethod = requestMethod;
        this.callBack = callBack;
        this.context = context;
    }

    /**
     * Instantiates a new Http task.
     *
     *
     * @param params        the params
     * @param requestMethod the request method
     * @param callBack      the call back
     */
    public HttpTask(String params, String requestMethod, HttpRequestCallBack callBack) {
        super();
        this.params = params;
        this.requestMethod = requestMethod;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {

        if (isCancelled()) {
            return null;
        }

        if (params.length == 0) {
            return null;
        }
        // The result is stored back into this.params as well; with an empty parameter string it
        // becomes "&androidid=" followed by the ID.
        String paramStr = this.params = this.params + "&androidid="+DeviceUtil.getAndroidId(this.context);
        return getHttpUrlConn(params[0], paramStr);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (isCancelled()) {
            return;
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The task leaves the shared list before any early return, so a finished task is dropped
        // whatever happens next.
        HttpRequest.taskList.remove(this);
        if (isCancelled()) {
            return;
        }
        LogUtil.net("EnjoyHttp-Response:",url);
        LogUtil.net("EnjoyHttp-Response:",result);
        if(callBack == null){
            return;
        }
        // An empty result means getHttpUrlConn returned null, so the error fields it recorded are
        // passed on, for example code "404" with the status text.
        if(TextUtils.isEmpty(result)) {
            callBack.onError(errorCode, errorMsg);
        }else{
            try {
                BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                // With no code field the body is inspected directly: a detailMessage key becomes
                // error "-2", otherwise the whole object is delivered. Code "1000" delivers only
                // the data part; any other code goes to onError with the server's message, and a
                // body Gson cannot parse ends in error "-1".
                if (TextUtils.isEmpty(baseResponse.getCode())) {
                    try {
                        JSONObject temp = new JSONObject(result);
                        if (temp.has("detailMessage")) {
                            callBack.onError("-2", temp.getString("detailMessage"));
                        } else {
                            callBack.onResponse(new Gson().fromJson(result, JsonObject.class));
                        }
                    } catch (JSONException ex){
                        ex.printStackTrace();
                        callBack.onError("-1", "error response");

                    }

                } else if (baseResponse.getCode().equals("1000")) {
                    callBack.onResponse(baseResponse.getData());
                } else {
                    callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError("-1", e.getLocalizedMessage());
            }
        }
        cancel(true);

    }

    /**
     * Returns null if the URL cannot be parsed or opened; otherwise the connection comes back
     * configured but not yet connected.
     */
    public static HttpURLConnection getHttpUrlConnection(String url){
        HttpURLConnection urlConnection = null;
        try {
            URL requestUrl = new URL(url);

            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            //设置是否向connection输出，因为这个是post请求，参数要放在
            //http正文内，因此需要设为true
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);

            urlConnection.setDoInput(true);
            // Output is enabled here; getHttpUrlConn turns it off again for GET, which some
            // HttpURLConnection implementations would otherwise send as a POST.
            urlConnection.setDoOutput(true);
            //Post 请求不能使用缓存
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return urlConnection;
    }

    private String getHttpUrlConn(String url,String params) {
        HttpURLConnection urlConnection = null;
        try {

            if(requestMethod.equals(HTTP_METHOD_GET)){
                url = url + (url.contains("?") ? ("&" + params) : ("?" + params));
            }
            this.url = url;
            LogUtil.net("EnjoyHttp-Url:",url);
            LogUtil.net("EnjoyHttp-Params:",params);
            urlConnection = getHttpUrlConnection(url);
            //设置请求方式
            urlConnection.setRequestMethod(requestMethod);
            // Output stays enabled only for POST, whose parameters are written below as the UTF-8
            // request body.
            urlConnection.setDoOutput(requestMethod.equals(HTTP_METHOD_POST));

            if(requestMethod.equals(HTTP_METHOD_POST)){
                //把参数写入到Http的正文中
                DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
                out.write(params.getBytes("utf-8"));
                //清空当前缓冲区，提交输出流
                out.flush();
                out.close();
            }
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return getResult(urlConnection.getInputStream());
            } else {
                // For any status other than 200 the reply's status text is the message unless the
                // error body is JSON with a non-empty detailMessage, the status code becomes
                // errorCode, and null is returned.
                errorMsg = urlConnection.getResponseMessage();
                String res = getResult(urlConnection.getErrorStream());
                if(!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject temp = new JSONObject(res);
                        String s = temp.getString("detailMessage");
                        if(!TextUtils.isEmpty(s))
                            errorMsg = s;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                errorCode = String.valueOf(urlConnection.getResponseCode());
            }
        } catch (IOException e) {
            // Connection and read failures, including timeouts, are reported as code "-1" with the
            // exception's message.
            errorCode = "-1";
            errorMsg = e.getLocalizedMessage();
        } finally {
            if (urlConnection != null) {
                // Disconnecting in finally releases the connection on every path, including after
                // the body has been read.
                urlConnection.disconnect();
            }
        }
        return null;
    }

    private String getResult(InputStream inputStream) throws IOException {
        // an error response without a body has no stream
        if (inputStream == null) {
            return "";
        }
        //将响应流转换成字符串
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);//这里是将获取到的json字符串转成字符串
        StringBuilder result = new StringBuilder();
        String tempLine;
        // Lines are joined without their line breaks, which leaves JSON intact; closing the reader
        // also closes the underlying stream.
        while ((tempLine = bufferedReader.readLine()) != null) {
            result.append(tempLine);
        }
        reader.close();
        return result.toString();
    }
}
