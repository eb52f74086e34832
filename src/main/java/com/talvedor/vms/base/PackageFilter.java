/*
 * A filter that asks the context to replace the package argument, either for every call when
 * allowAll is set or only for calls whose method name was added. It always continues the call.
 */
package com.talvedor.vms.base;

import java.util.HashMap;

public class PackageFilter implements Filter {


    /**
     * run looks up entries by the call's method name.
     */
    HashMap<String, Boolean> packages = new HashMap<>();
    Boolean allowAll;
    public PackageFilter(Boolean allowAll) {
        this.allowAll = allowAll;
    }

    @Override
    public RunStatus run(CallContext context) {

        Boolean  allow = packages.get(context.getMethodName());
        if(allowAll || allow != null) {
            context.replacePackageArg();
        }

        return RunStatus.STATUS_CONTINUE;
    }

    public PackageFilter addPackages(String ...packages){
        if (packages != null && packages.length > 0){
            for (String pkg:packages) {
                this.packages.put(pkg, true);
            }
        }
        return this;
    }

    public PackageFilter() {
        allowAll = Boolean.FALSE;
    }
}
