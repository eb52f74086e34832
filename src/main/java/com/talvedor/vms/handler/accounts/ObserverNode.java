package com.talvedor.vms.handler.accounts;

import android.database.IContentObserver;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The content observers the clones register, as a tree of uri segments (authority, then each
 * path segment). A change to a uri reaches the observers of that uri, the observers of its
 * ancestors that asked for descendants, and the observers below it. Observers of one docker user
 * see only that user's changes. Callers hold the root's lock.
 */
public class ObserverNode {
    private final String name;
    private final ArrayList<ObserverNode> children = new ArrayList<>();
    private final ArrayList<ObserverEntry> observers = new ArrayList<>();

    public ObserverNode(String name) {
        this.name = name;
    }

    public ArrayList<ObserverEntry> getObservers() {
        return observers;
    }

    private static String getUriSegment(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if (index == 0) {
            return uri.getAuthority();
        }
        return uri.getPathSegments().get(index - 1);
    }

    private static int countUriSegments(Uri uri) {
        if (uri == null) {
            return 0;
        }
        return uri.getPathSegments().size() + 1;
    }

    public void addObserver(Uri uri, IContentObserver observer, boolean notifyForDescendants, Object observersLock,
                            int uid, int pid, int userHandle) {
        addObserver(uri, 0, observer, notifyForDescendants, observersLock, uid, pid, userHandle);
    }

    private void addObserver(Uri uri, int index, IContentObserver observer, boolean notifyForDescendants,
                             Object observersLock, int uid, int pid, int userHandle) {
        if (index == countUriSegments(uri)) {
            observers.add(new ObserverEntry(this, observer, notifyForDescendants, observersLock, uid, pid, userHandle));
            return;
        }
        String segment = getUriSegment(uri, index);
        if (segment == null) {
            throw new IllegalArgumentException("Invalid Uri (" + uri + ") used for observer");
        }
        for (ObserverNode node : children) {
            if (node.name.equals(segment)) {
                node.addObserver(uri, index + 1, observer, notifyForDescendants, observersLock, uid, pid, userHandle);
                return;
            }
        }
        ObserverNode node = new ObserverNode(segment);
        children.add(node);
        node.addObserver(uri, index + 1, observer, notifyForDescendants, observersLock, uid, pid, userHandle);
    }

    /**
     * Removes the observer everywhere in the tree; true when this node is left empty.
     */
    public boolean removeObserver(IContentObserver observer) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).removeObserver(observer)) {
                children.remove(i);
            }
        }
        IBinder binder = observer.asBinder();
        for (int i = observers.size() - 1; i >= 0; i--) {
            ObserverEntry entry = observers.get(i);
            if (entry.observer.asBinder() == binder) {
                entry.unlink();
                observers.remove(i);
            }
        }
        return children.isEmpty() && observers.isEmpty();
    }

    private void collectMyObservers(boolean leaf, IContentObserver observer, boolean observerWantsSelfNotifications,
                                    int userHandle, ArrayList<ObserverCall> calls) {
        IBinder observerBinder = observer == null ? null : observer.asBinder();
        for (ObserverEntry entry : observers) {
            boolean selfChange = entry.observer.asBinder() == observerBinder;
            if (selfChange && !observerWantsSelfNotifications) {
                continue;
            }
            if (entry.userHandle != userHandle) {
                continue;
            }
            if (leaf || entry.notifyForDescendants) {
                calls.add(new ObserverCall(this, entry.observer, selfChange));
            }
        }
    }

    /**
     * Adds to calls every observer the change of uri (seen from segment index on) reaches.
     */
    public void collectObservers(Uri uri, int index, IContentObserver observer, boolean observerWantsSelfNotifications,
                                 int userHandle, ArrayList<ObserverCall> calls) {
        String segment = null;
        int segmentCount = countUriSegments(uri);
        if (index >= segmentCount) {
            // The uri ends here: this node's observers and every observer below.
            collectMyObservers(true, observer, observerWantsSelfNotifications, userHandle, calls);
        } else {
            collectMyObservers(false, observer, observerWantsSelfNotifications, userHandle, calls);
            segment = getUriSegment(uri, index);
        }
        for (ObserverNode node : children) {
            if (segment == null || node.name.equals(segment)) {
                node.collectObservers(uri, index + 1, observer, observerWantsSelfNotifications, userHandle, calls);
                if (segment != null) {
                    break;
                }
            }
        }
    }

    /**
     * One observer to be told of a change.
     */
    public static class ObserverCall {
        public final ObserverNode node;
        public final IContentObserver observer;
        public final boolean selfChange;

        ObserverCall(ObserverNode node, IContentObserver observer, boolean selfChange) {
            this.node = node;
            this.observer = observer;
            this.selfChange = selfChange;
        }
    }

    /**
     * One registered observer; it is dropped from the tree when its process dies.
     */
    public static class ObserverEntry implements IBinder.DeathRecipient {
        public final IContentObserver observer;
        public final boolean notifyForDescendants;
        public final int uid;
        public final int pid;
        public final int userHandle;
        private final ObserverNode node;
        private final Object observersLock;

        ObserverEntry(ObserverNode node, IContentObserver observer, boolean notifyForDescendants, Object observersLock,
                      int uid, int pid, int userHandle) {
            this.node = node;
            this.observer = observer;
            this.notifyForDescendants = notifyForDescendants;
            this.observersLock = observersLock;
            this.uid = uid;
            this.pid = pid;
            this.userHandle = userHandle;
            try {
                observer.asBinder().linkToDeath(this, 0);
            } catch (RemoteException e) {
                binderDied();
            }
        }

        void unlink() {
            try {
                observer.asBinder().unlinkToDeath(this, 0);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void binderDied() {
            synchronized (observersLock) {
                if (observersLock instanceof ObserverNode) {
                    ((ObserverNode) observersLock).removeObserver(observer);
                } else {
                    node.removeObserver(observer);
                }
            }
        }
    }
}
