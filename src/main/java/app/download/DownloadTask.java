/*
 * Background download: opens an HTTP connection to the first argument, has the TextCache prepare
 * for that URL and then consume the response stream, and disconnects in finally whenever a
 * connection was opened; it returns nothing.
 */
package app.download;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String ,Void ,Void> {
        public DownloadListener listener;
        public TextCache callback;

public DownloadTask(TextCache callback){
        this.callback=callback;
        }

@Override
public Void doInBackground(String... strings) {
        HttpURLConnection connectAPI=null;
        try{
        // With no arguments this throws inside the try, so the task just ends.
        connectAPI=(HttpURLConnection)new URL(strings[0]).openConnection();
        callback.prepare(strings[0]);
        callback.write(connectAPI.getInputStream());
        // The listener is notified only after a successful write. Any failure is printed and
        // swallowed.
        if(listener!=null){
        listener.onLoaded();
        }
        }catch(Exception e){
        e.printStackTrace();
        }finally{
        if(connectAPI!=null){
        connectAPI.disconnect();
        }
        }

        return null;
        }

public interface DownloadListener{
        void onLoaded();
        }
        }
