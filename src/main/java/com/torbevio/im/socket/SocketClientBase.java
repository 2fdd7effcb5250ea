/*
 * Keeps one TCP connection to a fixed server and moves framed packets through three daemon
 * threads. start() launches a receiver (run), a dispatcher and a sender. The receiver connects
 * through reset(), reads one packet at a time into a shared buffer and adds it to receiveQueue.
 * The dispatcher drains that queue into onPushMessage, and the sender takes packets from
 * sendQueue, encodes them and writes them to the channel. A receive error closes the channel and
 * sets needReset, and after a pause the receiver reconnects; stop() sets stoped and interrupts all
 * three threads.
 */
package com.torbevio.im.socket;

import com.torbevio.im.common.ProtocolConstant;
import com.torbevio.im.protocol.Packet;
import com.torbevio.im.protocol.TcpPacket;
import com.torbevio.im.utils.LogUtil;
import com.torbevio.im.utils.StringUtil;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class SocketClientBase implements Runnable {

	private static final String TAG = SocketClientBase.class.getSimpleName();

	protected SocketChannel channel;
	
	protected long lastSent = 0;

	protected int remotePort = ProtocolConstant.MC_SOCKET_PORT;
	protected String remoteAddress = null;

	protected ConcurrentLinkedQueue<TcpPacket> receiveQueue = new ConcurrentLinkedQueue<TcpPacket>();
	protected LinkedBlockingQueue<Packet> sendQueue = new LinkedBlockingQueue<Packet>();

	/**
	 * Holds the 5-byte header plus a body of up to 5000 bytes. A header announcing a longer body
	 * pushes limit() past capacity, which throws, and run() handles that as a socket error.
	 */
	protected int bufferSize = 5005;
	/**
	 * True until reset() connects, and again after any receive exception, so reset() opens a
	 * channel only when the previous one is gone.
	 */
	protected boolean needReset = true;

	protected ByteBuffer buffer;

	protected byte[] bufferArray;

	public static final long SLEEP_TIME = 5000;

	protected boolean started = false;

	/**
	 * Volatile because stop() writes it on the caller's thread while all three worker loops read
	 * it.
	 */
	protected volatile boolean stoped = false;

	protected Thread dispatchWorker;

	protected Thread receiverT;

	protected Thread sendWorker;

	private SendPacketTask sendTask;

	protected DispatchPacketTask dispatchTask;

	/**
	 * Static, so each constructor call overwrites the connect timeout, in seconds, for every
	 * instance.
	 */
	protected static int connectTimeout = 10;

	public SocketClientBase(String host, int port, int seconds) throws Exception {
		if (host == null || host.trim().length() == 0) {
			throw new IllegalArgumentException("server address illegal: "
					+ host);
		}
		this.remoteAddress = host;
		this.remotePort = port;
		connectTimeout = seconds;
	}

	/**
	 * A limit of 5 makes the first reads fill only the header; hasPacket() widens it once the body
	 * length is known.
	 */
	private synchronized void init() {
		bufferArray = new byte[bufferSize];
		buffer = ByteBuffer.wrap(bufferArray);
		((Buffer) buffer).limit(5);
	}

	/**
	 * 重置连接
	 * 
	 * @throws Exception
	 */
	protected synchronized void reset() throws Exception {
		if (needReset) {
			LogUtil.i(TAG, "reset connect...");
			LogUtil.logFile(TAG, "reset connect...");
			// 当存在网络的时候，则进行连接
			if (hasNetworkConnection()) {
				// 打开socket
				channel = SocketChannel.open();
				channel.configureBlocking(true);
				// The connect blocks for up to connectTimeout × 1000 ms. A failure throws out to
				// run(), which treats it like any other socket error.
				channel.socket().connect(new InetSocketAddress(remoteAddress, remotePort), connectTimeout * 1000);
				channel.socket().setSoTimeout((int) SLEEP_TIME);
				// 更新标志
				needReset = false;
				onConnected();
			} else {
				// 等待下次搜索网络
				LogUtil.logFile(TAG, "reset : no network, wait...");
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (Exception e1) {
				}
			}

		}
	}

	/**
	 * The started flag makes repeat calls no-ops until stop() clears it.
	 */
	public synchronized void start() throws Exception {
        LogUtil.i(TAG, "Tcp client connect start....");
		LogUtil.logFile(TAG, "Tcp client connect start....");
		if (started) { // 已经开启，直接返回
            LogUtil.i(TAG, "Tcp client already started....");
			LogUtil.logFile(TAG, "Tcp client already start....");
			return;
		}
		// 初始化缓存区
		init();
		// 消息接收
		receiverT = new Thread(this, "TCP-CLIENT-RECEIVER");
		receiverT.setDaemon(true);
		// 开启并等待接收线程就绪
		synchronized (receiverT) {
			receiverT.start();

			receiverT.wait();
		}
		// 消息事件分派
		dispatchTask = new DispatchPacketTask();

		dispatchWorker = new Thread(dispatchTask, "TCP-CLIENT-WORKER");
		dispatchWorker.setDaemon(true);
		synchronized (dispatchWorker) {
			dispatchWorker.start();

			dispatchWorker.wait();
		}

		// 开启消息发送任务
		sendTask = new SendPacketTask();
		sendWorker = new Thread(sendTask, "TCP-CLIENT-SEND-WORKER");
		sendWorker.setDaemon(true);
		synchronized (sendWorker) {
			sendWorker.start();
		}

		started = true;

	}
	
	public void closeSocket() {
		if (channel != null) {
			try {
				channel.socket().close();
			} catch (Exception e) {
                LogUtil.i(TAG, "close failed:" + e.getMessage());
			}
		}
	}

	public synchronized void stop() {
        LogUtil.i(TAG, "Tcp client stop....");
		LogUtil.logFile(TAG, "Tcp client stop....");
		// Set before closing, so worker loops woken by the close or an interrupt see the stop and
		// exit instead of reconnecting.
		stoped = true;

		if (channel != null) {

			try {
				channel.socket().close();
			} catch (Exception e) {
                LogUtil.i(TAG, "close failed:" + e.getMessage());
			}

			try {
				channel.close();
			} catch (Exception e) {
                LogUtil.i(TAG, "close failed:" + e.getMessage());
			}
		}
		channel = null;

		if (receiverT != null) {
			try {
				// The interrupts break the sleeps, the dispatcher's wait and the sender's blocking
				// take().
				receiverT.interrupt();
			} catch (Exception e) {
                LogUtil.i(TAG, "interrupt  receiverT failed" + e.getMessage());
			}

		}
		if (dispatchWorker != null) {
			try {
				dispatchWorker.interrupt();
			} catch (Exception e) {
                LogUtil.i(TAG, "interrupt dispatchWorker failed" + e.getMessage());
			}

		}
		if (sendWorker != null) {
			try {
				sendWorker.interrupt();
			} catch (Exception e) {
                LogUtil.i(TAG, "interrupt sendWorker failed" + e.getMessage());
			}

		}

		started = false;
		onDisconnected();
	}

	@Override
	public void run() {
        LogUtil.i(TAG, "receive thread start...");
		synchronized (receiverT) {
			receiverT.notifyAll();
		}
		while (!stoped) {
			try {
				if (hasNetworkConnection()) {
					reset();
					receiveData();
				} else {
					try {
						trySystemSleep();
						Thread.sleep(SLEEP_TIME);
                        LogUtil.i(TAG, "no network , sleep ..SLEEP_TIME ..ms");
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				// Clearing and limiting back to 5 drops any partial packet, so the next connection
				// starts reading at a header boundary.
				needReset = true;
				((Buffer) buffer).clear();
				((Buffer) buffer).limit(5);
				onSocketError();
                LogUtil.e(TAG, "socket exception:" + e.getMessage());
				LogUtil.logFile(TAG, "socket exception:" + e.getMessage());
			} finally {
				// Pauses 2 seconds before reconnecting after an error; a normal packet read leaves
				// needReset false and loops straight on.
				if (needReset) {
					try {
						trySystemSleep();
						Thread.sleep(2000);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * socket exception
	 */
	private void onSocketError() {
        LogUtil.d(TAG, "close socket");
		LogUtil.logFile(TAG, "close socket");
		// With no channel there is nothing to close, and onNetworkError is not called.
		if (channel != null) {
			try {
				channel.finishConnect();
			} catch (Exception e) {
			}
			try {
				channel.socket().close();
			} catch (Exception e) {
			}
			try {
				channel.close();
			} catch (Exception e) {
			}
		} else {
			return;
		}
		channel = null;
		onNetworkError();
	}

	private void receiveData() throws Exception {
		// Each read fills only up to the current limit, so bytes of the next frame stay in the
		// socket until this one is taken.
		while (!hasPacket()) {
            LogUtil.d(TAG,"receive thread loop");
			int count = channel.read(buffer);
			// -1 means the server closed its side; the exception sends run() down its reconnect
			// path.
			if (count < 0) {
				channel.close();
				LogUtil.e(TAG, "connect is disconnected by server");
				LogUtil.logFile(TAG, "connect is disconnected by server");
				throw new Exception("end of stream");
			}
			// 产生新的消息
			if (hasPacket()) {
				break;
			}

			// 消息队列为空或者无网络时休眠
			if (receiveQueue.isEmpty() || !hasNetworkConnection()) {
				try {
					trySystemSleep();
					Thread.sleep(1000 / 5);
				} catch (Exception e) {
				}
			}
		}

		// 封装数据
		byte[] pkg = new byte[buffer.position()];
		// 拷贝数据
		System.arraycopy(bufferArray, 0, pkg, 0, buffer.position());
		TcpPacket msg = new TcpPacket(this.channel.socket()
				.getRemoteSocketAddress(), pkg);
		// 初始化Buff

		((Buffer) buffer).clear();
		((Buffer) buffer).limit(5);
		// 放入队列
		enqueue(msg);
		// 唤醒分配线程
		dispatchTask.wakeup();

        LogUtil.d(TAG, "wake up dispatch message");
		LogUtil.logFile(TAG, "wake up dispatch message");
	}

	private boolean hasPacket() {
		// Two phases keyed on the limit: while it is 5 the header is still being read or has just
		// filled; any other limit means a body is being read.
		if (buffer.limit() == 5) {
			// 基于协议//目前的协议是固定头长度
			if (!buffer.hasRemaining()) {
				// 检查body的长度
				// 头部第4~5字节为消息体的长度
				int len = ByteBuffer.wrap(bufferArray, 3, 2).getChar();
				// A zero-length body makes the header a complete packet. Without this check the
				// limit would stay 5, and no further bytes could be read.
				if (len == 0) {// 协议包已经完整
					return true;
				}
				((Buffer) buffer).limit(len + 5);
			}
		} else { // 到达包边界
			if (!buffer.hasRemaining()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加底层数据包，这些数据包有应用层结合底层数据进行编码得到tcp数据包
	 * 
	 * @param packet
	 * @throws Exception
	 */
	public void addToSendQueue(Packet packet) throws Exception {
		// Null packets are ignored. The queue is unbounded, so offer never rejects.
		if (packet != null) {
			sendQueue.offer(packet);
		}

	}

	/**
	 * 连接建立后调用
	 */
	public abstract void onConnected();

	/**
	 * 网络错误后调用
	 */
	public abstract void onNetworkError();

	/**
	 * 客户端停止后调用
	 */
	public abstract void onDisconnected();

	/**
	 * 收到完整数据包后调用
	 */
	public abstract void onPushMessage(TcpPacket packet);


	/**
	 * 是否存在网络连接
	 */
	public abstract boolean hasNetworkConnection();

	/**
	 * 让出cpu执行时间
	 */
	public abstract void trySystemSleep();

	/**
	 * 处理接收队列中的数据包
	 */
	private class DispatchPacketTask implements Runnable {

		@Override
		public void run() {
			// Releases start(), which is waiting on dispatchWorker.
			synchronized (dispatchWorker) {
				dispatchWorker.notifyAll();
			}
			while (!stoped) {
				try {
					LogUtil.d(TAG,"handle  message event start");
					handleEvent();
				} catch (Exception e) {
					e.printStackTrace();
					// An exception from a handler is logged, and dispatch goes on with the
					// packets left in receiveQueue.
					continue;
				} finally {
					// 等待消息
					waitMsg();
				}
			}
		}

		/**
		 * 等待新消息到达
		 */
		private void waitMsg() {
			synchronized (this) {
				try {
					LogUtil.d(TAG, "handle  message  wait");
					// Waits only when the queue is empty, so packets enqueued while handleEvent
					// ran are handled without another wakeup.
					if (receiveQueue.isEmpty()) {
						this.wait();
					}
				} catch (InterruptedException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 唤醒分派线程
		 */
		private void wakeup() {
			synchronized (this) {
                LogUtil.d(TAG, "handle  message  notify all");
				notifyAll();
			}
		}

		/**
		 * 分派队列中所有消息
		 * 
		 * @throws Exception
		 */
		private void handleEvent() throws Exception {
			// Drains receiveQueue completely; if onPushMessage throws, the remaining packets wait
			// for the next pass.
			while (true) {
				TcpPacket msg = dequeue();
				if (msg == null) {
					LogUtil.d(TAG, "no  message...");
					break;
				}
				onPushMessage(msg);
			}
		}
	}

	private class SendPacketTask implements Runnable {

		@Override
		public void run() {
			while (!stoped) {
				try {
					// Blocks until a packet is queued. stop()'s interrupt makes take() throw; the
					// exception is swallowed, and the stoped check ends the loop.
					Packet data = sendQueue.take();
					byte[] pkg = data.encode();
                    LogUtil.d(TAG, "send packet task wake up:"+StringUtil.getHexString(pkg));
					LogUtil.logFile(TAG, "send packet task wake up");
					send(pkg);
				} catch (Exception e) {
				}
				if (stoped) {
					break;
				}
			}
		}

		public void send(byte[] data) {
			// Packets taken while the channel is closed or not connected are dropped, not
			// requeued.
			if (data == null || null == channel || !channel.isOpen() || !channel.isConnected() || !channel.socket().isConnected()) {
				return;
			}

			ByteBuffer outBuffer = ByteBuffer.wrap(data);
			// write() may send only part of the buffer, so this loops until every byte is written;
			// a write error abandons the rest of this packet.
			while (outBuffer.hasRemaining()) {
				try {
					channel.write(outBuffer);
                    channel.socket().getOutputStream().flush();
					lastSent = System.currentTimeMillis();
				} catch (Exception e) {
                    LogUtil.e(TAG, "send failed:" + e.getMessage());
					LogUtil.logFile(TAG, "send failed:" + e.getMessage());
					break;
				}
			}
		}
	}
	
	protected boolean enqueue(TcpPacket message) {
        boolean result = receiveQueue.add(message);
        try {
            LogUtil.d(TAG, "enqueue:" + StringUtil.getHexString(message.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected TcpPacket dequeue() {
        // poll() returns null on an empty queue, which ends handleEvent's drain loop.
        TcpPacket msg = receiveQueue.poll();
        if (msg != null) {
            try {
                LogUtil.d(TAG,"dequeue:" + StringUtil.getHexString(msg.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }
}
