package com.file.zip;

public class ZipProcess {
    static {
        // Must run before any exec call, or the native method throws UnsatisfiedLinkError.
        System.loadLibrary("7zr");
    }

    /**
     * 保持原有目录结构解压(x)
     * @param src 解压文件路径和名称
     * @param out 解压出的文件路径
     * @return exec 的返回值
     */
    public static int extract(String src,String out) {
        // The first element takes the place of the program name. -o takes its path with no space,
        // and -aoa overwrites existing files without prompting.
        String[] cmdargs={"7zr", "x", src,"-o"+out, "-aoa"};
        return exec(cmdargs);
    }
    /**
     * 不保持原有目录结构解压（e）
     * @param src 解压文件路径和名称
     * @param out 解压出的文件路径
     * @return exec 的返回值
     */
    public static int extractFlat(String src,String out) {
        String[] cmdargs={"7zr", "e", src,"-o"+out, "-aoa"};
        return exec(cmdargs);
    }

    /**
     * 压缩
     * @param src 需要压缩的文件
     * @param out 生成的压缩文件路径和名字
     * @return exec 的返回值
     */
    public static int compress(String src,String out) {
        // 7-Zip expects the archive path before the source, and -mx=9 is the highest level.
        String[] cmdargs={"7zr", "a", out,src, "-mx=9"};
        return exec(cmdargs);
    }

    /**
     * 压缩（指定压缩比例）
     * @param src 需要压缩的文件
     * @param out 生成的压缩文件路径和名字
     * @param level 压缩等级 0-9
     * @return exec 的返回值
     */
    public static int compressWithLevel(String src,String out,int level) {
        // Checked before exec, so a level such as 10 or -1 throws without running anything.
        if (level>9 || level <0 ){
            throw new IllegalArgumentException("level must in [0,9]");
        }
        String[] cmdargs={"7zr", "a", out,src, "-mx="+level};
        return exec(cmdargs);
    }

    /**
     * 自定义命令
     * @param cmdargs 命令行
     */
    public static native int exec(String[] cmdargs);
}
