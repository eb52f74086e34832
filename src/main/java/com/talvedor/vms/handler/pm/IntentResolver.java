/*
 * Indexes component intent filters into buckets keyed by scheme, full MIME type, MIME base type,
 * slash-less type and action, then resolves intents by choosing candidate buckets from the
 * intent's type, scheme and action. Each candidate filter is tested by collectMatches, turned into
 * a result by newResult and sorted by RESOLVE_PRIORITY_COMPARATOR. Bucket arrays are null-padded
 * with live filters packed at the front, and every scan stops at the first null. addFilter and
 * removeFilterFromMaps must choose the same buckets for a filter. queryIntent stores its flags in
 * resolveFlags, which newResult reads, so a query and its result building share that field.
 */
package com.talvedor.vms.handler.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.talvedor.vms.handler.pm.parser.DockerPackage;
import com.talvedor.vms.helper.LogX;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IntentResolver<F extends DockerPackage.IntentInfo, R, K extends DockerPackage.Component<F>> {

    private static final String TAG = "IntentResolver";
    /**
     * Sorts higher values first: priority, then preferredOrder, then isDefault true, then match
     * quality; for example, priorities 5 and 3 put 5 first. IntentFilters compare only by
     * priority, and other types count as equal.
     */
    private static final Comparator RESOLVE_PRIORITY_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            int after = 1;
            if (o1 instanceof ResolveInfo) {
                ResolveInfo resolveInfo1 = (ResolveInfo) o1;
                ResolveInfo resolveInfo2 = (ResolveInfo) o2;
                int priority = resolveInfo1.priority;
                int anotherPriority = resolveInfo2.priority;
                if (priority != anotherPriority) {
                    return priority > anotherPriority ? -1 : after;
                }
                int preferredOrder = resolveInfo1.preferredOrder;
                int anotherPreferredOrder = resolveInfo2.preferredOrder;
                if (preferredOrder != anotherPreferredOrder) {
                    return preferredOrder > anotherPreferredOrder ? -1 : after;
                }
                boolean isDefault = resolveInfo1.isDefault;
                if (isDefault != resolveInfo2.isDefault) {
                    return isDefault ? -1 : after;
                }
                int match = resolveInfo1.match;
                int anotherMatch = resolveInfo2.match;
                if (match != anotherMatch) {
                    return match > anotherMatch ? -1 : after;
                }
                return 0;
            } else if (o1 instanceof IntentFilter) {
                IntentFilter intentFilter1 = (IntentFilter) o1;
                IntentFilter intentFilter2 = (IntentFilter) o2;
                int priority1 = intentFilter1.getPriority();
                int priority2 = intentFilter2.getPriority();
                return priority1 > priority2 ? -1 : priority1 < priority2 ? 1 : 0;
            } else {
                return 0;
            }

        }
    };

    /**
     * Holds one entry per component name; addComponent ignores a second component with a name
     * already present.
     */
    protected final HashMap<ComponentName, K> componentsByName = new HashMap<>();
    /**
     * Every added filter, scanned in full by queryFilters when no single bucket fits the query.
     */
    private HashSet<F> allFilters = new HashSet<>();
    private HashMap<String, F[]> mimeTypeFilters = new HashMap<>();
    private HashMap<String, F[]> mimeBaseTypeFilters = new HashMap<>();
    /**
     * Keyed by types that have no slash, such as "image" or "*".
     */
    private HashMap<String, F[]> wildcardTypeFilters = new HashMap<>();
    private HashMap<String, F[]> schemeFilters = new HashMap<>();
    /**
     * Holds only filters that declare neither schemes nor types.
     */
    private HashMap<String, F[]> actionFilters = new HashMap<>();
    /**
     * Holds by action every filter that declares at least one type.
     */
    private HashMap<String, F[]> typedActionFilters = new HashMap<>();
    /**
     * Flags of the current query, set by queryIntent and queryIntentFromComponents and passed to
     * toResolveInfo by newResult.
     */
    protected long resolveFlags;

    public IntentResolver() {
    }

    /**
     * Returns how many keys were visited; removeFilterFromMaps uses the count to decide which
     * action maps to clear.
     */
    private int removeFilterFromKeys(F f, Iterator<String> i, HashMap<String, F[]> map, String str) {
        if (i == null) {
            return 0;
        }
        int i2 = 0;
        while (i.hasNext()) {
            String next = i.next();
            i2++;
            removeFilterFromMap(map, next, f);
        }
        return i2;
    }

    /**
     * Mirrors addTypeFilter so a filter is removed from exactly the type buckets it was added to.
     */
    private int removeTypeFilter(F f, String prefix) {
        Iterator<String> typesIterator = f.filter.typesIterator();
        if (typesIterator == null) {
            return 0;
        }
        int count = 0;
        while (typesIterator.hasNext()) {
            String next = typesIterator.next();
            count++;
            int slashpos = next.indexOf('/');
            String str;
            if (slashpos > 0) {
                str = next.substring(0, slashpos).intern();
            } else {
                str = next;
                next = next + "/*";
            }
            removeFilterFromMap(mimeTypeFilters, next, f);
            if (slashpos > 0) {
                removeFilterFromMap(mimeBaseTypeFilters, str, f);
            } else {
                removeFilterFromMap(wildcardTypeFilters, str, f);
            }
        }
        return count;
    }

    /**
     * A new bucket starts with two slots; a full bucket grows to length*3/2, so 2 becomes 3 and 3
     * becomes 4.
     */
    private void addFilterToMap(HashMap<String, F[]> map, String str, F f) {
        DockerPackage.IntentInfo[] objs = map.get(str);
        if (objs == null) {
            F[] newFilterArray = newFilterArray(f, 2);
            map.put(str, newFilterArray);
            newFilterArray[0] = f;
            return;
        }
        int length = objs.length;
        // Find the first free slot after the last stored filter
        while (length > 0 && objs[length - 1] == null) {
            length--;
        }
        // The free slot directly follows the last filter, so live entries stay packed at the
        // front.
        if (length < objs.length) {
            objs[length] = f;
            return;
        }
        F[] newFilterArray2 = newFilterArray(f, (length * 3) / 2);
        System.arraycopy(objs, 0, newFilterArray2, 0, length);
        newFilterArray2[length] = f;
        map.put(str, newFilterArray2);
    }

    /**
     * The scan stops at the first null slot. When defaultOnly is set, only filters with CATEGORY_DEFAULT
     * yield a result. The last argument is passed to newResult.
     */
    private void collectMatches(Intent intent,
                                FastImmutableArraySet<String> categories,
                                boolean defaultOnly,
                                String resolvedType,
                                String scheme,
                                F[] objs,
                                List<R> list,
                                int userId) {
        boolean match;
        int match2;
        String action = intent.getAction();
        Uri data = intent.getData();
        String pkg = intent.getPackage();
        // A null array is scanned as empty.
        int length = objs != null ? objs.length : 0;
        int index = 0;
        boolean logMultiple = false;
        while (true) {
            if (index >= length) {
                break;
            }
            F f = objs[index];
            if (f == null) {
                break;
            } else if ((pkg == null || isPackageMatch(pkg, f)) && f.isUnique((List) list) && (match2 = f.filter.match(action, resolvedType, scheme, data, categories, TAG)) >= 0) {
                if (!defaultOnly || f.filter.hasCategory("android.intent.category.DEFAULT")) {
                    R r = newResult(f, match2, userId);
                    // A null result from newResult is skipped, not added.
                    if (r != null) {
                        list.add(r);
                    }
                } else {
                    // Marks that a filter matched but was rejected for lacking CATEGORY_DEFAULT,
                    // which enables the warnings below.
                    logMultiple = true;
                }
            }
            index++;
        }

        match = logMultiple;
        if (!match) {
            return;
        }
        if (list.size() == 0) {
            LogX.logWarn(TAG, "resolveIntent failed: found match, but none with CATEGORY_DEFAULT");
        } else if (list.size() > 1) {
            LogX.logWarn(TAG, "resolveIntent: multiple matches, only some with CATEGORY_DEFAULT");
        }
    }

    /**
     * Returns null, not an empty list, when the array is null or no filter is equal.
     */
    private ArrayList<F> findMatchingFilters(F[] objs, IntentFilter intentFilter) {
        ArrayList<F> arrayList = null;
        if (objs == null) {
            return null;
        }
        int i = 0;
        while (true) {
            int i2 = i;
            ArrayList<F> arrayList2 = arrayList;
            if (i2 >= objs.length) {
                return arrayList2;
            }
            F f = objs[i2];
            if (f == null) {
                return arrayList2;
            }
            if (filterEquals(f.filter, intentFilter)) {
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList<>();
                }
                arrayList2.add(f);
            }
            i = i2 + 1;
            arrayList = arrayList2;
        }
    }

    private boolean filterEquals(IntentFilter intentFilter, IntentFilter intentFilter2) {
        int countActions = intentFilter.countActions();
        if (countActions != intentFilter2.countActions()) {
            return false;
        }
        for (int i = 0; i < countActions; i++) {
            if (!intentFilter2.hasAction(intentFilter.getAction(i))) {
                return false;
            }
        }
        int countCategories = intentFilter.countCategories();
        if (countCategories != intentFilter2.countCategories()) {
            return false;
        }
        for (int i1 = 0; i1 < countCategories; i1++) {
            if (!intentFilter2.hasCategory(intentFilter.getCategory(i1))) {
                return false;
            }
        }
        if (intentFilter.countDataTypes() != intentFilter2.countDataTypes()) {
            return false;
        }
        int countDataSchemes = intentFilter.countDataSchemes();
        if (countDataSchemes != intentFilter2.countDataSchemes()) {
            return false;
        }
        for (int i2 = 0; i2 < countDataSchemes; i2++) {
            if (!intentFilter2.hasDataScheme(intentFilter.getDataScheme(i2))) {
                return false;
            }
        }
        if (intentFilter.countDataAuthorities() != intentFilter2.countDataAuthorities() || intentFilter.countDataPaths() != intentFilter2.countDataPaths() || intentFilter.countDataSchemeSpecificParts() != intentFilter2.countDataSchemeSpecificParts()) {
            return false;
        }
        return true;
    }

    /**
     * Null when the intent has no categories, and that null is passed on to filter.match.
     */
    private static FastImmutableArraySet<String> toCategorySet(Intent intent) {
        Set<String> s = intent.getCategories();
        if (s == null) {
            return null;
        }
        String[] array = s.toArray(new String[s.size()]);
        return new FastImmutableArraySet<>(array);
    }

    /**
     * Returns the number of keys added; addFilter uses it to pick the action maps.
     */
    private int addFilterToKeys(F f, Iterator<String> i, HashMap<String, F[]> map, String str) {
        if (i == null) {
            return 0;
        }
        int i2 = 0;
        while (i.hasNext()) {
            String next = i.next();
            i2++;
            addFilterToMap(map, next, f);
        }
        return i2;
    }

    private int addTypeFilter(F f, String prefix) {
        String next;
        Iterator<String> typesIterator = f.filter.typesIterator();
        if (typesIterator == null) {
            return 0;
        }
        int i = 0;
        while (typesIterator.hasNext()) {
            next = typesIterator.next();
            i++;
            int slashpos = next.indexOf('/');
            String intern;
            if (slashpos > 0) {
                intern = next.substring(0, slashpos).intern();
            } else {
                intern = next;
                next = next + "/*";
            }
            addFilterToMap(mimeTypeFilters, next, f);
            if (slashpos > 0) {
                addFilterToMap(mimeBaseTypeFilters, intern, f);
            } else {
                addFilterToMap(wildcardTypeFilters, intern, f);
            }
        }
        return i;
    }


    /**
     * Filters are matched by identity. For example, removing b from [a,b,c,null]: the last stored
     * index is 2, c shifts left to give [a,c,null,null], and the last index becomes 1; since 1 <
     * 4/2 the bucket is copied into a new array of length 3. An emptied bucket is removed from the
     * map.
     */
    private void removeFilterFromMap(HashMap<String, F[]> map, String str, Object obj) {
        DockerPackage.IntentInfo[] objs = map.get(str);
        if (objs != null) {
            int length = objs.length - 1;
            while (length >= 0 && objs[length] == null) {
                length--;
            }
            // i is the index of the last stored filter; removed entries are compacted towards the front
            int i = length;
            for (; length >= 0; length--) {
                if (objs[length] == obj) {
                    int i2 = i - length;
                    if (i2 > 0) {
                        System.arraycopy(objs, length + 1, objs, length, i2);
                    }
                    objs[i] = null;
                    i--;
                }
            }
            if (i < 0) {
                map.remove(str);
            } else if (i < objs.length / 2) {
                // The new array takes the class of the first remaining filter.
                F[] newFilterArray = newFilterArray((F) objs[0], i + 2);
                System.arraycopy(objs, 0, newFilterArray, 0, i + 1);
                map.put(str, newFilterArray);
            }
        }
    }

    /**
     * A null or already registered component is ignored, so a component whose filters changed must
     * be removed before it is added again.
     */
    public final void addComponent(K k) {
        if (k == null) {
            return;
        }
        if (componentsByName.containsKey(k.getComponentName())) {
            return;
        }
        componentsByName.put(k.getComponentName(), k);
        int size = k.intents.size();
        for (int i = 0; i < size; i++) {
            addFilter((F) k.intents.get(i));
        }
    }

    public final void addComponents(ArrayList<K> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        for (K k : arrayList) {
            addComponent(k);
        }
    }

    /**
     * Example: a filter with action VIEW and scheme "http" but no type is indexed only under
     * schemeFilters["http"], so an intent with action VIEW and no data never reaches it through
     * actionFilters.
     */
    public void addFilter(F f) {
        allFilters.add(f);
        int i2 = addFilterToKeys(f, f.filter.schemesIterator(), schemeFilters, "      Scheme: ");
        int i3 = addTypeFilter(f, "      Type: ");
        if (i2 == 0 && i3 == 0) {
            addFilterToKeys(f, f.filter.actionsIterator(), actionFilters, "      Action: ");
        }
        if (i3 != 0) {
            addFilterToKeys(f, f.filter.actionsIterator(), typedActionFilters, "      TypedAction: ");
        }
    }

    /**
     * Overridable hook; the base version accepts every result.
     */
    protected boolean allowFilterResult(F f, List<R> list) {
        return true;
    }

    /**
     * Picks one bucket when the filter has exactly one scheme, or types with exactly one action,
     * or exactly one action alone; otherwise it scans allFilters. Returns null when nothing is
     * equal.
     */
    public ArrayList<F> queryFilters(IntentFilter intentFilter) {
        if (intentFilter.countDataSchemes() == 1) {
            return findMatchingFilters(schemeFilters.get(intentFilter.getDataScheme(0)), intentFilter);
        }
        if (intentFilter.countDataTypes() != 0 && intentFilter.countActions() == 1) {
            return findMatchingFilters(typedActionFilters.get(intentFilter.getAction(0)), intentFilter);
        }
        if (intentFilter.countDataTypes() != 0 || intentFilter.countDataSchemes() != 0 || intentFilter.countActions() != 1) {
            ArrayList<F> arrayList = null;
            for (F f : allFilters) {
                if (filterEquals(f.filter, intentFilter)) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(f);
                }
            }
            return arrayList;
        }
        return findMatchingFilters(actionFilters.get(intentFilter.getAction(0)), intentFilter);
    }

    public K getComponent(ComponentName componentName) {
        return componentsByName.get(componentName);
    }

    protected boolean isPackageMatch(String str, F f) {
        return str.equals(f.getTargetPackage());
    }

    /**
     * The array has the runtime class of f, so every filter later stored in that bucket must be of
     * that class or a subclass.
     */
    protected F[] newFilterArray(F f, int i) {
        return (F[]) Array.newInstance(f.getClass(), i);
    }

    /**
     * Uses resolveFlags as last stored, so it depends on the current query having set that field.
     */
    protected R newResult(F f, int match, int userId) {
        return (R) f.toResolveInfo(resolveFlags, match, userId);
    }

    public List<R> queryIntent(Intent intent, String resolvedType, long flags, int userId) {
        resolveFlags = flags;
        // MATCH_DEFAULT_ONLY in flags turns on the CATEGORY_DEFAULT requirement.
        return queryIntentInternal(intent, resolvedType, (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0, userId);
    }

    public List<R> queryIntentInternal(Intent intent, String resolvedType, boolean defaultOnly, int userId) {
        // This sets or clears that single bit, keeping any other resolveFlags stored by queryIntent.
        resolveFlags = defaultOnly ? (resolveFlags | PackageManager.MATCH_DEFAULT_ONLY) : (resolveFlags & ~PackageManager.MATCH_DEFAULT_ONLY);
        String scheme = intent.getScheme();
        ArrayList<R> arrayList = new ArrayList<>();
        F[] infoArr = null;
        F[] infoArr2 = null;
        F[] infoArr3 = null;
        F[] infoArr4 = null;
        if (resolvedType != null) {
            // A type with no slash, or one starting with a slash, selects no type buckets.
            int indexOf = resolvedType.indexOf('/');
            if (indexOf > 0) {
                String substring = resolvedType.substring(0, indexOf);
                if (substring.equals("*")) {
                    infoArr3 = null;
                    if (intent.getAction() != null) {
                        infoArr = typedActionFilters.get(intent.getAction());
                    }
                } else {
                    if (resolvedType.length() == indexOf + 2 && resolvedType.charAt(indexOf + 1) == '*') {
                        infoArr = mimeBaseTypeFilters.get(substring);
                        infoArr3 = wildcardTypeFilters.get(substring);
                    } else {
                        infoArr = mimeTypeFilters.get(resolvedType);
                        infoArr3 = wildcardTypeFilters.get(substring);
                    }
                    infoArr2 = wildcardTypeFilters.get("*");
                }
            }
        }
        if (scheme != null) {
            infoArr4 = schemeFilters.get(scheme);
        }
        if (resolvedType == null && scheme == null && intent.getAction() != null) {
            infoArr = actionFilters.get(intent.getAction());
        }
        FastImmutableArraySet<String> fastSet = toCategorySet(intent);
        if (infoArr != null) {
            collectMatches(intent, fastSet, defaultOnly, resolvedType, scheme, infoArr, arrayList, userId);
        }
        if (infoArr3 != null) {
            collectMatches(intent, fastSet, defaultOnly, resolvedType, scheme, infoArr3, arrayList, userId);
        }
        if (infoArr2 != null) {
            collectMatches(intent, fastSet, defaultOnly, resolvedType, scheme, infoArr2, arrayList, userId);
        }
        if (infoArr4 != null) {
            collectMatches(intent, fastSet, defaultOnly, resolvedType, scheme, infoArr4, arrayList, userId);
        }
        // Collections.sort is stable, so results that compare equal keep the order of the buckets
        // searched.
        sortResults(arrayList);
        return arrayList;
    }

    /**
     * Bypasses the bucket index: each component's filters are copied into an array, components
     * with no filters are skipped, and every array is scanned in turn. A null component list gives
     * an immutable empty list.
     */
    public List<R> queryIntentFromComponents(Intent intent, String resolvedType, long flags, ArrayList<K> components, int userId) {
        if (components == null) {
            return Collections.emptyList();
        }
        resolveFlags = flags;
        boolean flag = (flags & PackageManager.MATCH_DEFAULT_ONLY) != 0;
        int N = components.size();
        ArrayList<F[]> intentFilterArrays = new ArrayList<>(N);
        for (int i = 0; i < N; ++i) {
            ArrayList<F> intentFilters = components.get(i).intents;
            if (intentFilters != null && intentFilters.size() > 0) {
                F[] array = (F[]) Array.newInstance(intentFilters.get(0).getClass(),
                        intentFilters.size());
                intentFilters.toArray(array);
                intentFilterArrays.add(array);
            }
        }
        return queryIntentFromFilterArrays(intent, resolvedType, flag, intentFilterArrays, userId);
    }

    /**
     * The resolve argument is the default-only switch; resolveFlags is not set here, so newResult
     * uses whatever value the caller stored last.
     */
    public List<R> queryIntentFromFilterArrays(Intent intent, String resolvedType, boolean resolve,
                                               ArrayList<F[]> list, int userId) {
        ArrayList<R> results = new ArrayList<>();
        FastImmutableArraySet<String> fastCategories = toCategorySet(intent);
        String scheme = intent.getScheme();
        int N = list.size();
        for (int j = 0; j < N; ++j) {
            collectMatches(intent, fastCategories, resolve, resolvedType, scheme, list.get(j), results, userId);
        }
        sortResults(results);
        return results;
    }

    /**
     * Unlike addComponent there is no null check; buckets drop filters by identity, while
     * allFilters drops them by equals.
     */
    public final void removeComponent(K k) {
        componentsByName.remove(k.getComponentName());
        int size = k.intents.size();
        for (int i = 0; i < size; i++) {
            removeFilter((F) k.intents.get(i));
        }
    }

    public final void removeComponents(ArrayList<K> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        for (K k : arrayList) {
            removeComponent(k);
        }
    }

    public void removeFilter(F f) {
        removeFilterFromMaps(f);
        allFilters.remove(f);
    }

    /**
     * The scheme and type counts must come out as they did in addFilter, or the filter stays in
     * the action maps it was added to.
     */
    void removeFilterFromMaps(F f) {
        int i = removeFilterFromKeys(f, f.filter.schemesIterator(), schemeFilters, "      Scheme: ");
        int i2 = removeTypeFilter(f, "      Type: ");
        if (i == 0 && i2 == 0) {
            removeFilterFromKeys(f, f.filter.actionsIterator(), actionFilters, "      Action: ");
        }
        if (i2 != 0) {
            removeFilterFromKeys(f, f.filter.actionsIterator(), typedActionFilters, "      TypedAction: ");
        }
    }

    protected void sortResults(List<R> results) {
        Collections.sort(results, RESOLVE_PRIORITY_COMPARATOR);
    }
}
