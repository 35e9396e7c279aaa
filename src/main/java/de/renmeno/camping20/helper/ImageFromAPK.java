package de.renmeno.camping20.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The place photos "<SUCHNUMMER>_<n>.jpg" packed in the zip archive that ships as the asset
 * bilder.zip. The archive is copied once per process into the cache directory, where it can be read
 * by entry name.
 */
public class ImageFromAPK {

    private static final String ARCHIVE = "bilder.zip";

    private static ImageFromAPK sArchive;

    private final ZipFile mZip;

    private ImageFromAPK(ZipFile zip) {
        mZip = zip;
    }

    public static synchronized ImageFromAPK getAPKZIPFile(Context context) throws IOException {
        if (sArchive == null) {
            File copy = new File(context.getCacheDir(), ARCHIVE);
            InputStream in = context.getAssets().open(ARCHIVE);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            } finally {
                in.close();
                out.close();
            }
            sArchive = new ImageFromAPK(new ZipFile(copy));
        }
        return sArchive;
    }

    /**
     * @return the entry's data, or null when the archive has no entry of that name
     */
    public InputStream getInputStream(String name) throws IOException {
        ZipEntry entry = mZip.getEntry(name);
        return entry == null ? null : mZip.getInputStream(entry);
    }
}
