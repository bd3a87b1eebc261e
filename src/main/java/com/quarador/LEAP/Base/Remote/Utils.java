/*
 * Provides static byte-level stream helpers: exact-length reads, reads until a delimiter,
 * read-to-end, and encoding ints and longs as bytes. readByte, readInt and readString sit on
 * read(InputStream,int), which throws when the stream ends early, while the delimiter scan pulls
 * one byte at a time through read(InputStream,byte[],int). Ints go out and come back big-endian;
 * longToByte alone writes low byte first. No state is kept between calls.
 */
package com.quarador.LEAP.Base.Remote;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class Utils {

    public static byte[] int2bytes(int val) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // Big-endian: i=0 takes bits 24-31, so 0x01020304 gives {1,2,3,4}; the byte cast keeps
            // only the low 8 bits of each shift.
            b[i] = (byte)(val >>> (24 - i * 8));
        }
        return b;
    }

    /**
     * 低字节在前
     */
    public static byte[] longToByte(long res) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Low byte first, the reverse of int2bytes: 0x0102 gives {2,1,0,0,0,0,0,0}. To rebuild
            // it with makeLong, pass buffer[7] as the first argument.
            buffer[i] = new Long(res & 0xff).byteValue();
            res >>= 8;
        }
        return buffer;
    }

    /**
     * 读取1字节数据
     * @param input
     * @return
     */
    public static byte readByte(InputStream input) throws IOException {
        byte[] b = Utils.read(input, 1);
        return b[0];
    }

    /**
     * 读取Int类型数据
     * @param input
     * @return
     */
    public static int readInt(InputStream input) throws IOException {
        byte[] b = Utils.read(input, 4);
        return Utils.makeInt(b[0], b[1], b[2], b[3]);
    }

    /**
     * 读取字符串
     * @param input
     * @param len
     * @return
     * @throws IOException
     */
    public static String readString(InputStream input, int len) throws IOException {
        byte[] b = Utils.read(input, len);
        // len counts bytes, not characters, before UTF-8 decoding.
        return new String(b, "UTF-8");
    }



    /**
     * 读取数据，直到遇到指定的分隔符
     * @param inst
     * @param delim
     * @return
     */
    public static byte[] read(InputStream inst , byte[] delim){

        int off = 0;
        int len = delim.length;
        boolean ovr = false;
        int lastIdx = len - 1;
        // delim must hold at least one byte; an empty array fails here.
        byte lastByte = delim[lastIdx];
        byte[] buffer = new byte[1];
        // que holds the latest bytes, at most len of them, so a byte moves to bs only once it can
        // no longer belong to the delimiter; on a match the delimiter bytes stay in que and are
        // left out of the result.
        LinkedList<Byte> que = new LinkedList<>();
        ByteArrayOutputStream bs = null;
        int ret = -1;
        try {
            do {
                ret = Utils.read(inst, buffer, 1);
                // End of stream: whatever is still queued is kept as data, then the loop ends.
                if(ret <= 0 || ret != 1){
                    if(bs == null){
                        bs = new ByteArrayOutputStream(len);
                    }
                    while(!que.isEmpty()){
                        bs.write(que.poll());
                    }
                    break;
                }
                if(que.size() == len){
                    if(bs == null){
                        bs = new ByteArrayOutputStream(len);
                    }
                    bs.write(que.poll());
                }
                que.add(buffer[0]);
                ++off;
                if(buffer[0] == lastByte){
                    if((len <= 1)|| (off < len)){
                        ovr = true;
                    }else{
                        // 队列中保存最近读取的len个字节，与分隔符逐一比较
                        int idx = 0;
                        for(; idx < lastIdx; idx++){
                            byte b1 = que.get(idx).byteValue();
                            if(b1 != delim[idx]){
                                break;
                            }
                            // Reached once delim[0..len-2] all match. With delim \r\n and input
                            // ab\r\n, a and b are pushed to bs as \r and \n arrive, que ends as
                            // [\r,\n], and ab is returned with the delimiter consumed.
                            if(idx == (len - 2)){
                                ovr = true;
                            }
                        }
                    }
                }
            }while (!ovr);
        }
        catch (IOException e) {
            // IOExceptions are printed, not thrown; the method then returns what bs holds.
            e.printStackTrace();
        }

        // null means the stream ended before any byte was read; an empty array means the scan
        // stopped before any byte was moved to bs.
        if(off > 0){
            if(bs == null){
                return new byte[0];
            }
            return  bs.toByteArray();
        }else {
            return null;
        }
    }

    public static byte[] read(InputStream inst) throws IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        int len = -1, RECE_BUFF_LEN = 1024;
        byte[] buffer = new byte[RECE_BUFF_LEN];

        // Reads until end of stream in chunks of up to 1024 bytes; a zero-byte read just loops
        // again.
        while ((len = inst.read(buffer, 0, RECE_BUFF_LEN)) > -1) {
            bs.write(buffer, 0, len);
        }

        bs.flush();
        return (bs.toByteArray());
    }

    /**
     * @param inst 输入流
     * @param len 需要读取的字节数
     * @return buffer 读取到的数据
     * @throws IOException
     */
    public static byte[] readByte(InputStream inst,  int len) throws IOException {
        return read(inst, len);
    }

    /**
     * Fills buffer from index 0 and returns how many bytes were stored, fewer than len when the
     * stream ends early; buffer needs room for len bytes.
     */
    public static int read(InputStream inst, byte[] buffer, int len) throws IOException {
        int idx = 0, tmplen = 0, ret = -1;

        tmplen = 1024;

        if (tmplen > len) {
            tmplen = len;
        }

        while ((ret = inst.read(buffer, idx, tmplen)) > -1) {
            // A zero-byte read is resolved with one blocking read(), telling it apart from end of
            // stream.
            if (ret == 0) {
                int tmp = inst.read();

                if (tmp == -1) {
                    return (idx);
                }

                buffer[idx] = (byte) tmp;
                ret = 1;
            }

            idx += ret;

            if (idx == len) {
                break;
            }

            if ((len - idx) < tmplen) {
                tmplen = len - idx;
            }
        }

        return (idx);
    }

    public static byte[] read(InputStream inst, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid length: " + len);
        }
        // Capacity is capped at 1024 so a large len does not allocate up front; the buffer grows
        // as data arrives.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 1024));
        int idx = 0, tmplen = 0, ret = -1;
        byte[] buffer = new byte[1024];

        tmplen = 1024;

        if (tmplen > len) {
            tmplen = len;
        }

        // idx < len is tested first, so len 0 returns an empty array without reading. For len 3000
        // requests go 1024, 1024, then 952.
        while (idx < len && (ret = inst.read(buffer, 0, tmplen)) > -1) {
            if (ret == 0) {
                int tmp = inst.read();

                if (tmp == -1) {
                    break;
                }

                buffer[0] = (byte) tmp;
                ret = 1;
            }

            buf.write(buffer, 0, ret);
            idx += ret;

            if (idx == len) {
                break;
            }

            if ((len - idx) < tmplen) {
                tmplen = len - idx;
            }
        }

        // Unlike read(InputStream,byte[],int), a short stream is an error here, which readByte,
        // readInt and readString inherit.
        if (idx < len) {
            throw new EOFException("Expected " + len + " bytes, received " + idx);
        }

        return (buf.toByteArray());
    }

    /**
     * 写入1字节数据
     * @param output
     * @param d
     * @throws IOException
     */
    public static void write(OutputStream output, byte d) throws IOException {
        output.write(d);
    }

    /**
     * 写入字符串
     * @param output
     * @param str
     * @throws IOException
     */
    public static void write(OutputStream output, String str) throws IOException {
        // No length prefix is written; a reader must learn the byte count another way before
        // calling readString.
        output.write(str.getBytes("UTF-8"));
    }

    /**
     * 写入int型数据
     * @param output
     * @param d
     * @throws IOException
     */
    public static void write(OutputStream output, int d) throws IOException {
        output.write(Utils.int2bytes(d));
    }

    public static void write(OutputStream output, byte[] data) throws IOException {
        output.write(data);
    }

    public static int makeInt(byte b3, byte b2, byte b1, byte b0) {
        // & 0xff stops sign extension: without it (byte)0x80 becomes 0xFFFFFF80.
        // makeInt(0,0,1,(byte)0x80) gives 384.
        return (((b3 & 0xff) << 24) | ((b2 & 0xff) << 16) |
                ((b1 & 0xff) << 8) | ((b0 & 0xff) << 0));
    }

    public static long makeLong(byte b7, byte b6, byte b5, byte b4,
                                byte b3, byte b2, byte b1, byte b0) {
        // Each byte is widened to long before shifting, because an int shift by 56 would shift by
        // only 24.
        return ((((long) b7 & 0xff) << 56) |
                (((long) b6 & 0xff) << 48) |
                (((long) b5 & 0xff) << 40) |
                (((long) b4 & 0xff) << 32) |
                (((long) b3 & 0xff) << 24) |
                (((long) b2 & 0xff) << 16) |
                (((long) b1 & 0xff) << 8) |
                (((long) b0 & 0xff) << 0));
    }

}
