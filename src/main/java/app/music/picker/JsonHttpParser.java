/*
 * Sends one blocking HTTP request through the Apache DefaultHttpClient and turns the response body
 * into a JSONObject. sendRequest first clears three static fields. It then fills inputStream from
 * the chosen request, reads that stream into responseText, and parses the text into jsonResult,
 * which it returns. Because the fields are static, every instance shares them, and each call
 * overwrites what the previous call left there.
 */
package app.music.picker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpParser {

    /**
     * Holds the response body stream of the last request. It stays null when no request was sent
     * or when execute threw.
     */
    public static InputStream inputStream = null;
    public static JSONObject jsonResult = null;
    /**
     * Holds the whole body of the last response, with a newline after every line. It stays empty
     * until a read succeeds.
     */
    public static String responseText = "";

    /**
     * Sends a POST form or a GET query, then parses the whole body as one JSON object. Any other
     * method sends nothing and gives null.
     */
    public JSONObject sendRequest(String url, String method, List<NameValuePair> parameters){
               // The fields are reset first so that a failed request or read cannot hand on the
               // body or result of an earlier call.
               inputStream = null; responseText = ""; jsonResult = null;
               if (method == "POST") {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                try{
                    // The parameters go out as a form-encoded body. If encoding them throws, the
                    // error is only printed and the request is sent with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(parameters));
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }else if (method == "GET"){
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Joins the parameters as name=value pairs separated by '&', with form escaping,
                // e.g. q="a b" and n=2 give q=a+b&n=2.
                String paramString = URLEncodedUtils.format(parameters, "utf-8");

                // With an empty parameter list the url still ends in a bare '?'.
                url += "?"+paramString;
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                } catch (IOException e){
                    e.printStackTrace();
                }

            }
        try{
            // The body is decoded as UTF-8 through an 8-character buffer. Each line gets its
            // newline re-added.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null){
                stringBuilder.append(line+"\n");
            }
            inputStream.close();
            // When reading fails, responseText stays empty and the parse below fails.
            responseText = stringBuilder.toString();
        } catch (Exception e){
            Log.e("Buffer Error", "Error converting result "+e.toString());
        }try {
            // The body must be a single JSON object. A top-level array, plain text or an empty
            // string throws JSONException and leaves jsonResult null.
            jsonResult = new JSONObject(responseText);
        }	catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data "+e.toString());
        }
        // When the request or the parse fails, the result is null.
        return jsonResult;
    }
}
