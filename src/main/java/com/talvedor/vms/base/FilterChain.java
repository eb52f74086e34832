/*
 * Runs filters in insertion order against one CallContext and stops at the first status other than
 * STATUS_CONTINUE, returning it. With no filters, or when every filter continues, the result is
 * STATUS_CONTINUE. Null or empty arguments to the add methods are ignored.
 */
package com.talvedor.vms.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterChain {

    private List<Filter> filters = new ArrayList<>();

    public void addFilters(Collection<? extends Filter> fs) {
        if (fs != null) {
            filters.addAll(fs);
        }
    }


    public void appendFilters(Filter... f) {
        if (f != null && f.length > 0) {
            for (Filter s : f) {
                filters.add(s);
            }
        }
    }


    public RunStatus execute(CallContext callContext) {
        RunStatus status = RunStatus.STATUS_CONTINUE;
        for (Filter f : filters) {
            status = f.run(callContext);
            if (status != RunStatus.STATUS_CONTINUE) {
                break;
            }
        }
        return status;
    }
}
