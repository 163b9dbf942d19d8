/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null on any
 * failure. It must run off the main thread; CheckAsync calls it from doInBackground.
 */
package co.dalnetro.iptv.app.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static String get(String address) {
        URL url = null;
        HttpURLConnection con = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;
        try {
            url = new URL(address);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            //Connect
            is = con.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // readLine strips line breaks, so a multi-line body is joined without them; JSON still
            // parses.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            Log.e("CheckUpdate", "http  error");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            // The streams are closed before the connection is released.
            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

}
