package com.lantetec.fastracingcraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the game's online server over HTTP. Requests run on the renderer's thread or a timer's,
 * so the flags are volatile and each is raised only after the fields it guards are filled.
 */
public class OnlineModeConnector {
	/** Base URL of the game server; by default the stand-in server on this machine. */
	public static String mServerUrl = "http://127.0.0.1:8642/";

	public volatile boolean mServerConnectionFailed, mScoreTaken, mOponentFound;
	public int mOponentScore, mOponentMedals, mOponentCarIndex, mOponentCarLevel;
	public String mOponentNick = "", mOponentCountry = "";

	/** Clears the state of a previous match. */
	public void init() {
		mOponentFound = false;
		mScoreTaken = false;
		mServerConnectionFailed = false;
		mOponentNick = "";
		mOponentCountry = "";
		mOponentScore = mOponentMedals = mOponentCarIndex = mOponentCarLevel = 0;
	}

	/** Joins the queue with the player's id (slot 1), name (slot 7) and country (slot 2). */
	public void connect() {
		request("connect", "id", msA.Engine.game.getStringData(1), "name", msA.Engine.game.getStringData(7),
				"country", msA.Engine.game.getStringData(2));
	}

	public void checkOponent() {
		List<String> answer = request("opponent", "id", msA.Engine.game.getStringData(1));
		if (answer != null && answer.size() >= 5) {
			mOponentNick = answer.get(0);
			mOponentCountry = answer.get(1);
			mOponentMedals = Integer.parseInt(answer.get(2));
			mOponentCarIndex = Integer.parseInt(answer.get(3));
			mOponentCarLevel = Integer.parseInt(answer.get(4));
			mOponentFound = true;
		}
	}

	public void checkOponentScore(int myscore) {
		List<String> answer = request("score", "id", msA.Engine.game.getStringData(1), "score", Integer.toString(myscore));
		if (answer != null && !answer.isEmpty()) {
			mOponentScore = Integer.parseInt(answer.get(0));
			mScoreTaken = true;
		}
	}

	/** Returns the answer's lines, or null with mServerConnectionFailed raised when the server can't be reached. */
	private List<String> request(String action, String... keyValues) {
		try {
			StringBuilder url = new StringBuilder(mServerUrl).append(action).append('?');
			for (int i = 0; i < keyValues.length; i += 2)
				url.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + connection.getResponseCode());
				List<String> lines = new ArrayList<>();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				for (String line; (line = reader.readLine()) != null;)
					lines.add(line);
				mServerConnectionFailed = false;
				return lines;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			mServerConnectionFailed = true;
			return null;
		}
	}
}
