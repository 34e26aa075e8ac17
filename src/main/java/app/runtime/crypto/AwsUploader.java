package app.runtime.crypto;

import android.util.Base64;

import app.analytics.EventRecorder;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends event batches to the configured Kinesis Firehose stream (PutRecordBatch, signed with the AWS
 * SDK) and files to the configured S3 bucket, with the credentials of the config.
 */
public final class AwsUploader {
    public static AwsUploader instance;

    public final EventRecorder recorder;
    public long maxBatchSize = 128 * 1024;
    public String bucketName;

    private String firehoseEndpoint;
    private String firehoseStream;
    private AWSCredentials credentials;
    private AmazonS3Client s3;

    private AwsUploader(EventRecorder recorder) {
        this.recorder = recorder;
    }

    public static synchronized AwsUploader getInstance(EventRecorder recorder) {
        if (instance == null) {
            instance = new AwsUploader(recorder);
        }
        return instance;
    }

    /**
     * The event side of the config: batch size, Firehose endpoint and stream, credentials.
     */
    public void applyConfig(JSONObject serviceJson) {
        maxBatchSize = serviceJson.optLong("max-size", maxBatchSize);
        firehoseEndpoint = serviceJson.optString("firehose_endpoint", null);
        firehoseStream = serviceJson.optString("firehose_stream", null);
        credentials = credentials(serviceJson.optJSONObject("credentials"));
    }

    /**
     * The file side of the config: S3 endpoint and credentials.
     */
    public void configure(JSONObject serviceJson) {
        credentials = credentials(serviceJson.optJSONObject("credentials"));
        s3 = new AmazonS3Client(credentials);
        String endpoint = serviceJson.optString("s3_endpoint", null);
        if (endpoint != null) {
            s3.setEndpoint(endpoint);
        }
    }

    public void upload(String key, File file) {
        s3.putObject(bucketName, key, file);
    }

    public void upload(String key, InputStream data) {
        s3.putObject(bucketName, key, data, new ObjectMetadata());
    }

    private static AWSCredentials credentials(JSONObject json) {
        if (json == null) return null;
        String token = json.optString("SessionToken", null);
        String id = json.optString("AccessKeyId");
        String secret = json.optString("SecretAccessKey");
        return token != null ? new BasicSessionCredentials(id, secret, token) : new BasicAWSCredentials(id, secret);
    }

    /**
     * Events gathered for one PutRecordBatch call, each a record of its JSON and a newline.
     */
    public class EventBatch {
        private final long maxSize;
        private final JSONArray records = new JSONArray();
        private long size;

        public EventBatch(long maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Adds the event; false when it would take the batch past its size, and then it is not added.
         */
        public boolean add(JSONObject event) {
            byte[] data = (event.toString() + "\n").getBytes(StandardCharsets.UTF_8);
            if (records.length() > 0 && size + data.length > maxSize) {
                return false;
            }
            size += data.length;
            try {
                records.put(new JSONObject().put("Data", Base64.encodeToString(data, Base64.NO_WRAP)));
            } catch (JSONException e) {
                return false;
            }
            return true;
        }

        /**
         * True when the stream took every record (an empty batch needs no call).
         */
        public boolean flushBatch() throws IOException, JSONException {
            if (records.length() == 0) return true;
            if (firehoseEndpoint == null || firehoseStream == null || credentials == null) return false;
            byte[] body = new JSONObject().put("DeliveryStreamName", firehoseStream).put("Records", records)
                    .toString().getBytes(StandardCharsets.UTF_8);
            DefaultRequest<Void> request = new DefaultRequest<>("firehose");
            request.setEndpoint(URI.create(firehoseEndpoint));
            request.setHttpMethod(HttpMethodName.POST);
            request.addHeader("X-Amz-Target", "Firehose_20150804.PutRecordBatch");
            request.addHeader("Content-Type", "application/x-amz-json-1.1");
            request.setContent(new ByteArrayInputStream(body));
            AWS4Signer signer = new AWS4Signer();
            signer.setServiceName("firehose");
            signer.sign(request, credentials);

            HttpURLConnection connection = (HttpURLConnection) new URL(firehoseEndpoint).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
                    return new JSONObject(reply.toString("UTF-8")).optInt("FailedPutCount", 0) == 0;
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
