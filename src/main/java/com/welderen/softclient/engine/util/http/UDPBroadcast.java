/*
 * Sends and receives UDP text datagrams on a single socket. start runs the receive loop on a new
 * thread, which hands each datagram's text, sender address and port to the registered receiver.
 * close stops the loop and closes the socket, and sendMsg uses the same socket.
 */
package com.welderen.softclient.engine.util.http;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPBroadcast implements Runnable {

	private boolean isRun = true;
	private DatagramSocket datagramSocket = null;
	private UDPReceiverInterface udpReceiver = null;

	/**
	 * If the socket cannot be created the field stays null, so start returns false and run does
	 * nothing.
	 */
	public UDPBroadcast() {
		try {
			datagramSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}

	}

	public UDPBroadcast(int port) {
		try {
			datagramSocket = new DatagramSocket(port);
		} catch (SocketException e) {
			e.printStackTrace();
		}

	}

	public void close() {
		isRun = false;
		datagramSocket.close();
	}

	@Override
	public void run() {
		if (null != datagramSocket) {
			while (isRun) {

				// Datagrams longer than 1000 bytes are cut to fit the buffer; after close, the
				// blocked receive throws, and the loop then ends because isRun is false.
				byte[] buf = new byte[1000];
				DatagramPacket dp = new DatagramPacket(buf, buf.length);
				try {
					datagramSocket.receive(dp);
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				if (null != udpReceiver) {
					udpReceiver.receiver(new String(dp.getData(), 0, dp
							.getLength()), dp.getAddress().getHostAddress(), dp
							.getPort());
				}
			}
		}
	}

	public void sendMsg(String ip, int port, String msg) {
		// Does nothing when ip is null or port is not positive; the text is encoded with the
		// platform default charset.
		if (null != ip && 0 < port) {
			DatagramPacket dp;
			try {
				dp = new DatagramPacket(msg.getBytes(), msg.getBytes().length,
						InetAddress.getByName(ip), port);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return;
			}
			try {
				datagramSocket.send(dp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setUDPReceiverInterface(UDPReceiverInterface udpReceiver) {
		this.udpReceiver = udpReceiver;
	}

	public boolean start() {
		if (null != datagramSocket) {
			new Thread(this).start();
			return true;
		}
		return false;
	}

	public interface UDPReceiverInterface {
		public void receiver(String msg, String ip, int port);
	}
}
