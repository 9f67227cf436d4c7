/*
 * Checks whether a TCP port accepts connections. execute opens a socket on a new thread. It then
 * hands a yes or no to a Callback on the main thread, through a Handler bound to the main looper.
 * Each execute starts its own thread.
 */
package com.ixnelix.android.tools;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tries a TCP connection to host:port off the main thread and answers on the main thread.
 */
public class ReachabilityTest {

    /**
     * Bounds only the connect. The InetSocketAddress constructor has already resolved the host
     * name, so a slow lookup can make the whole check take longer.
     */
    private static final int TIMEOUT_MS = 5000;

    private final Handler handler;
    private final String host;
    private final int port;
    private final Callback callback;

    public ReachabilityTest(Context context, String host, int port, Callback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reachable;
                try (Socket socket = new Socket()) {
                    // Any IOException counts as unreachable, whether an unknown host, a refused
                    // connection or the timeout. Try-with-resources closes the socket on both
                    // paths.
                    socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                    reachable = true;
                } catch (IOException e) {
                    reachable = false;
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables, and reachable is assigned in two branches.
                final boolean result = reachable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onReachable();
                        } else {
                            callback.onUnreachable();
                        }
                    }
                });
            }
        }).start();
    }

    public interface Callback {
        void onReachable();

        void onUnreachable();
    }
}
