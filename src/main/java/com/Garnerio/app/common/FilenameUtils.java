package com.Garnerio.app.common;

public class FilenameUtils {
    /**
     * The last segment of a path or URL: "http://host/audio/rain.mp3" gives "rain.mp3".
     */
    public static String getName(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
