package msA.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's native engine, which is not to be had here. It holds the numbered int
 * and string slots and keeps what the Java shell hands it, so a run can read it. No game logic.
 */
public class game {
	public static final Map<Integer, Integer> ints = new ConcurrentHashMap<>();
	public static final Map<Integer, String> strings = new ConcurrentHashMap<>();
	/** Each input event as {type, pointer id, x, y}. */
	public static final List<float[]> inputs = new ArrayList<>();
	public static String appPath, plateText;
	public static byte[] plateJpeg;
	public static int width, height, surfaces, steps, backPresses;

	public static void sendIntData(int slot, int value) { ints.put(slot, value); }
	public static int getIntData(int slot) { return ints.getOrDefault(slot, 0); }
	public static void sendStringData(int slot, String value) { strings.put(slot, value); }
	public static String getStringData(int slot) { return strings.getOrDefault(slot, ""); }

	public static void createApp(String apkPath) { appPath = apkPath; }
	public static void init(int w, int h, float scale) { width = w; height = h; }
	public static void surfaceCreated() { surfaces++; }
	public static void step() { steps++; }
	public static void backPressed() { backPresses++; }

	public static synchronized void updateInputManager(int type, int pointerId, float x, float y) {
		inputs.add(new float[] { type, pointerId, x, y });
	}

	public static void sendPlateTexture(String text, byte[] jpeg, int size) {
		plateText = text;
		plateJpeg = java.util.Arrays.copyOf(jpeg, size);
	}
}
