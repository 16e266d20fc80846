/* Stands in for the 7-Zip engine of the Android port of p7zip (com.hzy:libp7zip), which takes a
 * whole 7z command line: it runs Debian's 7z (/usr/bin/7z) with the same arguments. Only the member
 * the app calls. */
package com.hzy.libp7zip;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class P7ZipApi {

    private static final String TAG = "p7zip";
    private static final String SEVEN_ZIP = "/usr/bin/7z";

    private P7ZipApi() {
    }

    /**
     * Runs a command line such as "7z x 'archive' '-odir' -aoa" to its end and returns 7z's exit
     * code: 0 when all went well, 1 for a warning, 2 for a fatal error, 7 for a bad command line.
     * The words are split on blanks; single or double quotes keep a word with blanks whole.
     */
    public static int executeCommand(String command) {
        List<String> words = split(command);
        if (words.isEmpty() || !words.get(0).equals("7z")) {
            return 7;
        }
        words.set(0, SEVEN_ZIP);
        try {
            Process process = new ProcessBuilder(words).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            // Read to the end before waitFor, since 7z could otherwise stall on a full pipe.
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int code = process.waitFor();
            Log.i(TAG, output);
            return code;
        } catch (IOException e) {
            Log.e(TAG, "Running " + words + " failed", e);
            return 2;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // 255 is 7z's code for a stopped process.
            return 255;
        }
    }

    /**
     * Example: 7z x 'a b.7z' -o"c d" gives 7z, x, a b.7z and -oc d, and '' gives an empty word.
     */
    private static List<String> split(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                word = word == null ? new StringBuilder().append(c) : word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
