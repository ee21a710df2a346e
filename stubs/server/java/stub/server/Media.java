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

    /**
     * An mp4 of width x height by the local ffmpeg: each input in turn (a picture for a second, or
     * two when it is the only one; a video for up to three seconds), letterboxed, with a tone whose
     * pitch follows the text as the voice. False when ffmpeg fails.
     */
    static boolean render(List<Path> inputs, String text, int width, int height, Path out) {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < inputs.size(); i++) {
            Path input = inputs.get(i);
            if (isPicture(input)) {
                cmd.addAll(List.of("-loop", "1", "-t", inputs.size() == 1 ? "2" : "1", "-i", input.toString()));
            } else {
                cmd.addAll(List.of("-t", "3", "-i", input.toString()));
            }
            filter.append(String.format("[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,"
                    + "pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=15,format=yuv420p[v%d];",
                    i, width, height, width, height, i));
            concat.append("[v").append(i).append(']');
        }
        int pitch = 220 + Math.floorMod(colourOf(text), 440);
        cmd.addAll(List.of("-f", "lavfi", "-t", "60", "-i", "sine=frequency=" + pitch + ":sample_rate=22050"));
        filter.append(concat).append("concat=n=").append(inputs.size()).append(":v=1:a=0[v]");
        cmd.addAll(List.of("-filter_complex", filter.toString(), "-map", "[v]", "-map", inputs.size() + ":a",
                "-shortest", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "32k", out.toString()));
        return !inputs.isEmpty() && run(cmd, 120) && exists(out);
    }

    /** The video with the box x,y,w,h (video pixels, clamped to the frame) blurred away. */
    static boolean blurBox(Path video, int x, int y, int w, int h, Path out) {
        int[] size = size(video);
        if (size == null) {
            return false;
        }
        if (w < 8 || h < 8) {
            x = 0;
            w = size[0];
            h = Math.max(8, size[1] / 5);
            y = size[1] - h;
        }
        w = Math.min(w, size[0]) & ~1;
        h = Math.min(h, size[1]) & ~1;
        x = Math.max(0, Math.min(x, size[0] - w));
        y = Math.max(0, Math.min(y, size[1] - h));
        int radius = Math.max(1, Math.min(10, Math.min(w, h) / 4));
        String filter = String.format("[0:v]crop=%d:%d:%d:%d,boxblur=%d:2[b];[0:v][b]overlay=%d:%d[v]",
                w, h, x, y, radius, x, y);
        return run(List.of("ffmpeg", "-y", "-loglevel", "error", "-i", video.toString(), "-filter_complex", filter,
                "-map", "[v]", "-map", "0:a?", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "copy", out.toString()), 120) && exists(out);
    }

    /** The video's first frame as a PNG. */
    static boolean frame(Path video, Path out) {
        return run(List.of("ffmpeg", "-y", "-loglevel", "error", "-i", video.toString(), "-frames:v", "1",
                out.toString()), 30) && exists(out);
    }

    /** Seconds of media in the file, 0 when ffprobe cannot tell. */
    static double duration(Path file) {
        String text = probe(file, "format=duration");
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Width and height of the first video stream, or null. */
    static int[] size(Path video) {
        String text = probe(video, "stream=width,height");
        if (text == null || !text.trim().matches("\\d+x\\d+")) {
            return null;
        }
        String[] parts = text.trim().split("x");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** What a speech recogniser would hand back, made from what is known of the media. */
    static String transcript(String name, double seconds) {
        String length = seconds > 0 ? String.format("时长%.0f秒", Math.max(1, seconds)) : "来自链接";
        return "这段视频" + length + "，名为“" + name + "”。开头交代了背景。中间讲述了经过。结尾给出了结论，值得一看。";
    }

    /** Subtitles for the text: one sentence every two seconds. */
    static String srt(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String sentence : sentences(text)) {
            sb.append(i + 1).append('\n').append(time(i * 2)).append(" --> ").append(time(i * 2 + 2)).append('\n')
                    .append(sentence).append("\n\n");
            i++;
        }
        return sb.toString();
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d:%02d,000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static boolean isPicture(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".bmp")
                || name.endsWith(".webp");
    }

    private static boolean exists(Path out) {
        try {
            return Files.size(out) > 0;
        } catch (IOException e) {
            return false;
        }
    }

    private static String probe(Path file, String entries) {
        try {
            List<String> cmd = new ArrayList<>(List.of("ffprobe", "-v", "error"));
            if (entries.startsWith("stream")) {
                cmd.addAll(List.of("-select_streams", "v:0"));
            }
            cmd.addAll(List.of("-show_entries", entries, "-of", "csv=p=0:s=x", file.toString()));
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                return null;
            }
            return text.trim().split("\\R")[0];
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static boolean run(List<String> cmd, int timeoutSeconds) {
        try {
            Process p = new ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            if (!p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return false;
            }
            return p.exitValue() == 0;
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
            case "chat": return "关于你的问题：";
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
