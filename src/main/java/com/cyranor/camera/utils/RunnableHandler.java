/*
 * Wraps an Android Handler so that its queue and the message callback reach caller objects only
 * through weak references. Each post creates a RunnableNode holding the Runnable strongly, links
 * it right after a head node in a doubly linked list guarded by one shared lock, and posts the
 * node's WeakRunnable instead of the Runnable. Queued work therefore stays reachable only while
 * this object and its list are. When a wrapper runs, it unlinks its node first and then runs the
 * delegate. removeCallbacks finds nodes by identity, unlinks them and removes their wrappers from
 * the Handler, while every message method forwards unchanged to the inner handler.
 */
package com.cyranor.camera.utils;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler 辅助，防止内存泄漏问题
 */
public class RunnableHandler {

    /**
     * The inner handler keeps only a weak reference to the callback, so this strong field is what
     * keeps it alive as long as this object lives.
     */
    private final Callback callback;
    // 锁
    private Lock lock = new ReentrantLock();

    // 头结点，所有待执行的 Runnable 以双向链表形式挂在其后
    @VisibleForTesting
    final RunnableNode head = new RunnableNode(lock, null);
    private final CallbackHandler handler;

    /**
     * Looks up the callback anew for each message; with no reference or a collected callback, the
     * message is dropped without any call.
     */
    private static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        CallbackHandler(WeakReference<Callback> weakCallback) {
            this.callbackRef = weakCallback;
        }

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> weakCallback) {
            super(looper);
            callbackRef = weakCallback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * One list entry, with the head and every node sharing the RunnableHandler's lock. The wrapper
     * is created once per node so that the exact instance posted to the Handler can be found again
     * later for removal.
     */
    static class RunnableNode {
        @NonNull
        final Runnable runnable;
        @Nullable // 没有节点时为空
        RunnableNode next;
        @Nullable // 没有节点时为空
        RunnableNode previous;
        @NonNull
        final WeakRunnable wrapper;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new WeakRunnable(
                    new WeakReference<>(runnable),
                    new WeakReference<>(this)
            );
        }

        // 往链表中添加节点
        public void append(@NonNull RunnableNode node) {
            // Inserts the node directly after this one, so the newest post comes first. For
            // example, head→A followed by appending B gives head→B→A.
            lock.lock();
            try {
                RunnableNode insertNode = next;
                if (insertNode != null) {
                    insertNode.previous = node;
                }
                node.next = insertNode;
                next = node;
                node.previous = this;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public WeakRunnable takeWrapper(Runnable runnable) {
            lock.lock();
            try {
                // Walks from the first node after this one and compares by identity, unlinking and
                // returning only the first match. detach takes the same lock again, which works
                // because the lock is a ReentrantLock.
                RunnableNode node =  next;
                while (node != null) {
                    if (node.runnable == runnable) {
                        return node.detach();
                    }
                    node = node.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        // 移除出链表
        public WeakRunnable detach() {
            // On a node that is already unlinked, both links are null, so nothing changes and the
            // same wrapper is still returned. This covers a wrapper that runs after its node was
            // removed.
            lock.lock();
            try {
                // 将前后节点互相连接，再断开当前节点
                RunnableNode front = next;
                RunnableNode before = previous;
                if (before != null) {
                    before.next = front;
                }
                if (front != null) {
                    front.previous = before;
                }
                previous = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }
    }

    // 弱引用包装类
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;
        WeakRunnable(WeakReference<Runnable> delegate, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = delegate;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // Both referents are read before unlinking. The node is unlinked first, so the list
            // stops holding the delegate strongly, and the delegate then runs only if it has not
            // been collected.
            Runnable delegate = this.runnableRef.get();
            RunnableNode node = this.nodeRef.get();
            if (node != null) {
                node.detach();
            }
            if (delegate != null) {
                delegate.run();
            }
        }
    }

    /**
     * Each call makes a new node, so posting the same Runnable twice gives two nodes with two
     * distinct wrappers.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        Objects.requireNonNull(r, "Runnable can't be null");
        RunnableNode node = new RunnableNode(lock, r);
        head.append(node);
        return node.wrapper;
    }

    /**
     * Without a callback, the inner handler's handleMessage drops every message. The no-argument
     * Handler constructor binds to the current thread's Looper.
     */
    public RunnableHandler() {
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    public RunnableHandler(@NonNull Looper looper) {
        this.callback = null;
        this.handler = new CallbackHandler(looper);
    }

    /**
     * A null callback is accepted; the weak reference then holds null and every message is
     * dropped.
     */
    public RunnableHandler(@Nullable Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<Callback>(callback));
    }

    public RunnableHandler(@NonNull Looper looper, @NonNull Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(looper,
                new WeakReference<Callback>(callback));
    }

    //--------------------------------------------------------------------------------------------
    //  复制的Handler接口
    //--------------------------------------------------------------------------------------------
    public final void removeCallbacks(Runnable r) {
        // Loops because the same Runnable may have been posted several times. Each pass unlinks
        // one node and removes its wrapper from the queue, ending when no match remains.
        WeakRunnable token = this.head.takeWrapper(r);
        while (token != null) {
            this.handler.removeCallbacks(token);
            token = this.head.takeWrapper(r);
        }
    }

    public final void removeCallbacks(Runnable r, Object token) {
        // Takes only the first matching node and unlinks it whatever the token is. Only posts of
        // that wrapper with a matching token leave the queue.
        WeakRunnable wrap = this.head.takeWrapper(r);
        if (wrap != null) {
            this.handler.removeCallbacks(wrap, token);
        }
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return this.handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        this.handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessage(Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return this.handler.sendMessageAtFrontOfQueue(msg);
    }

    public final boolean post(@NonNull Runnable r) {
        // The Handler receives the wrapper, not r, so removal has to go through this class's
        // removeCallbacks to find the matching wrapper.
        return this.handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return this.handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return this.handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return this.handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacksAndMessages(Object token) {
        // A null token clears every callback and message in the Handler, so the whole list is
        // unlinked too, front node first, under the lock so no append can interleave. For any
        // other token, the list is left as it is.
        this.handler.removeCallbacksAndMessages(token);
        if (token == null) {
            lock.lock();
            try {
                while (head.next != null) {
                    head.next.detach();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }


}
