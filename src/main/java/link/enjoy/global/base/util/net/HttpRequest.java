package link.enjoy.global.base.util.net;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpRequest {

    private static final String TAG = "HttpRequest";
    static List<AsyncTask> taskList = new ArrayList<>();
    /**
     * There are no core threads, and idle threads stop after 20 seconds. When the 128-slot queue
     * is full, the oldest waiting task is dropped with no callback.
     */
    private static ExecutorService executors = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            20L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(128),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Get method request method.
     *
     * @param context  the context
     * @param url      the url
     * @param params   the params
     * @param callBack the call back
     */
    public void get(Context context, String url, Map<String, String> params, HttpRequestCallBack callBack) {
        // Tasks are kept in a static list so that cancelAllRequest can reach them; a finished task
        // leaves it in onPostExecute.
        AsyncTask task = new HttpTask(context, getParamStr(params), HttpTask.HTTP_METHOD_GET, callBack).executeOnExecutor(executors, url);
        taskList.add(task);
    }

    /**
     * Post method request method.
     *
     * @param context  the context
     * @param url      the url
     * @param params   the params
     * @param callBack the call back
     */
    public void post(Context context, String url, Map<String, String> params, HttpRequestCallBack callBack) {
        AsyncTask task = new HttpTask(context, getParamStr(params), HttpTask.HTTP_METHOD_POST, callBack).executeOnExecutor(executors, url);
        taskList.add(task);
    }

    private String getParamStr(Map<String, String> params) {
        Map<String, String> paramsMap = params;
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // Values are URL-encoded with the platform default charset, and keys are not encoded.
            // A null value becomes an empty string.
            stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue())).append("&");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        // This trims the trailing '&', for example "a=1&b=2&" becomes "a=1&b=2".
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    public static void cancelAllRequest(){
        // Walks back from the end, so removing a task does not skip the next one.
        for (int i=taskList.size()-1;i>=0;i--){
            taskList.get(i).cancel(true);
            taskList.remove(i);
        }
        taskList.clear();
    }
}
