// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks. On each
// call it indexes the files under Environment.getExternalStorageDirectory() (videos and images by
// file extension; like the media scanner it skips hidden files and folders and folders holding a
// .nomedia file) and answers what the app asks of content://media/external/video/media,
// content://media/external/images/media and content://media/external/file: a projection (null =
// all columns), a selection of "column =?" terms joined by AND, ORDER BY one column ASC/DESC, and
// deletes by the same selection (the file goes too, as on a device). Duration and resolution are
// read from the moov box of MP4/3GP files, null for other formats.
// The app's manifest does not declare it: the start and the tests register it, e.g.
//   ProviderInfo info = new ProviderInfo(); info.authority = MediaStore.AUTHORITY;
//   Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the device provider, getType gives null for every uri, and insert and update throw.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "title",
            "bucket_display_name", "date_added", "date_modified", "datetaken", "_size", "duration", "resolution");
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    /**
     * Ids live only in this provider's memory and are handed out in the order files are first
     * seen, while a device keeps them in its database.
     */
    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = column(order[0]);
            Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[column],
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[column(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                ids.remove((String) row[1]);
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not used by the app");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not used by the app");
    }

    /** The rows of the table the uri names that match "column =? [AND column =? ...]". */
    private List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String table = segments.size() >= 2 && segments.get(0).equals("external") ? segments.get(1) : "";
        boolean videos = table.equals("video") || table.equals("file");
        boolean images = table.equals("images") || table.equals("file");
        if (!videos && !images) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        List<Integer> whereColumns = new ArrayList<>();
        if (selection != null && !selection.trim().isEmpty()) {
            for (String term : selection.trim().split("(?i)\\s+AND\\s+")) {
                int eq = term.indexOf('=');
                if (eq < 0 || !term.substring(eq + 1).trim().equals("?")) {
                    throw new IllegalArgumentException("Unsupported selection: " + selection);
                }
                whereColumns.add(column(term.substring(0, eq).trim()));
            }
        }
        if (whereColumns.size() != (selectionArgs == null ? 0 : selectionArgs.length)) {
            throw new IllegalArgumentException("Selection has " + whereColumns.size() + " parameters, got " + Arrays.toString(selectionArgs));
        }
        List<Object[]> rows = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), videos, images, rows);
        rows.removeIf(row -> {
            for (int i = 0; i < whereColumns.size(); i++) {
                Object value = row[whereColumns.get(i)];
                // Values are compared as strings, not SQL values, so "_id =?" with "07" matches
                // nothing, whereas SQLite's integer affinity would match id 7.
                if (value == null || !value.toString().equals(selectionArgs[i])) return true;
            }
            return false;
        });
        return rows;
    }

    private void scan(File dir, boolean videos, boolean images, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) {
                scan(file, videos, images, rows);
                continue;
            }
            int dot = name.lastIndexOf('.');
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            boolean video = VIDEO.contains(extension);
            if (dot < 0 || !(videos && video || images && IMAGE.contains(extension))) continue;
            String path = file.getAbsolutePath();
            Long id = ids.get(path);
            if (id == null) {
                id = nextId++;
                ids.put(path, id);
            }
            long[] mp4 = video ? mp4Info(file) : null;
            // date_added and date_modified both come from the file's modification time in seconds,
            // and datetaken comes from it in milliseconds, whereas a device sets date_added when
            // it indexes the file and prefers the media's metadata for datetaken.
            rows.add(new Object[]{id, path, name, name.substring(0, dot), dir.getName(),
                    file.lastModified() / 1000, file.lastModified() / 1000, file.lastModified(), file.length(),
                    mp4 != null && mp4[0] >= 0 ? mp4[0] : null,
                    mp4 != null && mp4[1] > 0 ? mp4[1] + "x" + mp4[2] : null});
        }
    }

    private static int column(String name) {
        int index = COLUMNS.indexOf(name);
        if (index < 0) throw new IllegalArgumentException("no such column: " + name);
        return index;
    }

    /** {duration in ms (-1 if unknown), width, height of the first video track} of an MP4/3GP file, or null. */
    private static long[] mp4Info(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long[] info = {-1, 0, 0};
            readBoxes(in, 0, in.length(), info);
            return info;
        } catch (IOException e) {
            return null;
        }
    }

    private static void readBoxes(RandomAccessFile in, long start, long end, long[] info) throws IOException {
        while (start + 8 <= end) {
            in.seek(start);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String box = new String(type, "ISO-8859-1");
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - start;
            }
            if (size < header) return;
            if (box.equals("moov") || box.equals("trak")) {
                readBoxes(in, start + header, start + size, info);
            } else if (box.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(version == 1 ? 19 : 11);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) info[0] = duration * 1000 / timescale;
            } else if (box.equals("tkhd") && info[1] == 0) {
                in.seek(start + size - 8);
                info[1] = in.readInt() >>> 16;
                info[2] = in.readInt() >>> 16;
            }
            start += size;
        }
    }
}
