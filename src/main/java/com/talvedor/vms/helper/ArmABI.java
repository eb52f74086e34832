package com.talvedor.vms.helper;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArmABI {

    /**
     * Picks the library folder to load for a process ABI. A 64-bit process accepts only arm64-v8a,
     * and an x86 or other ABI always gives null. A 32-bit process prefers its exact ABI and falls
     * back to the other 32-bit arm name. For example, armeabi-v7a with {armeabi} gives armeabi.
     */
    public static String selectAbi(Set<String> abis, String originAbi) {
        if (isArm64Abi(originAbi)) {
            if (hasArm64Abi(abis)) {
                return "arm64-v8a";
            } else {
                return null;
            }
        }

        if (isArmAbi(originAbi)) {
            if (hasArmAbi(abis)) {
                if (abis.contains(originAbi)) {
                    return originAbi;
                }
                return (originAbi.equalsIgnoreCase("armeabi-v7a") ? "armeabi" : "armeabi-v7a");
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Collects the ABI folder names of the .so files under lib/. The name is the text between the
     * first and last '/', so "lib/arm64-v8a/libx.so" gives "arm64-v8a". Any error gives an empty
     * set, which isAbiMissing reads as "no native code".
     */
    public static Set<String> getLibAbis(String zipFile) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            Set<String> abis = new HashSet<String>();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();

                if (!name.contains("../") && name.startsWith("lib/") && !entry.isDirectory() && name.endsWith(".so")) {
                    String abi = name.substring(name.indexOf("/") + 1, name.lastIndexOf("/"));
                    abis.add(abi);
                }
            }
            return abis;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptySet();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static boolean isArmAbi(String abi) {
        return "armeabi".equals(abi) || "armeabi-v7a".equals(abi);
    }

    private static boolean isArm64Abi(String abi) {
        return "arm64-v8a".equals(abi);
    }

    // true if the apk has native libraries but none of the given arm abi's family
    public static boolean isAbiMissing(String abi, Set<String> available) {
        // Any ABI outside the arm families reaches the final true whenever the APK ships native
        // code.
        if (available.isEmpty()) {
            // the apk has no native libraries
            return false;
        }

        if (isArm64Abi(abi)) {
            if (hasArm64Abi(available)) {
                return false;
            }
        }

        if (isArmAbi(abi)) {
            if (hasArmAbi(available)) {
                return false;
            }
        }

        return true;
    }


    private static boolean hasArmAbi(Set<String> abis) {
        for (String abi : abis) {
            if (isArmAbi(abi)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasArm64Abi(Set<String> abis) {
        for (String abi : abis) {
            if (isArm64Abi(abi)) {
                return true;
            }
        }
        return false;
    }
}
