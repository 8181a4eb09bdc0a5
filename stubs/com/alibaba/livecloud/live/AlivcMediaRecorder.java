/*
 * Stand-in for the streaming SDK's recorder (stubs/): it keeps its configuration, preview size,
 * flags and camera; startRecord opens a TCP connection to the url's host and port (1935 when the
 * url has none) off the main thread and reports the connection status on the main thread. No
 * camera, encoder or RTMP handshake: the connection is the part that can be checked here.
 */
package com.alibaba.livecloud.live;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public class AlivcMediaRecorder {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Map<String, Object> mConfig;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mFlags;
    private int mCameraFacing;
    private OnNetworkStatusListener mListener;
    private volatile Socket mSocket;

    public void init(Context context) {
        mContext = context;
    }

    public void prepare(Map<String, Object> config, Surface surface) {
        mConfig = config;
        Object facing = config.get("camera-facing");
        mCameraFacing = facing instanceof Integer ? (Integer) facing : 1;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
    }

    /** 0 back, 1 front. */
    public void switchCamera() {
        mCameraFacing = 1 - mCameraFacing;
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mListener = listener;
    }

    public void startRecord(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        final String host = uri.getHost();
        final int port = uri.getPort() > 0 ? uri.getPort() : 1935;
        report(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    if (host == null) {
                        throw new IOException("no host in the url");
                    }
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    mSocket = socket;
                    report(2);
                } catch (IOException e) {
                    closeQuietly(socket);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onNetworkReconnectFailed();
                            }
                        }
                    });
                }
            }
        }, "recorder-connect").start();
    }

    private void report(final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onConnectionStatusChange(status);
                }
            }
        });
    }

    public void stopRecord() {
        closeQuietly(mSocket);
        mSocket = null;
    }

    public void release() {
        stopRecord();
        mListener = null;
        mConfig = null;
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already gone
            }
        }
    }
}
