package com.lansavel.riseplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Calendar;

/**
 * The command server on port 9449: GET /restart and GET /reboot ask the player's watcher to
 * restart or reboot the app; GET /restart_time?time=HH:MM sets the daily restart time.
 */
public class ServerThread extends Thread {

	public static volatile boolean RESTART = false;
	public static volatile boolean REBOOT = false;
	private static volatile String restartTime = "";

	@Override
	public void run() {
		try (ServerSocket server = new ServerSocket(9449)) {
			while (true) {
				try (Socket client = server.accept()) {
					answer(client);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void answer(Socket client) throws IOException {
		String line = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
		String[] request = line == null ? new String[0] : line.split(" ");
		String target = request.length > 1 && request[0].equals("GET") ? request[1] : "";
		int query = target.indexOf('?');
		String path = query < 0 ? target : target.substring(0, query);
		String body = null;
		if (path.equals("/restart")) {
			RESTART = true;
			body = "restarting";
		} else if (path.equals("/reboot")) {
			REBOOT = true;
			body = "rebooting";
		} else if (path.equals("/restart_time")) {
			for (String param : target.substring(query + 1).split("&")) {
				if (param.startsWith("time=")) {
					setRestartTime(URLDecoder.decode(param.substring(5), "UTF-8"));
				}
			}
			body = "ok";
		}
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null) {
			body = "unknown";
		}
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: "
				+ body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
		out.flush();
	}

	// Keeps a well-formed HH:MM and reschedules the daily restart when it changed.
	private static void setRestartTime(String time) {
		if (time.matches("([01]?\\d|2[0-3]):[0-5]\\d") && !time.equals(restartTime)) {
			restartTime = time;
			RestartTimer.restartIfTimeChanged();
		}
	}

	/** Milliseconds from now until the kept HH:MM next comes round: never negative, under a day. */
	public static long getRestartTime() {
		String[] time = restartTime.split(":");
		Calendar next = Calendar.getInstance();
		long now = next.getTimeInMillis();
		next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		next.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (next.getTimeInMillis() < now) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis() - now;
	}
}
