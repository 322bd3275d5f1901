/*
 * Runs the phone-side TCP server that a PC client connects to on port 11232; it blocks in accept
 * and in reads. Each client is greeted with deviceId and must reply with a line containing
 * IMEI_Pass. After that the loop polls for lines: #Send blocks become clipboard text, and #exit or
 * end of stream ends the connection. Connection objects and status live in RHWPMain fields, so UI
 * listeners can write to writer, and view updates are posted to handler. New clients are accepted
 * until the connection loop stops without the client quitting, which closes everything and ends
 * the task.
 */
package com.wy.pcinputassistant;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

//打开socket任务实现
final class SocketServerTask implements Runnable {
    private RHWPMain mainActivity;

    SocketServerTask(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // Binding throws IOException if the port is already taken, which ends the task through
            // the outer catch.
            mainActivity.serverSocket = new ServerSocket(11232);
            // 接收状态在PC端退出并重新连接后保留
            boolean receiveStarted = false;
            // 剪贴板只收PC端发来的文本, 不含状态信息
            String receivedText = "";
            while (true) {
                // Blocks until a client connects; TCP_NODELAY sends each short line at once
                // instead of batching it.
                this.mainActivity.clientSocket = this.mainActivity.serverSocket.accept();
                this.mainActivity.clientSocket.setTcpNoDelay(true);

                // The reader decodes UTF-8, and the writer flushes on every println, so each
                // command leaves immediately.
                this.mainActivity.reader = new BufferedReader(new InputStreamReader(this.mainActivity.clientSocket.getInputStream(), "UTF-8"));
                this.mainActivity.writer = new PrintWriter(this.mainActivity.clientSocket.getOutputStream(), true);
                this.mainActivity.writer.println(this.mainActivity.deviceId);

                String receivedLine = this.mainActivity.reader.readLine();
                // WIFI_IMEI_Pass also contains IMEI_Pass, so it passes here and then sets
                // usingWifi. Any other reply, or end of stream, closes this client and waits for
                // the next one. If serverRunning is already true, the reply is not checked at all.
                if (!this.mainActivity.serverRunning && receivedLine != null
                        && receivedLine.contains("IMEI_Pass")) {
                    this.mainActivity.serverRunning = true;
                    if (receivedLine.contains("WIFI_IMEI_Pass"))
                        this.mainActivity.usingWifi = true;
                    else
                        this.mainActivity.usingWifi = false;
                } else if (!this.mainActivity.serverRunning) {
                    this.mainActivity.reader.close();
                    this.mainActivity.writer.close();
                    this.mainActivity.clientSocket.close();
                    continue;
                }

                // statusText is set before statusTask is posted so the task can read the new text.
                this.mainActivity.statusText = this.mainActivity.getString(R.string.connection_success);
                this.mainActivity.handler.post(this.mainActivity.statusTask);
                if (this.mainActivity.controlPanelShown)
                    this.mainActivity.handler.post(this.mainActivity.mouseConnectedTask);
                // Text typed before the connection is moved to the clipboard, and the box is
                // cleared through clearContentTask.
                if (this.mainActivity.contentEditText.getText().length() > 0) {
                    this.mainActivity.clipboard.setText(this.mainActivity.contentEditText.getText());
                    this.mainActivity.handler.post(this.mainActivity.clearContentTask);
                }

                boolean serverQuit = false;
                this.mainActivity.connected = true;
                // Polls rather than blocking, so a connected flag cleared elsewhere is noticed
                // within about 100 ms.
                while (this.mainActivity.connected) {
                    try {
                        // ready() alone stays false after the PC disconnects, so readable() also
                        // probes the socket; the loop sleeps only when both report no data.
                        if (!this.mainActivity.reader.ready() && !readable()) {
                            try {
                                Thread.sleep(100);
                                continue;
                            } catch (InterruptedException e) {
                                // An interrupt ends the connection without setting serverQuit,
                                // which takes the full shutdown path below.
                                Log.e("****PCInputAssistant****", "" + e);
                                this.mainActivity.connected = false;
                                break;
                            }
                        }
                        receivedLine = this.mainActivity.reader.readLine();
                        // null: PC端已断开, 与#exit一样处理
                        if (receivedLine == null || receivedLine.contains("#exit")) {
                            serverQuit = true;
                            this.mainActivity.statusText = this.mainActivity.getString(R.string.pcclient_exit);
                            this.mainActivity.handler.post(this.mainActivity.statusTask);
                            if (this.mainActivity.controlPanelShown)
                                this.mainActivity.handler.post(this.mainActivity.mouseDisconnectedTask);
                            this.mainActivity.connected = false;
                        } else if (receivedLine.contains("#Send") || receiveStarted) {
                            if (!receiveStarted) {
                                receiveStarted = true;
                                receivedLine = receivedLine.substring(5);
                            }
                            receivedText = receivedText + receivedLine;
                            this.mainActivity.statusText += receivedLine;
                            // While more input is buffered, lines join the same block with
                            // newlines; the block ends the first time nothing is buffered.
                            if (this.mainActivity.reader.ready()) {
                                receivedText = receivedText + "\n";
                                this.mainActivity.statusText += "\n";
                                continue;
                            } else {
                                // Ending a block resets receiveStarted and receivedText, copies
                                // the joined text to the clipboard and appends a save note with
                                // the time to the status.
                                receiveStarted = false;
                                this.mainActivity.clipboard
                                        .setText(receivedText);
                                receivedText = "";
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        " HH:mm:ss");
                                this.mainActivity.statusText += this.mainActivity
                                        .getString(R.string.save_to_clipboard)
                                        + sdf.format(new Date()) + "\n";
                                this.mainActivity.handler
                                        .post(this.mainActivity.statusTask);
                                continue;
                            }
                        }
                    } catch (IOException e) {
                        Log.e("****PCInputAssistant****", "" + e);
                        // 读取出错(如PC端连接被重置): 关闭当前连接, 继续等待新连接
                        serverQuit = true;
                        this.mainActivity.connected = false;
                    }
                }
                try {
                    // Cleared on every disconnect, so the next client must pass the handshake
                    // again.
                    this.mainActivity.serverRunning = false;
                    if (serverQuit) {
                        // PC端退出: 关闭当前连接, 继续等待新连接
                        this.mainActivity.reader.close();
                        this.mainActivity.writer.close();
                        this.mainActivity.clientSocket.close();
                    } else {
                        // Reached only when the loop stopped without the client quitting: the PC
                        // is sent #exit, the listening socket is closed too, and the task ends.
                        this.mainActivity.writer.println("#exit");
                        this.mainActivity.reader.close();
                        this.mainActivity.writer.close();
                        this.mainActivity.clientSocket.close();
                        this.mainActivity.serverSocket.close();
                        return;
                    }
                } catch (IOException e) {
                    Log.e("****PCInputAssistant****", "" + e);
                    // A failure while closing ends the task without accepting another client.
                    return;
                }
            }
        } catch (IOException e) {
            Log.e("****PCInputAssistant****", "" + e);
        }
    }

    // PC端断开后ready()也一直为false: 限时读一个字符再退回, 读到字符或流末尾时返回true
    private boolean readable() throws IOException {
        // A 1 ms timeout turns the blocking read into a quick probe.
        this.mainActivity.clientSocket.setSoTimeout(1);
        // mark and reset put the probed character back so the caller's readLine still sees it.
        this.mainActivity.reader.mark(1);
        try {
            this.mainActivity.reader.read();
            this.mainActivity.reader.reset();
            return true;
        } catch (SocketTimeoutException e) {
            return false;
        } finally {
            // Restores timeout 0, meaning reads block without limit, whether the probe read a
            // character, timed out or threw.
            this.mainActivity.clientSocket.setSoTimeout(0);
        }
    }
}
