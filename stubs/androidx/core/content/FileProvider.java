// Stand-in for androidx.core.content.FileProvider (AndroidX, AAR only): hands the app's own files to
// other apps (the installer) as content:// URIs of its authority, read-only, for the holder of a grant.
// As AndroidX's does, it serves only files under a root that the provider's
// android.support.FILE_PROVIDER_PATHS meta-data lists (cache-path and external-cache-path here), as
// content://<authority>/<root name>/<path under the root>, and refuses any other file.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {
    private static final String PATHS_META_DATA = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        String name = null;
        String rootPath = null;
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String candidate = root.getValue().getPath();
            if (path.startsWith(candidate + "/") && (rootPath == null || candidate.length() > rootPath.length())) {
                name = root.getKey();
                rootPath = candidate;
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("No root of " + authority + " holds " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority).appendPath(name)
                .appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
    }

    /** The file a URI of this provider names, under the root of its first segment. */
    private File fileFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : roots(getContext(), uri.getAuthority()).get(segments.get(0));
        if (root == null) {
            throw new IllegalArgumentException("No root for " + uri);
        }
        File file = new File(canonical(new File(root, uri.getPath().substring(segments.get(0).length() + 1))));
        if (!file.getPath().startsWith(root.getPath() + "/")) {
            throw new SecurityException(uri + " leaves its root");
        }
        return file;
    }

    /** The roots the provider's paths file lists, by name. */
    private static Map<String, File> roots(Context context, String authority) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser paths = info == null ? null : info.loadXmlMetaData(packageManager, PATHS_META_DATA);
        if (paths == null) {
            throw new IllegalArgumentException("No " + PATHS_META_DATA + " meta-data for " + authority);
        }
        Map<String, File> roots = new HashMap<>();
        try {
            for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                File base = null;
                if (type == XmlPullParser.START_TAG && "cache-path".equals(paths.getName())) {
                    base = context.getCacheDir();
                } else if (type == XmlPullParser.START_TAG && "external-cache-path".equals(paths.getName())) {
                    base = context.getExternalCacheDir();
                }
                if (base != null) {
                    String sub = paths.getAttributeValue(null, "path");
                    roots.put(paths.getAttributeValue(null, "name"), new File(canonical(new File(base, sub == null ? "" : sub))));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Unreadable paths of " + authority, e);
        } finally {
            paths.close();
        }
        return roots;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file read-only whatever mode is asked for, unlike AndroidX's FileProvider,
        // which opens it in the requested mode.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        // Ignores the projection and always returns both the name and size columns, whereas
        // AndroidX returns only the requested ones among these.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Types a file only by an .apk ending; AndroidX looks the extension up in MimeTypeMap and
        // falls back to octet-stream.
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Refuses deletes, unlike AndroidX's FileProvider, which deletes the file and returns 1 or
        // 0.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
