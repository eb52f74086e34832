/*
 * Drives the hidden PackageParser across its differing signatures: a constructor with or without a
 * path, a certificate collector that is static or per-instance, and a parse method with two or
 * four parameters. The typical order is newParser, then parsePackageFile, then
 * collectPackageCertificates on the parsed package. Nested classes mirror PackageParser's inner
 * Service, Package, Activity and Provider types and expose selected fields.
 */
package com.talvedor.vms.android.content;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ClassTypeDescArray;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.base.StringTypeDesc;
import com.talvedor.vms.base.StringTypeDescArray;

import java.io.File;
import java.util.List;

public class PackageParserHandler {

    public static Class<?> PROTO = RefClass.construct(PackageParserHandler.class, "android.content.pm.PackageParser");

    /**
     * Two candidate constructors, one taking a String and one with none; newParser picks by
     * parameter count.
     */
    @ClassTypeDescArray({
            @ClassTypeDesc(String.class),
            @ClassTypeDesc({})
    })
    public static RefConstructor<PackageParser> ctor;
    /**
     * Candidates differ in their second parameter, boolean or int; collectPackageCertificates
     * checks both whether the method is static and its parameter at index 1.
     */
    @StringTypeDescArray({
            @StringTypeDesc({"android.content.pm.PackageParser$Package", "boolean"}),
            @StringTypeDesc({"android.content.pm.PackageParser$Package", "int"})
    })
    public static RefMethod<Void> collectCertificates;

    public static void collectPackageCertificates(PackageParser packageParser, PackageParser.Package pkg, int flags) throws Throwable {
        // the static variant takes the package first and either a boolean or the flags
        if (collectCertificates.isStatic()) {
            // In the boolean form true is passed and the flags argument is not used.
            if (collectCertificates.hasParameterType(1, boolean.class)) {
                collectCertificates.callStatic(pkg, true);
            } else {
                collectCertificates.callStatic(pkg, flags);
            }
        } else {
            // The instance form receives the parser as receiver with the package and flags as
            // arguments.
            collectCertificates.call(packageParser, pkg, flags);
        }
    }

    /**
     * Two candidate signatures, (File, int) and (File, String, DisplayMetrics, int);
     * parsePackageFile picks by parameter count.
     */
    @ClassTypeDescArray({
            @ClassTypeDesc({File.class, int.class}),
            @ClassTypeDesc({File.class, String.class, DisplayMetrics.class, int.class})
    })
    public static RefMethod<PackageParser.Package> parsePackage;


    public static PackageParser.Package parsePackageFile(PackageParser packageParser, File packageFile, int flags) throws Throwable {
        // With two parameters the file and flags are passed directly; otherwise the String slot
        // gets null and a fresh DisplayMetrics is created for each call.
        if (parsePackage.getParameterCount() == 2) {
            return parsePackage.callWithException(packageParser, packageFile, flags);
        } else {
            return parsePackage.callWithException(packageParser, packageFile, null, new DisplayMetrics(), flags);
        }
    }

    public static PackageParser newParser(File packageFile) {
        PackageParser packageParser;
        // When the constructor takes a parameter, the file's absolute path is passed; otherwise
        // the no-argument form is used.
        if (ctor.getParameterCount() > 0) {
            packageParser = ctor.newInstanceWithArgs(packageFile.getAbsolutePath());
        } else {
            packageParser = ctor.newInstance();
        }
        return packageParser;
    }

    /**
     * Exposes the info field of PackageParser$Service as a ServiceInfo.
     */
    public static class Service {
        public static volatile Class<?> PROTO = RefClass.construct(Service.class, "android.content.pm.PackageParser$Service");

        public static volatile RefObject<ServiceInfo> info;

        public static void logInit() {
            Log.e("init", "SessionInfoHandler: " + PROTO);
        }
    }

    /**
     * Exposes the package name, permissions list and protected-broadcast names of
     * PackageParser$Package.
     */
    public static class Package {
        public static volatile Class<?> PROTO = RefClass.construct(Package.class, "android.content.pm.PackageParser$Package");

        public static volatile RefObject<String> packageName;

        public static volatile RefObject<List> permissions;

        public static volatile RefObject<List<String>> protectedBroadcasts;


        public static void logInit() {
            Log.e("init", "Package: " + PROTO);
        }
    }

    /**
     * Exposes the info field of PackageParser$Activity as an ActivityInfo.
     */
    public static class Activity {
        public static volatile Class<?> PROTO = RefClass.construct(Activity.class, "android.content.pm.PackageParser$Activity");

        public static volatile RefObject<ActivityInfo> info;

        public static void logInit() {
            Log.e("init", "Activity: " + PROTO);
        }
    }

    /**
     * Exposes the info field of PackageParser$Provider as a ProviderInfo.
     */
    public static class Provider {
        public static volatile Class<?> PROTO = RefClass.construct(Provider.class, "android.content.pm.PackageParser$Provider");

        public static volatile RefObject<ProviderInfo> info;

        public static void logInit() {
            Log.e("init", "Provider: " + PROTO);
        }
    }

    public static void logInit() {
        Service.logInit();
        Package.logInit();
        Activity.logInit();
        Provider.logInit();
        Log.e("init", "SessionInfoHandler: " + PROTO);
    }

}
