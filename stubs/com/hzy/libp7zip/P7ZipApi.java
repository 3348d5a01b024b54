// Stand-in for libp7zip (com.hzy:libp7zip, native 7-Zip, not on Maven Central): executeCommand runs
// only the "7z x '<archive>' '-o<folder>' [-aoa]" extraction that the app sends, with
// commons-compress (+ xz for 7z/LZMA). Return codes follow 7-Zip: 0 ok, 2 fatal error, 7 bad command.
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class P7ZipApi {

    public static int executeCommand(String command) {
        List<String> args = splitArgs(command);
        if (args.size() < 3 || !"7z".equals(args.get(0)) || !"x".equals(args.get(1))) {
            return 7;
        }
        // The archive must be the third word; 7-Zip also accepts switches before it.
        File archive = new File(args.get(2));
        // Without -o the archive's own folder is used; 7-Zip extracts into the working directory.
        // Switches other than -o are ignored.
        File out = archive.getAbsoluteFile().getParentFile();
        for (String arg : args) {
            if (arg.startsWith("-o")) {
                out = new File(arg.substring(2));
            }
        }
        try {
            out.mkdirs();
            extract(archive, out);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    private static void extract(File archive, File out) throws Exception {
        // The format is chosen by file name alone; 7-Zip also recognizes archives by their
        // content.
        String name = archive.getName().toLowerCase();
        if (name.endsWith(".7z")) {
            try (SevenZFile file = SevenZFile.builder().setFile(archive).get()) {
                SevenZArchiveEntry entry;
                while ((entry = file.getNextEntry()) != null) {
                    File target = target(out, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        write(file.getInputStream(entry), target);
                    }
                }
            }
        } else if (name.endsWith(".zip") || name.endsWith(".zipx") || name.endsWith(".jar")) {
            try (ZipFile file = ZipFile.builder().setFile(archive).get()) {
                Enumeration<ZipArchiveEntry> entries = file.getEntries();
                while (entries.hasMoreElements()) {
                    ZipArchiveEntry entry = entries.nextElement();
                    File target = target(out, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        try (InputStream in = file.getInputStream(entry)) {
                            write(in, target);
                        }
                    }
                }
            }
        } else {
            // tar, optionally compressed; or one compressed file (.gz, .bz2, .xz)
            InputStream in = new BufferedInputStream(new FileInputStream(archive));
            try {
                try {
                    in = new BufferedInputStream(new CompressorStreamFactory().createCompressorInputStream(in));
                } catch (Exception notCompressed) {
                    // plain tar
                }
                try {
                    // A compressed tar is unpacked straight into its entries; 7-Zip writes only
                    // the inner tar from it.
                    ArchiveInputStream<?> tar = new ArchiveStreamFactory().createArchiveInputStream(in);
                    ArchiveEntry entry;
                    while ((entry = tar.getNextEntry()) != null) {
                        File target = target(out, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                        } else {
                            write(tar, target);
                        }
                    }
                } catch (org.apache.commons.compress.archivers.ArchiveException single) {
                    String base = archive.getName().replaceFirst("\\.[^.]+$", "");
                    write(in, target(out, base));
                }
            } finally {
                in.close();
            }
        }
    }

    /** The entry's file under out; an entry escaping out is refused. */
    private static File target(File out, String entryName) throws IOException {
        File target = new File(out, entryName);
        if (!target.getCanonicalPath().startsWith(out.getCanonicalPath() + File.separator)) {
            throw new IOException("entry outside the output folder: " + entryName);
        }
        return target;
    }

    /** Copies in to target (in is left open), overwriting like -aoa. */
    private static void write(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(target, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }

    /** Splits on spaces outside single quotes; inside quotes "\x" stands for x. */
    private static List<String> splitArgs(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (quoted && c == '\\' && i + 1 < command.length()) {
                current.append(command.charAt(++i));
            } else if (c == '\'') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any || current.length() > 0) {
                    args.add(current.toString());
                }
                current.setLength(0);
                any = false;
            } else {
                current.append(c);
            }
        }
        if (any || current.length() > 0) {
            args.add(current.toString());
        }
        return args;
    }
}
