/*
 * Sends an HttpRequest and fills in its response code and text, returning the same object. With no
 * body and hasFlag(256) false it does a GET through HttpURLConnection, reading the reply as text
 * or streaming it into the request's file. Otherwise it POSTs through DefaultHttpClient: raw bytes
 * as given, or the body encrypted with Cipher and gzipped above 10240 bytes. The reply's headers
 * then decide whether to gunzip and decrypt. Any exception or out-of-memory error sets code 2, and
 * the finally block aborts the post and disconnects the connection kept in fields.
 */
package com.quadebex.electroniccard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.quadebex.tools.Log2;
import com.quadebex.tools.Cipher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpSender {

	/**
	 * Kept in fields so that send's finally block can abort or disconnect them; they stay set
	 * after send returns.
	 */
	private HttpPost request;
	private HttpURLConnection connection;
	private ProgressListener listener;
	private Log2 log;
	private Context context;

	public HttpSender(Context context, ProgressListener progressListener) {
		this.listener = null;
		this.log = Log2.getLogger(HttpSender.class.getSimpleName());
		this.context = context;

		this.listener = progressListener;
	}

	/**
	 * Response codes: the HTTP status on success or on a non-200 POST; 2 for a null response, an
	 * exception or out of memory; -1000 when an encrypted gzip body can't be unzipped.
	 */
	public final HttpRequest send(HttpRequest request) {
		HttpHost proxy;

		try {
			// format input information
			String uri = request.getUrl();
			String body = request.getBody();
			// setup http
			HttpParams httpParameters = new BasicHttpParams();
			// 45000 ms, so 45 seconds to connect and 45 seconds between reads; the GET path sets
			// the same values on its connection.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 45000);
			HttpConnectionParams.setSoTimeout(httpParameters, 45000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			boolean raw = request.hasFlag(256);

			int status, size;

			// do default get
			if (TextUtils.isEmpty(body) && !raw) {
				connection = (HttpURLConnection) new URL(uri).openConnection();
				connection.setConnectTimeout(45000);
				connection.setReadTimeout(45000);

				// try reading from url
				connection.connect();
				status = connection.getResponseCode();
				size = connection.getContentLength();

				if (status == HttpURLConnection.HTTP_OK) {
					InputStream inStream = connection.getInputStream();
					if (request.getFile() == null) {
						// save to text buffer
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inStream));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							// readLine drops line terminators, so lines are joined with nothing
							// between them: "a\nb" becomes "ab".
							sb.append(line);
						}

						request.setResponseText(sb.toString());
					} else {
						// The stream below opens in append mode, so deleting first makes the file
						// hold only this download.
						request.getFile().delete();
						// save to file
						byte[] data = new byte[65536];
						FileOutputStream outStream = new FileOutputStream(
								request.getFile(), true);
						try {

						// read file data
						int count = inStream.read(data);

						// total read so far, including the current chunk
						int total = count;

						while (count > 0) {
							// update process
							int percent = total * 100 / size;
							if (this.listener != null && size > 0) {
								Progress progress = new Progress(this, percent);
								this.listener.onProgress(progress);
							}

							// write to buffer
							outStream.write(data, 0, count);
							// read next count
							count = inStream.read(data);
							// update total count
							total += count;
						}

						} finally {
							outStream.close();
						}
					}
				}
			}
			// do http post
			else {
				this.request = new HttpPost(uri);
				// Set on every POST, raw ones included.
				this.request.setHeader("Youlu-Encrypt", "1");
				// raw data is sent as is, other bodies are encrypted and might be compressed
				if (raw) {
					ByteArrayEntity bae = new ByteArrayEntity(
							request.getBytes());
					this.request.setEntity(bae);
				} else {
					byte[] blob = Cipher.encryptBytes(body.getBytes());
					ByteArrayEntity buffer = new ByteArrayEntity(blob);
					// if greater than 10k, use gzip
					if (buffer.getContentLength() > 10240) {
						this.request.addHeader("Youlu-Encoding", "gzip");
						// compress
						ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
						BufferedOutputStream zipped = new BufferedOutputStream(
								new GZIPOutputStream(byteStream));
						zipped.write(blob);
						// Closing the buffered stream also closes the gzip stream, which writes
						// the gzip trailer before toByteArray reads the result.
						zipped.close();

						byte[] resultBytes = byteStream.toByteArray();
						byteStream.close();

						buffer = new ByteArrayEntity(resultBytes);
						this.request.setEntity(buffer);

						// Counts the compressed size, the bytes actually sent; the raw branch adds
						// nothing here.
						request.addSentBytes((int) buffer.getContentLength());
					}
					// else send uncompressed
					else {
						this.request.setEntity(buffer);

						request.addSentBytes((int) buffer.getContentLength());
					}
				}

				// get current status
				ConnectivityManager cm = (ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// -1 no network, 1 wifi, 0 mobile; 1 and 0 match ConnectivityManager's TYPE_WIFI
				// and TYPE_MOBILE.
				int networkMode = -1;
				NetworkInfo wifiInfo = cm.getNetworkInfo(1);
				NetworkInfo mobileInfo = cm.getNetworkInfo(0);
				if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
					networkMode = 1;
				} else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
					networkMode = 0;
				}
				// if not on wifi, do proxy
				if (networkMode != 1) {
					String host = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					// Any state but wifi, including no connection, routes through the system
					// default proxy, but only when one is set.
					if (host != null) {
						proxy = new HttpHost(host, port, "http");
						httpClient.getParams().setParameter(
								"http.route.default-proxy", proxy);
					}
				}

				// execute request
				HttpResponse response = httpClient.execute(this.request);
				if (response == null) {
					request.setResponseCode(2);
					return request;
				}
				status = response.getStatusLine().getStatusCode();
				if (status != 200) {
					request.setResponseCode(status);
					return request;
				}

				// check header and encryption and compression
				boolean encrypted = true;
				// check encryption: the last header decides, anything but "0" means encrypted
				Header[] encryptList = response.getHeaders("Youlu-Encrypt");
				if (encryptList != null) {
					for (Header iterator : encryptList) {
						// No such header leaves encrypted true, so the reply is treated as
						// encrypted by default.
						encrypted = iterator.getValue().compareToIgnoreCase("0") != 0;
					}
				}
				// check compression
				Header[] zippedList = response.getHeaders("Content-Encoding");
				if ((zippedList != null) && (zippedList.length > 0)) {
					Header[] hds = zippedList;
					// size is reused here as the header count; the download length is no longer
					// needed on this path.
					size = hds.length;

					for (int i = 0; i < size; i++) {
						Header iterator_1 = hds[i];
						// Only gzip values are handled; if Content-Encoding holds no gzip value,
						// the response text stays unset and reads back as "".
						if (iterator_1.getValue().compareToIgnoreCase("gzip") != 0) {
							continue;
						}

						String result_1;
						// unzip and decrypt entity content
						if (encrypted) {
							byte[] bodyBuffer = EntityUtils.toByteArray(response
									.getEntity());
							byte[] gunzip = gunzip(bodyBuffer);
							// gunzip returns null only after running out of memory; a bad gzip
							// stream throws instead and ends in code 2.
							if (gunzip == null) {
								request.setResponseCode(-1000);
								return request;
							}
							result_1 = new String(Cipher.decryptBytes(gunzip));
						}
						// unzip entity
						else {
							InputStream in = new GZIPInputStream(
									response.getEntity().getContent());
							result_1 = readText(in);
						}

						request.setResponseText(result_1);
					}
				}
				// else get uncompressed entity content
				else {
					String bodyBuffer_1;
					// decrypt entity content
					if (encrypted) {
						byte[] unzip = EntityUtils.toByteArray(response
								.getEntity());
						bodyBuffer_1 = new String(Cipher.decryptBytes(unzip));
					}
					// plain text entity
					else {
						bodyBuffer_1 = EntityUtils.toString(response
								.getEntity());
					}

					request.setResponseText(bodyBuffer_1);
				}

				request.setResponseCode(status);
			}

			// Both the GET and POST paths reach here; a GET that isn't 200 reads no body, so this
			// adds 0 and the status is kept as the code.
			request.addSentBytes(request.getResponseText().length());
			request.setResponseCode(status);
		}
		// exception and recycling
		catch (Exception e) {
			log.print("exception %s: %s", e.getMessage(), e.toString());
			request.setResponseCode(2);
		} catch (OutOfMemoryError e) {
			// Asks for a collection after the out-of-memory error, before logging and setting code
			// 2.
			System.gc();
			log.print("oom %s: %s", e.getMessage(), e.toString());
			request.setResponseCode(2);
		} finally {
			if (this.request != null) {
				// Aborting after the reply is read releases the underlying connection; it also
				// runs on the early returns above.
				this.request.abort();
			}

			if (this.connection != null) {
				this.connection.disconnect();
			}
		}
		return request;
	}

	/**
	 * The whole stream is read first and then decoded with the default charset. Returns "" on a read
	 * error.
	 */
	private static String readText(InputStream in) {
		StringBuffer out = new StringBuffer();
		try {
			BufferedInputStream bin = new BufferedInputStream(in, 8192);

			byte[] b = new byte[4096];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				int n;
				while ((n = in.read(b)) != -1) {
					bytes.write(b, 0, n);
				}
				out.append(new String(bytes.toByteArray()));
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				bin.close();
			}
		} catch (Exception e) {
		}

		return out.toString();
	}

	/**
	 * gunzip input data and returns gunzipped data
	 * 
	 * @param compressedByteArray
	 *            input array
	 * @return gunzipped data, or null when out of memory
	 * @throws IOException
	 *             read data error
	 */
	private static byte[] gunzip(final byte[] compressedByteArray)
			throws IOException {
		byte[] out = null;
		try {
			byte[] buf = null;
			// gunzip and into byte array
			ByteArrayInputStream bis = new ByteArrayInputStream(
					compressedByteArray);
			BufferedInputStream gis = new BufferedInputStream(
					new GZIPInputStream(bis));

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 1 KiB read chunk; the loop ends when read returns -1 at the end of the stream.
			buf = new byte[1024];
			int length = gis.read(buf);
			while (length > 0) {
				bos.write(buf, 0, length);
				length = gis.read(buf);
			}
			// get bytes
			return bos.toByteArray();
		} catch (OutOfMemoryError e) {
		}
		// out stays null, so null comes back only after out of memory; an IOException propagates
		// to send, which sets code 2.
		return out;
	}
}
