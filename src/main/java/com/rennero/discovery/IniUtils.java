/*
 * Reads values from an INI file with ini4j; each call opens and parses the file again.
 */
package com.rennero.discovery;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.ini4j.Ini;

public class IniUtils {
    public static Map<String, String> get(Path filePath, String section, String... names) {
        try {
            Ini ini = new Ini(filePath.toFile());

            // A name with no value gives a null value, which Collectors.toMap rejects with
            // NullPointerException; a name listed twice makes toMap throw IllegalStateException.
            return Arrays.stream(names)
                    .collect(Collectors.toMap(n -> n, n -> ini.get(section, n)));
        } catch (IOException e) {
            // The IOException becomes an unchecked RuntimeException whose message names the path.
            throw new RuntimeException(
                    String.format("Encountered error while reading ini file from path %s", filePath.toString())
            );
        }
    }

    public static String get(Path filePath, String section, String name) {
        try {
            // Returns null when the section or the key is absent.
            return new Ini(filePath.toFile()).get(section, name);
        } catch (IOException e) {
            throw new RuntimeException(
                    String.format("Encountered error while reading ini file from path %s", filePath.toString())
            );
        }
    }
}
