// Part of the stand-in for the app's server (not served here): what a remote AI would make, made
// plainly from the request — pictures coloured from their prompt, copy built from the given text,
// videos rendered by the local ffmpeg from such a picture.
package stub.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class Media {

    private Media() {
    }

    /** A colour (0xRRGGBB) that depends only on the text. */
    static int colourOf(String text) {
        int h = 0x811c9dc5;
        for (byte b : String.valueOf(text).getBytes(StandardCharsets.UTF_8)) {
            h = (h ^ (b & 0xff)) * 0x01000193;
        }
        return h & 0xffffff;
    }

    /** A PNG of width x height: the text's colour, with a lighter band whose height also follows the text. */
    static void picture(String text, int width, int height, Path out) throws IOException {
        int colour = colourOf(text);
        int band = lighter(colour);
        int bandTop = height / 3 + Math.floorMod(colour, Math.max(1, height / 3));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            int rgb = y >= bandTop && y < bandTop + height / 8 ? band : colour;
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", out.toFile());
    }

    /** The input picture tinted half-way towards the style's colour; false if input is no picture. */
    static boolean tinted(Path input, String style, Path out) throws IOException {
        BufferedImage source = ImageIO.read(input.toFile());
        if (source == null) {
            return false;
        }
        int tint = colourOf(style);
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                image.setRGB(x, y, mix(source.getRGB(x, y), tint));
            }
        }
        ImageIO.write(image, "png", out.toFile());
        return true;
    }

    /** A two-second mp4 showing the picture, by the local ffmpeg; false when that is not possible. */
    static boolean video(Path picture, Path out) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-loop", "1", "-t", "2",
                    "-i", picture.toString(), "-pix_fmt", "yuv420p", "-r", "10", out.toString())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            if (!p.waitFor(60, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return false;
            }
            return p.exitValue() == 0 && Files.size(out) > 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Copy written from the given text: its sentences, reworded by the kind of copy asked for. */
    static String copy(String kind, String text) {
        String source = text == null || text.trim().isEmpty() ? "今天" : text.trim();
        StringBuilder sb = new StringBuilder();
        sb.append(opening(kind)).append(source);
        if (!source.matches(".*[。！？.!?]$")) {
            sb.append('。');
        }
        for (String sentence : sentences(source)) {
            sb.append(sentence).append("，值得细细品味。");
        }
        sb.append("以上就是关于“").append(source.length() > 12 ? source.substring(0, 12) + "…" : source)
                .append("”的内容。");
        return sb.toString();
    }

    /** text cut into pieces of about size characters, the way a stream delivers it. */
    static List<String> chunks(String text, int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < text.length(); i += size) {
            list.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return list;
    }

    /** The text split at sentence ends; blank pieces dropped. */
    static List<String> sentences(String text) {
        List<String> list = new ArrayList<>();
        for (String s : String.valueOf(text).split("[。！？.!?\\n]+")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static String opening(String kind) {
        switch (String.valueOf(kind)) {
            case "1012": return "说白了，";
            case "1019": return "展开来讲，";
            case "1020": return "换个说法，";
            default: return "";
        }
    }

    private static int lighter(int rgb) {
        return mix(rgb, 0xffffff);
    }

    private static int mix(int a, int b) {
        int r = (((a >> 16) & 0xff) + ((b >> 16) & 0xff)) / 2;
        int g = (((a >> 8) & 0xff) + ((b >> 8) & 0xff)) / 2;
        int bl = ((a & 0xff) + (b & 0xff)) / 2;
        return (r << 16) | (g << 8) | bl;
    }
}
