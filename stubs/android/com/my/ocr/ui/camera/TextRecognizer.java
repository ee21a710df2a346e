// Stand-in for the text recognition of com.my.ocr (OCR camera library, not served here): reads the
// image with Debian's `tesseract` program (packages tesseract-ocr, tesseract-ocr-chi-sim) and answers
// in the library's JSON form, {"words_result_num":n,"words_result":[{"words":"…"},…]}, one entry per
// line of text found. Without the program it answers {"error_code":…,"error_msg":…}.
package com.my.ocr.ui.camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TextRecognizer {

    private TextRecognizer() {
    }

    /** Recognises the text of the image file; blocks until the program is done. */
    public static String recognize(String imagePath) {
        try {
            if (imagePath == null || !new File(imagePath).isFile()) {
                return error(216200, "image not found: " + imagePath);
            }
            String langs = run("tesseract", "--list-langs");
            String lang = langs != null && langs.contains("chi_sim") ? "chi_sim+eng" : "eng";
            String text = run("tesseract", imagePath, "stdout", "-l", lang);
            if (text == null) {
                return error(282000, "tesseract failed");
            }
            JSONArray words = new JSONArray();
            for (String line : text.split("\n")) {
                // Chinese comes out with a space between characters; the library gives plain lines.
                String words1 = line.trim().replaceAll("(?<=[\\u4e00-\\u9fa5])\\s+(?=[\\u4e00-\\u9fa5])", "");
                if (!words1.isEmpty()) {
                    words.put(new JSONObject().put("words", words1));
                }
            }
            return new JSONObject().put("words_result_num", words.length()).put("words_result", words).toString();
        } catch (JSONException e) {
            return error(282000, e.getMessage());
        }
    }

    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(Arrays.asList(command)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return process.waitFor() == 0 ? new String(out.toByteArray(), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_msg", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
