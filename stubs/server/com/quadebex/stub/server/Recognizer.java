// Stand-in for the app's backend (not the real service): card recognition through Debian's tesseract.
package com.quadebex.stub.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs tesseract on a card's front image and sorts the lines into card fields by plain rules:
 * e-mail, web address, fax, mobile and phone numbers by pattern, a line with a company word as the
 * organisation, a line with a street word as the address, the first remaining line as the name.
 */
final class Recognizer {

    /** One recognised field: n is the card XML field name (email, phone, company, addr...). */
    static final class Field {
        final String n;
        final String value;

        Field(String n, String value) {
            this.n = n;
            this.value = value;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern WEB = Pattern.compile(
            "(?i)\\b((https?://)?www\\.[\\w-]+(\\.[\\w-]+)+(/\\S*)?|https?://[\\w-]+(\\.[\\w-]+)+(/\\S*)?)");
    private static final Pattern NUMBER = Pattern.compile("\\+?[\\d(][\\d\\s().-]{5,}\\d");
    private static final Pattern COMPANY = Pattern.compile(
            "(?i)\\b(inc|ltd|llc|gmbh|corp|corporation|company|co|group|limited|ag|plc|s\\.?a|holdings|industries|technologies)\\b\\.?");
    private static final Pattern STREET = Pattern.compile(
            "(?i)\\b(street|st|road|rd|avenue|ave|boulevard|blvd|lane|ln|drive|dr|way|square|plaza)\\b\\.?");

    /** The text tesseract reads from the image, or "" when it reads nothing or fails. */
    static String readText(File image) {
        try {
            ProcessBuilder pb = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's OpenMP threads slow it down many times on a busy machine.
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                return "";
            }
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("[server] tesseract failed: " + e);
            return "";
        }
    }

    /** The fields found in the text; empty when no line has a letter or digit. */
    static List<Field> parse(String text) {
        List<Field> fields = new ArrayList<>();
        String name = null;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (!line.matches(".*[\\p{L}\\d].*")) {
                continue;
            }
            boolean used = false;
            Matcher m = EMAIL.matcher(line);
            while (m.find()) {
                fields.add(new Field("email", m.group()));
                used = true;
            }
            String rest = EMAIL.matcher(line).replaceAll(" ");
            m = WEB.matcher(rest);
            while (m.find()) {
                fields.add(new Field("website", m.group()));
                used = true;
            }
            rest = WEB.matcher(rest).replaceAll(" ");
            m = NUMBER.matcher(rest);
            if (m.find() && !STREET.matcher(line).find()) {
                String lower = line.toLowerCase();
                String kind = lower.contains("fax") ? "fax"
                        : lower.matches(".*\\b(mobile|mob|cell)\\b.*") ? "mobile" : "phone";
                fields.add(new Field(kind, m.group().trim()));
                used = true;
            }
            if (used) {
                continue;
            }
            if (COMPANY.matcher(line).find()) {
                fields.add(new Field("company", line));
            } else if (STREET.matcher(line).find()) {
                fields.add(new Field("addr", line));
            } else if (name == null) {
                name = line;
                fields.add(0, new Field("name", line));
            }
        }
        return fields;
    }
}
