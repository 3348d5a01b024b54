/*
 * Extracts a zip archive into a directory and returns the regular files it wrote. Entry names are
 * decoded with the given charset, entries that resolve outside the target directory are skipped,
 * and a malformed-name failure triggers one retry with GBK. Errors are printed rather than thrown,
 * so callers get whatever was extracted before the failure.
 */
package app.util;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压zip到指定的路径
     *
     * @param zipFileString ZIP的名称
     * @param charset zip 中的文件名使用的编码，为null时使用UTF-8；文件名编码错误时改用GBK重试
     * @param outPathString 解压目标目录
     * @return 返回解压出来的文件
     */
    public static List<File> unzipFile(String zipFileString, @Nullable Charset charset, String outPathString) {

        List<File> fileList = new ArrayList<>(5);
        FileOutputStream fileOutStream = null;
        ZipInputStream inZip = null;
        try {
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }
            inZip = new ZipInputStream(new FileInputStream(zipFileString), charset);
            ZipEntry zipEntry;
            String szName = "";
            // The trailing separator makes the prefix test exact: with target /data/out, an entry
            // resolving to /data/out2/x does not pass.
            String outCanonicalPath = new File(outPathString).getCanonicalPath() + File.separator;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                File folder;
                szName = zipEntry.getName();

                //跳过会解压到目标目录之外的条目
                if (!new File(outPathString + File.separator + szName).getCanonicalPath().startsWith(outCanonicalPath)) {
                    // An entry such as ../x.txt canonicalizes outside the target, so it is skipped
                    // without being written.
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // Directory entry names end with '/', which the substring above removes before
                    // the folder is created; folders are never added to the result.
                    folder = new File(outPathString + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    // Each entry gets its own stream, which is closed before the next entry
                    // starts; read returns -1 at the end of the current entry, not the end of the
                    // archive.
                    fileOutStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len = inZip.read(buffer)) != -1) {
                        fileOutStream.write(buffer, 0, len);
                        fileOutStream.flush();
                    }
                    fileOutStream.close();
                    fileList.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The retry is skipped when the charset is already GBK, which ends the recursion; its
            // result replaces any files collected in this pass.
            if (e.getMessage().contains("MALFORMED[1]") && !charset.displayName().toLowerCase().contains("gbk")) {
                fileList = unzipFile(zipFileString, Charset.forName("GBK"), outPathString);
            }
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileList;
    }

}
