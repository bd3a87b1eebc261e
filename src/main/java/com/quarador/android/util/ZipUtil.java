/*
 * Builds ZIP archives from a file or directory tree, extracts ZIP archives into a directory, and
 * GZIP-compresses strings into ISO-8859-1 text and back. The public zip method opens one
 * ZipOutputStream and hands the source or each top-level child to a private recursive helper,
 * which names entries with a slash-separated prefix built from directory names. Extraction walks
 * ZipFile entries, checks each canonical destination against the target directory, creates parent
 * directories and copies bytes. String-path overloads reject null or empty paths and delegate to
 * the File overloads, and the public methods report failure as false or null.
 */
package com.quarador.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩、解压
 */
public class ZipUtil {

    /**
     * 压缩文件夹或文件至指定路径
     *
     * @param srcfile    待压缩文件夹或文件
     * @param outZipFile 压缩文件路径(包含文件名)
     * @return 压缩结果：成功返回true，失败返回false
     */
    @SuppressWarnings("resource")
    public static boolean zipDirOrFile(File srcfile, File outZipFile) {
        if (srcfile == null) {
            return false;
        }
        if (outZipFile == null) {
            return false;
        }
        ZipOutputStream zipOutputStream = null;
        try {
            if (!srcfile.exists()) {
                return false;
            }
            // 1、将FileOutputStream 转成 ZipOutputStream
            zipOutputStream = new ZipOutputStream(new FileOutputStream(
                    outZipFile));
            // 2、压缩
            if (srcfile.isFile()) {
                // A single file gets an empty prefix, so it sits at the archive root under its own
                // name, for example report.txt.
                zipFileOrDirectory(zipOutputStream, srcfile, "");
            } else {
                // 3、如果是文件夹，则使用递归，进行文件遍历、压缩
                File[] fileList = srcfile.listFiles();
                // listFiles returns null when the directory cannot be listed; the archive then has
                // no entries and the method still returns true.
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        // Children go in with an empty prefix, so the source directory's own name
                        // is left out of entry paths; a child directory img yields entries such as
                        // img/a.png.
                        zipFileOrDirectory(zipOutputStream, fileList[i], "");
                    }
                }
            }
        } catch (Exception e) {
            // Besides stream-creation errors, this catches the RuntimeException the helper wraps
            // around an IOException and turns it into false.
            return false;
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory, so the archive
            // is only complete after this step; a failing close is ignored.
            try {
                if (zipOutputStream != null)
                    zipOutputStream.close();
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * 压缩文件夹或文件至指定路径
     *
     * @param srcDirOrFilePath 待压缩文件夹或文件路径
     * @param outZipFilePath   压缩文件路径
     * @return 压缩结果：成功返回true，失败返回false
     */
    public static boolean zipDirOrFile(String srcDirOrFilePath, String outZipFilePath) {
        try {
            // A null or empty path falls through to false before any File is created.
            if (srcDirOrFilePath != null && !"".equals(srcDirOrFilePath)) {
                if (outZipFilePath != null && !"".equals(outZipFilePath)) {
                    File outZipFile = new File(outZipFilePath);
                    return zipDirOrFile(new File(srcDirOrFilePath), outZipFile);
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 压缩文件和文件夹
     *
     * @param zipOutputSteam 写入的ZIP输出流
     * @param srcFile        待压缩文件或文件夹
     * @param dirName        在ZIP中的父路径
     */
    private static void zipFileOrDirectory(ZipOutputStream zipOutputSteam,
                                           File srcFile, String dirName) {
        if (zipOutputSteam == null || srcFile == null) {
            return;
        }
        InputStream in = null;
        try {
            // Anything that is not a directory is read as a regular file and stored under the
            // prefix plus its name.
            if (!srcFile.isDirectory()) {
                // 1、创建ZIP实体
                byte[] buffer = new byte[1024 * 4];
                in = new FileInputStream(srcFile);
                // The input file is opened before the entry is started, so a file that cannot be
                // opened throws before the entry exists.
                zipOutputSteam
                        .putNextEntry(new ZipEntry(dirName + srcFile.getName()));

                // 3、写入 <code>entry</code>的数据
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                // closeEntry finishes this entry's compressed data, which must happen before the
                // next putNextEntry.
                zipOutputSteam.closeEntry();
            } else {
                File[] fileArray = srcFile.listFiles();
                // 递归压缩文件夹内容
                for (int i = 0; i < fileArray.length; i++) {
                    // The prefix grows by one name and a slash per level, for example prefix img/
                    // and directory icons give img/icons/; a directory with no files produces no
                    // entry at all.
                    zipFileOrDirectory(zipOutputSteam, fileArray[i], dirName
                            + srcFile.getName() + "/");
                }
            }
        } catch (IOException e) {
            // Wrapping keeps the recursive signature free of checked exceptions; the public caller
            // catches it and returns false.
            throw new RuntimeException(e);
        } finally {
            try {
                // The input stream belongs to this one file and is closed here even when writing
                // fails.
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 解压指定zip文件至指定目录下
     *
     * @param zipFile zip文件
     * @param descDir 解压目录
     * @return true-解压成功
     */
    public static boolean unZipFile(File zipFile, File descDir) {
        if (zipFile != null && descDir != null) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                // File.delete only removes a file or an empty directory; for a non-empty directory
                // it fails and its existing files stay and may be overwritten.
                if (descDir.exists()) {
                    descDir.delete();
                }
                descDir.mkdir();
                ZipFile zip = new ZipFile(zipFile);
                for (Enumeration<?> entries = zip.entries(); entries != null && entries
                        .hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    if (entry == null)
                        continue;

                    String name = entry.getName();

                    String zipEntryName = name;
                    if (zipEntryName == null)
                        continue;

                    try {
                        if (!entry.isDirectory()) {
                            // 跳过会写到解压目录之外的条目
                            String destRoot = descDir.getCanonicalPath() + File.separator;
                            // Canonical resolution collapses segments such as .. and follows
                            // links, so an entry like ../x resolves outside descDir and is
                            // skipped; the trailing separator also keeps a sibling such as out2
                            // from matching a target named out.
                            if (!new File(descDir, name).getCanonicalPath().startsWith(destRoot))
                                continue;

                            // Both backslash and slash separators are handled; for a/b/c.txt the
                            // directory descDir/a/b is created before the file is written.
                            int ix = name.lastIndexOf("\\");
                            if (ix != -1) {
                                File dir = new File(descDir, name.substring(0, ix));
                                dir.mkdirs();
                            }

                            ix = name.lastIndexOf("/");
                            if (ix != -1) {
                                File dir = new File(descDir, name.substring(0, ix));
                                dir.mkdirs();
                            }

                            File destFile = new File(descDir, entry.getName());
                            is = zip.getInputStream(entry);
                            // FileOutputStream truncates a file that already exists at that path.
                            os = new FileOutputStream(destFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                        } else {
                            String name1 = entry.getName();
                            if (name1 != null && !"".equals(name1)) {
                                // A directory entry name ends with "/", for example "a/b/" becomes
                                // "a/b". This branch also goes through the canonical-path check.
                                name1 = name1.substring(0, name1.length() - 1);
                                File dir = new File(descDir, name1);
                                String destRoot = descDir.getCanonicalPath() + File.separator;
                                if (!dir.getCanonicalPath().startsWith(destRoot))
                                    continue;
                                dir.mkdirs();
                            }
                        }
                    } catch (IOException e) {
                        // Rethrowing lets the outer catch return false, while the finally below
                        // still closes this entry's streams first.
                        throw e;
                    } finally {
                        // Both streams are reset to null so a later entry's finally does not close
                        // them again.
                        if (is != null) {
                            try {
                                is.close();
                                is = null;
                            } catch (IOException e) {
                            }
                        }

                        if (os != null) {
                            try {
                                os.close();
                                os = null;
                            } catch (IOException e) {
                            }
                        }
                    }

                }
                // Reached only after every entry has been processed without an exception.
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 解压指定zip文件至指定目录下
     *
     * @param zipFilePath zip文件路径
     * @param descDirPath 解压目录路径
     * @return true-解压成功
     */
    public static boolean unZipFile(String zipFilePath, String descDirPath) {
        try {
            if (zipFilePath == null || "".equals(zipFilePath))
                return false;
            if (descDirPath == null || "".equals(descDirPath))
                return false;
            File zipFile = new File(zipFilePath);
            File descDir = new File(descDirPath);
            boolean zipFileExist = zipFile.exists();
            // A missing archive returns false before the target directory is touched.
            if (zipFileExist) {
                return unZipFile(zipFile, descDir);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * GZIP压缩字符串
     *
     * @param str 待压缩字符串
     * @return 压缩结果(ISO-8859-1编码)，失败返回null
     */
    public static String compressString(String str) {
        try {
            String compressStr = null;
            // Null and empty input are returned unchanged, so an empty string never gets a GZIP
            // header.
            if (str == null || str.length() == 0) {
                return str;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // getBytes uses the platform default charset, and unCompressString decodes with the
            // default too, so a round trip keeps the text when both sides share that default.
            gzip.write(str.getBytes());
            // close writes the GZIP trailer, so it must come before the buffer is read.
            gzip.close();
            // ISO-8859-1 maps each byte to one char in 0 to 255, so arbitrary compressed bytes
            // survive as a String and can be turned back exactly.
            compressStr = out.toString("ISO-8859-1");
            return compressStr;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * GZIP解压字符串
     *
     * @param str 压缩后的字符串(ISO-8859-1编码)
     * @return 解压结果，失败返回null
     */
    public static String unCompressString(String str) {
        try {
            String decompressed = null;
            if (str == null || str.length() == 0) {
                return str;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Encoding with ISO-8859-1 reverses the byte-to-char mapping made by compressString
            // and restores the original compressed bytes.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset = -1;
            // Reads until the stream returns -1, copying 256 bytes at most per pass.
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            decompressed = out.toString();
            return decompressed;
        } catch (Exception e) {
            // Input that is not valid GZIP data, such as plain text without the GZIP header,
            // raises an IOException and yields null.
            return null;
        }
    }
}
