/*
 * Keeps one process-wide configuration manager that loads a saved JSON envelope from the host's
 * storage and builds a Config from its plain "Conf-Data" section or its encoded "Conf-EncData"
 * string. refresh POSTs to a configuration URL with conditional headers, saves the returned
 * envelope, swaps in a new Config when the blob changed, and notifies registered listeners.
 * scheduleNextRun then asks UploadService to refresh again when the current config expires. config
 * and storedConfig are swapped together under the monitor on this, while whole refresh runs are
 * serialized on lock.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import com.selvivik.eventlogger.UploadService;
import com.selvivik.eventlogger.aidl.AppConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.analytics.EventRecorder;
import app.runtime.crypto.StringDecoder;
import app.data.JsonFileCache;
import app.data.JsonFilter;
import org.telvofen.tpvaiotcrypt.CryptoDispatcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager
{
  /**
   * Storage key for the whole envelope: ETag, Last-Modified, UTC-Time and either Conf-Data or
   * Conf-EncData.
   */
  public final static String CONFIG_KEY = ConfigManager.class.getCanonicalName () + ".config";
  /**
   * applyConfig writes file_filter.txt here only when this directory already exists; nothing here
   * creates it.
   */
  public final static File DUMP_DIR = new File ("/data/debugdump");

  /**
   * Set once by getInstance.
   */
  public static ConfigManager instance = null;
  /**
   * Shared across refresh calls; with the 0x3F mask the second log line fires once per 64
   * failures, at counts 0, 64, 128 and so on.
   */
  public static long ioErrorCount = 0;
  public EventRecorder host = null;
  public JsonFileCache store = null;
  public Context context = null;
  public ConfigBase config = null;
  /**
   * Envelope last saved under CONFIG_KEY; supplies UTC-Time, ETag, Last-Modified and the previous
   * Conf-EncData.
   */
  public JSONObject storedConfig = null;
  /**
   * Serializes refresh runs; separate from the monitor on this, which only guards the
   * config/storedConfig swap.
   */
  public final Object lock = new Object ();

  /**
   * Synchronized so only one manager is built; the host passed on later calls is ignored.
   */
  public static synchronized ConfigManager getInstance (EventRecorder host)
  {
    if (instance == null)
    {
      instance = new ConfigManager (host);
    }
    return instance;
  }

  /**
   * Guarded by its own monitor both when adding and while notifying.
   */
  public final List<ConfigChangedListener> listeners = new ArrayList ();

  /**
   * A listener already present by equals is not added twice.
   */
  public void addListener (ConfigChangedListener listener)
  {
    synchronized (listeners)
    {
      if (!listeners.contains (listener))
      {
        listeners.add (listener);
      }
    }
  }

  /**
   * The default has no UTC-Time and no credentials, so its Config lacks app_credentials in
   * serviceJson and shouldRefresh returns true for it. ETag is the non-empty string "null", so it
   * is sent as If-None-Match.
   */
  public static JSONObject defaultConfig ()
  {
    try
    {
      return new JSONObject ()
          .put ("Conf-Data", new JSONObject ()
              .put ("dac_tou", true)
              .put ("version", "1.0")
              .put ("expiry_tou", 600L)
              .put ("event-filter", new JSONObject ())
              .put ("file-filter", new JSONObject ())
              .put ("upload_events", new JSONObject ()
                  .put ("max-delay", 3500)
                  .put ("min-size", 16 * 1024)
                  .put ("max-size", 128 * 1024)))
          .put ("ETag", "null")
          .put("oob-info-supported",true);
    } catch (JSONException e)
    {
      Log.e ("a.a.a.i.c", "Impossible JSON Exception:", e);
    }
    // Reached only after a JSONException; an envelope without Conf-Data sends the constructor down
    // the Conf-EncData branch with an empty string, giving a disabled Config.
    return new JSONObject ();
  }

  /**
   * Inner class holding the parsed view of one config section: filters, upload limits, service
   * JSON and expiry.
   */
  public class Config implements ConfigBase
  {

    /**
     * A null section disables the config; a version other than "1.0" changes nothing, so enabled
     * keeps its prior value and every field its default.
     */
    public void applyConfig (JSONObject conf)
    {
      if (conf == null)
        enabled = false;
      else if (conf.optString ("version").equals ("1.0"))
      {
        enabled = true;

        eventFilter = new JsonFilter (conf.optJSONObject ("event-filter"));
        fileFilter = new JsonFilter (conf.optJSONObject ("file-filter"));

        s3Bucket = conf.optString ("s3_bucket");
        conf.optString ("s3_bucket_command");
        conf.optString ("s3_prefix_command");
        try
        {
          eventMapping = conf.getJSONObject ("event_mapping");
        } catch (JSONException e)
        {
          Log.e ("a.a.a.i.c", "Missing event mapping structure in Config", e);
        }

        {

          // Collects the "data" object of each file-filter exclude entry that
          // JsonFilter.matchesObject accepts against a crash.details event template.
          JSONObject logfiles = null;
          try
          {
            JSONObject crash = new JSONObject ().put ("event-type", "crash.details");

            JSONArray excludes = null;
            if (fileFilter.exclude != null)
            {
              excludes = new JSONArray ();
              for (int i = 0; i < fileFilter.exclude.length (); i++)
              {
                JSONObject excl = fileFilter.exclude.optJSONObject (i);
                if (excl != null)
                {
                  if (JsonFilter.matchesObject (excl, crash) && excl.optJSONObject ("data") != null)
                  {
                    excludes.put (excl.getJSONObject ("data"));
                  }
                }
              }
              // An empty list becomes null, and JSONObject.put with a null value removes the key,
              // so logfiles is then an empty object.
              if (excludes.length () == 0)
                excludes = null;
            }

            logfiles = new JSONObject ()
                .put ("exclude", excludes);

          } catch (Exception e)
          {
          }


          if (DUMP_DIR.exists ())
          {
            File dst = new File (DUMP_DIR, "file_filter.txt");
            try
            {
              dst.createNewFile ();
              FileWriter fileWriter = new FileWriter (dst.getAbsoluteFile ());
              BufferedWriter bufferedWriter = new BufferedWriter (fileWriter);
              try
              {
                bufferedWriter.write (logfiles.toString ());
              } finally
              {
                bufferedWriter.close ();
              }

              // The false argument grants read and write to every user, not only the owner.
              dst.setReadable (true, false);
              dst.setWritable (true, false);

            } catch (Exception e)
            {
              Log.e ("a.a.a.i.c", "Could not create UARTLOG config file....");
            }
          }
        }

        // upload_events is optional; each missing key keeps the current field value.
        JSONObject evupcdata = conf.optJSONObject ("upload_events");
        if (evupcdata != null)
        {
          // max-delay is read in seconds; the default section's 3500 gives 3,500,000 ms.
          maxDelayMs = 1000L * evupcdata.optLong ("max-delay", maxDelayMs);
          maxSize = evupcdata.optLong ("max-size", maxSize);
          minSize = evupcdata.optLong ("min-size", minSize);
        }

        try
        {
          // put with a null value removes the key, so absent endpoints or credentials are simply
          // missing from serviceJson rather than stored as null.
          serviceJson = new JSONObject ();
          serviceJson.put ("max-size", maxSize);
          serviceJson.put ("firehose_endpoint", conf.optString ("firehose_endpoint", null));
          serviceJson.put ("firehose_stream", conf.optString ("firehose_stream", null));
          serviceJson.put ("s3_endpoint", conf.optString ("s3_endpoint", null));
          serviceJson.put ("credentials", conf.optJSONObject ("credentials"));
          serviceJson.put ("app_credentials", conf.optJSONObject("app_credentials"));
          serviceJson.put ("cx", conf.optJSONObject ("cx"));
        } catch (JSONException e)
        {
          Log.e ("a.a.a.i.c", "Impossible JSON Exception:", e);
        }

        // Seconds to milliseconds; a missing expiry_tou gives 0, so shouldRefresh sees the config
        // as expired as soon as time has passed since UTC-Time.
        expiryMs = conf.optLong ("expiry_tou") * 1000L;
      }
    }

    public boolean enabled = false;

    public JSONObject getEventMapping ()
    {
      return eventMapping;
    }

    public JsonFilter eventFilter = null;
    public JsonFilter fileFilter = null;

    /**
     * Fallbacks when upload_events is absent: 600000 ms is ten minutes, and the sizes are 128 KiB
     * and 16 KiB.
     */
    public long maxDelayMs = 600000;
    public long maxSize = 131072;
    public long minSize = 16384;

    public JSONObject serviceJson = null;

    public String s3Bucket = null;

    public JSONObject eventMapping = null;
    public long expiryMs = 600001L;

    public JSONObject getServiceJson ()
    {
      return serviceJson;
    }

    /**
     * Strictly greater, so a size exactly equal to minSize returns false.
     */
    public boolean isAboveMinSize (long size)
    { return size > minSize; }

    /**
     * Decodes the blob with StringDecoder.decode, then parses it; any exception leaves serviceJson
     * null, which the constructor and refresh treat as an unusable config.
     */
    public Config (String data)
    {
      if (data == null || data.isEmpty ())
        enabled = false;
      else
      {
        try
        {
          String str = StringDecoder.decode (data);
          JSONObject conf = new JSONObject (str);
          applyConfig (conf);
        } catch (Exception e)
        {
          e.printStackTrace ();
        }
      }
    }

    public Config (JSONObject config)
    {
      applyConfig (config);
    }
  }


  public ConfigBase getConfig ()
  {
    return config;
  }

  /**
   * Needs a host with storage and a context; on first run it seeds and saves defaultConfig before
   * parsing.
   */
  public ConfigManager (EventRecorder host)
  {
    super ();
    this.host = host;
    this.context = host.getContext ();

    store = host.getStorage ();
    storedConfig = store.get (CONFIG_KEY);
    if (storedConfig == null)
    {
      storedConfig = defaultConfig ();
      store.save (CONFIG_KEY, storedConfig);
    }
    // A plain section is applied directly; otherwise the encoded string is used, and an absent one
    // yields "" and a disabled Config.
    if (storedConfig.has ("Conf-Data"))
    {
      config = new Config (storedConfig.optJSONObject ("Conf-Data"));
    } else
    {

      config = new Config (storedConfig.optString ("Conf-EncData"));
      // A null serviceJson means decoding, parsing or the version check failed; the saved envelope
      // is reset to the default, dropping its ETag and Last-Modified, while config itself stays
      // the unusable one.
      if (((Config) config).getServiceJson () == null)
      {
        Log.w ("a.a.a.i.c", "Something went wrong clearing locally available config to fetch new one");
        storedConfig = defaultConfig ();
        store.save (CONFIG_KEY, storedConfig);
      }
    }
    // Called only after config is assigned.
    UploadService.refreshConfig (context);
  }

  /**
   * A host time of 0 counts as unknown and forces a refresh. Example: UTC-Time 1,000,000 and
   * expiryMs 600,000 stay fresh until now exceeds 1,600,000, provided serviceJson has
   * app_credentials and passes AppConfig.isConfigValid.
   */
  public final boolean shouldRefresh ()
  {
    if (config == null)
      return true;
    long install = storedConfig.optLong ("UTC-Time", 0);
    long now = host.syncTime (true);
    return (now == 0 ||
        install + ((Config) config).expiryMs < now ||
        ((Config) config).serviceJson == null ||
        !(((Config) config).serviceJson.has("app_credentials")) ||
        config == null ||
        !(AppConfig.isConfigValid(((Config) config).serviceJson)));

  }

  /**
   * Delay is install + expires - now while the config is still valid, else ten minutes. Example:
   * install 1,000,000, expires 600,000, now 1,200,000 gives 400,000 ms.
   */
  public final void scheduleNextRun ()
  {
    ConfigBase msgConfig = null;
    JSONObject local = null;
    // Copies the pair under the monitor so the schedule uses a matching config and envelope
    // without holding the monitor during the calls.
    synchronized (this)
    {
      msgConfig = config;
      local = storedConfig;
    }
    if (msgConfig != null)
    {
      long install = 0;
      long expires = 0;
      if (local != null)
      {
        install = local.optLong ("UTC-Time", 0);
        expires = ((Config) msgConfig).expiryMs;
      }
      long now = host.syncTime (true);
      if (now != 0 && install + expires >= now)
        UploadService.scheduleRefreshConfig (context, install + expires - now);
      else
        UploadService.scheduleRefreshConfig (context, 10 * 60 * 1000);
    } else
      UploadService.scheduleRefreshConfig (context, 10 * 60 * 1000);
  }

  /**
   * Returns true only when a new config was taken; every other path, including caught network and
   * storage errors, falls through to scheduleNextRun and returns false.
   */
  public boolean refresh (
      boolean force)
  {
    Log.i ("a.a.a.i.c", "Before synchronized block in refresh");
    synchronized (lock)
    {
      Log.i ("a.a.a.i.c", "force " + force + " " + shouldRefresh ());
      // force skips the expiry and validity checks.
      if (force || shouldRefresh ())
      {
        // Outside the production environment nothing is fetched.
        if (host.loggingEnvProd)
        {
          try
          {
            Log.i ("a.a.a.i.c", "getConfigUrl() ");
            URL url = new URL (StringDecoder.getConfigUrl ());
            HttpURLConnection connection = null;
            try
            {
              Log.i ("a.a.a.i.c", "Opening url connection");
              URLConnection urlConnection = url.openConnection ();

              Log.i ("a.a.a.i.c", "Setting headers");

              // Only HTTP connections get POST and a status check; any other connection type is
              // read as a fresh body.
              if (urlConnection instanceof HttpURLConnection)
              {
                connection = (HttpURLConnection) urlConnection;
                connection.setRequestMethod ("POST");
              }

              urlConnection.setDoInput (true);
              urlConnection.setDoOutput (false);
              urlConnection.setRequestProperty ("x-api-key", CryptoDispatcher.get(1,2,""));
              urlConnection.setRequestProperty ("X-dacversion", "3.4.6");
              urlConnection.setRequestProperty ("api-version", "1");
              urlConnection.setConnectTimeout (10000);

              // A stored ETag takes precedence; Last-Modified is sent only when no ETag is stored.
              String etag = storedConfig.optString ("ETag", null);
              if (etag != null && etag.length () > 0)
                urlConnection.setRequestProperty ("If-None-Match", etag);
              else
              {
                String datehdr = storedConfig.optString ("Last-Modified", null);
                if (datehdr != null)
                  urlConnection.setRequestProperty ("If-Modified-Since", datehdr);
              }
              Log.i ("a.a.a.i.c", "Before connect");
              Log.i ("a.a.a.i.c", "Get Connection timeout " + urlConnection.getConnectTimeout ());
              urlConnection.connect ();
              Log.i ("a.a.a.i.c", "After connect");
              boolean isotherthanNotModified = true;
              if (connection != null)
              {
                Log.d ("a.a.a.i.c", "Connection " + connection.getResponseCode ());

                // 200 reads the body, 304 reuses the old blob, and any other status throws an
                // IOException that the outer catch counts.
                switch (connection.getResponseCode ())
                {
                  case HttpURLConnection.HTTP_OK:
                    Log.d ("a.a.a.i.c", "Connection Successful");

                    break;

                  case HttpURLConnection.HTTP_NOT_MODIFIED:
                    isotherthanNotModified = false;
                    break;

                  default:
                    throw new IOException ("Request failed with code: " + connection.getResponseCode ());
                }
              }

              String etagnew = urlConnection.getHeaderField ("ETag");
              String datenew = urlConnection.getHeaderField ("Last-Modified");
              // The server Date updates host time before UTC-Time is recorded below, so the new
              // timestamp uses the synced clock.
              long webdate = urlConnection.getHeaderFieldDate ("Date",0);

              if (webdate != 0)
                host.updateWebTime (webdate);

              // The new envelope is built from scratch, so an ETag or Last-Modified the server
              // omits is dropped.
              JSONObject settings = new JSONObject ();
              try
              {
                if (etagnew != null)
                  settings.put ("ETag", etagnew);
                if (datenew != null)
                  settings.put ("Last-Modified", datenew);
                settings.put ("UTC-Time", host.syncTime (true));
                settings.put("oob-info-supported",true);

              } catch (JSONException e)
              {
                e.printStackTrace ();
                Log.d ("a.a.a.i.c", "unexpected JSON exception ", e);
              }

              String configBlob = null;
              // optString returns "" when absent, so olddata is never null.
              String olddata = storedConfig.optString ("Conf-EncData");

              if (isotherthanNotModified)
              {
                InputStream inputStream = urlConnection.getInputStream ();
                try
                {
                  Log.i ("a.a.a.i.c", "Content length is " + urlConnection.getContentLength ());
                  ByteArrayOutputStream outputStream = new ByteArrayOutputStream ();
                  // Reads the whole body in 4 KiB chunks before converting it with the platform
                  // default charset.
                  byte[] buf = new byte[4096];
                  int length = 0;
                  while ((length = inputStream.read (buf)) >= 0)
                  {
                    Log.i ("a.a.a.i.c", "Config read length " + length);
                    outputStream.write (buf, 0, length);
                  }
                  byte[] con = outputStream.toByteArray ();
                  configBlob = new String (con);
                  if (configBlob != null && !configBlob.isEmpty ())
                  {
                    try
                    {
                      settings.optLong ("UTC-Time", 0);
                      settings.put ("Conf-EncData", configBlob);
                    } catch (JSONException e)
                    {
                      Log.d ("a.a.a.i.c", "unexpected JSON exception ", e);
                    }
                  } else
                  {
                    // an empty body keeps the stored settings unchanged
                    settings = storedConfig;
                    configBlob = null;
                  }
                } finally
                {
                  try
                  {
                    inputStream.close ();
                  } catch (IOException e)
                  {
                  }
                }
              }
              else if (!olddata.isEmpty ())
              {
                // On 304 the previous blob is carried into the new envelope; with no previous blob
                // the envelope has no config data.
                try
                {
                  settings.put ("Conf-EncData", olddata);
                } catch (JSONException e)
                {
                  Log.d ("a.a.a.i.c", "unexpected JSON exception ", e);
                }
              }



              // Keeps the current config when there is no blob (304 or empty body), the blob does
              // not parse, or it equals the old one. The envelope is still saved, so after a 304
              // the new UTC-Time restarts the expiry and listeners are not notified.
              if (configBlob == null || new Config (configBlob).serviceJson == null || (olddata != null && (olddata.equals (configBlob))))
              {
                synchronized (this)
                {
                  Log.d ("a.a.a.i.c", "keeping old config");
                  // A failed save throws IOException, which the outer catch logs and counts in
                  // ioErrorCount.
                  if (!store.save (CONFIG_KEY, settings))
                    throw new IOException ("Couldn't store " + CONFIG_KEY);

                  storedConfig = settings;
                }
              } else
              {
                synchronized (this)
                {
                  Log.d ("a.a.a.i.c", "taking new config");
                  // Parsed again; the instance built in the check above is discarded.
                  Config that = new Config (configBlob);
                  if (!store.save (CONFIG_KEY, settings))
                    throw new IOException ("Couldn't store " + CONFIG_KEY);
                  storedConfig = settings;
                  // Both fields are replaced under the same monitor that scheduleNextRun uses for
                  // its snapshot.
                  config = that;
                }
                // Rescheduled from the new config before listeners run.
                scheduleNextRun ();
                synchronized (listeners)
                {
                  Log.d ("a.a.a.i.c", "notifying config change");
                  // Listeners run while both lock and the listeners monitor are held; one throwing
                  // is logged and does not stop the rest.
                  for (ConfigChangedListener that: listeners)
                  {
                    try
                    {
                      that.onConfigChanged ();
                    } catch (Exception e)
                    {
                      Log.e ("a.a.a.i.c", "ConfigChangedListener threw exception:", e);
                    }
                  }
                }

                return true;
              }
            } finally
            {
              // Runs on every exit from the request block, including the success return and thrown
              // exceptions.
              if (connection != null)
                connection.disconnect ();
            }
          } catch (MalformedURLException e)
          {
            e.printStackTrace ();
            Log.d ("a.a.a.i.c", "URL problem ", e);
          } catch (IOException e)
          {
            e.printStackTrace ();
            Log.d ("a.a.a.i.c", "IO Exception: " + e.getMessage ());
            if ((ioErrorCount & 0x3F) == 0)
            {
              Log.d ("a.a.a.i.c", "IO Exception: " + e.getMessage ());
            }
            ioErrorCount++;
          }
        } else
        {
          Log.d ("a.a.a.i.c", "keep everything as is, no valid id or logging env undefined");
        }
      }
    }

    // Reached on every path except a taken new config, so a refresh is always rescheduled.
    scheduleNextRun ();
    return false;
  }
}
