package vn.pelnovia.fastchager;

public class StorageUtil {
    private static final String[] SUFFIXES = {"B", "KB", "MB", "GB"};

    /**
     * Converts a byte count to the largest unit it reaches, for example 1536 to 1.5 KB.
     */
    public static DungChung convertContain(long bytes) {
        DungChung contain = new DungChung();
        int unit = 0;
        float value = bytes;
        while (value >= 1024 && unit < SUFFIXES.length - 1) {
            value /= 1024;
            unit++;
        }
        contain.value = value;
        contain.suffix = SUFFIXES[unit];
        return contain;
    }
}
