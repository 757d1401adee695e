/*
 * Finds, off the main thread, the host with the lowest average ping in the first list passed to
 * execute. It stores that host as the preferred host when AppPreferences.getBoolean2 for
 * TEST_AUTO_HOST, with true as its default argument, is true. Each host is pinged five times with
 * the system ping command. A host with no parsed times scores 10,000,000 ms, the same as the
 * starting best, so the first host stays chosen when none answers.
 */
package com.quadebex.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.HostConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 发送ping包，选出延迟最短的主机
 */
public final class PingTask extends AsyncTask<List<String>, Object, String> {

	private String fastestHost;
	private Context context;

	public PingTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(List<String>... lists) {
		String result = null;

		List<String> array = lists[0];

		// An empty list leaves the result null, which onPostExecute skips.
		if (array.size() > 0) {
			fastestHost = array.get(0);

			long shortestTime = 10000 * 1000;
			for (String host : array) {
				long ms = measurePing(host);

				Log2.debug();

				if (ms < shortestTime) {
					// 更快的主机
					fastestHost = host;

					Log2.debug();

					shortestTime = ms;
				}
			}
			result = fastestHost;
		}

		return result;
	}

	private static long measurePing(String hostname) {
		long result = 10000 * 1000L;
		int sum = 0;
		Runtime runtime = Runtime.getRuntime();
		Process p = null;
		BufferedReader reader = null;
		try {

			p = runtime.exec(String.format("ping -c 5 %s", hostname));

			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line = null;
			float averageTime = 0.0f;
			while ((line = reader.readLine()) != null) {
				// A line without "time=" gives -1 + 5 = 4 and fails the test. For a line ending
				// "time=23.4 ms", the text between "time=" and "ms" trims to 23.4.
				int index_time = line.indexOf("time=") + 5;
				if (index_time > 5) {
					int index_ms = line.indexOf("ms", index_time);
					if (index_ms > 0) {
						String time = line.substring(index_time, index_ms);
						sum++;
						averageTime += Float.valueOf(time.trim());
					}
				}

				Log2.debug();
			}

			if (sum > 0) {
				result = (long) averageTime / sum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				// Destroying the process in finally stops ping even when reading ended with an
				// exception.
				p.destroy();
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (result != null && AppPreferences.getBoolean2(context, PrefKey.TEST_AUTO_HOST, true)) {
			HostConfig.setPreferredHost(context, fastestHost);
		}
	}
}
