/*
 * Sends SOAP 1.1 requests with ksoap2 on a shared three-thread pool and hands the outcome back to
 * the thread that made the call, through a Handler created there. callWebService builds the
 * request from a method name and parameter map, a pool thread performs the blocking HTTP call, and
 * handler messages route the response to callBack or, for connection and timeout failures, to
 * connectException followed by a timeout broadcast. The calling thread needs a Looper so the
 * Handler can be created.
 */
package cn.com.rensanex.ssl.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.rensanex.ssl.constants.Constant;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {
    /** 请求服务器的超时设置 */
    private static final int TIME_OUT = 5000;
    /**
     * Message codes the worker thread posts to the handler.
     */
    public static final int requestOK = 100;
    public static final int requestFail = 101;
    /**
     * Shared by every call, so at most three requests run at once and further ones queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Caller hooks: callBack receives the response object, possibly null, and connectException
     * supplies the Context used for the timeout broadcast.
     */
    public interface WebServiceCallBack {
        public void callBack(Object result);

        public Context connectException();
    }

    public static void callWebService(final String methodName, Map<String, Object> map,
            final WebServiceCallBack webServiceCallBack) {
        // The timeout, in milliseconds, is passed to the HTTP transport.
        final HttpTransportSE httpTransportSE = new HttpTransportSE(Constant.WEB_SERVER_URL, TIME_OUT);
        Log.e("url", methodName + "==" + Constant.WEB_SERVER_URL);
        SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
        // Each map entry becomes one request property in the map's iteration order; a null map
        // sends the call with no parameters.
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                soapObject.addProperty(next.getKey(), next.getValue());
            }
        }
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        // dotNet mode changes how ksoap2 serializes the request; the same namespace prefixes the
        // SOAPAction in the call below.
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;

        // The no-argument Handler binds to the calling thread's Looper, so handleMessage and both
        // callbacks run on that thread; exceptions thrown by a callback are printed and dropped.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case requestOK:
                    try {
                        webServiceCallBack.callBack(msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case requestFail:
                    try {
                        Context context = webServiceCallBack.connectException();
                        sendRequestException(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        };

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Object resultSoapObject = null;
                try {
                    Log.i("info", "url=" + Constant.WEB_SERVER_URL + ",methodName=" + methodName + ",soapEnvelope="
                            + soapEnvelope);
                    // Blocks the pool thread until the response arrives, fails or times out.
                    httpTransportSE.call("http://tempuri.org/" + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        resultSoapObject = soapEnvelope.getResponse();
                    }
                } catch (ConnectException e) {
                    // Only connection and timeout failures post requestFail; the other exceptions
                    // below are just printed.
                    mHandler.sendEmptyMessage(requestFail);
                } catch (SocketTimeoutException e) {
                    mHandler.sendEmptyMessage(requestFail);
                } catch (HttpResponseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // Posts requestOK after every attempt, carrying the response or null, so
                    // callBack also runs after a requestFail message.
                    Message m = new Message();
                    m.what = requestOK;
                    m.obj = resultSoapObject;
                    mHandler.sendMessage(m);
                }
            }
        });
    }

    private static void sendRequestException(Context context) {
        // Broadcasts a fixed custom action with no extras, for receivers registered for that
        // action.
        Intent intent = new Intent("cn.com.rensanex.ssl.ACTION_TIMEOUT");
        context.sendBroadcast(intent);
    }

}
