// Stands in for the B4A runtime library: text files in the app's folders, and the assets.
package anywheresoftware.b4a.objects.streams;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.BA;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	/**
	 * B4A's Exists also finds assets under DirAssets; this stub only checks a path on disk, so an
	 * asset gives false.
	 */
	public static boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public static InputStream OpenInput(String dir, String fileName) throws IOException {
		if (dir.equals(ASSETS))
			return BA.applicationContext.getAssets().open(fileName);
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		try (InputStream in = OpenInput(dir, fileName)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		Files.write(new java.io.File(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
