/*
 * Runs external commands through Runtime.exec and collects what they print. run prints stdout and
 * stderr to the console, reading stdout on the calling thread and stderr on a helper thread. run2
 * drains both streams on StreamDrainer threads and returns the non-empty stdout lines. Both
 * methods are static synchronized, so only one command at a time runs through this class.
 */
package com.quarador.LEAP.Base.IO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CMD {

	public static synchronized void run(String command) throws IOException {
		System.out.println("run command : " + command);
		try {
			String out = "";
			Process process = Runtime.getRuntime().exec(command);

			// Stderr is read on its own thread while this thread reads stdout, so the child cannot
			// stall with one full pipe while the other is being read.
			final InputStream is = process.getErrorStream();
			final StringBuffer errBuf = new StringBuffer();
			Thread errReader = new Thread(new Runnable() {
				public void run() {
					try {
						byte[] bs = new byte[1024];
						while (is.read(bs) != -1) {
							String result = new String(bs, "GBK");
							errBuf.append(result);
						}
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			errReader.start();

			InputStream is2 = process.getInputStream();
			String out2 = "";
			byte[] bs2 = new byte[1024];
			while (is2.read(bs2) != -1) {
				String result = new String(bs2, "GBK");
				out2 += result;
			}
			is2.close();
			// Joining before errBuf is read makes every append from the helper thread complete and
			// visible here.
			errReader.join();
			out += errBuf.toString();
			System.out.println(out);
			System.out.println(out2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns stdout as its non-empty lines, each ending in "\n", or null if starting or waiting
	 * fails; stderr is drained and discarded.
	 */
	public static synchronized String run2(String... command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			StringBuffer sb = new StringBuffer();
			Thread stdInputPlumber = new Thread(
					new StreamDrainer(process.getInputStream(), sb));
			stdInputPlumber.start();
			Thread stdErrPlumber = new Thread(
					new StreamDrainer(process.getErrorStream(), new StringBuffer()));
			stdErrPlumber.start();
			// Closing stdin gives the child end of input, so a command that reads stdin does not
			// wait forever.
			process.getOutputStream().close();
			process.waitFor();
			// waitFor only means the process exited; joining the drainers ensures every line is in
			// sb before it is read.
			stdInputPlumber.join();
			stdErrPlumber.join();

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

	/**
	 * Reads a stream line by line in the platform charset until end of stream, appending each
	 * non-empty line plus "\n" to the shared buffer; for example "a\n\nb" becomes "a\nb\n".
	 */
	static class StreamDrainer implements Runnable {
		private InputStream is;

		private StringBuffer sb;

		public StreamDrainer(InputStream ins, StringBuffer sb) {
			this.is = ins;
			this.sb = sb;
		}

		public void run() {
			try {
				BufferedReader bin = new BufferedReader(
						new InputStreamReader(is));
				while (true) {
					String in = bin.readLine();
					if (in == null) {
						break;
					}

					if (!in.equals("")) {
						sb.append(in);
						sb.append("\n");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
